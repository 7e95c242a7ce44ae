/*
 * Bundles many unrelated zero-argument actions into one Action0 whose behaviour is picked by the
 * kind byte fixed at construction. invoke() switches on that byte. Some kinds only return
 * Unit.INSTANCE. Others build and return a value: a random int, reflected SQLite methods,
 * serialization descriptors, a serializer, a recorder or an empty record. A few have side effects,
 * such as turning on crash data collection or opening the paywall. Any kind outside 0 to 28
 * returns the boxed Integer -1.
 */
package unnamed;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Log;

import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.OpenResourcesActivity;
import br.com.dalvelio.classicdrum.drum.NewDrumActivity;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.inmobi.ads.InMobiBanner;
import com.ralvaria.kolb_general.AbstractOpenResourcesActivity;
import com.ralvaria.kolb_general.lessonscore.LessonScoreActivity;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;

import java.lang.reflect.Method;

import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder;

public final class ActionDispatcher implements Action0 {
    /**
     * Selects the branch taken by invoke(); being final, one instance always performs the same
     * action.
     */
    public final byte kind;

    public ActionDispatcher(byte b) {
        this.kind = b;
    }

    @Override // unnamed.Action0
    public final Object invoke() {
        byte code = this.kind;
        int i = 0;
        // Cases 0, 9, 10, 16, 18, 24 and 28 only return Unit.INSTANCE; cases 2, 3, 22, 25 and 26
        // read a static field first and then return the same value.
        switch (code) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                Log.d("LayoutChallenge", "ON CLOSE");
                return Unit.INSTANCE;
            case 2: {
                int count = AbstractOpenResourcesActivity.instanceCount;
                return Unit.INSTANCE;
            }
            case 3: {
                int count = AbstractOpenResourcesActivity.instanceCount;
                return Unit.INSTANCE;
            }
            case 4:
                // The bound 2147418112 plus the offset 65536 equals 2^31, so any value below the
                // bound keeps the sum inside 65536..Integer.MAX_VALUE without overflow.
                return Randoms.DEFAULT.nextInt(2147418112) + 65536;
            case 5: {
                CrashReporting reporting = CrashReporting.DEFAULT;
                CrashCore core = CrashReporting.getInstance().core;
                Boolean enabled = Boolean.TRUE;
                CollectionArbiter arbiter = core.collectionArbiter;
                // Holding the arbiter lock makes the override, the stored preference and the task
                // update one step with respect to other code locking the same arbiter.
                synchronized (arbiter) {
                    arbiter.fromManifest = false;
                    // The override takes effect in memory at once, and the preference keeps it for
                    // later reads; apply() writes it asynchronously.
                    arbiter.enabledOverride = enabled;
                    SharedPreferences.Editor editor = ((SharedPreferences) arbiter.preferences).edit();
                    editor.putBoolean("firebase_crashlytics_collection_enabled", true);
                    editor.apply();
                    synchronized (arbiter.taskLock) {
                        // isEnabled() is read again under taskLock so the task follows the
                        // resulting state. If enabled and still unresolved, the task is completed
                        // and flagged resolved. If disabled after being resolved, a fresh
                        // incomplete TaskCompletionSource replaces it, so later waiters see an
                        // unfinished task again.
                        boolean isEnabled = arbiter.isEnabled();
                        boolean resolved = arbiter.taskResolved;
                        if (isEnabled) {
                            if (!resolved) {
                                ((TaskCompletionSource) arbiter.dataCollectionTask).trySetResult(null);
                                arbiter.taskResolved = true;
                            }
                        } else if (resolved) {
                            arbiter.dataCollectionTask = new TaskCompletionSource<>();
                            arbiter.taskResolved = false;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // Looks up the hidden getThreadSession method on SQLiteDatabase by reflection and
                // makes it accessible; any Throwable leaves method null, so the caller gets null
                // instead of an exception.
                Method method = null;
                try {
                    method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    method.setAccessible(true);
                } catch (Throwable unused) {
                }
                return method;
            }
            case 7:
                try {
                    // Takes the method held in SqliteReflection.threadSessionMethod and looks up
                    // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal) on
                    // its return type. The result is null when the held method is null, the return
                    // type is null, or any lookup throws.
                    Method method2 = (Method) SqliteReflection.threadSessionMethod.getValue();
                    if (method2 != null) {
                        Class<?> returnType = method2.getReturnType();
                        return returnType != null ? returnType.getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class}) : null;
                    }
                } catch (Throwable unused2) {
                }
                return null;
            case 8:
                return InMobiBanner.e();
            case 9:
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                // Cases 11 to 15 return the descriptor of the matching JSON element serializer.
                return JsonPrimitiveSerializer.descriptor;
            case 12:
                return JsonNullSerializer.descriptor;
            case 13:
                return JsonLiteralSerializer.descriptor;
            case 14:
                return JsonObjectSerializer.descriptor;
            case 15:
                return JsonArraySerializer.descriptor;
            case 16:
                return Unit.INSTANCE;
            case 17: {
                int count = LessonScoreActivity.scoreCount;
                // Cases 17 and 19 open the paywall through the MainActivityBase held by
                // PremiumAccessManager, and only log an error when none is set.
                MainActivityBase mainActivityBase = PremiumAccessManager.mainActivity;
                if (mainActivityBase != null) {
                    mainActivityBase.openPriceOrPaywall();
                } else {
                    Log.e("PremiumAccessManager", "MainActivity is not available");
                }
                return Unit.INSTANCE;
            }
            case 18:
                return Unit.INSTANCE;
            case 19: {
                int count = NewDrumActivity.drumCount;
                MainActivityBase mainActivityBase2 = PremiumAccessManager.mainActivity;
                if (mainActivityBase2 != null) {
                    mainActivityBase2.openPriceOrPaywall();
                } else {
                    Log.e("PremiumAccessManager", "MainActivity is not available");
                }
                return Unit.INSTANCE;
            }
            case 20: {
                // Builds an OBJECT descriptor named kotlin.Unit with no type parameters and no
                // annotations. With this constant name and OBJECT kind, the blank check fails and
                // the ternary yields i (0). The builder path therefore runs and returns the
                // BuiltDescriptor; the final null is reached only if Errors.illegalArgument
                // returns normally.
                DescriptorKind structureKind = DescriptorKind.OBJECT;
                DescriptorParam[] params = new DescriptorParam[0];
                if (!StringsKt.isBlank("kotlin.Unit")) {
                    if ((structureKind == DescriptorKind.CLASS ? 1 : i) == 0) {
                        DescriptorBuilder builder = new DescriptorBuilder("kotlin.Unit");
                        builder.annotations = EmptyList.INSTANCE;
                        return new BuiltDescriptor("kotlin.Unit", structureKind, builder.elementNames.size(), ArraysKt.toList(params), builder);
                    }
                    Errors.illegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                } else {
                    Errors.illegalArgument("Blank serial names are prohibited");
                }
                return null;
            }
            case 21:
                return new OboeRecorder();
            case 22: {
                int count = OpenResourcesActivity.resourceCount;
                return Unit.INSTANCE;
            }
            case 23:
                return new EmptyRecord();
            case 24:
                return Unit.INSTANCE;
            case 25: {
                MainActivity mainActivity = SequencerActivity.mainActivity;
                return Unit.INSTANCE;
            }
            case 26: {
                MainActivity mainActivity = SequencerActivity.mainActivity;
                return Unit.INSTANCE;
            }
            case 27:
                return new KeyValueSerializer(KeySerializer.INSTANCE, ValueSerializer.INSTANCE, (byte) 1);
            case 28:
                return Unit.INSTANCE;
            default:
                // Unknown kinds return the boxed Integer -1 rather than Unit, so a caller casting
                // the result must allow for it.
                return -1;
        }
    }

    /**
     * Sets only the kind; obj is not stored.
     */
    public ActionDispatcher(Object obj, byte b) {
        this.kind = b;
    }
}
