/*
 * Groups many unrelated helpers around two untyped slots, namespace and store, whose contents
 * depend on which constructor built the instance. Each method casts the slots to the types it
 * needs, so calling a method on an instance built for another purpose fails at the cast. The
 * groups are: package-prefixed SharedPreferences settings, a cross-process file lock,
 * backup-before-write file handling, handling of cached crash reports after approval, rebuilding
 * of seek bar drawables, delivery of message intents, action mode callbacks, a counter gate, a
 * per-class cache, emoji span application, constraint set XML parsing, saving of app-link data,
 * and building a renderer list. Static fields hold a lazily created service binder guarded by
 * LOCK, plus shared lookup objects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.ActionMode;
import android.view.Choreographer;
import android.view.Menu;
import android.view.View;
import android.widget.AbsSeekBar;

import androidx.cardview.widget.CardView;

import br.com.dalvelio.classicdrum.MainActivity;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Multi-purpose holder: the meaning of its two slots depends on the constructor variant used.
 */
public class AppUtilityHolder implements TaskListener, SuccessContinuation, ConfigSource, PersistentState, EventSink {
    public static volatile AppUtilityHolder instance;
    /**
     * Created the first time bindService runs, while LOCK is held, and reused by every later call
     * in the process.
     */
    public static IntentServiceBinder serviceConnector;
    public static volatile AppUtilityHolder defaultInstance;
    public static final KeyedProvider SHARED_PROVIDER = new KeyedProvider((byte) 8);
    /**
     * The order matters: initDrawables reads index 0 as the indeterminate drawable and index 1 as
     * the progress drawable.
     */
    public static final int[] PROGRESS_ATTRS = {android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
    /**
     * Guards only the check-and-create of serviceConnector in bindService, so two threads cannot
     * each build their own binder.
     */
    public static final Object LOCK = new Object();
    /**
     * fromActivity delegates to this lookup, so every caller shares one lookup object.
     */
    public static final ActivityHolderLookup ACTIVITY_LOOKUP = new ActivityHolderLookup((byte) 16);
    /**
     * First slot. Depending on the constructor it holds a package-name String, a Context, an
     * AtomicBoolean flag, a Map, a Mapper, a FileChannel, a base File, an AbsSeekBar, an
     * ActionModeWrapper or a copied point.
     */
    public Object namespace;
    /**
     * Second slot. It pairs with namespace: SharedPreferences, a factory, a FileLock, a backup
     * File, a counter, a cache map or a callback. Some constructors leave it null, and wrapInput
     * and wrapDrawable check for that null.
     */
    public Object store;

    /**
     * The byte picks the layout. 6 captures the calling thread's Choreographer and Looper. 24
     * copies the shared base point. Any other value sets a false flag plus a LazyPrefsProvider,
     * which is the layout that getPrefs and the app-link methods cast to.
     */
    public AppUtilityHolder(byte variant) {
        switch (variant) {
            case 6:
                // Choreographer.getInstance needs a Looper on the calling thread. Looper.myLooper
                // returns null on a thread without one.
                this.namespace = Choreographer.getInstance();
                this.store = Looper.myLooper();
                return;
            case 24:
                {
                    // Arrays.copyOf to length 10 gives new arrays that are cut or zero-padded to
                    // ten elements. Later writes to this holder's arrays therefore leave
                    // CurveConstants.basePoint untouched.
                    AppUtilityHolder base = CurveConstants.basePoint;
                    Triple point = (Triple) base.namespace;
                    Triple copy = new Triple(0);
                    copy.first = Arrays.copyOf((long[]) point.first, 10);
                    copy.second = Arrays.copyOf((long[]) point.second, 10);
                    copy.third = Arrays.copyOf((long[]) point.third, 10);
                    this.namespace = copy;
                    this.store = Arrays.copyOf((long[]) base.store, 10);
                    return;
                }
            default:
                {
                    // The flag starts false. The LazyPrefsProvider resolves its SharedPreferences
                    // only when getPrefs first calls getValue.
                    this.namespace = new AtomicBoolean(false);
                    PrefsInitializer initializer = PrefsInitializer.INSTANCE;
                    this.store = new LazyPrefsProvider(initializer);
                    return;
                }
        }
    }

    /**
     * The argument named second goes into store and first goes into namespace. new
     * AppUtilityHolder(a, b) therefore puts a in store and b in namespace. The three-argument
     * constructor below assigns them the other way.
     */
    public AppUtilityHolder(Object second, Object first) {
        this.store = second;
        this.namespace = first;
    }

    /**
     * The boolean is never read; it only tells this overload apart. acquireLock uses it to place
     * the channel in namespace and the lock in store, which is the layout releaseLock casts to.
     */
    public AppUtilityHolder(Object first, Object second, boolean ordered) {
        this.namespace = first;
        this.store = second;
    }

    /**
     * Pairs with completeResult: the flag starts false, so the first completion reaches the
     * callback and later ones are dropped.
     */
    public AppUtilityHolder(ResumableCallback callback) {
        this.store = callback;
        this.namespace = new AtomicBoolean(false);
    }

    /**
     * store stays null. createRenderers builds its default contextHolder this way, and wrapInput
     * treats a null store as no transformer.
     */
    public AppUtilityHolder(Object value) {
        this.namespace = value;
    }

    /**
     * The byte picks what accompanies the context. 3 builds the preference layout used by every
     * getter and setter below. 20 pairs the application context with a DataSourceFactory for
     * createDataSource. 21 adds a ContextRegistry for createRenderers. 22 leaves store null. Any
     * other value adds the TaskExecutor that handleIntent uses.
     */
    public AppUtilityHolder(Context context, byte variant) {
        switch (variant) {
            case 3:
                {
                    Context applicationContext = context.getApplicationContext();
                    String packageName = applicationContext.getPackageName();
                    this.namespace = packageName;
                    // Both the preference file name and every key prefix are the package name.
                    // With package p, the suffix ".rimshot" is stored as p.rimshot in the file
                    // named p.
                    SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName(),
                            0);
                    this.store = sharedPreferences;
                    return;
                }
            case 20:
                {
                    DataSourceFactory factory = new DataSourceFactory((byte) 10);
                    this.namespace = context.getApplicationContext();
                    this.store = factory;
                    return;
                }
            case 21:
                this.namespace = context;
                this.store = new ContextRegistry(context, (byte) 3);
                return;
            case 22:
                this.namespace = context;
                this.store = null;
                return;
            default:
                this.namespace = context;
                this.store = new TaskExecutor((byte) 2);
                return;
        }
    }

    /**
     * Pairs with resolveHandler. The ConcurrentHashMap starts empty and is filled lazily, one
     * entry per class.
     */
    public AppUtilityHolder(Mapper mapper) {
        this.namespace = mapper;
        this.store = new ConcurrentHashMap<>();
    }

    public AppUtilityHolder() {}

    /**
     * namespace must be a Map. A value with no mapping throws GeneralSecurityException naming that
     * value instead of returning null, so callers never get a null result.
     */
    public final Object convertProtoEnum(ProtoEnumValue protoValue) throws GeneralSecurityException {
        Object obj = ((Map) this.namespace).get(protoValue);
        if (obj == null) {
            throw new GeneralSecurityException("Unable to convert proto enum: ".concat(String.valueOf(protoValue)));
        }
        return obj;
    }

