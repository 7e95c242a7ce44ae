/*
 * Stores the drum app's user settings in one private SharedPreferences store and reads them back
 * with fixed defaults. A caller must run initPreferences first. It opens the store named after the
 * app package and keeps the Context. Every other method reads or writes through that shared field
 * and throws a NullPointerException while it is still unset. Most settings have one key constant
 * and a get/is and set pair, and setters use apply(), so the in-memory value changes at once while
 * the disk write finishes in the background. A few methods do more: two append to
 * semicolon-terminated text lists, one hands out rising ids, and one counts touches and sends
 * milestone events.
 */
package br.com.dalvelio.classicdrum;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralvaria.kolb_general.FirebaseHelper;

/**
 * Only the key constants are static, so each instance needs its own initPreferences call.
 * Instances opened with the same package name share one store, because getSharedPreferences
 * returns the same object for the same name within a process.
 */
public class Preferences{

    /**
     * Each key string is the name written to disk, so renaming one strands any value already saved
     * under the old string. Each key is read and written with only one type here.
     * SharedPreferences throws a ClassCastException if a key is later read as a different type
     * than it was stored with.
     */
    public static final String RKADL = "br.com.dalvelio.classicdrum.rkadl";
    /**
     * Read by isDeviceRotate, which defaults to true.
     */
    public static final String DEVICE_ROTATE = "br.com.dalvelio.classicdrum.devicerotate";
    /**
     * Read by isPlayTouched, which defaults to false.
     */
    public static final String PLAY_TOUCHED = "br.com.dalvelio.classicdrum.playtouched";
    public static final String FLOOR_LEFT_PREF = "br.com.dalvelio.classicdrum.floorleft";
    public static final String RIMSHOT_PREF = "br.com.dalvelio.classicdrum.rimshot";
    /**
     * The drums and loops volumes have separate defaults, 90 and 45, in their getters.
     */
    public static final String DRUMS_VOLUME_PREF = "br.com.dalvelio.classicdrum.drumsvolume";
    public static final String LOOPS_VOLUME_PREF = "br.com.dalvelio.classicdrum.loopsvolume";
    /**
     * The per-piece type keys each hold an int chosen for one drum piece. Every getter falls back
     * to 0, and no setter checks the range of the value it saves.
     */
    public static final String KICK_TYPE = "br.com.dalvelio.classicdrum.kicktype";
    public static final String ACESSORY_1_TYPE = "br.com.dalvelio.classicdrum.acessory1type";
    public static final String ACESSORY_2_TYPE = "br.com.dalvelio.classicdrum.acessory2type";
    public static final String SNARE_TYPE = "br.com.dalvelio.classicdrum.snaretype";
    public static final String TOM1_TYPE = "br.com.dalvelio.classicdrum.tom1type";
    public static final String TOM2_TYPE = "br.com.dalvelio.classicdrum.tom2type";
    public static final String FLOOR_TYPE = "br.com.dalvelio.classicdrum.floortype";
    public static final String CRASHL_TYPE = "br.com.dalvelio.classicdrum.crashltype";
    public static final String CRASHM_TYPE = "br.com.dalvelio.classicdrum.crashmtype";
    public static final String CRASHR_TYPE = "br.com.dalvelio.classicdrum.crashrtype";
    public static final String RIDE_TYPE = "br.com.dalvelio.classicdrum.ridetype";
    public static final String CLOSEHH_TYPE = "br.com.dalvelio.classicdrum.closehhtype";
    public static final String OPENHH_TYPE = "br.com.dalvelio.classicdrum.openhhtype";
    /**
     * Holds the last id returned by generateUserIdDrum, not a count of ids. While unset,
     * CUSTOM_BEGAN_WITH stands in for it.
     */
    public static final String USER_ID_DRUM_GENERATOR = "br.com.dalvelio.classicdrum.useriddrumgenerator";
    /**
     * Running total kept by addTouch. It is compared with exact milestone values after each
     * increment.
     */
    public static final String TOUCH_EVENTS = "br.com.dalvelio.classicdrum.touchevents";
    /**
     * Both unlocked keys hold one String of names, each followed by ';', rather than a set. The
     * add methods only ever append to it.
     */
    public static final String LOOPS_UNLOCKED = "br.com.dalvelio.classicdrum.loopsunlocked";
    public static final String LESSONS_UNLOCKED = "br.com.dalvelio.classicdrum.lessonsunlocked";
    /**
     * The tab keys store int indexes. The drums and kits tab getters fall back to 0, while the
     * record tab falls back to 1.
     */
    public static final String LAST_DRUMS_TAB = "br.com.dalvelio.classicdrum.lastdrumstab";
    public static final String LAST_KITS_TAB = "br.com.dalvelio.classicdrum.lastkitstab";

