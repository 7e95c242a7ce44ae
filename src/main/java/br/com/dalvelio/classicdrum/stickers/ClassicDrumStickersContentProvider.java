package br.com.dalvelio.classicdrum.stickers;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import packs.StickerPackFactory;

import stickers.StickerContentProvider;
import stickers.StickerPack;

public final class ClassicDrumStickersContentProvider extends StickerContentProvider {

    public final Lazy<List<StickerPack>> lazyStickers = LazyKt.lazy(new StickersSupplier());

    @Override
    public final List<StickerPack> getStickerPacks() {
        return lazyStickers.getValue();
    }

    // Builds the sticker pack list on first access
    private final class StickersSupplier extends Lambda<List<StickerPack>> implements Function0<List<StickerPack>> {
        public StickersSupplier() {
            super(0);
        }

        @Override
        public final List<StickerPack> invoke() {
            // The context is read only when invoke() runs. A ContentProvider has no context yet while
            // its fields are being initialized.
            Context context = getContext();
            Objects.requireNonNull(context);
            return CollectionsKt.toList(StickerPackFactory.create(context));
        }
    }

    @Override
    public final void initialize() {
    }
}
