package br.com.dalvelio.classicdrum.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stickers.StickerContentProvider;

@RunWith(RobolectricTestRunner.class)
public class ClassicDrumStickersContentProviderTest {

    @Test
    public void answersAQueryForItsPacks() {
        Robolectric.setupContentProvider(ClassicDrumStickersContentProvider.class, StickerContentProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        try (Cursor packs = resolver.query(Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/metadata"), null, null, null, null)) {
            assertEquals(1, packs.getCount());
            assertTrue(packs.moveToFirst());
            assertEquals("classicdrum", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Classic Drum", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_name")));
        }
        try (Cursor stickers = resolver.query(Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/stickers/classicdrum"), null, null, null, null)) {
            assertEquals(2, stickers.getCount());
            assertTrue(stickers.moveToLast());
            assertEquals("sticks.png", stickers.getString(0));
        }
    }
}