    /**
     * Tempo and beat count fall back to 120 and 4 in their getters.
     */
    public static final String METRONOME_BPM = "br.com.dalvelio.classicdrum.metronomebpm";
    public static final String METRONOME_BEATS = "br.com.dalvelio.classicdrum.metronomebeats";

    public static final String LAST_KITS_FILTER_TAB = "br.com.dalvelio.classicdrum.lastkitsfiltertab";

    public static final String RECORD_BACKGROUND_SONG = "br.com.dalvelio.classicdrum.recordbackgroundsong";

    /**
     * Backs isLessonsSotedByDificult, which falls back to false.
     */
    public static final String LESSONS_SORTED_BY_DIFICULT_PREF = "br.com.dalvelio.classicdrum.lessonssortedbydificult";


    public static final String DECREASE_VOLUME = "br.com.dalvelio.classicdrum.decreasevolume";

    public static final String LAST_RECORD_TAB_PREF = "br.com.dalvelio.classicdrum.lastrecordtab";

    /**
     * Pad volume keys. Each one is shared by a setter in the first block of pad setters and a
     * getter in the block that follows it.
     */
    public static final String PAD_KICK_VOLUME_PREF = "br.com.dalvelio.classicdrum.padkickvolume";
    public static final String PAD_SNARE_VOLUME_PREF = "br.com.dalvelio.classicdrum.padsnarevolume";
    public static final String PAD_TOM1_VOLUME_PREF = "br.com.dalvelio.classicdrum.padtom1volume";
    public static final String PAD_TOM2_VOLUME_PREF = "br.com.dalvelio.classicdrum.padtom2volume";
    public static final String PAD_FLOOR_VOLUME_PREF = "br.com.dalvelio.classicdrum.padfloorvolume";
    public static final String PAD_OPENHH_VOLUME_PREF = "br.com.dalvelio.classicdrum.padopenhhvolume";
    public static final String PAD_CLOSEHH_VOLUME_PREF = "br.com.dalvelio.classicdrum.padclosehhvolume";
    public static final String PAD_RIDE_VOLUME_PREF = "br.com.dalvelio.classicdrum.padridevolume";
    public static final String PAD_CRASHL_VOLUME_PREF = "br.com.dalvelio.classicdrum.padcrashlvolume";
    public static final String PAD_CRASHR_VOLUME_PREF = "br.com.dalvelio.classicdrum.padcrashrvolume";
    public static final String PAD_CRASHM_VOLUME_PREF = "br.com.dalvelio.classicdrum.padcrashmvolume";
    public static final String PAD_ACESSORY_1_VOLUME_PREF = "br.com.dalvelio.classicdrum.padacessory1volume";
    public static final String PAD_ACESSORY_2_VOLUME_PREF = "br.com.dalvelio.classicdrum.padacessory2volume";

    /**
     * Pan keys. Their getters fall back to 0 and do not check sign or range.
     */
    public static final String PAD_KICK_PAN_PREF = "br.com.dalvelio.classicdrum.padkickpan";
    public static final String PAD_SNARE_PAN_PREF = "br.com.dalvelio.classicdrum.padsnarepan";
    public static final String PAD_TOM1_PAN_PREF = "br.com.dalvelio.classicdrum.padtom1pan";
    public static final String PAD_TOM2_PAN_PREF = "br.com.dalvelio.classicdrum.padtom2pan";
    public static final String PAD_FLOOR_PAN_PREF = "br.com.dalvelio.classicdrum.padfloorpan";
    public static final String PAD_OPENHH_PAN_PREF = "br.com.dalvelio.classicdrum.padopenhhpan";
    public static final String PAD_CLOSEHH_PAN_PREF = "br.com.dalvelio.classicdrum.padclosehhpan";
    public static final String PAD_RIDE_PAN_PREF = "br.com.dalvelio.classicdrum.padridepan";
    public static final String PAD_CRASHL_PAN_PREF = "br.com.dalvelio.classicdrum.padcrashlpan";
    public static final String PAD_CRASHR_PAN_PREF = "br.com.dalvelio.classicdrum.padcrashrpan";
    public static final String PAD_CRASHM_PAN_PREF = "br.com.dalvelio.classicdrum.padcrashmpan";
    public static final String PAD_ACESSORY_1_PAN_PREF = "br.com.dalvelio.classicdrum.padacessory1pan";
    public static final String PAD_ACESSORY_2_PAN_PREF = "br.com.dalvelio.classicdrum.padacessory2pan";

