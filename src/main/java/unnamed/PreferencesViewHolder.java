/*
 * Preferences list row holder that keeps its activity, formats numbers through a FormatSpec, and
 * copies non-blank provider values to the clipboard.
 */
package unnamed;

import android.view.View;

import br.com.dalvelio.classicdrum.PreferencesActivity;

import com.ralvaria.kolb_general.AbstractPreferencesActivity;

import java.util.Arrays;

public final class PreferencesViewHolder extends androidx.recyclerview.widget.i {
    public final PreferencesActivity activity;

    public PreferencesViewHolder(View view, PreferencesActivity activity) {
        super(view);
        this.activity = activity;
    }

    public static final String formatValue(FormatSpec formatSpec, double value) {
        // The formatter's result wins, and only a null result falls back to pattern plus suffix.
        // For example, pattern "%.1f" with suffix " ms" turns 2.5 into "2.5 ms" in a locale that
        // uses a decimal point.
        String str = (String) formatSpec.formatter.invoke(Double.valueOf(value));
        return str == null ? String.format(formatSpec.pattern, Arrays.copyOf(new Object[]{Double.valueOf(value)}, 1)).concat(formatSpec.suffix) : str;
    }

    public final void copyToClipboard(Provider p) {
        String value = p.getValue();
        if (value == null || StringUtils.isBlank(value)) {
            return;
        }
        AbstractPreferencesActivity preferencesActivity = this.activity;
        ClipboardUtils.copy(preferencesActivity, value);
        // pendingSave is set only after an actual copy; null or blank values return before this.
        preferencesActivity.pendingSave = true;
    }
}
