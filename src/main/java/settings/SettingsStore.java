package settings;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.dalvelio.classicdrum.Preferences;
import utils.DeviceSettings;

/** The newer screens' view of the app's preferences file (keys: package name + "." + name). */
public class SettingsStore {
    public final SharedPreferences preferences;
    public final String keyPrefix;
    private final Preferences store = new Preferences();
    private final DeviceSettings device;

    private SettingsStore(Context context) {
        store.initPreferences(context);
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        keyPrefix = context.getPackageName();
        device = DeviceSettings.getInstance(context);
    }

    public static SettingsStore get(Context context) {
        return new SettingsStore(context);
    }

    public boolean isTablet() {
        return device.isTablet();
    }

    public int getPadding() {
        return device.getSidePadding();
    }

    public int getBpm() {
        return store.getMetronomeBpm();
    }

    public void setBpm(int bpm) {
        store.setMetronomeBpm(bpm);
    }

    public void setBeats(int beats) {
        store.setMetronomeBeats(beats);
    }

    public int getBeats() {
        return store.getMetronomeBeats();
    }

    public boolean isPremium() {
        return store.isRkadl();
    }
}
