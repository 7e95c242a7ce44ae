package com.ralvaria.kolb_general;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The app's folders (internal files, recordings) and file helpers: copy a stream to a file, unpack a zip. */
public class DirectorySD {
	private final Context context;

	public DirectorySD(Context context) {
		this.context = context;
	}

	public File getInternalDirectory() {
		return context.getFilesDir();
	}

	/** Recordings go to the app's external files folder "records" (internal files if there is no external storage). */
	public File getDirectoryRecords() {
		File base = context.getExternalFilesDir(null);
		File dir = new File(base != null ? base : getInternalDirectory(), "records");
		dir.mkdirs();
		return dir;
	}

	/** Copies and closes the stream; false if it failed. */
	public boolean copyFile(InputStream in, File dest) {
		try (InputStream is = in; OutputStream out = new FileOutputStream(dest)) {
			copy(is, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Unpacks every entry into the folder (made if missing); false if the stream is missing or not a readable zip. */
	public boolean unpackZip(InputStream in, File folder) {
		if (in == null) {
			return false;
		}
		try (ZipInputStream zis = new ZipInputStream(in)) {
			ZipEntry entry;
			folder.mkdirs();
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					copy(zis, out);
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
