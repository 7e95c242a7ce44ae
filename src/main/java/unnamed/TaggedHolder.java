/*
 * A single final class whose byte kind selects which of many unrelated roles an instance plays.
 * Each constructor fills primary and secondary with the objects its role needs, and each method
 * casts those two fields to the types it expects, so a method only works on an instance built by
 * the matching constructor. Roles include intent delivery to a messaging service, a per-type model
 * cache, reflective choice of instance creators, enum maps, AES key parameters, a crash-report
 * send-or-delete continuation, a drum pad list and gradient stop arrays. Static state is
 * sharedInstance, read by flushPendingTasks, and messagingClient, which is created lazily under
 * lock.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.dalvelio.classicdrum.MainActivity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The role is fixed by kind at construction, but nothing checks kind before a cast, so a call
 * meant for another role fails with ClassCastException or NullPointerException.
 */
public final class TaggedHolder implements Ruler, AppContextHolder2, ModelTransformer, SuccessContinuation, TypeReader, KeyHolder, Resettable {

    // Instance whose task queue flushPendingTasks works on.
    public static TaggedHolder sharedInstance;

    /**
     * Created by the first bindService call and then shared by every later call; reads and writes
     * happen only while holding lock.
     */
    public static MessengerClient messagingClient;

    // Guards the lazy creation of messagingClient.
    public static final Object lock = new Object();

    // Selects which role this holder plays.
    public final byte kind;
    /**
     * Its type depends on kind: for example an ExecutorService for kind 0, a ModelFactory for kind
     * 9 and a Task for kind 11.
     */
    public Object primary;
    /**
     * Its type depends on kind: for example a HandlerTask for kind 0, a ConcurrentHashMap cache
     * for kind 9 and a CrashReporter for kind 11.
     */
    public Object secondary;

