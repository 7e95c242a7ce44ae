// Stand-in for AndEngine GLES1 FileUtils: no rendering; keeps the recursive directory delete.
package org.anddev.andengine.util;

import java.io.File;

public class FileUtils {
	public static boolean deleteDirectory(File pFileOrDirectory) {
		File[] children = pFileOrDirectory.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectory(child);
			}
		}
		return pFileOrDirectory.delete();
	}
}
