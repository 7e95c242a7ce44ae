// Stand-in for AndEngine GLES1 ScreenCapture: no rendering; keeps the capture call, writing a plain black PNG of the asked size to the path and reporting it.
package org.anddev.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;

import org.anddev.andengine.entity.Entity;

public class ScreenCapture extends Entity {
	public void capture(int pWidth, int pHeight, String pFilePath, IScreenCaptureCallback pCallback) {
		try (FileOutputStream out = new FileOutputStream(pFilePath)) {
			Bitmap bitmap = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.BLACK);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			pCallback.onScreenCaptureFailed(pFilePath, e);
			return;
		}
		pCallback.onScreenCaptured(pFilePath);
	}

	public interface IScreenCaptureCallback {
		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}
}
