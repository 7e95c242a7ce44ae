/*
 * Forwards a dialog cancel to the fragment's onCancel, passing the fragment's current dialog, not
 * the interface it was called with.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener
{
    public final androidx.fragment.app.DialogFragment fragment;
    
    public DialogCancelListener(final androidx.fragment.app.DialogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        final androidx.fragment.app.DialogFragment fragment = this.fragment;
        final Dialog l = fragment.getDialog();
        // If the fragment no longer has a dialog, the cancel is dropped.
        if (l != null) {
            fragment.onCancel(l);
        }
    }
}
