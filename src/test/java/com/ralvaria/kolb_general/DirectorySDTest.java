/*
 * Builds a two-entry ZIP in memory, unpacks it with DirectorySD.unpackZip into a folder under the
 * app's internal directory, and checks that both files come out with their bytes.
 */
package com.ralvaria.kolb_general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DirectorySDTest {

    @Test
    public void unpackZipWritesEveryEntryUnderTheFolder() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ZipOutputStream when this block ends writes the archive's central directory,
        // and toByteArray() is only read after that.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("kit.xml"));
            zip.write("<kit/>".getBytes());
            // No entry creates the drums folder, so the length check on kick.mp3 passes only if
            // unpackZip makes missing parent folders itself.
            zip.putNextEntry(new ZipEntry("drums/kick.mp3"));
            zip.write(new byte[]{1, 2, 3});
        }
        DirectorySD directorySD = new DirectorySD(RuntimeEnvironment.getApplication());
        File folder = new File(directorySD.getInternalDirectory(), "classicdrumkit");

        assertTrue(directorySD.unpackZip(new ByteArrayInputStream(bytes.toByteArray()), folder));
        assertEquals("<kit/>", new String(Files.readAllBytes(new File(folder, "kit.xml").toPath())));
        assertEquals(3, new File(folder, "drums/kick.mp3").length());
    }
}
