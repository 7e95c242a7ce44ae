/*
 * Applies a shortcut batch from a successful task to the platform ShortcutManager. The lists in f,
 * g, h and i go in that order to removeDynamicShortcuts, addDynamicShortcuts, disableShortcuts and
 * enableShortcuts, and a null or empty list skips its call.
 */
package unnamed;

import android.content.pm.ShortcutManager;

import com.google.android.gms.games.internal.v2.appshortcuts.zzg;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

public final class ShortcutsSuccessListener implements OnSuccessListener {
    public final ShortcutManager shortcutManager;

    public ShortcutsSuccessListener(ShortcutManager shortcutManager) {
        this.shortcutManager = shortcutManager;
    }

    @Override
    public final void onSuccess(Object shortcutData) {
        // Any other result type throws ClassCastException here.
        zzg shortcutBatch = (zzg) shortcutData;
        List removedShortcuts = shortcutBatch.f;

        ShortcutManager manager = shortcutManager;
        if (removedShortcuts != null) {
            if (!removedShortcuts.isEmpty()) {
                manager.removeDynamicShortcuts(removedShortcuts);
            }
        }

        List newShortcuts = shortcutBatch.g;
        if (newShortcuts != null) {
            if (!newShortcuts.isEmpty()) {
                manager.addDynamicShortcuts(newShortcuts);
            }
        }

        List disabledShortcuts = shortcutBatch.h;
        if (disabledShortcuts != null) {
            if (!disabledShortcuts.isEmpty()) {
                manager.disableShortcuts(disabledShortcuts);
            }
        }

        List enabledShortcuts = shortcutBatch.i;
        if (enabledShortcuts != null) {
            if (!enabledShortcuts.isEmpty()) {
                manager.enableShortcuts(enabledShortcuts);
            }
        }
    }
}
