/*
 * Checks the sticker provider as another app would use it. The manifest entry must be exported,
 * and a metadata query must return one pack with its identifier and name. The pack's tray icon and
 * each of its two stickers must open as PNG data through stickers_asset URIs. The pack's
 * contents.json must not be served through those same URIs.
 */
package br.com.dalvelio.classicdrum.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stickers.StickerContentProvider;

@RunWith(RobolectricTestRunner.class)
public class ClassicDrumStickersContentProviderTest {
    /**
     * Every URI in the test is built on this base, so it uses the provider's own authority.
     */
    private static final String BASE = "content://" + StickerContentProvider.AUTHORITY;

    /** A sticker app reads the pack list, each pack's sticker names, then the image files these name. */
    @Test
    public void servesItsPacksAndTheirImagesToOtherApps() throws Exception {
        // Reads the manifest entry, which must be exported so that other apps can query it.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(StickerContentProvider.AUTHORITY, 0).exported);
        Robolectric.setupContentProvider(ClassicDrumStickersContentProvider.class, StickerContentProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        String tray;
        try (Cursor packs = resolver.query(Uri.parse(BASE + "/metadata"), null, null, null, null)) {
            assertEquals(1, packs.getCount());
            assertTrue(packs.moveToFirst());
            assertEquals("classicdrum", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Classic Drum", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_name")));
            // The icon column holds a file name, which is opened below like a sticker.
            tray = packs.getString(packs.getColumnIndexOrThrow("sticker_pack_icon"));
        }
        assertPng(resolver, tray);
        try (Cursor stickers = resolver.query(Uri.parse(BASE + "/stickers/classicdrum"), null, null, null, null)) {
            assertEquals(2, stickers.getCount());
            while (stickers.moveToNext()) {
                // Column 0 of each sticker row is its image file name.
                assertPng(resolver, stickers.getString(0));
            }
        }
        // Asking for contents.json must throw FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> resolver.openAssetFileDescriptor(Uri.parse(BASE + "/stickers_asset/classicdrum/contents.json"), "r"));
    }

    /**
     * Opens the named asset and checks bytes 1–3 for "PNG", the text that follows the first byte
     * of the standard PNG signature.
     */
    private static void assertPng(ContentResolver resolver, String file) throws Exception {
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(Uri.parse(BASE + "/stickers_asset/classicdrum/" + file), "r");
             InputStream in = fd.createInputStream()) {
            byte[] head = new byte[4];
            // The read must return all four bytes, so the file is not empty or cut short.
            assertEquals(4, in.read(head));
            assertEquals("PNG", new String(head, 1, 3));
        }
    }
}