    /**
     * Goes through putValue. The boxed Integer selects putInt, under the same offsetKey suffix
     * that getValueC reads back.
     */
    public final void setValueC(DrumPiece drumPiece, int value) {
        putValue(drumPiece.offsetKey, value);
    }

    /**
     * The key is the package prefix plus drumPiece.offsetKey, the same key setValueC writes. A
     * piece with nothing stored yields 0.
     */
    public final int getValueC(DrumPiece drumPiece) {
        SharedPreferences prefs = (SharedPreferences) this.store;
        String suffix = drumPiece.offsetKey;
        Object defaultValue = 0;
        String key = ((String) this.namespace).concat(suffix);
        TypeRef type = TypeRefs.of(Integer.class);
        Number number;
        // The requested type is tested against boolean, int, float, long and String in that order,
        // and the first match picks the reader. The int branch reads with getInt and the same
        // default as the boxed fallback.
        if (type.equals(TypeRefs.of(boolean.class))) {
            number = (Integer) (Object) PreferenceReader.readBoolean((Boolean) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(int.class))) {
            number = prefs.getInt(key, 0);
        } else if (type.equals(TypeRefs.of(float.class))) {
            number = (Integer) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            number = (Integer) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                // A type that matches none of the five is reported through raiseIllegalArgument.
                // If that call returns, the method gives 0.
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Integer.class), "Unsupported type "));
                return 0;
            }
            String string = prefs.getString(key, null);
            number = (Integer) (string != null ? string : defaultValue);
        }
        return number.intValue();
    }

    public final void setValueD(DrumPiece drumPiece, int value) {
        putValue(drumPiece.angleKey, value);
    }

    /**
     * Reads the int stored under the package prefix plus drumPiece.angleKey, the key setValueD
     * writes. The default is 0, and the type dispatch is the same as in getValueC.
     */
    public final int getValueD(DrumPiece drumPiece) {
        SharedPreferences prefs = (SharedPreferences) this.store;
        String suffix = drumPiece.angleKey;
        Object defaultValue = 0;
        String key = ((String) this.namespace).concat(suffix);
        TypeRef type = TypeRefs.of(Integer.class);
        Number number;
        if (type.equals(TypeRefs.of(boolean.class))) {
            number = (Integer) (Object) PreferenceReader.readBoolean((Boolean) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(int.class))) {
            number = prefs.getInt(key, 0);
        } else if (type.equals(TypeRefs.of(float.class))) {
            number = (Integer) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            number = (Integer) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Integer.class), "Unsupported type "));
                return 0;
            }
            String string = prefs.getString(key, null);
            number = (Integer) (string != null ? string : defaultValue);
        }
        return number.intValue();
    }

    public final void setValueA(DrumPiece drumPiece, int value) {
        putValue(drumPiece.positionKey, value);
    }

    /**
     * Reads the value saved by setValueA under drumPiece.positionKey. A missing entry gives 0,
     * through the same chain of type tests.
     */
    public final int getValueA(DrumPiece drumPiece) {
        SharedPreferences prefs = (SharedPreferences) this.store;
        String suffix = drumPiece.positionKey;
        Object defaultValue = 0;
        String key = ((String) this.namespace).concat(suffix);
        TypeRef type = TypeRefs.of(Integer.class);
        Number number;
        if (type.equals(TypeRefs.of(boolean.class))) {
            number = (Integer) (Object) PreferenceReader.readBoolean((Boolean) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(int.class))) {
            number = prefs.getInt(key, 0);
        } else if (type.equals(TypeRefs.of(float.class))) {
            number = (Integer) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            number = (Integer) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Integer.class), "Unsupported type "));
                return 0;
            }
            String string = prefs.getString(key, null);
            number = (Integer) (string != null ? string : defaultValue);
        }
        return number.intValue();
    }

    public final void setValueB(DrumPiece drumPiece, int value) {
        putValue(drumPiece.scaleKey, value);
    }

    /**
     * Unlike the other three piece getters, the default here is 90. A piece never saved with
     * setValueB reads 90; after setValueB(piece, 120) it reads 120.
     */
    public final int getValueB(DrumPiece drumPiece) {
        SharedPreferences prefs = (SharedPreferences) this.store;
        String suffix = drumPiece.scaleKey;
        Object defaultValue = 90;
        String key = ((String) this.namespace).concat(suffix);
        TypeRef type = TypeRefs.of(Integer.class);
        Number number;
        if (type.equals(TypeRefs.of(boolean.class))) {
            number = (Integer) (Object) PreferenceReader.readBoolean((Boolean) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(int.class))) {
            number = prefs.getInt(key, 90);
        } else if (type.equals(TypeRefs.of(float.class))) {
            number = (Integer) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            number = (Integer) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Integer.class), "Unsupported type "));
                return 0;
            }
            String string = prefs.getString(key, null);
            number = (Integer) (string != null ? string : defaultValue);
        }
        return number.intValue();
    }

    /** Stores a value under the package-prefixed key, choosing the editor call by the value's type. */
    public final void putValue(String suffix, Object value) {
        // The key uses the same package prefix the getters add, so any suffix written here is
        // found by the matching getter.
        String key = ((String) this.namespace).concat(suffix);
        SharedPreferences.Editor editor = ((SharedPreferences) this.store).edit();
        // The editor call is chosen from the value's runtime class. An Integer argument, such as
        // the autoboxed ints from the setValue methods and nextGeneratorId, goes to putInt.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Number) value).longValue());
        } else {
            // Any other class, a Double for example, is reported as unsupported, and the early
            // return skips apply, so nothing is written.
            if (!(value instanceof String)) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(value.getClass()), "Unsupported type "));
                return;
            }
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after sees the new value.
        editor.apply();
    }

    /** Reads a package-prefixed preference; the lookup is dispatched on the requested value type. */
    public final boolean isRimshot() {
        // Key suffix ".rimshot" with a default of false. The matching writer is
        // putValue(".rimshot", Boolean), which picks putBoolean.
        SharedPreferences prefs = (SharedPreferences) this.store;
        Object defaultValue = Boolean.FALSE;
        String key = ((String) this.namespace).concat(".rimshot");
        TypeRef type = TypeRefs.of(Boolean.class);
        Boolean value;
        if (type.equals(TypeRefs.of(boolean.class))) {
            value = prefs.getBoolean(key, false);
        } else if (type.equals(TypeRefs.of(int.class))) {
            value = (Boolean) (Object) PreferenceReader.readInt((Integer) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(float.class))) {
            value = (Boolean) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            value = (Boolean) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Boolean.class), "Unsupported type "));
                return false;
            }
            String string = prefs.getString(key, null);
            value = (Boolean) (string != null ? string : defaultValue);
        }
        return value;
    }

    /**
     * This is the only boolean setting here that defaults to true. A fresh install reads true
     * until putValue(".floorleft", false) is called.
     */
    public final boolean isFloorLeft() {
        SharedPreferences prefs = (SharedPreferences) this.store;
        Object defaultValue = Boolean.TRUE;
        String key = ((String) this.namespace).concat(".floorleft");
        TypeRef type = TypeRefs.of(Boolean.class);
        Boolean value;
        if (type.equals(TypeRefs.of(boolean.class))) {
            value = prefs.getBoolean(key, true);
        } else if (type.equals(TypeRefs.of(int.class))) {
            value = (Boolean) (Object) PreferenceReader.readInt((Integer) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(float.class))) {
            value = (Boolean) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            value = (Boolean) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Boolean.class), "Unsupported type "));
                return false;
            }
            String string = prefs.getString(key, null);
            value = (Boolean) (string != null ? string : defaultValue);
        }
        return value;
    }

    /**
     * Reads ".fixedbackground" with a default of false, through the same type dispatch as
     * isRimshot.
     */
    public final boolean getFixedBackground() {
        SharedPreferences prefs = (SharedPreferences) this.store;
        Object defaultValue = Boolean.FALSE;
        String key = ((String) this.namespace).concat(".fixedbackground");
        TypeRef type = TypeRefs.of(Boolean.class);
        Boolean value;
        if (type.equals(TypeRefs.of(boolean.class))) {
            value = prefs.getBoolean(key, false);
        } else if (type.equals(TypeRefs.of(int.class))) {
            value = (Boolean) (Object) PreferenceReader.readInt((Integer) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(float.class))) {
            value = (Boolean) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            value = (Boolean) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Boolean.class), "Unsupported type "));
                return false;
            }
            String string = prefs.getString(key, null);
            value = (Boolean) (string != null ? string : defaultValue);
        }
        return value;
    }

    /**
     * Reads ".choke" with a default of false. If the unsupported-type report returns, the method
     * also gives false.
     */
    public final boolean getChokeEnabled() {
        SharedPreferences prefs = (SharedPreferences) this.store;
        Object defaultValue = Boolean.FALSE;
        String key = ((String) this.namespace).concat(".choke");
        TypeRef type = TypeRefs.of(Boolean.class);
        Boolean value;
        if (type.equals(TypeRefs.of(boolean.class))) {
            value = prefs.getBoolean(key, false);
        } else if (type.equals(TypeRefs.of(int.class))) {
            value = (Boolean) (Object) PreferenceReader.readInt((Integer) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(float.class))) {
            value = (Boolean) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            value = (Boolean) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Boolean.class), "Unsupported type "));
                return false;
            }
            String string = prefs.getString(key, null);
            value = (Boolean) (string != null ? string : defaultValue);
        }
        return value;
    }

    /**
     * Read, increment and store. With nothing saved, the first call reads 100000, writes and
     * returns 100001; the next call returns 100002.
     */
    public final int nextGeneratorId() {
        SharedPreferences prefs = (SharedPreferences) this.store;
        Object defaultValue = 100000;
        String key = ((String) this.namespace).concat(".useriddrumgenerator");
        TypeRef type = TypeRefs.of(Integer.class);
        Number number;
        if (type.equals(TypeRefs.of(boolean.class))) {
            number = (Integer) (Object) PreferenceReader.readBoolean((Boolean) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(int.class))) {
            number = prefs.getInt(key, 100000);
        } else if (type.equals(TypeRefs.of(float.class))) {
            number = (Integer) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            number = (Integer) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Integer.class), "Unsupported type "));
                return 0;
            }
            String string = prefs.getString(key, null);
            number = (Integer) (string != null ? string : defaultValue);
        }
        // Plain int addition: a stored Integer.MAX_VALUE wraps to Integer.MIN_VALUE, which is
        // saved and returned.
        int nextId = number.intValue() + 1;
        putValue(".useriddrumgenerator", nextId);
        return nextId;
    }

    /**
     * Reads ".KICK_SENSITIVE" with a default of 15 when nothing has been stored.
     */
    public final int getKickSensitive() {
        SharedPreferences prefs = (SharedPreferences) this.store;
        Object defaultValue = 15;
        String key = ((String) this.namespace).concat(".KICK_SENSITIVE");
        TypeRef type = TypeRefs.of(Integer.class);
        Number number;
        if (type.equals(TypeRefs.of(boolean.class))) {
            number = (Integer) (Object) PreferenceReader.readBoolean((Boolean) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(int.class))) {
            number = prefs.getInt(key, 15);
        } else if (type.equals(TypeRefs.of(float.class))) {
            number = (Integer) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            number = (Integer) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Integer.class), "Unsupported type "));
                return 0;
            }
            String string = prefs.getString(key, null);
            number = (Integer) (string != null ? string : defaultValue);
        }
        return number.intValue();
    }

    /**
     * Reads ".KICK_MS" with a default of 200 when nothing has been stored.
     */
    public final int getKickMs() {
        SharedPreferences prefs = (SharedPreferences) this.store;
        Object defaultValue = 200;
        String key = ((String) this.namespace).concat(".KICK_MS");
        TypeRef type = TypeRefs.of(Integer.class);
        Number number;
        if (type.equals(TypeRefs.of(boolean.class))) {
            number = (Integer) (Object) PreferenceReader.readBoolean((Boolean) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(int.class))) {
            number = prefs.getInt(key, 200);
        } else if (type.equals(TypeRefs.of(float.class))) {
            number = (Integer) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            number = (Integer) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Integer.class), "Unsupported type "));
                return 0;
            }
            String string = prefs.getString(key, null);
            number = (Integer) (string != null ? string : defaultValue);
        }
        return number.intValue();
    }

    /**
     * Reads ".ACCELEROMETER_KICK_ALLOWED" with a default of false.
     */
    public final boolean isAccelerometerKickAllowed() {
        SharedPreferences prefs = (SharedPreferences) this.store;
        Object defaultValue = Boolean.FALSE;
        String key = ((String) this.namespace).concat(".ACCELEROMETER_KICK_ALLOWED");
        TypeRef type = TypeRefs.of(Boolean.class);
        Boolean value;
        if (type.equals(TypeRefs.of(boolean.class))) {
            value = prefs.getBoolean(key, false);
        } else if (type.equals(TypeRefs.of(int.class))) {
            value = (Boolean) (Object) PreferenceReader.readInt((Integer) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(float.class))) {
            value = (Boolean) (Object) PreferenceReader.readFloat((Float) defaultValue, prefs, key);
        } else if (type.equals(TypeRefs.of(long.class))) {
            value = (Boolean) (Object) PreferenceReader.readLong((Long) defaultValue, prefs, key);
        } else {
            if (!type.equals(TypeRefs.of(String.class))) {
                ErrorLogger2.raiseIllegalArgument(PreferenceReader.describeType(TypeRefs.of(Boolean.class), "Unsupported type "));
                return false;
            }
            String string = prefs.getString(key, null);
            value = (Boolean) (string != null ? string : defaultValue);
        }
        return value;
    }

    /**
     * Needs the context variant 20 layout. Each call asks the factory for a new source and wraps
     * it together with the stored application context.
     */
    @Override
    public final DataSourceHandle createDataSource() {
        return new ContextDataSource((Context) this.namespace, ((DataSourceFactory) this.store).createDataSource());
    }

    /**
     * namespace must already hold a java.lang.reflect.Type, set through the single-Object
     * constructor or one of the two-Object ones.
     */
    @Override
    public final Type getType() {
        return (Type) this.namespace;
    }

    /**
     * A null store leaves the input unwrapped and returns it as is. Otherwise each call makes a
     * new TransformedInput around it.
     */
    @Override
    public final Object wrapInput(SourceInput input) {
        InputTransformer transformer = (InputTransformer) this.store;
        if (transformer == null) {
            return input;
        }
        return new TransformedInput(transformer, input);
    }

    /**
     * Only 16 and 32 are accepted, boxed into namespace for build. A value of 24 throws
     * InvalidAlgorithmParameterException with the message "Invalid key size 24; ...".
     */
    public final void setKeySize(int keySize) throws InvalidAlgorithmParameterException {
        if (keySize == 16 || keySize == 32) {
            this.namespace = Integer.valueOf(keySize);
            return;
        }
        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
    }

    /**
     * Key size is checked before variant, so with neither set the reported error is "Key size is
     * not set". If ParameterErrors.fail returns, the result is null.
     */
    public final KeyParameters build() {
        Integer keySize = (Integer) this.namespace;
        if (keySize != null) {
            if ((KeyVariant) this.store != null) {
                return new KeyParameters(keySize, (KeyVariant) this.store);
            }
            ParameterErrors.fail("Variant is not set");
            return null;
        }
        ParameterErrors.fail("Key size is not set");
        return null;
    }

    /**
     * The reverse of convertProtoEnum, using the Map in store. A missing entry throws
     * GeneralSecurityException instead of returning null.
     */
    public final Enum convertEnum(Object obj) throws GeneralSecurityException {
        Enum value = (Enum) ((Map) this.store).get(obj);
        if (value != null) {
            return value;
        }
        throw new GeneralSecurityException("Unable to convert object enum: ".concat(String.valueOf(obj)));
    }

    /** Acquires the cross-process file lock, or returns null if it cannot be obtained. */
    public static AppUtilityHolder acquireLock(Context context) {
        // The holder returned on success carries the channel in namespace and the lock in store.
        // The caller must call releaseLock on it.
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            // FileChannel.lock blocks until no other process holds the lock on generatefid.lock.
            // An overlapping lock already held in this JVM throws OverlappingFileLockException
            // instead.
            lock = channel.lock();
            return new AppUtilityHolder(channel, lock, false);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {}
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {}
            }
            return null;
        }
    }

    public final void releaseLock() {
        // The lock is released before the channel is closed. An IOException from either call is
        // logged, and a failure in release means close is not attempted.
        try {
            ((FileLock) this.store).release();
            ((FileChannel) this.namespace).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /** Moves the current file to its backup (if none exists yet) and opens a fresh output stream. */
    public final SyncedFileOutputStream startWrite() {
        // namespace is the base file and store its backup. If the base exists and no backup does,
        // it is renamed to the backup so the old content survives an interrupted write. If a
        // backup already exists, that backup is kept as the good copy and the base is deleted. If
        // there is no base, nothing is moved.
        File backupFile = (File) this.store;
        File baseFile = (File) this.namespace;
        if (baseFile.exists()) {
            if (!backupFile.exists()) {
                if (!baseFile.renameTo(backupFile)) {
                    LogUtil.warn("AtomicFile", "Couldn't rename file " + baseFile + " to backup file " + backupFile);
                }
            } else {
                baseFile.delete();
            }
        }
        try {
            return new SyncedFileOutputStream(baseFile);
        } catch (FileNotFoundException e) {
            File parentFile = baseFile.getParentFile();
            if (parentFile != null && parentFile.mkdirs()) {
                try {
                    return new SyncedFileOutputStream(baseFile);
                } catch (FileNotFoundException e1) {
                    FailureReporter.report(TextUtil.withPrefix(baseFile, "Couldn't create "), e1);
                    return null;
                }
            }
            FailureReporter.report(TextUtil.withPrefix(baseFile, "Couldn't create "), e);
            return null;
        }
    }

    /**
     * Continuation on an approval Boolean. Given false, it deletes cached report files and returns
     * an already-completed task. Given true, it completes the approval task and chains the stored
     * task in namespace onto the background executor.
     */
    @Override
    public final Task then(Object obj) {
        Boolean approved = (Boolean) obj;
        CrashReporter2 crashReporter2 = (CrashReporter2) this.store;
        // On denial, files in filesDir matching REPORT_FILTER are deleted first, then every file
        // in the reports, priority and native report directories. After that unsentReportsHandled
        // is completed, so whatever waits on it can go on.
        if (!approved) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            }
            FileStore fileStore = crashReporter2.fileStore;
            ReportFileFilter filter = CrashReporter2.REPORT_FILTER;
            for (File file : (List<File>) FileStore.asList(((File) fileStore.filesDir).listFiles(filter))) {
                file.delete();
            }
            FileStore reportStore = crashReporter2.reportingCoordinator.reportPersistence.fileStore;
            FileCleaner.deleteFiles(FileStore.asList(((File) reportStore.reportsDir).listFiles()));
            FileCleaner.deleteFiles(FileStore.asList(((File) reportStore.priorityReportsDir).listFiles()));
            FileCleaner.deleteFiles(FileStore.asList(((File) reportStore.nativeReportsDir).listFiles()));
            crashReporter2.unsentReportsHandled.trySetResult(null);
            return Tasks.forResult(null);
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
        }
        boolean booleanValue = approved;
        DataCollectionState dataCollection = crashReporter2.dataCollection;
        // trySetResult is used, so an approval task that is already complete is left as it is. The
        // follow-up runs on the background worker's executor through a DataSourceFactory that
        // wraps this holder.
        if (booleanValue) {
            ((TaskCompletionSource) dataCollection.approvalTask).trySetResult(null);
            return ((Task) this.namespace).onSuccessTask((WorkerExecutor) crashReporter2.backgroundWorker.executor, new DataSourceFactory(this, (byte) 6));
        }
        ErrorLogger2.raiseIllegalState("An invalid data collection token was used.");
        return null;
    }

    /**
     * namespace is the AbsSeekBar. Both drawables are read from one styled-attribute lookup using
     * PROGRESS_ATTRS, and each is rebuilt by wrapDrawable before it is set on the bar.
     */
    public void initDrawables(AttributeSet attributeSet, int defStyleAttr) {
        AbsSeekBar seekBar = (AbsSeekBar) this.namespace;
        ReorderItem styledAttributes = ReorderItem.obtain(defStyleAttr, 0, seekBar.getContext(), attributeSet, PROGRESS_ATTRS);
        Drawable indeterminate = styledAttributes.getDrawable(0);
        if (indeterminate != null) {
            // An AnimationDrawable is rebuilt frame by frame. Each frame is wrapped with clipping
            // on, and its duration and the one-shot flag are kept. Any other indeterminate
            // drawable is set unchanged.
            if (indeterminate instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) indeterminate;
                int numberOfFrames = animationDrawable.getNumberOfFrames();
                AnimationDrawable animationDrawable2 = new AnimationDrawable();
                animationDrawable2.setOneShot(animationDrawable.isOneShot());
                for (int frame = 0; frame < numberOfFrames; frame++) {
                    Drawable wrapDrawable = wrapDrawable(animationDrawable.getFrame(frame), true);
                    // ClipDrawable sizes what it draws from its level. Level 10000 is therefore
                    // set on every wrapped frame and on the new animation.
                    wrapDrawable.setLevel(10000);
                    animationDrawable2.addFrame(wrapDrawable, animationDrawable.getDuration(frame));
                }
                animationDrawable2.setLevel(10000);
                indeterminate = animationDrawable2;
            }
            seekBar.setIndeterminateDrawable(indeterminate);
        }
        // The progress drawable is wrapped with clipping off at the top level. Clipping is turned
        // on again only for the matching layers inside it.
        Drawable progress = styledAttributes.getDrawable(1);
        if (progress != null) {
            seekBar.setProgressDrawable(wrapDrawable(progress, false));
        }
        // Recycled only after both getDrawable calls, because reading attributes after recycling
        // is not allowed.
        styledAttributes.recycle();
    }

    /**
     * Recursive. A LayerDrawable is rebuilt with each child wrapped, a BitmapDrawable becomes a
     * rounded tiled ShapeDrawable, and every other drawable is returned unchanged.
     */
    public final Drawable wrapDrawable(Drawable drawable, boolean clip) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] drawableArr = new Drawable[numberOfLayers];
            for (int i = 0; i < numberOfLayers; i++) {
                // Clipping is turned on for a child only when its layer id equals one of the two
                // ids tested here. Other layers keep the clip value false.
                int id = layerDrawable.getId(i);
                drawableArr[i] = wrapDrawable(layerDrawable.getDrawable(i), id == 16908301 || id == 16908303);
            }
            LayerDrawable layerDrawable2 = new LayerDrawable(drawableArr);
            // The id, gravity, size and all six insets are copied layer by layer, so the rebuilt
            // drawable lays out like the source. These LayerDrawable setters exist from API level
            // 23.
            for (int i2 = 0; i2 < numberOfLayers; i2++) {
                layerDrawable2.setId(i2, layerDrawable.getId(i2));
                layerDrawable2.setLayerGravity(i2, layerDrawable.getLayerGravity(i2));
                layerDrawable2.setLayerWidth(i2, layerDrawable.getLayerWidth(i2));
                layerDrawable2.setLayerHeight(i2, layerDrawable.getLayerHeight(i2));
                layerDrawable2.setLayerInsetLeft(i2, layerDrawable.getLayerInsetLeft(i2));
                layerDrawable2.setLayerInsetRight(i2, layerDrawable.getLayerInsetRight(i2));
                layerDrawable2.setLayerInsetTop(i2, layerDrawable.getLayerInsetTop(i2));
                layerDrawable2.setLayerInsetBottom(i2, layerDrawable.getLayerInsetBottom(i2));
                layerDrawable2.setLayerInsetStart(i2, layerDrawable.getLayerInsetStart(i2));
                layerDrawable2.setLayerInsetEnd(i2, layerDrawable.getLayerInsetEnd(i2));
            }
            return layerDrawable2;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // Only the first bitmap seen is kept in store. Later bitmaps are still wrapped but do
            // not replace it.
            if (((Bitmap) this.store) == null) {
                this.store = bitmap;
            }
            // All eight corner radii are 5, and no inner rectangle or inner radii are given, so
            // the whole rounded rectangle is filled with the shader.
            RoundRectShape roundRectShape = new RoundRectShape(new float[]{5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f}, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            // The bitmap repeats along the x axis and its edge pixels stretch along the y axis.
            // The source color filter is carried over so any tint stays.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(shader);
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            return clip ? new ClipDrawable(shapeDrawable, 3, 1) : shapeDrawable;
        }
        return drawable;
    }

    /**
     * Each call returns a builder with its own empty forward and reverse HashMaps, so builders
     * never share entries.
     */
    public static EnumConverterBuilder newConverterBuilder() {
        EnumConverterBuilder builder = new EnumConverterBuilder((byte) 26, false);
        builder.forward = new HashMap<>();
        builder.reverse = new HashMap<>();
        return builder;
    }

    /**
     * The wakeful path returns at once with a task holding -1, without waiting for delivery. The
     * non-wakeful path returns the delivery result mapped through ResultContinuation.
     */
    public static Task bindService(Context context, Intent intent, boolean wakeful) {
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Binding to service");
        }
        IntentServiceBinder binder;
        // The binder is checked and created under LOCK, so concurrent first callers end up with
        // one shared binder.
        synchronized (LOCK) {
            binder = serviceConnector;
            if (binder == null) {
                binder = new IntentServiceBinder(context);
                serviceConnector = binder;
            }
        }
        if (wakeful) {
            // Without wake-lock permission the intent is still sent, but no wake lock is taken.
            if (ActionModeWrapper.getInstance().hasWakeLockPermission(context)) {
                synchronized (ServiceWakeLock.LOCK) {
                    ServiceWakeLock.ensureInitialized(context);
                    // The extra marks an intent whose wake lock is already held. The lock is
                    // acquired only when the intent was not marked before, so sending an intent
                    // again does not acquire twice. WakeLockReleaser is attached to the send's
                    // completion.
                    boolean alreadyWakeful = intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent",
                            false);
                    intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true);
                    if (!alreadyWakeful) {
                        ServiceWakeLock.wakeLock.acquire();
                    }
                    binder.sendIntent(intent).addOnCompleteListener(new WakeLockReleaser(intent, (byte) 3));
                }
            } else {
                binder.sendIntent(intent);
            }
            return Tasks.forResult(-1);
        }
        return binder.sendIntent(intent).continueWith(new TaskExecutor((byte) 2), new ResultContinuation((byte) 7));
    }

    /**
     * namespace is the Context and store the TaskExecutor, from the default context variant.
     */
    public final Task handleIntent(Intent intent) {
        String stringExtra = intent.getStringExtra("gcm.rawData64");
        // An encoded raw payload is decoded into a byte array under "rawData" and the encoded
        // extra is removed, before either delivery path sees the intent.
        if (stringExtra != null) {
            intent.putExtra("rawData", Base64.decode(stringExtra, 0));
            intent.removeExtra("gcm.rawData64");
        }
        Context context = (Context) this.namespace;
        TaskExecutor taskExecutor = (TaskExecutor) this.store;
        // bindRequired is 1 only when PlatformVersion.a() is true and the app targets SDK 26 or
        // higher.
        int bindRequired = (PlatformVersion.a() && context.getApplicationInfo().targetSdkVersion >= 26) ? 1 : 0;
        // isForeground tests a single flag bit of the intent.
        boolean isForeground = (intent.getFlags() & 268435456) != 0;
        // When binding is required and the bit is clear, the intent goes to bindService with
        // wakeful false. Otherwise a ServiceStartCall runs on the executor, and
        // ServiceStartFallback decides what happens after it.
        if (bindRequired != 0 && !isForeground) {
            return bindService(context, intent, isForeground);
        }
        return Tasks.call(taskExecutor, new ServiceStartCall(context, intent, (byte) 0)).continueWithTask(taskExecutor, new ServiceStartFallback(context, intent, isForeground));
    }

    /**
     * namespace is the ActionModeWrapper and store the CompatDelegate. The callback is told first.
     * Then the pending popup runnable is removed and the mode view fades out. The delegate's mode
     * is cleared before insets are requested and updateBackCallback runs.
     */
    public final void finishActionMode(ActionModeHandle mode) {
        ActionModeWrapper actionModeWrapper = (ActionModeWrapper) this.namespace;
        ((ActionMode.Callback) actionModeWrapper.callback).onDestroyActionMode(actionModeWrapper.wrapActionMode(mode));
        CompatDelegate delegate = (CompatDelegate) this.store;
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        // Any fade still running is cancelled before a new fade to alpha 0 starts. The new
        // animator is stored so the next call can cancel it, and FadeListener receives its end
        // events.
        if (delegate.actionModeView != null) {
            ViewAnimatorCompat running = delegate.fadeAnimation;
            if (running != null) {
                running.cancel();
            }
            ViewAnimatorCompat animator = ViewHelper.animate(delegate.actionModeView);
            animator.alpha(0.0f);
            delegate.fadeAnimation = animator;
            animator.setListener(new FadeListener(this, (byte) 2));
        }
        delegate.actionMode = null;
        View subDecor = delegate.subDecor;
        WeakHashMap viewMap = ViewHelper.viewMap;
        subDecor.requestApplyInsets();
        delegate.updateBackCallback();
    }

    /**
     * Requests insets on subDecor, then passes the wrapped mode and a Menu to the user callback
     * and returns its answer.
     */
    public final boolean prepareActionMode(ActionModeHandle mode, MenuModel menuModel) {
        View subDecor = ((CompatDelegate) this.store).subDecor;
        WeakHashMap viewMap = ViewHelper.viewMap;
        subDecor.requestApplyInsets();
        ActionModeWrapper actionModeWrapper = (ActionModeWrapper) this.namespace;
        ActionMode.Callback callback = (ActionMode.Callback) actionModeWrapper.callback;
        ActionModeAdapter actionMode = actionModeWrapper.wrapActionMode(mode);
        // Menus are cached per MenuModel, so repeated prepares for the same model reuse one
        // MenuWrapper instead of making a new one each time.
        ArrayMapStore menus = (ArrayMapStore) actionModeWrapper.menus;
        Menu menu = (Menu) menus.get(menuModel);
        if (menu == null) {
            menu = new MenuWrapper((Context) actionModeWrapper.context, menuModel);
            menus.put(menuModel, menu);
        }
        return callback.onPrepareActionMode(actionMode, menu);
    }

    /**
     * While the flag in namespace is false, each call counts one holder in store and returns true.
     * Once the flag is true it returns false and counts nothing. Synchronizing on this keeps the
     * check and the increment together with respect to unblock2.
     */
    public final boolean block() {
        synchronized (this) {
            if (!((AtomicBoolean) this.namespace).get()) {
                ((AtomicInteger) this.store).incrementAndGet();
                return true;
            }
        }
        return false;
    }

    /**
     * Each call removes one count. Going below zero, for example one block followed by two
     * unblocks, throws IllegalStateException, and the counter is left at -1.
     */
    public final void unblock2() {
        synchronized (this) {
            ((AtomicInteger) this.store).decrementAndGet();
            if (((AtomicInteger) this.store).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }

    /**
     * A per-class cache: on a miss the Mapper builds a value, and putIfAbsent decides which box is
     * kept. Under a race the Mapper may run more than once, but every caller gets the single
     * stored box's value.
     */
    @Override
    public final ClassBoundValue resolveHandler(ClassToken token) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.store;
        Class javaClass = JavaClasses.toJavaClass(token);
        Object entry = concurrentHashMap.get(javaClass);
        if (entry == null) {
            entry = new CacheBox((ClassBoundValue) ((Mapper) this.namespace).invoke(token));
            // If another thread stored first, its box is used and the one just built is dropped.
            Object previous = concurrentHashMap.putIfAbsent(javaClass, entry);
            if (previous != null) {
                entry = previous;
            }
        }
        return ((CacheBox) entry).value;
    }

    /**
     * namespace is the parser list and store the array pool. An empty list or a null pool returns
     * the given options without reading the buffer.
     */
    public final DecodeOptions applyFrameDecoding(ByteBuffer byteBuffer, DecodeOptions options) throws IOException {
        ArrayList parsers = (ArrayList) this.namespace;
        if (!parsers.isEmpty()) {
            ArrayPoolRef arrayPool = (ArrayPoolRef) this.store;
            if (arrayPool != null) {
                int imageType = SharedUtil.readImageType(parsers, byteBuffer, arrayPool);
                Paint defaultPaint = PaintDefaults.DEFAULT_PAINT;
                // Image types 2 to 8 produce a new options object: it holds every entry of the
                // original plus HINT_OPTION set to true, and the caller's options are left
                // unchanged. Every other type returns the original options.
                switch (imageType) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        {
                            DecodeOptions updated = new DecodeOptions();
                            OptionMap source = options.options;
                            OptionMap target = updated.options;
                            target.putAll(source);
                            target.put(DecodeKeys.HINT_OPTION, Boolean.TRUE);
                            return updated;
                        }
                    default:
                        break;
                }
            }
        }
        return options;
    }

    /**
     * Returns null until applySpan has placed at least one span.
     */
    @Override
    public final Object getResult() {
        return (SpannableHolder) this.namespace;
    }

    /**
     * compareAndSet lets only the first call through, so resumeWith runs at most once however many
     * results arrive.
     */
    public final void completeResult(Object obj) {
        if (((AtomicBoolean) this.namespace).compareAndSet(false, true)) {
            ((ResumableCallback) this.store).resumeWith(obj);
        }
    }

    /**
     * store is the CardView. The four values are recorded in its d rectangle, then each is added
     * to the matching side of c before the call to CardView.a. For example, left 4 with c.left 2
     * passes 6.
     */
    public final void setCardPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) this.store;
        cardView.d.set(left, top, right, bottom);
        Rect insets = cardView.c;
        CardView.a(cardView, left + insets.left, top + insets.top, right + insets.right, bottom + insets.bottom);
    }

    @Override
    public final boolean applySpan(CharSequence charSequence, int start, int end, EmojiMetadataHolder metadata) {
        // When bit 4 of the metadata flags is set, no span is added but true is still returned, so
        // processing continues.
        if ((metadata.flags & 4) > 0) {
            return true;
        }
        // The holder is created on the first span. A Spannable input is used directly and anything
        // else is copied into a SpannableString. Later spans go onto that same holder, even if a
        // different sequence is passed.
        if (((SpannableHolder) this.namespace) == null) {
            this.namespace = new SpannableHolder(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        EmojiSpanImpl span = new EmojiSpanImpl(metadata);
        ((SpannableHolder) this.namespace).setSpan(span, start, end, 33);
        return true;
    }

    /**
     * Only the first attribute named id starts parsing. The filled set is stored in the
     * SparseArray in store under the resolved identifier. If the tag has no id attribute, nothing
     * is stored.
     */
    public final void parseConstraintSet(Context context, XmlResourceParser xmlResourceParser) {
        ConstraintSetData constraintSet = new ConstraintSetData();
        int attributeCount = xmlResourceParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            String attributeName = xmlResourceParser.getAttributeName(i);
            String attributeValue = xmlResourceParser.getAttributeValue(i);
            if (attributeName != null && attributeValue != null && "id".equals(attributeName)) {
                int identifier;
                // For a value containing a slash, the text after it is looked up as an id resource
                // in the app's package.
                if (attributeValue.contains("/")) {
                    String substring = attributeValue.substring(attributeValue.indexOf(47) + 1);
                    identifier = context.getResources().getIdentifier(substring, "id", context.getPackageName());
                } else {
                    identifier = -1;
                }
                // Without a slash the identifier is -1. The text from index 1 onward is then
                // parsed as an int, so "x42" gives 42, and a non-numeric rest throws
                // NumberFormatException. A one-character value only logs an error and keeps -1.
                if (identifier == -1) {
                    if (attributeValue.length() > 1) {
                        identifier = Integer.parseInt(attributeValue.substring(1));
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id");
                    }
                }
                try {
                    int eventType = xmlResourceParser.getEventType();
                    ConstraintEntry constraint = null;
                    // The loop runs to the end-document event. The label lets a closing
                    // constraintset tag leave the whole loop at once.
                    parsing: for (; eventType != 1; eventType = xmlResourceParser.next()) {
                        if (eventType == 0) {
                            xmlResourceParser.getName();
                        } else if (eventType == 2) {
                            // Constraint, Guideline, Barrier and ConstraintOverride start a new
                            // entry; only ConstraintOverride passes true. Layout, Motion,
                            // PropertySet, Transform and the custom tags fill the open entry, and
                            // without one they throw a RuntimeException that includes the parser
                            // line number.
                            switch (xmlResourceParser.getName()) {
                                case "Layout":
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                    }
                                    constraint.layout.load(context, Xml.asAttributeSet(xmlResourceParser));
                                    break;
                                case "Motion":
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                    }
                                    constraint.motion.load(context, Xml.asAttributeSet(xmlResourceParser));
                                    break;
                                case "ConstraintOverride":
                                    constraint = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(xmlResourceParser), true);
                                    break;
                                case "PropertySet":
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                    }
                                    constraint.propertySet.load(context, Xml.asAttributeSet(xmlResourceParser));
                                    break;
                                case "Transform":
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                    }
                                    constraint.transform.load(context, Xml.asAttributeSet(xmlResourceParser));
                                    break;
                                case "Guideline":
                                    constraint = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(xmlResourceParser), false);
                                    constraint.layout.isGuideline = true;
                                    break;
                                case "Barrier":
                                    constraint = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(xmlResourceParser), false);
                                    constraint.layout.helperType = 1;
                                    break;
                                case "Constraint":
                                    constraint = ConstraintSetData.fromAttributes(context, Xml.asAttributeSet(xmlResourceParser), false);
                                    break;
                                case "CustomMethod":
                                case "CustomAttribute":
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                    }
                                    CustomAttributeParser.parse(context, xmlResourceParser, constraint.customAttributes);
                                    break;
                                default:
                                    break;
                            }
                        } else if (eventType == 3) {
                            // Closing names are compared in lowercase. Closing a guideline,
                            // constraint or override stores the entry in the set by its id and
                            // clears it, so the next child tag needs a new opening tag.
                            switch (xmlResourceParser.getName().toLowerCase(Locale.ROOT)) {
                                case "guideline":
                                case "constraint":
                                case "constraintoverride":
                                    constraintSet.constraints.put(constraint.id, constraint);
                                    constraint = null;
                                    break;
                                case "constraintset":
                                    break parsing;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (XmlPullParserException e) {
                    // Parse and read errors are only logged. The set, with whatever entries were
                    // already stored, is still put under the identifier.
                    Log.e("ConstraintSet", "Error parsing XML resource", e);
                } catch (IOException e2) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e2);
                }
                ((SparseArray) this.store).put(identifier, constraintSet);
                // Returning here means any attributes after the first id are never examined.
                return;
            }
        }
    }

    /**
     * Each step first checks CrashReporter.crashingObjects, and an instance found there returns at
     * once. Every throwable goes to CrashReporter.handleThrowable, so nothing escapes to the
     * caller.
     */
    public final void processAppLinkData(Uri uri, Intent intent) {
        Set crashingObjects = CrashReporter.crashingObjects;
        if (crashingObjects.contains(this)) {
            return;
        }
        try {
            String campaignIds = null;
            // Campaign ids come first from the campaign_ids field of the JSON in the
            // al_applink_data query parameter. Invalid JSON is logged and leaves campaignIds null.
            if (!crashingObjects.contains(this)) {
                try {
                    String queryParameter = uri.getQueryParameter("al_applink_data");
                    if (queryParameter != null) {
                        try {
                            campaignIds = new JSONObject(queryParameter).getString("campaign_ids");
                        } catch (Exception e) {
                            Log.d("AppLinkManager", "Fail to parse Applink data from Uri");
                        }
                    }
                } catch (Throwable th) {
                    CrashReporter.handleThrowable(this, th);
                }
            }
            // Only when the URI gave nothing is the al_applink_data bundle extra of the intent
            // tried.
            if (campaignIds == null) {
                String fromExtras = null;
                if (!CrashReporter.crashingObjects.contains(this)) {
                    try {
                        BaseBundle bundleExtra = intent.getBundleExtra("al_applink_data");
                        if (bundleExtra != null) {
                            fromExtras = bundleExtra.getString("campaign_ids");
                        }
                    } catch (Throwable th2) {
                        CrashReporter.handleThrowable(this, th2);
                    }
                }
                campaignIds = fromExtras;
            }
            // A found value is saved under "campaign_ids". If getPrefs returns null, the resulting
            // exception is caught below and passed to handleThrowable.
            if (campaignIds != null) {
                getPrefs().edit().putString("campaign_ids", campaignIds).apply();
            }
        } catch (Throwable th3) {
            CrashReporter.handleThrowable(this, th3);
        }
    }

    /**
     * store must be the LazyPrefsProvider from the default byte variant. The result is null if
     * this instance is in crashingObjects or if resolving the preferences throws.
     */
    public final SharedPreferences getPrefs() {
        if (CrashReporter.crashingObjects.contains(this)) {
            return null;
        }
        try {
            Object value = ((LazyPrefsProvider) this.store).getValue();
            return (SharedPreferences) value;
        } catch (Throwable th) {
            CrashReporter.handleThrowable(this, th);
            return null;
        }
    }

    public final void handleActivityLink(Activity activity) {
        Set crashingObjects = CrashReporter.crashingObjects;
        if (crashingObjects.contains(this)) {
            return;
        }
        try {
            // Runs only when the activity's intent carries a data URI. Campaign ids are saved
            // first, then the click id, then the full URL, each step in its own try block so one
            // failure does not stop the next.
            Uri data = activity.getIntent().getData();
            if (data != null) {
                Intent intent = activity.getIntent();
                processAppLinkData(data, intent);
                if (!crashingObjects.contains(this)) {
                    try {
                        // Only a non-empty fbclid query parameter is saved, under "click_id".
                        String queryParameter = data.getQueryParameter("fbclid");
                        if (queryParameter != null && queryParameter.length() != 0) {
                            getPrefs().edit().putString("click_id", queryParameter).apply();
                        }
                    } catch (Throwable th) {
                        CrashReporter.handleThrowable(this, th);
                    }
                }
                if (!CrashReporter.crashingObjects.contains(this)) {
                    try {
                        // The whole URI string is saved under "inbound_url" only when
                        // com.facebook.m0.c() returns true.
                        String url = data.toString();
                        if (url != null && url.length() != 0) {
                            com.facebook.w sdkInstance = com.facebook.w.a;
                            if (com.facebook.m0.c()) {
                                getPrefs().edit().putString("inbound_url", url).apply();
                            }
                        }
                    } catch (Throwable th2) {
                        CrashReporter.handleThrowable(this, th2);
                    }
                }
            }
        } catch (Throwable th3) {
            CrashReporter.handleThrowable(this, th3);
        }
    }

    /**
     * The query is parsed through a dummy https URL so Uri can split its parameters. The JSON in
     * utm_content supplies a string fbc field. For example,
     * "utm_content=%7B%22fbc%22%3A%22abc%22%7D" returns "abc". An empty query, a missing
     * parameter, invalid JSON, or a non-string or empty fbc gives null.
     */
    public final String getFacebookClickId(String query) {
        if (!CrashReporter.crashingObjects.contains(this)) {
            try {
                if (query.length() != 0) {
                    try {
                        String queryParameter = new Uri.Builder().scheme("https").authority("localhost").encodedQuery(query)
                                .build().getQueryParameter("utm_content");
                        if (queryParameter != null) {
                            // opt returns whatever type the field has, so only a String fbc is
                            // accepted and any other type counts as missing.
                            Object fbc = new JSONObject(queryParameter).opt("fbc");
                            String clickId;
                            if (fbc instanceof String) {
                                clickId = (String) fbc;
                            } else {
                                clickId = null;
                            }
                            if (clickId != null && clickId.length() > 0) {
                                return clickId;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Throwable th) {
                CrashReporter.handleThrowable(this, th);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the saved string or null. A null from getPrefs makes getString throw, which is
     * caught here and also gives null.
     */
    public final String getAppLinkString(String key) {
        if (CrashReporter.crashingObjects.contains(this)) {
            return null;
        }
        try {
            return getPrefs().getString(key, null);
        } catch (Throwable th) {
            CrashReporter.handleThrowable(this, th);
            return null;
        }
    }

    /**
     * Returns null without reading preferences when AppEventConfig.isEnabled() is false, so a
     * saved inbound_url is hidden then.
     */
    public final String getInboundUrl() {
        if (CrashReporter.crashingObjects.contains(this)) {
            return null;
        }
        try {
            if (!AppEventConfig.isEnabled()) {
                return null;
            }
            return getAppLinkString("inbound_url");
        } catch (Throwable th) {
            CrashReporter.handleThrowable(this, th);
            return null;
        }
    }

    /**
     * Delegates to the shared ACTIVITY_LOOKUP.
     */
    public static final AppUtilityHolder fromActivity(MainActivity mainActivity) {
        return ACTIVITY_LOOKUP.lookup(mainActivity);
    }

    /**
     * Needs the context variant 21 layout, with the Context in namespace and the ContextRegistry
     * in store. Renderers are added in a fixed order: video, audio, subtitle, timed metadata,
     * motion, still image. The text and metadata renderers run on the handler's Looper.
     */
    public final MediaRenderer[] createRenderers(Handler handler, RenderListener videoListener, RenderListener audioListener, RenderListener textOutput, RenderListener metadataOutput) {
        ArrayList list = new ArrayList<>();
        Context context = (Context) this.namespace;
        ContextRegistry contextRegistry = (ContextRegistry) this.store;
        list.add(new VideoRenderer(context, contextRegistry, handler, videoListener));
        AudioSinkBuilder sinkBuilder = new AudioSinkBuilder();
        sinkBuilder.context = context;
        AudioCapabilitiesDefaults capabilities = AudioCapabilitiesDefaults.DEFAULT;
        sinkBuilder.offloadProvider = AudioOffloadDefaults.DEFAULT;
        // The builder can be built only once. It is created fresh in this call, so the check
        // passes, and built is then set so a second build fails.
        SharedUtil.checkState(!sinkBuilder.built);
        sinkBuilder.built = true;
        // With no processor chain set, a default is made: no custom stages, followed by a silence
        // skipper and a pitch shifter. Both start with empty buffers, the formats at NOT_SET, and
        // speed and pitch at 1.0.
        if ((Triple) sinkBuilder.processorChain == null) {
            AudioStage[] stages = new AudioStage[0];
            SilenceSkipper silenceSkipper = new SilenceSkipper();
            silenceSkipper.mode = 0;
            silenceSkipper.pendingSize = 0;
            silenceSkipper.trailingSize = 0;
            silenceSkipper.trailingBuffer = silenceSkipper.pendingBuffer = ByteConstants.EMPTY;
            PitchShifter pitchShifter = new PitchShifter();
            pitchShifter.speed = 1.0F;
            pitchShifter.pitch = 1.0F;
            AudioFormatSpec notSet = AudioFormatSpec.NOT_SET;
            pitchShifter.pendingInputFormat = notSet;
            pitchShifter.pendingOutputFormat = notSet;
            pitchShifter.inputFormat = notSet;
            pitchShifter.outputFormat = notSet;
            ByteBuffer emptyBuffer = AudioStage.EMPTY_BUFFER;
            pitchShifter.buffer = emptyBuffer;
            pitchShifter.shortBuffer = emptyBuffer.asShortBuffer();
            pitchShifter.outputBuffer = emptyBuffer;
            pitchShifter.outputSampleRate = -1;
            Triple chain = new Triple(0);
            // The array is two longer than the custom stages. With none given, its length is 2,
            // with the silence skipper at index 0 and the pitch shifter at index 1.
            AudioStage[] allStages = new AudioStage[stages.length + 2];
            chain.first = allStages;
            System.arraycopy(stages, 0, allStages, 0, stages.length);
            chain.second = silenceSkipper;
            chain.third = pitchShifter;
            allStages[stages.length] = silenceSkipper;
            allStages[stages.length + 1] = pitchShifter;
            sinkBuilder.processorChain = chain;
        }
        // The default context holder uses the single-Object constructor, so it carries the Context
        // and a null store.
        if ((AppUtilityHolder) sinkBuilder.contextHolder == null) {
            sinkBuilder.contextHolder = new AppUtilityHolder(context);
        }
        AudioOutputSink audioSink = new AudioOutputSink(sinkBuilder);
        list.add(new AudioRenderer(context, contextRegistry, handler, audioListener, audioSink));
        Looper looper = handler.getLooper();
        list.add(new SubtitleRenderer(textOutput, looper));
        Looper looper1 = handler.getLooper();
        list.add(new TimedMetadataRenderer(metadataOutput, looper1));
        list.add(new MotionRenderer());
        ImageDecoderFactory decoderFactory = ImageDecoders.DEFAULT;
        list.add(new StillImageRenderer(decoderFactory));
        // The list is copied into an array whose length equals the number of renderers added, six
        // here.
        return (MediaRenderer[]) list.toArray(new MediaRenderer[0]);
    }
}
