/*
 * Contract for buttons whose button tint list can be read and set and whose tint mode can be set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableCompoundButton {

    public ColorStateList getSupportButtonTintList();

    public void setSupportButtonTintList(ColorStateList tint);

    public void setSupportButtonTintMode(PorterDuff.Mode tintMode);
}
