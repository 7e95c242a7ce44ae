package br.com.dalvelio.classicdrum.stickers;

import android.content.Context;

import fj.e_2;

import java.util.List;

import packs.StickerPackFactory;

import pj.a_2;

import qj.i_2;

import stickers.StickerContentProvider;
import stickers.StickerPack;

public final class ClassicDrumStickersContentProvider extends StickerContentProvider {

    public final e_2<List<StickerPack>> lazyStickers = new e_2<>(new StickersSupplier());

    @Override
    public final List<StickerPack> getStickerPacks() {
        return lazyStickers.b();
    }

    // Builds the sticker pack list on first access
    private final class StickersSupplier extends i_2 implements a_2 {
        public StickersSupplier() {
            super(0);
        }

        @Override
        public final Object c() {
            // The context is read only when c() runs. A ContentProvider has no context yet while
            // its fields are being initialized.
            Context context = getContext();
            lb.a_2.c(context);
            return ea.c_2.B(StickerPackFactory.create(context));
        }
    }

    @Override
    public final void initialize() {
    }
}
