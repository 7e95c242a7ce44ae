package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapConsumer {
    public BitmapConsumer(byte kind) {
    }

    public abstract void onBitmap(Bitmap bitmap);
}