    /**
     * Pitch keys. Like pan, they default to 0 and accept any int.
     */
    public static final String PAD_KICK_PITCH_PREF = "br.com.dalvelio.classicdrum.padkickpitch";
    public static final String PAD_SNARE_PITCH_PREF = "br.com.dalvelio.classicdrum.padsnarepitch";
    public static final String PAD_TOM1_PITCH_PREF = "br.com.dalvelio.classicdrum.padtom1pitch";
    public static final String PAD_TOM2_PITCH_PREF = "br.com.dalvelio.classicdrum.padtom2pitch";
    public static final String PAD_FLOOR_PITCH_PREF = "br.com.dalvelio.classicdrum.padfloorpitch";
    public static final String PAD_OPENHH_PITCH_PREF = "br.com.dalvelio.classicdrum.padopenhhpitch";
    public static final String PAD_CLOSEHH_PITCH_PREF = "br.com.dalvelio.classicdrum.padclosehhpitch";
    public static final String PAD_RIDE_PITCH_PREF = "br.com.dalvelio.classicdrum.padridepitch";
    public static final String PAD_CRASHL_PITCH_PREF = "br.com.dalvelio.classicdrum.padcrashlpitch";
    public static final String PAD_CRASHR_PITCH_PREF = "br.com.dalvelio.classicdrum.padcrashrpitch";
    public static final String PAD_CRASHM_PITCH_PREF = "br.com.dalvelio.classicdrum.padcrashmpitch";
    public static final String PAD_ACESSORY_1_PITCH_PREF = "br.com.dalvelio.classicdrum.padacessory1pitch";
    public static final String PAD_ACESSORY_2_PITCH_PREF = "br.com.dalvelio.classicdrum.padacessory2pitch";

    /**
     * Start value for generated ids. generateUserIdDrum adds 1 before it saves and returns, so on
     * a fresh store the first id is 100001 and ids then rise from there.
     */
    public static final int CUSTOM_BEGAN_WITH = 100000;

    /**
     * Null until initPreferences runs. Every getter and setter dereferences it.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Used only by addTouch, as the Context passed with each milestone event.
     */
    private Context context;

