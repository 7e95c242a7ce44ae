/*
 * Version-guarded helpers. createPipInfo calls isStashed only on API 31 and up and
 * isTransitioningToPip only on API 35 and up, and every branch returns a PipInfo built with 17.
 * setScrollVelocity forwards a velocity and turns a LinkageError into a no-op.
 */
package unnamed;

import android.app.PictureInPictureUiState;
import android.os.Build;

import androidx.core.widget.NestedScrollView;

public abstract class PipCompat {
    public PipCompat() {
    }

    public static PipInfo createPipInfo(PictureInPictureUiState pictureInPictureUiState) {
        if (Build.VERSION.SDK_INT >= 35) {
            pictureInPictureUiState.isStashed();
            pictureInPictureUiState.isTransitioningToPip();
            return new PipInfo((byte) 17);
        } else {
            if (Build.VERSION.SDK_INT >= 31) {
                pictureInPictureUiState.isStashed();
                return new PipInfo((byte) 17);
            } else {
                return new PipInfo((byte) 17);
            }
        }
    }

    public static void setScrollVelocity(NestedScrollView nestedScrollView, float velocity) {
        try {
            // Where the runtime lacks this method, the call raises a LinkageError such as
            // NoSuchMethodError, which is caught, so the call does nothing there.
            nestedScrollView.setFrameContentVelocity(velocity);
        } catch (LinkageError ignored) {
            //no op
        }
    }
}
