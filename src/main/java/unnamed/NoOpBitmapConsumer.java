/*
 * BitmapConsumer whose onBitmap ignores every bitmap passed to it.
 */
package unnamed;

import android.graphics.Bitmap;

public final class NoOpBitmapConsumer extends BitmapConsumer {
    @Override // unnamed.BitmapConsumer
    public final void onBitmap(Bitmap bitmap) {
    }

    public NoOpBitmapConsumer(byte b) {
        super(b);
    }
}