    /**
     * Can be called again, and the later call replaces both fields. The store is named after
     * context.getPackageName() in MODE_PRIVATE, so a build with a different package name reads a
     * separate, empty store and sees every default.
     */
    public void initPreferences(Context context) {
        Log.e("xxx","initPreferences");
        sharedPreferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * Returns false when the key was never written.
     */
    public boolean isRkadl() {
        return sharedPreferences.getBoolean(Preferences.RKADL, false);
    }

    public void setRkadl(boolean value) {
        sharedPreferences.edit().putBoolean(Preferences.RKADL, value).apply();
    }

    /**
     * Defaults to true, unlike most booleans here, so a fresh install reports this option as on.
     */
    public boolean isFloorLeft() {
        return sharedPreferences.getBoolean(Preferences.FLOOR_LEFT_PREF, true);
    }

    public void setFloorLeft(boolean value) {
        sharedPreferences.edit().putBoolean(Preferences.FLOOR_LEFT_PREF, value).apply();
    }

    /**
     * Returns false until setRimshot(true) is called.
     */
    public boolean isRimshot() {
        return sharedPreferences.getBoolean(Preferences.RIMSHOT_PREF, false);
    }

    public void setRimshot(boolean value) {
        sharedPreferences.edit().putBoolean(Preferences.RIMSHOT_PREF, value).apply();
    }

    /**
     * Returns 0 until setKickType stores another value. The same getter and setter pattern repeats
     * for every piece type below.
     */
    public int getKickType() {
        return sharedPreferences.getInt(Preferences.KICK_TYPE, 0);
    }

    /**
     * Any int is saved as is. A value outside what callers expect comes back unchanged from
     * getKickType.
     */
    public void setKickType(int value) {
        sharedPreferences.edit().putInt(Preferences.KICK_TYPE, value).apply();
    }

    public int getAcessory1Type() {
        return sharedPreferences.getInt(Preferences.ACESSORY_1_TYPE, 0);
    }

    public void setAcessory1Type(int value) {
        sharedPreferences.edit().putInt(Preferences.ACESSORY_1_TYPE, value).apply();
    }

    public int getAcessory2Type() {
        return sharedPreferences.getInt(Preferences.ACESSORY_2_TYPE, 0);
    }

    public void setAcessory2Type(int value) {
        sharedPreferences.edit().putInt(Preferences.ACESSORY_2_TYPE, value).apply();
    }

    public int getSnareType() {
        return sharedPreferences.getInt(Preferences.SNARE_TYPE, 0);
    }

    public void setSnareType(int value) {
        sharedPreferences.edit().putInt(Preferences.SNARE_TYPE, value).apply();
    }

    public int getTom1Type() {
        return sharedPreferences.getInt(Preferences.TOM1_TYPE, 0);
    }

    public void setTom1Type(int value) {
        sharedPreferences.edit().putInt(Preferences.TOM1_TYPE, value).apply();
    }

    public int getTom2Type() {
        return sharedPreferences.getInt(Preferences.TOM2_TYPE, 0);
    }

    public void setTom2Type(int value) {
        sharedPreferences.edit().putInt(Preferences.TOM2_TYPE, value).apply();
    }

    public int getFloorType() {
        return sharedPreferences.getInt(Preferences.FLOOR_TYPE, 0);
    }

    public void setFloorType(int value) {
        sharedPreferences.edit().putInt(Preferences.FLOOR_TYPE, value).apply();
    }

    public int getCrashlType() {
        return sharedPreferences.getInt(Preferences.CRASHL_TYPE, 0);
    }

    public void setCrashlType(int value) {
        sharedPreferences.edit().putInt(Preferences.CRASHL_TYPE, value).apply();
    }

    public int getCrashmType() {
        return sharedPreferences.getInt(Preferences.CRASHM_TYPE, 0);
    }

    public void setCrashmType(int value) {
        sharedPreferences.edit().putInt(Preferences.CRASHM_TYPE, value).apply();
    }

    public int getCrashrType() {
        return sharedPreferences.getInt(Preferences.CRASHR_TYPE, 0);
    }

    public void setCrashrType(int value) {
        sharedPreferences.edit().putInt(Preferences.CRASHR_TYPE, value).apply();
    }

    public int getRideType() {
        return sharedPreferences.getInt(Preferences.RIDE_TYPE, 0);
    }

    public void setRideType(int value) {
        sharedPreferences.edit().putInt(Preferences.RIDE_TYPE, value).apply();
    }

    public int getClosehhType() {
        return sharedPreferences.getInt(Preferences.CLOSEHH_TYPE, 0);
    }

    public void setClosehhType(int value) {
        sharedPreferences.edit().putInt(Preferences.CLOSEHH_TYPE, value).apply();
    }

    public int getOpenhhType() {
        return sharedPreferences.getInt(Preferences.OPENHH_TYPE, 0);
    }

    public void setOpenhhType(int value) {
        sharedPreferences.edit().putInt(Preferences.OPENHH_TYPE, value).apply();
    }

    /**
     * The fallback is 1, not 0 as in getKitsTab and getDrumsTab, so an untouched store reports a
     * different record tab index than the other tab getters.
     */
    public int getLastRecordTab() {
        return sharedPreferences.getInt(Preferences.LAST_RECORD_TAB_PREF, 1);
    }

    public void setLastRecordTab(int value) {
        sharedPreferences.edit().putInt(Preferences.LAST_RECORD_TAB_PREF, value).apply();
    }

    /**
     * Returns false on a fresh store. Only a setLessonsSotedByDificult(true) call makes it true.
     */
    public boolean isLessonsSotedByDificult() {
        return sharedPreferences.getBoolean(Preferences.LESSONS_SORTED_BY_DIFICULT_PREF, false);
    }

    public void setLessonsSotedByDificult(boolean lessonsSotedByDificult) {
        sharedPreferences.edit().putBoolean(Preferences.LESSONS_SORTED_BY_DIFICULT_PREF, lessonsSotedByDificult).apply();
    }

    /**
     * Falls back to 90, the same value the pad volume getters use. No bounds are applied when
     * reading or writing.
     */
    public int getDrumsVolume() {
        return sharedPreferences.getInt(Preferences.DRUMS_VOLUME_PREF, 90);
    }

    public void setDrumsVolume(int value) {
        sharedPreferences.edit().putInt(Preferences.DRUMS_VOLUME_PREF, value).apply();
    }

    /**
     * Falls back to 45, half the drums default of 90, so a fresh install reports loops quieter
     * than drums.
     */
    public int getLoopsVolume() {
        return sharedPreferences.getInt(Preferences.LOOPS_VOLUME_PREF, 45);
    }

    public void setLoopsVolume(int value) {
        sharedPreferences.edit().putInt(Preferences.LOOPS_VOLUME_PREF, value).apply();
    }

    /**
     * Defaults to true, so rotation is reported as on until setDeviceRotate(false) is stored.
     */
    public boolean isDeviceRotate() {
        return sharedPreferences.getBoolean(Preferences.DEVICE_ROTATE, true);
    }

    public void setDeviceRotate(boolean value) {
        sharedPreferences.edit().putBoolean(Preferences.DEVICE_ROTATE, value).apply();
    }

    /**
     * Defaults to false. setPlayTouched is the only writer shown.
     */
    public boolean isPlayTouched() {
        return sharedPreferences.getBoolean(Preferences.PLAY_TOUCHED, false);
    }

    public void setPlayTouched(boolean value) {
        sharedPreferences.edit().putBoolean(Preferences.PLAY_TOUCHED, value).apply();
    }

    /**
     * Defaults to true, like isFloorLeft and isDeviceRotate.
     */
    public boolean isDecreaseVolume() {
        return sharedPreferences.getBoolean(Preferences.DECREASE_VOLUME, true);
    }

    public void setDecreaseVolume(boolean decreaseVolume) {
        sharedPreferences.edit().putBoolean(Preferences.DECREASE_VOLUME, decreaseVolume).apply();
    }

    /**
     * Pad volume setters are grouped here, and their getters follow after the last setter. Each
     * pair uses the same PAD_*_VOLUME_PREF key, so changing one key without the other splits the
     * pair.
     */
    public void setPadKickVolume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_KICK_VOLUME_PREF, value).apply();
    }

    public void setPadSnareVolume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_SNARE_VOLUME_PREF, value).apply();
    }

    public void setPadTom1Volume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_TOM1_VOLUME_PREF, value).apply();
    }

    public void setPadTom2Volume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_TOM2_VOLUME_PREF, value).apply();
    }

    public void setPadFloorVolume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_FLOOR_VOLUME_PREF, value).apply();
    }

    public void setPadOpenhhVolume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_OPENHH_VOLUME_PREF, value).apply();
    }

    public void setPadClosehhVolume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CLOSEHH_VOLUME_PREF, value).apply();
    }

    public void setPadRideVolume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_RIDE_VOLUME_PREF, value).apply();
    }

    public void setPadCrashlVolume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CRASHL_VOLUME_PREF, value).apply();
    }

    public void setPadCrashrVolume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CRASHR_VOLUME_PREF, value).apply();
    }

    public void setPadCrashmVolume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CRASHM_VOLUME_PREF, value).apply();
    }

    public void setPadAcessory1Volume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_ACESSORY_1_VOLUME_PREF, value).apply();
    }

    public void setPadAcessory2Volume(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_ACESSORY_2_VOLUME_PREF, value).apply();
    }

    /**
     * Every pad volume getter falls back to 90, matching getDrumsVolume. A pad that was never set
     * therefore reports the same level as the global default.
     */
    public int getPadKickVolume() {
        return sharedPreferences.getInt(Preferences.PAD_KICK_VOLUME_PREF, 90);
    }

    public int getPadSnareVolume() {
        return sharedPreferences.getInt(Preferences.PAD_SNARE_VOLUME_PREF, 90);
    }

    public int getPadTom1Volume() {
        return sharedPreferences.getInt(Preferences.PAD_TOM1_VOLUME_PREF, 90);
    }

    public int getPadTom2Volume() {
        return sharedPreferences.getInt(Preferences.PAD_TOM2_VOLUME_PREF, 90);
    }

    public int getPadFloorVolume() {
        return sharedPreferences.getInt(Preferences.PAD_FLOOR_VOLUME_PREF, 90);
    }

    public int getPadOpenhhVolume() {
        return sharedPreferences.getInt(Preferences.PAD_OPENHH_VOLUME_PREF, 90);
    }

    public int getPadClosehhVolume() {
        return sharedPreferences.getInt(Preferences.PAD_CLOSEHH_VOLUME_PREF, 90);
    }

    public int getPadRideVolume() {
        return sharedPreferences.getInt(Preferences.PAD_RIDE_VOLUME_PREF, 90);
    }

    public int getPadCrashlVolume() {
        return sharedPreferences.getInt(Preferences.PAD_CRASHL_VOLUME_PREF, 90);
    }

    public int getPadCrashrVolume() {
        return sharedPreferences.getInt(Preferences.PAD_CRASHR_VOLUME_PREF, 90);
    }

    public int getPadCrashmVolume() {
        return sharedPreferences.getInt(Preferences.PAD_CRASHM_VOLUME_PREF, 90);
    }

    public int getPadAcessory1Volume() {
        return sharedPreferences.getInt(Preferences.PAD_ACESSORY_1_VOLUME_PREF, 90);
    }

    public int getPadAcessory2Volume() {
        return sharedPreferences.getInt(Preferences.PAD_ACESSORY_2_VOLUME_PREF, 90);
    }

    /**
     * Pan getters and setters alternate per pad from here. A pad never set reports 0, and stored
     * values come back exactly as written.
     */
    public int getPadKickPan() {
        return sharedPreferences.getInt(Preferences.PAD_KICK_PAN_PREF, 0);
    }

    public void setPadKickPan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_KICK_PAN_PREF, value).apply();
    }

    public int getPadSnarePan() {
        return sharedPreferences.getInt(Preferences.PAD_SNARE_PAN_PREF, 0);
    }

    public void setPadSnarePan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_SNARE_PAN_PREF, value).apply();
    }

    public int getPadTom1Pan() {
        return sharedPreferences.getInt(Preferences.PAD_TOM1_PAN_PREF, 0);
    }

    public void setPadTom1Pan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_TOM1_PAN_PREF, value).apply();
    }

    public int getPadTom2Pan() {
        return sharedPreferences.getInt(Preferences.PAD_TOM2_PAN_PREF, 0);
    }

    public void setPadTom2Pan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_TOM2_PAN_PREF, value).apply();
    }

    public int getPadFloorPan() {
        return sharedPreferences.getInt(Preferences.PAD_FLOOR_PAN_PREF, 0);
    }

    public void setPadFloorPan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_FLOOR_PAN_PREF, value).apply();
    }

    public int getPadOpenhhPan() {
        return sharedPreferences.getInt(Preferences.PAD_OPENHH_PAN_PREF, 0);
    }

    public void setPadOpenhhPan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_OPENHH_PAN_PREF, value).apply();
    }

    public int getPadClosehhPan() {
        return sharedPreferences.getInt(Preferences.PAD_CLOSEHH_PAN_PREF, 0);
    }

    public void setPadClosehhPan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CLOSEHH_PAN_PREF, value).apply();
    }

    public int getPadRidePan() {
        return sharedPreferences.getInt(Preferences.PAD_RIDE_PAN_PREF, 0);
    }

    public void setPadRidePan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_RIDE_PAN_PREF, value).apply();
    }

    public int getPadCrashlPan() {
        return sharedPreferences.getInt(Preferences.PAD_CRASHL_PAN_PREF, 0);
    }

    public void setPadCrashlPan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CRASHL_PAN_PREF, value).apply();
    }

    public int getPadCrashrPan() {
        return sharedPreferences.getInt(Preferences.PAD_CRASHR_PAN_PREF, 0);
    }

    public void setPadCrashrPan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CRASHR_PAN_PREF, value).apply();
    }

    public int getPadCrashmPan() {
        return sharedPreferences.getInt(Preferences.PAD_CRASHM_PAN_PREF, 0);
    }

    public void setPadCrashmPan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CRASHM_PAN_PREF, value).apply();
    }

    public int getPadAcessory1Pan() {
        return sharedPreferences.getInt(Preferences.PAD_ACESSORY_1_PAN_PREF, 0);
    }

    public void setPadAcessory1Pan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_ACESSORY_1_PAN_PREF, value).apply();
    }

    public int getPadAcessory2Pan() {
        return sharedPreferences.getInt(Preferences.PAD_ACESSORY_2_PAN_PREF, 0);
    }

    public void setPadAcessory2Pan(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_ACESSORY_2_PAN_PREF, value).apply();
    }

    /**
     * Pitch pairs follow the same layout as pan, with a fallback of 0 for each pad.
     */
    public int getPadKickPitch() {
        return sharedPreferences.getInt(Preferences.PAD_KICK_PITCH_PREF, 0);
    }

    public void setPadKickPitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_KICK_PITCH_PREF, value).apply();
    }

    public int getPadSnarePitch() {
        return sharedPreferences.getInt(Preferences.PAD_SNARE_PITCH_PREF, 0);
    }

    public void setPadSnarePitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_SNARE_PITCH_PREF, value).apply();
    }

    public int getPadTom1Pitch() {
        return sharedPreferences.getInt(Preferences.PAD_TOM1_PITCH_PREF, 0);
    }

    public void setPadTom1Pitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_TOM1_PITCH_PREF, value).apply();
    }

    public int getPadTom2Pitch() {
        return sharedPreferences.getInt(Preferences.PAD_TOM2_PITCH_PREF, 0);
    }

    public void setPadTom2Pitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_TOM2_PITCH_PREF, value).apply();
    }

    public int getPadFloorPitch() {
        return sharedPreferences.getInt(Preferences.PAD_FLOOR_PITCH_PREF, 0);
    }

    public void setPadFloorPitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_FLOOR_PITCH_PREF, value).apply();
    }

    public int getPadOpenhhPitch() {
        return sharedPreferences.getInt(Preferences.PAD_OPENHH_PITCH_PREF, 0);
    }

    public void setPadOpenhhPitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_OPENHH_PITCH_PREF, value).apply();
    }

    public int getPadClosehhPitch() {
        return sharedPreferences.getInt(Preferences.PAD_CLOSEHH_PITCH_PREF, 0);
    }

    public void setPadClosehhPitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CLOSEHH_PITCH_PREF, value).apply();
    }

    public int getPadRidePitch() {
        return sharedPreferences.getInt(Preferences.PAD_RIDE_PITCH_PREF, 0);
    }

    public void setPadRidePitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_RIDE_PITCH_PREF, value).apply();
    }

    public int getPadCrashlPitch() {
        return sharedPreferences.getInt(Preferences.PAD_CRASHL_PITCH_PREF, 0);
    }

    public void setPadCrashlPitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CRASHL_PITCH_PREF, value).apply();
    }

    public int getPadCrashrPitch() {
        return sharedPreferences.getInt(Preferences.PAD_CRASHR_PITCH_PREF, 0);
    }

    public void setPadCrashrPitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CRASHR_PITCH_PREF, value).apply();
    }

    public int getPadCrashmPitch() {
        return sharedPreferences.getInt(Preferences.PAD_CRASHM_PITCH_PREF, 0);
    }

    public void setPadCrashmPitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_CRASHM_PITCH_PREF, value).apply();
    }

    public int getPadAcessory1Pitch() {
        return sharedPreferences.getInt(Preferences.PAD_ACESSORY_1_PITCH_PREF, 0);
    }

    public void setPadAcessory1Pitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_ACESSORY_1_PITCH_PREF, value).apply();
    }

    public int getPadAcessory2Pitch() {
        return sharedPreferences.getInt(Preferences.PAD_ACESSORY_2_PITCH_PREF, 0);
    }

    public void setPadAcessory2Pitch(int value) {
        sharedPreferences.edit().putInt(Preferences.PAD_ACESSORY_2_PITCH_PREF, value).apply();
    }


    /**
     * Returns the whole stored text, not split into entries: each name followed by ';'. With
     * nothing stored it returns "Blues 01;".
     */
    public String getLoopsUnlocked() {
        return sharedPreferences.getString(Preferences.LOOPS_UNLOCKED, "Blues 01;");
    }

    /**
     * Reads the whole current text first, including the default when nothing is stored, then
     * writes it back with value and ';' appended. On a fresh store, adding "Rock 02" saves "Blues
     * 01;Rock 02;", so the default entry becomes permanent. The method does not check for
     * duplicates, so adding the same name twice stores it twice. A value containing ';' will look
     * like several entries to any code that splits on ';'.
     */
    public void addLoopUnlocked(String value) {
        String currentLoops = getLoopsUnlocked();
        sharedPreferences.edit().putString(Preferences.LOOPS_UNLOCKED, currentLoops + value + ";").apply();
    }

    /**
     * Returns the whole stored text, not split into entries: each name followed by ';'. With
     * nothing stored it returns "Basic 01;".
     */
    public String getLessonsUnlocked() {
        return sharedPreferences.getString(Preferences.LESSONS_UNLOCKED, "Basic 01;");
    }

    /**
     * Works like addLoopUnlocked on the lessons key. On a fresh store, adding "Basic 02" saves
     * "Basic 01;Basic 02;".
     */
    public void addLessonUnlocked(String value) {
        String currentLessons = getLessonsUnlocked();
        sharedPreferences.edit().putString(Preferences.LESSONS_UNLOCKED, currentLessons + value + ";").apply();
    }

    /**
     * Falls back to 120 when nothing is stored. setMetronomeBpm saves any int without a range
     * check.
     */
    public int getMetronomeBpm() {
        return sharedPreferences.getInt(Preferences.METRONOME_BPM, 120);
    }

    public void setMetronomeBpm(int value) {
        sharedPreferences.edit().putInt(Preferences.METRONOME_BPM, value).apply();
    }

    /**
     * Falls back to 0, like the kits and drums tab getters, but under its own key.
     */
    public int getLastKitsFilterTab() {
        return sharedPreferences.getInt(Preferences.LAST_KITS_FILTER_TAB, 0);
    }

    public void setLastKitsFilterTab(int value) {
        sharedPreferences.edit().putInt(Preferences.LAST_KITS_FILTER_TAB, value).apply();
    }

    /**
     * Each call returns the stored last id plus one and saves it. Before any call the stored value
     * is missing, so the first call yields 100000 + 1 = 100001 and the second yields 100002.
     */
    public int generateUserIdDrum() {

        int userId = sharedPreferences.getInt(Preferences.USER_ID_DRUM_GENERATOR,CUSTOM_BEGAN_WITH) + 1;
        // apply() updates the in-memory value before it returns. A second call right after this
        // one therefore reads the new id and does not hand out the same number again.
        sharedPreferences.edit().putInt(Preferences.USER_ID_DRUM_GENERATOR, userId).apply();
        return userId;

    }

    // Counts pad touches and reports usage milestones to Firebase.
    public void addTouch(){
        // The new total is saved before the milestone check. The call that moves the count from
        // 9999 to 10000 sends the first event, and the next call, at 10001, sends nothing.
        int touches = sharedPreferences.getInt(Preferences.TOUCH_EVENTS, 0)+1;
        sharedPreferences.edit().putInt(Preferences.TOUCH_EVENTS, touches).apply();
        // Each threshold is matched with ==, so only the exact count triggers an event, and counts
        // past 1000000 send no further events. Each event passes the Context kept by
        // initPreferences together with the flag true.
        if (touches == 10000)
            FirebaseHelper.sendFirebaseEvent(context, "drum_usuario_aprendiz",true);
        else if (touches == 50000)
            FirebaseHelper.sendFirebaseEvent(context, "drum_usuario_medio",true);
        else if (touches == 100000)
            FirebaseHelper.sendFirebaseEvent(context, "drum_usuario_super",true);
        else if (touches == 500000)
            FirebaseHelper.sendFirebaseEvent(context, "drum_usuario_monstro",true);
        else if (touches == 1000000)
            FirebaseHelper.sendFirebaseEvent(context, "drum_usuario_god",true);
    }

    /**
     * Falls back to 4 beats when nothing is stored.
     */
    public int getMetronomeBeats() {
        return sharedPreferences.getInt(Preferences.METRONOME_BEATS, 4);
    }

    public void setMetronomeBeats(int value) {
        sharedPreferences.edit().putInt(Preferences.METRONOME_BEATS, value).apply();
    }

    /**
     * Uses LAST_KITS_TAB, while getLastKitsFilterTab uses a separate key. The two tab indexes are
     * stored apart.
     */
    public int getKitsTab() {
        return sharedPreferences.getInt(Preferences.LAST_KITS_TAB, 0);
    }

    public void setKitsTab(int value) {
        sharedPreferences.edit().putInt(Preferences.LAST_KITS_TAB, value).apply();
    }

    /**
     * Uses LAST_DRUMS_TAB and falls back to 0.
     */
    public int getDrumsTab() {
        return sharedPreferences.getInt(Preferences.LAST_DRUMS_TAB, 0);
    }

    public void setDrumsTab(int value) {
        sharedPreferences.edit().putInt(Preferences.LAST_DRUMS_TAB, value).apply();
    }

    /**
     * Defaults to false, so recording with the background song is off until
     * setRecordBackgroundSong(true) is stored.
     */
    public boolean isRecordBackgroundSong() {
        return sharedPreferences.getBoolean(Preferences.RECORD_BACKGROUND_SONG, false);
    }

    public void setRecordBackgroundSong(boolean recordBackgroundSong) {
        sharedPreferences.edit().putBoolean(Preferences.RECORD_BACKGROUND_SONG, recordBackgroundSong).apply();
    }
}
