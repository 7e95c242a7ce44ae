/*
 * Animatable float property over one View attribute chosen by the byte: 0 alpha, 1 scaleX, 2
 * scaleY, 3 rotation, 4 rotationX, and any other value rotationY. getValue and setValue use the
 * same mapping, so a value read can be written back to the same attribute.
 */
package unnamed;

import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

public final class ViewProperty extends FloatPropertyCompat<View> {
    public final byte property;

    public ViewProperty(byte property) {
        // The byte is appended in decimal, so 3 gives "viewProperty3" and -1 gives
        // "viewProperty-1".
        super("viewProperty" + property);
        this.property = property;
    }

    @Override
    public final float getValue(View target) {
        switch (property) {
            case 0:
                return ((View) target).getAlpha();
            case 1:
                return ((View) target).getScaleX();
            case 2:
                return ((View) target).getScaleY();
            case 3:
                return ((View) target).getRotation();
            case 4:
                return ((View) target).getRotationX();
            // Covers 5 and every other value, including negatives.
            default:
                return ((View) target).getRotationY();
        }
    }

    @Override
    public final void setValue(View target, float value) {
        switch (property) {
            case 0:
                ((View) target).setAlpha(value);
                return;
            case 1:
                ((View) target).setScaleX(value);
                return;
            case 2:
                ((View) target).setScaleY(value);
                return;
            case 3:
                ((View) target).setRotation(value);
                return;
            case 4:
                ((View) target).setRotationX(value);
                return;
            // Matches the getter's default, so unknown bytes read and write the same attribute.
            default:
                ((View) target).setRotationY(value);
                return;
        }
    }
}