    /**
     * Kind 26 gets two fresh AtomicInteger counters. Every other kind copies the shared template's
     * three long arrays and its secondary long array into new arrays, so later writes never reach
     * the template.
     */
    public TaggedHolder(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 26:
                primary = new AtomicInteger();
                secondary = new AtomicInteger();
                break;
            default:
                TaggedHolder template = SharedState.template;
                ResourceStore firstSound = (ResourceStore) template.primary;
                ResourceStore uniqueSoundPlayer = new ResourceStore(0);
                // Arrays.copyOf fixes each copy at 10 entries: a 6-entry source gains four zeros
                // and a 12-entry source loses its last two.
                uniqueSoundPlayer.first = Arrays.copyOf((long[]) firstSound.first, 10);
                uniqueSoundPlayer.second = Arrays.copyOf((long[]) firstSound.second, 10);
                uniqueSoundPlayer.third = Arrays.copyOf((long[]) firstSound.third, 10);
                primary = uniqueSoundPlayer;
                secondary = Arrays.copyOf((long[]) template.secondary, 10);
        }
    }

    /**
     * Sends the intent through the shared client. Without the forward flag the returned task
     * follows the send; with it, the method returns a task already finished with -1 and does not
     * wait for the send.
     */
    public static Task bindService(Context context, Intent intent, boolean hasForwardIntentFlag) {
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Binding to service");
        }
        MessengerClient messagingClient;
        // Only the first caller's context builds the client; contexts passed by later calls are
        // not used for it.
        synchronized (lock) {
            messagingClient = TaggedHolder.messagingClient;
            if (messagingClient == null) {
                messagingClient = new MessengerClient(context);
                TaggedHolder.messagingClient = messagingClient;
            }
        }
        if (!hasForwardIntentFlag) {
            // The caller sees the outcome of the send, continued on a TaskExecutor of kind 2.
            return messagingClient.sendIntent(intent).continueWith(new TaskExecutor((byte) 2), new ContinuationAdapter((byte) 28));
        }
        if (StartPolicy.getInstance().canUseWakeLock(context)) {
            synchronized (WakeLocks.LOCK) {
                WakeLocks.initialize(context);
                // The wake lock is taken only when the intent was not marked wakeful before.
                boolean booleanExtra = intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
                // The flag is written before sending, so the intent that reaches the client and
                // the one handed to the completion listener both carry true.
                intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true);
                if (!booleanExtra) {
                    WakeLocks.wakeLock.acquire();
                }
                messagingClient.sendIntent(intent).addOnCompleteListener(new IntentCompleteListener(intent, (byte) 5));
            }
        } else {
            // Without wake lock permission the send is fire-and-forget; no listener is attached.
            messagingClient.sendIntent(intent);
        }
        return Tasks.forResult(-1);
    }

    /**
     * Both maps start empty and are separate objects, so filling one never affects the other.
     */
    public static MapHolder createMapHolder() {
        MapHolder mapHolder = new MapHolder();
        mapHolder.primaryMap = new HashMap<>();
        mapHolder.secondaryMap = new HashMap<>();
        return mapHolder;
    }

    /**
     * The interface test comes first because interface classes also carry the abstract modifier; a
     * concrete class yields null, which createAdapter reads as no problem found.
     */
    public static String describeInstantiationProblem(Class type) {
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ".concat(type.getName());
        } else if (Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " + type.getName()
                    + "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#r8-abstract-class";
        } else {
            return null;
        }
    }

    /**
     * Expects sharedInstance to have been built by the Looper constructor, so primary is the
     * single-thread executor and secondary the HandlerTask. The ready flag is read under the
     * task's own monitor; when it is set the task is handed to the executor, and in both branches
     * refresh runs last, still under the class lock and the task lock.
     */
    public static synchronized void flushPendingTasks() {
        synchronized (sharedInstance.secondary) {
            HandlerTask tasks = (HandlerTask) sharedInstance.secondary;
            boolean emptyQueue;
            synchronized (tasks) {
                emptyQueue = tasks.ready;
            }
            if (emptyQueue) {
                ExecutorService executor = (ExecutorService) sharedInstance.primary;
                HandlerTask handlerTask = (HandlerTask) sharedInstance.secondary;
                executor.execute(handlerTask);
            } else {
                HandlerTask handlerTask2 = (HandlerTask) sharedInstance.secondary;
                synchronized (handlerTask2) {
                }
            }
            HandlerTask handlerTask3 = (HandlerTask) sharedInstance.secondary;
            handlerTask3.refresh();
        }
    }

    /**
     * Caches one output per raw request type, so the first request of a type decides what every
     * later request of that type receives.
     */
    @Override
    public final ModelOutput transform(ModelInput request) {
        ConcurrentHashMap cache = (ConcurrentHashMap) this.secondary;
        Class requestType = CommonFunctions.getRawType(request);
        CachedModel cachedModel = (CachedModel) cache.get(requestType);
        if (cachedModel == null) {
            cachedModel = new CachedModel((ModelOutput) ((ModelFactory) this.primary).invoke(request));
            // Under a race two threads may both invoke the factory, but putIfAbsent keeps only the
            // first entry and the loser adopts it, so all callers share one CachedModel per type.
            CachedModel existing = (CachedModel) cache.putIfAbsent(requestType, cachedModel);
            if (existing != null) {
                cachedModel = existing;
            }
        }
        return cachedModel.value;
    }

    @Override
    public final int getIconResId() {
        return 2131231854;
    }

    @Override
    public final Type getType() {
        return (Type) this.primary;
    }

    @Override
    public final Object getDefaultIconResId() {
        return 2131231854;
    }

    /**
     * With no mapper the input is returned unchanged; otherwise it is wrapped so values pass
     * through the mapper.
     */
    @Override
    public final Object read(ValueInput input) {
        Mapper mapper = (Mapper) this.secondary;
        return mapper == null ? input : new MappedReader(mapper, input);
    }

    /**
     * The cycle is always forwarded to the scene. Redraw work is then skipped while a lesson is
     * running or starting, an app connection is active, an ad is showing, a purchase is in
     * progress or updates are paused; primary must actually be a MainActivity for the last check.
     */
    @Override
    public final void onBeforeRender(CycleCallback cycleCallback) {
        MainActivityBase mainActivityBase = (MainActivityBase) this.primary;
        mainActivityBase.getScene().onCycle(cycleCallback);
        ActionBarHandler lessonSession = mainActivityBase.lessonSession;
        if ((lessonSession != null && (lessonSession.running || lessonSession.starting)) || AppConnection.active) return;
        if (AdsManager.getInstance().showingAd) return;
        if (PurchaseState.getInstance().inProgress) return;
        if (((MainActivity) mainActivityBase).updatesPaused) {
            return;
        }
        ((RenderState) this.secondary).dirty = true;
        mainActivityBase.getCommonSprites().getFirstPart().refresh();
        mainActivityBase.getCommonSprites().getSecondPart().refresh();
        CommonSprites la = mainActivityBase.getCommonSprites();
        AnchorPoint anchor = la.anchor;
        if (anchor != null) {
            // Places the anchor next to the part chosen by the layout mode.
            int index = (DisplaySettings.layoutMode == 0 ? la.getFirstPart() : la.getSecondPart()).index;
            float scale = la.scale;
            float x = index * scale + la.offsetX;
            float y = la.offsetY + scale;
            anchor.x = x;
            anchor.y = y;
        }
    }

    /**
     * Reads length bytes into the primary array at the running offset in secondary[0], then moves
     * the offset forward. Example: offset 4 and length 6 fill positions 4 to 9 and leave the
     * offset at 10.
     */
    @Override
    public final void readFully(ByteInput output, int length) throws IOException {
        final int[] position = (int[]) this.secondary;
        try {
            output.read((byte[]) this.primary, position[0], length);
            // The offset only advances when the read returns normally, and the finally block
            // closes the input either way, so each call needs its own input.
            position[0] += length;
        } finally {
            output.close();
        }
    }

    /**
     * Builds a new ResourceView on every call from the holder's context and whatever store the
     * supplier returns at that moment.
     */
    @Override
    public final Object get() {
        Context context = (Context) ((ContextHolder) this.primary).context;
        Object store = ((StoreSupplier) this.secondary).get();
        return new ResourceView(context, (ResourceStore) store);
    }

    @Override
    public final Set getKeys() {
        return (Set) this.secondary;
    }

    @Override
    public final void applyTheme(Activity activity) {
        ThemeManager instance = ThemeManager.INSTANCE;
        instance.getClass();
        instance.apply(activity, 2131951747);
    }

    /**
     * Both parts must be set first, the size through setKeySize; when either is missing
     * Errors.fail is called and null is returned.
     */
    public final CipherSpec buildKey() {
        Integer c = (Integer) this.primary;
        if (c == null) {
            Errors.fail("Key size is not set");
            return null;
        }
        TaggedEntry variant = (TaggedEntry) this.secondary;
        if (variant == null) {
            Errors.fail("Variant is not set");
            return null;
        }
        return new CipherSpec(c, variant);
    }

    @Override
    public final Integer getSnareType() {
        // Some pads are mapped onto NONE or RIDE.
        int[] switchMap = PadSwitchMaps.$SwitchMap$unnamed$AccessoryType;
        AccessoryType instrument = AccessoryType.SNARE;
        // A switch map entry of -1 gives NONE and 2 gives RIDE; any other value keeps SNARE, and
        // the id of the chosen type is returned.
        switch (switchMap[instrument.ordinal()]) {
            case -1:
                instrument = AccessoryType.NONE;
                break;
            case 2:
                instrument = AccessoryType.RIDE;
                break;
            default:
                break;
        }
        return instrument.id;
    }

    /**
     * The runnable is posted only when a handler was supplied; with a null primary the call does
     * nothing.
     */
    public final void postCallback(PostTarget target) {
        synchronized (target) {}
        Handler handler = (Handler) this.primary;
        if (handler != null) handler.post(new PostRunnable(this, target, (byte) 11));
    }

    /**
     * Builds exactly 13 pads from the first 13 entries of the instrument order, so a shorter order
     * array throws ArrayIndexOutOfBoundsException. Each pad takes its id and icon from the mapped
     * type but its name from the original type.
     */
    @Override
    public final List buildPads(PadConfig config) {
        Objects.requireNonNull(config);
        Pdf417Dispatcher dispatcher = AccessoryType.Companion;
        dispatcher.getClass();
        AccessoryType[] instruments = Pdf417Dispatcher.getInstrumentOrder();
        List<PadInfo> result = new ArrayList<>(13);
        for (int index = 0; index < 13; index++) {
            AccessoryType accessoryType = instruments[index];
            KitRepository repo = KitRepository.INSTANCE;
            ServiceLocator locator = (ServiceLocator) this.primary;
            dispatcher.getClass();
            // The drawer is rebuilt for every pad, and its numeric result selects which instrument
            // the repository returns; a null instrument just leaves the image empty.
            LessonItem instrument = KitRepository.findInstrument(accessoryType, ((Number) Pdf417Dispatcher.createDrawer(accessoryType, locator).invoke()).intValue());
            // Some pads are mapped onto NONE, SNARE or RIDE; the id comes from the mapped pad.
            int[] switchMap = PadSwitchMaps.$SwitchMap$unnamed$AccessoryType;
            AccessoryType mappedType;
            switch (switchMap[accessoryType.ordinal()]) {
                case -1:
                    mappedType = AccessoryType.NONE;
                    break;
                case 1:
                    mappedType = AccessoryType.SNARE;
                    break;
                case 2:
                    mappedType = AccessoryType.RIDE;
                    break;
                default:
                    mappedType = accessoryType;
                    break;
            }
            int padId = mappedType.id;
            String displayName;

            // Names follow the unmapped type's ordinal, so a pad remapped to SNARE keeps its own
            // label; ordinals outside 2 to 14 fall back to the enum constant's name.
            switch (accessoryType.ordinal()) {
                case 2:
                    displayName = "Kick";
                    break;
                case 3:
                    displayName = "Snare";
                    break;
                case 4:
                    displayName = "Tom 1";
                    break;
                case 5:
                    displayName = "Tom 2";
                    break;
                case 6:
                    displayName = "Floor";
                    break;
                case 7:
                    displayName = "Crash Left";
                    break;
                case 8:
                    displayName = "Crash Right";
                    break;
                case 9:
                    displayName = "Crash Middle";
                    break;
                case 10:
                    displayName = "Ride";
                    break;
                case 11:
                    displayName = "Open Hi-Hat";
                    break;
                case 12:
                    displayName = "Closed Hi-Hat";
                    break;
                case 13:
                    displayName = "Accessory 1";
                    break;
                case 14:
                    displayName = "Accessory 2";
                    break;
                default:
                    displayName = accessoryType.name();
            }
            // Pads in this set are off unless the user turned them on.
            Set<Integer> disabledByDefault = (Set<Integer>) this.secondary;
            Objects.requireNonNull(disabledByDefault);
            String idString = String.valueOf(padId);
            boolean enabled;
            // The enabled list wins over the disabled list, which wins over the default set: an id
            // found in both stored lists is enabled, and an id in neither is off only if the
            // default set holds it.
            if (config.getStringSet(".touchaccelerometerenabledpads").contains(idString)) {
                enabled = true;
            } else if (config.getStringSet(".touchaccelerometerdisabledpads").contains(idString)) {
                enabled = false;
            } else {
                enabled = !disabledByDefault.contains(padId);
            }
            String imageUri = null;
            if (instrument != null && instrument.imagePath != null) {
                String trimmedName;
                // The trimmed path is used as given, or prefixed with the Android asset URI when
                // the instrument lives in assets; an empty trimmed path leaves imageUri null.
                String sanitizedName = StringSearch.trim(instrument.imagePath).toString();
                if (sanitizedName != null) {
                    String candidate;
                    if (sanitizedName.length() > 0) {
                        candidate = sanitizedName;
                    } else {
                        candidate = null;
                    }
                    if (candidate != null) {
                        if (instrument.inAssets) {
                            trimmedName = "file:///android_asset/".concat(candidate);
                        } else {
                            trimmedName = candidate;
                        }
                        imageUri = trimmedName;
                    }
                }
            }
            // The type is remapped again so the icon follows the same mapped pad as the id, using
            // the switch map loaded above.
            switch (switchMap[accessoryType.ordinal()]) {
                case -1:
                    accessoryType = AccessoryType.NONE;
                    break;
                case 1:
                    accessoryType = AccessoryType.SNARE;
                    break;
                case 2:
                    accessoryType = AccessoryType.RIDE;
                    break;
                default:
                    break;
            }
            int iconResId;
            // Ordinal 2 gets its own drawable, ordinals 7 to 12 share a second one, and every
            // other ordinal, including 1, 3 to 6 and 13, gets the default.
            switch (accessoryType.ordinal()) {
                case 1:
                case 13:
                    iconResId = 2131231854;
                    break;
                case 2:
                    iconResId = 2131231363;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    iconResId = 2131231854;
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    iconResId = 2131231168;
                    break;
                default:
                    iconResId = 2131231854;
            }
            Integer drawableId = iconResId;
            result.add(new PadInfo(padId, displayName, enabled, imageUri, drawableId));
        }
        return result;
    }

    /**
     * The encoder is looked up by the exact runtime class, so a subclass with no entry of its own
     * throws EncodingException even when its parent is registered. The context receives both
     * encoder maps so nested values can be encoded too.
     */
    public final void encodeTo(Object obj, ByteArrayOutputStream outputStream) throws IOException {
        HashMap encoders = (HashMap) this.primary;
        EncodingContext context = new EncodingContext(outputStream, encoders, (HashMap) this.secondary);
        ValueEncoder encoder = (TypeEncoder) encoders.get(obj.getClass());
        if (encoder != null) {
            encoder.encode(obj, context);
        } else {
            throw new EncodingException("No encoder for " + obj.getClass());
        }
    }

    /**
     * The primary map goes from enum to proto value; a missing entry is passed to
     * Preconditions3.fail and null is returned.
     */
    public final Object convertEnumToProto(Enum value) {
        Object obj = ((Map) this.primary).get(value);
        if (obj != null) {
            return obj;
        }
        Preconditions3.fail(value, "Unable to convert proto enum: ");
        return null;
    }

    /**
     * Tries, in order: special creators for EnumSet and EnumMap, the no-argument constructor, a
     * default implementation for standard collection and map interfaces, and finally an error
     * entry or the fallback creator.
     */
    public final InstanceSupplier createAdapter(TypeRef typeRef, boolean allowFallback) {
        Type type = typeRef.type;
        Class rawType = typeRef.rawType;
        Map map = (Map) this.primary;
        Object obj = map.get(type);
        // The full generic type is looked up before the raw class, so an entry for a parameterized
        // type is found ahead of one for its raw class.
        if (obj == null && (obj = map.get(rawType)) == null) {
            EnumContainerCreator factory = null;
            if (EnumSet.class.isAssignableFrom(rawType)) {
                factory = new EnumContainerCreator(type, (byte) 1);
            } else if (rawType == EnumMap.class) {
                factory = new EnumContainerCreator(type, (byte) 0);
            }
            if (factory != null) {
                return factory;
            }
            FilterChecks.apply((List) this.secondary);
            InstanceSupplier instanceCreator = null;
            // Abstract classes and classes without a no-argument constructor skip this step;
            // NoSuchMethodException leaves instanceCreator null so the search goes on.
            if (!Modifier.isAbstract(rawType.getModifiers())) {
                try {
                    Constructor constructorDeclaredConstructor = rawType.getDeclaredConstructor(new Class[0]);
                    ReflectionHelper reflectionHelper = ReflectionUtils.helper;
                    String failureMessage = null;
                    try {
                        constructorDeclaredConstructor.setAccessible(true);
                    } catch (Exception e) {
                        failureMessage = "Failed making constructor '" + ReflectionUtils.describeConstructor(constructorDeclaredConstructor) + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " + e.getMessage() + ReflectionUtils.hintFor(e);
                    }
                    // A failure to make the constructor accessible does not throw here; its
                    // message is kept in a kind-17 TaggedEntry that is returned in place of a
                    // working creator.
                    if (failureMessage != null) {
                        instanceCreator = new TaggedEntry((byte) 17, failureMessage, false);
                    } else {
                        instanceCreator = new ConstructorCreator(constructorDeclaredConstructor, (byte) 6);
                    }
                } catch (NoSuchMethodException ignored) {
                }
            }
            if (instanceCreator != null) {
                return instanceCreator;
            }
            Logger2 adapter = null;
            // The first default type that fits the requested one is used: Collection or List gets
            // ArrayList, Set gets LinkedHashSet, SortedSet gets TreeSet and Queue gets ArrayDeque.
            if (Collection.class.isAssignableFrom(rawType)) {
                if (rawType.isAssignableFrom(ArrayList.class)) {
                    adapter = new Logger2((byte) 13);
                } else if (rawType.isAssignableFrom(LinkedHashSet.class)) {
                    adapter = new Logger2((byte) 14);
                } else if (rawType.isAssignableFrom(TreeSet.class)) {
                    adapter = new Logger2((byte) 15);
                } else if (rawType.isAssignableFrom(ArrayDeque.class)) {
                    adapter = new Logger2((byte) 16);
                }
            } else if (Map.class.isAssignableFrom(rawType)) {
                // Map gets LinkedHashMap, SortedMap gets TreeMap, ConcurrentMap gets
                // ConcurrentHashMap and ConcurrentNavigableMap gets ConcurrentSkipListMap.
                if (rawType.isAssignableFrom(LinkedHashMap.class)) {
                    adapter = new Logger2((byte) 17);
                } else if (rawType.isAssignableFrom(TreeMap.class)) {
                    adapter = new Logger2((byte) 18);
                } else if (rawType.isAssignableFrom(ConcurrentHashMap.class)) {
                    adapter = new Logger2((byte) 19);
                } else if (rawType.isAssignableFrom(ConcurrentSkipListMap.class)) {
                    adapter = new Logger2((byte) 20);
                }
            }
            if (adapter != null) {
                return adapter;
            }
            String problem = describeInstantiationProblem(rawType);
            // An interface or abstract class always gets its specific message; other classes get
            // the generic message unless allowFallback is set, in which case a kind-7
            // ConstructorCreator for the raw type is returned.
            return problem != null ? new TaggedEntry((byte) 17, problem, false) : !allowFallback ? new TaggedEntry((byte) 17, "Unable to create instance of " + rawType + "; Register an InstanceCreator or a TypeAdapter for this type.", false) : new ConstructorCreator(rawType, (byte) 7);
        }
        InternalErrors.raise();
        return null;
    }

    @Override
    public final void setVolume(final float volume) {
        DrumSampler drumSampler = DrumSampler.INSTANCE;
        drumSampler.getClass();
        // The volume goes through CommonFunctions.clamp with bounds 0.0 and 1.0 before the snare
        // sample is played at that level.
        double d = CommonFunctions.clamp(volume, 0.0, 1.0);
        drumSampler.playSample(AccessoryType.SNARE, d);
    }

    /**
     * The Boolean argument is unboxed, so a null result throws at the first test. When it is
     * false, cached report files are deleted and the unsent-reports task is completed with null;
     * when it is true, the data collection token is released and the stored task is chained on the
     * worker executor.
     */
    @Override
    public final Task then(Object obj) {
        Boolean shouldSend = (Boolean) obj;
        CrashReporter crashReporter = (CrashReporter) this.secondary;
        if (!shouldSend) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            }
            FileStore fileStore = crashReporter.fileStore;
            CrashFileFilter fileFilter = CrashReporter.reportFilter;
            // Only files accepted by the report filter are deleted from the base directory, while
            // the three session directories are emptied entirely.
            List<File> list = (List<File>) FileStore.asList(((File) fileStore.baseDir).listFiles(fileFilter));
            for (File file : list) {
                file.delete();
            }
            FileStore fileStoreB = crashReporter.sessionCoordinator.persistence.fileStore;
            FileCleanup.deleteFiles(FileStore.asList(((File) fileStoreB.firstDir).listFiles()));
            FileCleanup.deleteFiles(FileStore.asList(((File) fileStoreB.secondDir).listFiles()));
            FileCleanup.deleteFiles(FileStore.asList(((File) fileStoreB.thirdDir).listFiles()));
            crashReporter.unsentReportsTask.trySetResult(null);
            return Tasks.forResult(null);
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
        }
        boolean booleanValue = shouldSend;
        TokenHolder b = crashReporter.dataCollection;
        if (booleanValue) {
            TaskCompletionSource taskCompletionSourceG = (TaskCompletionSource) b.tokenTask;
            // trySetResult is used, so a token task that is already complete does not throw here.
            taskCompletionSourceG.trySetResult(null);
            return ((Task) this.primary).onSuccessTask((WorkerExecutor) crashReporter.worker.executor, new TokenCallback(this, (byte) 6));
        }
        Logger2.fail("An invalid data collection token was used.");
        return null;
    }

    @Override
    public final String toString() {
        // Kind 10 prints its map and kind 27 prints its nine matrix values in brackets followed by
        // the matrix; when primary is null, as the Attachment constructor leaves it, the value
        // loop is skipped.
        switch (this.kind) {
            case 10:
                return ((Map) this.primary).toString();
            case 27:
                String matrixStr = "[ ";
                if (this.primary != null) {
                    for (int i = 0; i < 9; i++) {
                        matrixStr = new StringBuilder(matrixStr).append(((Matrix3) this.primary).values[i]).append(" ").toString();
                    }
                }
                return PrefsHelper.concatToBuilder(matrixStr, "] ").append((Matrix3) this.primary).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Once the extension class is found to be absent, the flag stays set and later calls return
     * null without trying again. While the flag is clear, the constructor is loaded afresh on
     * every call under the flag's monitor, and any other loading error becomes a RuntimeException.
     */
    public final ContainerExtractor newExtractor(Object... args) {
        Constructor extractorConstructor = null;
        synchronized ((AtomicBoolean) secondary) {
            if (!((AtomicBoolean) this.secondary).get()) {
                try {
                    extractorConstructor = ((ExtensionResolver) this.primary).loadConstructor();
                } catch (ClassNotFoundException e) {
                    // The extension is absent; do not look for it again.
                    ((AtomicBoolean) this.secondary).set(true);
                } catch (Exception e2) {
                    throw new RuntimeException("Error instantiating extension", e2);
                }
            }
        }
        if (extractorConstructor == null) {
            return null;
        }
        // A failure to build the instance is logged and turned into null without setting the flag,
        // so the next call tries again.
        try {
            return (ContainerExtractor) extractorConstructor.newInstance(args);
        } catch (Exception e3) {
            Logs.error("Unexpected error creating extractor", e3);
            return null;
        }
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Moves the Base64 payload into a byte array under rawData and removes the text extra, so the
     * payload is decoded only once. Intents carrying the flag tested below, or running where the
     * platform check fails or the target SDK is below 26, are handled on the holder's executor;
     * all others are sent to the bound service.
     */
    public final Task handleIntent(Intent intent) {
        String str = "gcm.rawData64";
        String stringExtra = intent.getStringExtra(str);
        if (stringExtra != null) {
            intent.putExtra("rawData", Base64.decode(stringExtra, 0));
            intent.removeExtra(str);
        }
        Context context = (Context) this.primary;
        TaskExecutor firebaseMessagingThreadFactory = (TaskExecutor) this.secondary;

        boolean isAtLeastO = PlatformVersion.a() && context.getApplicationInfo().targetSdkVersion >= 26;
        boolean hasForwardIntentFlag = (intent.getFlags() & 268435456) != 0;

        if (!isAtLeastO || hasForwardIntentFlag) {
            Task task = Tasks.call(firebaseMessagingThreadFactory, new CallableIntent(context, intent, (byte) 0));
            final boolean forwardFlag = hasForwardIntentFlag;
            return task.continueWithTask(firebaseMessagingThreadFactory, new ContinueWithTask(context, intent, forwardFlag));
        }
        // Reached only when the flag is clear, so bindService always takes its path that returns
        // the send's own outcome.
        return bindService(context, intent, hasForwardIntentFlag);
    }

    /**
     * Only 16 or 32 is accepted; 24, for example, throws InvalidAlgorithmParameterException naming
     * the rejected size, and a previously stored size is kept.
     */
    public final void setKeySize(int keySize) throws InvalidAlgorithmParameterException {
        if (keySize == 16 || keySize == 32) {
            primary = keySize;
        } else {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", keySize));
        }
    }

    /**
     * Uses the reverse map kept in secondary; a missing entry is passed to Preconditions3.fail and
     * null is returned.
     */
    public final Enum convertObjectToEnum(Object obj) {
        Object objectEnum = ((Map) this.secondary).get(obj);
        if (objectEnum != null) {
            return (Enum) objectEnum;
        }
        Preconditions3.fail(obj, "Unable to convert object enum: ");
        return null;
    }

    public TaggedHolder(Object primary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = null;
    }

    public TaggedHolder(Object primary, Object secondary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Stores the activity and its flyout layout, then makes the layout clickable, focusable and
     * touch-handled. If the layout is missing, secondary stays null and no listener is set.
     */
    public TaggedHolder(MainActivityBase base) {
        this.kind = 22;
        this.primary = base;
        LinearLayout noteFlyoutLayout = (LinearLayout) ((MainActivityBase) primary).findViewById(2131361921);
        this.secondary = noteFlyoutLayout;
        ImageView noteFlyoutImageView = (ImageView) ((MainActivityBase) primary).findViewById(2131362330);
        if (noteFlyoutLayout == null) return;
        noteFlyoutLayout.setClickable(true);
        noteFlyoutLayout.setFocusable(true);
        noteFlyoutLayout.setFocusableInTouchMode(true);
        noteFlyoutLayout.setOnTouchListener(new TouchListener((byte) 0));
    }

    /**
     * Builds the state flushPendingTasks expects of sharedInstance: a single-thread executor and a
     * HandlerTask that starts ready, posts to the given looper, and has limits of 2 and 5.
     */
    public TaggedHolder(Looper looper) {
        this.kind = 0;
        primary = Executors.newSingleThreadExecutor();
        HandlerTask callbacks = new HandlerTask();
        callbacks.ready = true;
        Objects.toString(looper);
        callbacks.handler = new Handler(looper);
        callbacks.lowLimit = 2;
        callbacks.highLimit = 5;
        secondary = callbacks;
    }

    /**
     * The store starts with an empty list, an empty set and the given input; secondary is a kind-5
     * ListHolder.
     */
    public TaggedHolder(ObjectInputHolder input) {
        this.kind = 25;
        ResourceStore uniqueSoundPlayer = new ResourceStore(0);
        uniqueSoundPlayer.first = new ArrayList<>();
        uniqueSoundPlayer.second = new HashSet<>();
        uniqueSoundPlayer.third = input;
        secondary = new ListHolder((byte) 5);
        primary = uniqueSoundPlayer;
    }

    /**
     * The new ad view is added to the frame at once, so the frame already holds it when
     * construction ends.
     */
    public TaggedHolder(AppLovinSdk sdk, AppLovinAdSize adSize, FrameLayout frame, Context context) {
        this.kind = 5;
        primary = new AppLovinAdView(sdk, adSize, context);
        secondary = frame;
        ((FrameLayout) this.secondary).addView((AppLovinAdView) primary);
    }

    /**
     * Only the attachment is stored; primary stays null, so toString prints no matrix values for
     * this kind.
     */
    public TaggedHolder(Attachment attachment) {
        this.kind = 27;
        this.secondary = attachment;
    }

    /**
     * Kind 8 stores the service locator and an empty-set holder. Every other kind stores the
     * context with a kind-2 TaskExecutor, the pair that handleIntent reads.
     */
    public TaggedHolder(Context context, byte kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                primary = ServiceLocator.Companion.getInstance(context);
                secondary = EmptySetHolder.EMPTY;
                break;
            default:
                this.primary = context;
                secondary = new TaskExecutor((byte) 2);
        }
    }

    /**
     * The factory and its empty concurrent cache are the pair that transform uses.
     */
    public TaggedHolder(ModelFactory provide) {
        this.kind = 9;
        primary = provide;
        secondary = new ConcurrentHashMap<>();
    }

    /**
     * The pattern starts with zero encrypted and zero skipped blocks.
     */
    public TaggedHolder(MediaCodec.CryptoInfo cryptoInfo) {
        this.kind = 12;
        primary = cryptoInfo;
        secondary = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public TaggedHolder(Animator arrowAnim) {
        this.kind = 20;
        primary = null;
        secondary = arrowAnim;
    }

    /**
     * Builds parallel color and stop arrays with one entry per color. fractions must hold at least
     * as many entries as colors, and a null element throws when it is unboxed.
     */
    public TaggedHolder(ArrayList colors, ArrayList fractions) {
        int n = colors.size();
        this.kind = 21;
        primary = new int[n];
        secondary = new float[n];
        for (int i = 0; i < n; i++) {
            ((int[]) primary)[i] = (((Integer) colors.get(i)).intValue());
            ((float[]) secondary)[i] = (((Float) fractions.get(i)).floatValue());
        }
    }

    /**
     * Two colors get stops at the start and end, 0 and 1.
     */
    public TaggedHolder(int col1, int col2) {
        this.kind = 21;
        primary = new int[]{col1, col2};
        secondary = new float[]{0f, 1f};
    }

    /**
     * Three colors get evenly spaced stops at 0, 0.5 and 1.
     */
    public TaggedHolder(int col1, int col2, int col3) {
        this.kind = 21;
        primary = new int[]{col1, col2, col3};
        secondary = new float[]{0f, 0.5f, 1f};
    }

    /**
     * Attaches a watcher to the field, then installs one shared editable factory, built once under
     * TextWatcherHolder.lock with the null check repeated inside the lock.
     */
    public TaggedHolder(EditText editText) {
        this.kind = 17;
        primary = editText;

        secondary = new EditTextWatcher(editText);

        ((EditText) primary).addTextChangedListener(((EditTextWatcher) secondary));
        if (TextWatcherHolder.instance == null) {
            synchronized (TextWatcherHolder.lock) {
                if (TextWatcherHolder.instance == null) {
                    TextWatcherHolder holder = new TextWatcherHolder();
                    try {
                        // The class is looked up without running its initializer; if the lookup
                        // fails, changeWatcherClass stays unset and the holder is still installed.
                        TextWatcherHolder.changeWatcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                                TextWatcherHolder.class.getClassLoader());
                    } catch (Throwable ignored) {
                        // The change watcher class is optional.
                    }
                    TextWatcherHolder.instance = holder;
                }
            }
        }
        ((EditText) primary).setEditableFactory(TextWatcherHolder.instance);
    }

    /**
     * Only kind is set; both fields stay null and param2 is not used.
     */
    public TaggedHolder(byte kind, boolean param2) {
        this.kind = kind;
    }

    /**
     * The pair that the then continuation reads: the reporter in secondary and the task to chain
     * in primary.
     */
    public TaggedHolder(CrashReporter crashReporter, Task primaryTask) {
        this.kind = 11;
        this.secondary = crashReporter;
        this.primary = primaryTask;
    }

    /**
     * The flag starts false, so the first newExtractor call tries to load the extension.
     */
    public TaggedHolder(ExtensionResolver loader) {
        this.kind = 14;
        primary = loader;
        secondary = new AtomicBoolean(false);
    }

}
