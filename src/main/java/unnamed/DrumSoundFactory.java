/*
 * Animates drum-pad hits and gathers unrelated helpers and interface implementations in one class
 * tagged by a kind byte. playPad finds the kit item selected for the hit pad and, by its animation
 * type, routes to animateDefault or animateStrike, which turn a 0–127 velocity into squash, color
 * and glow steps. Static helpers encode protocol names, serialize bundles to Parcel bytes, build a
 * reflective billing wrapper and create workers by class name. checkMultipleAds sets the static
 * multipleAdsEnabled flag that isMultipleAdsRestricted reads. Only zza_3 depends on the kind byte.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import androidx.work.WorkerParameters;

import br.com.dalvelio.classicdrum.MainActivity;

import com.google.android.gms.internal.consent_sdk.zzqp;
import com.google.android.gms.internal.measurement.zzaio;
import com.google.android.gms.internal.measurement.zzajg;
import com.google.android.gms.internal.measurement.zzajp;
import com.google.android.gms.internal.measurement.zzajq;
import com.google.android.gms.measurement.internal.zzgo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An instance holds nothing but its kind byte, and every interface method except zza_3 ignores it,
 * so any constant can serve for those interfaces.
 */
public class DrumSoundFactory implements EntryHelper, DecodeCallbacks, AppContextHolder2, zzqp, BitmapPool, ByteRangeCopier, MediaInitializer, DigestFactory, ChildListProvider, ResponseConverter, RewardInfo, CreationExtrasProvider, EnumValueLookup {
    /**
     * Shared prebuilt instances, one per kind value; which one is used matters only to zza_3.
     */
    public static final DrumSoundFactory KIND_1 = new DrumSoundFactory((byte) 1);
    public static final DrumSoundFactory KIND_2 = new DrumSoundFactory((byte) 2);
    public static final DrumSoundFactory KIND_3 = new DrumSoundFactory((byte) 3);
    public static final DrumSoundFactory KIND_4 = new DrumSoundFactory((byte) 4);
    /**
     * Set once in the constructor. In zza_3 the values 26, 27 and 28 each pick a branch, and every
     * other value takes the default.
     */
    public final byte kind;
    public static final DrumSoundFactory KIND_5 = new DrumSoundFactory((byte) 5);
    public static final DrumSoundFactory KIND_6 = new DrumSoundFactory((byte) 6);
    public static final DrumSoundFactory KIND_7 = new DrumSoundFactory((byte) 7);

    public static final DrumSoundFactory KIND_25 = new DrumSoundFactory((byte) 25);
    public static final DrumSoundFactory KIND_26 = new DrumSoundFactory((byte) 26);
    public static final DrumSoundFactory KIND_27 = new DrumSoundFactory((byte) 27);
    public static final DrumSoundFactory KIND_28 = new DrumSoundFactory((byte) 28);
    public static final DrumSoundFactory KIND_29 = new DrumSoundFactory((byte) 29);

    /**
     * Process-wide flag: checkMultipleAds can only set it to true, nothing shown sets it back to
     * false, and isMultipleAdsRestricted reads it.
     */
    public static boolean multipleAdsEnabled;

    /**
     * Works in two passes: drop every HTTP_1_0 entry, then map each remaining Protocol to its
     * protocolId in input order. For example, [HTTP_1_0, A, B] yields [A.protocolId,
     * B.protocolId], and an empty or all-HTTP_1_0 list yields an empty list. Any element that is
     * not a Protocol throws ClassCastException.
     */
    public static ArrayList toProtocolNames(List list) {
        ArrayList arrayList = new ArrayList();
        for (Object type : (Iterable) list) {
            if (((Protocol) type) != Protocol.HTTP_1_0) {
                arrayList.add(type);
            }
        }
        // The capacity from CollectionUtils.sizeOrDefault only affects allocation, never the
        // contents.
        ArrayList arrayList2 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList, 10));
        for (Object obj : arrayList) {
            arrayList2.add(((Protocol) obj).protocolId);
        }
        return arrayList2;
    }

    public DrumSoundFactory(byte kind) {
        this.kind = kind;
    }

    /**
     * The chosen visual depends on the simple-animation setting and on the kit item currently
     * selected for the pad's piece. Every exception is swallowed, so a failed lookup or animation
     * simply shows nothing.
     */
    public static void playPad(DrumPad pad, MainActivity mainActivity, double velocity) {
        ServiceLocator serviceLocator = Services.locator;
        try {
            KitRepository kitRepository = KitRepository.INSTANCE;
            // Simple mode skips the kit lookup entirely and always uses the plain squash.
            if (Settings.shared.get(mainActivity).isSimpleAnimation()) {
                animateDefault(pad, velocity);
                return;
            }
            LessonItem item;
            // The raw pad type goes through Pdf417Dispatcher.fromValue, and its ordinal picks the
            // piece. Ordinals 2 to 14 each look up the user's selection for one KitPiece under the
            // matching AccessoryType; every other ordinal leaves item null.
            switch (Pdf417Dispatcher.fromValue(pad.type).ordinal()) {
                case 2:
                    item = KitRepository.findItem(AccessoryType.KICK, serviceLocator.forContext(mainActivity).getSelection(KitPiece.KICK));
                    break;

                case 3:
                    item = KitRepository.findItem(AccessoryType.SNARE, serviceLocator.forContext(mainActivity).getSelection(KitPiece.SNARE));
                    break;

                case 4:
                    item = KitRepository.findItem(AccessoryType.TOM_1, serviceLocator.forContext(mainActivity).getSelection(KitPiece.TOM1));
                    break;

                case 5:
                    item = KitRepository.findItem(AccessoryType.TOM_2, serviceLocator.forContext(mainActivity).getSelection(KitPiece.TOM2));
                    break;

                case 6:
                    item = KitRepository.findItem(AccessoryType.FLOOR, serviceLocator.forContext(mainActivity).getSelection(KitPiece.FLOOR));
                    break;

                case 7:
                    item = KitRepository.findItem(AccessoryType.CRASH_L, serviceLocator.forContext(mainActivity).getSelection(KitPiece.CRASHL));
                    break;

                case 8:
                    item = KitRepository.findItem(AccessoryType.CRASH_R, serviceLocator.forContext(mainActivity).getSelection(KitPiece.CRASHR));
                    break;

                case 9:
                    item = KitRepository.findItem(AccessoryType.CRASH_M, serviceLocator.forContext(mainActivity).getSelection(KitPiece.CRASHM));
                    break;

                case 10:
                    item = KitRepository.findItem(AccessoryType.RIDE, serviceLocator.forContext(mainActivity).getSelection(KitPiece.RIDE));
                    break;

                case 11:
                    item = KitRepository.findItem(AccessoryType.OPEN_HH, serviceLocator.forContext(mainActivity).getSelection(KitPiece.OPENHH));
                    break;

                case 12:
                    item = KitRepository.findItem(AccessoryType.CLOSE_HH, serviceLocator.forContext(mainActivity).getSelection(KitPiece.CLOSEHH));
                    break;

                case 13:
                    item = KitRepository.findItem(AccessoryType.ACESSORY_1, serviceLocator.forContext(mainActivity).getSelection(KitPiece.ACESSORY1));
                    break;

                case 14:
                    item = KitRepository.findItem(AccessoryType.ACESSORY_2, serviceLocator.forContext(mainActivity).getSelection(KitPiece.ACESSORY2));
                    break;

                default:
                    item = null;
                    break;
            }
            // With no item, from an unmapped ordinal or a failed KitRepository match, the hit gets
            // no animation at all, not even the default one.
            if (item == null) {
                return;
            }

            // animationType 0 and any unknown value use the plain squash. Type 1 is a
            // single-bounce strike, type 2 a strike tuned per pad, type 3 a frame animation plus
            // the squash, and type 4 a sprite swap.
            switch (item.animationType) {
                case 0:
                    animateDefault(pad, velocity);
                    break;
                case 1:
                    // count 1 means the bounce loops run zero times, so only the first squash step
                    // and, if there is a glow sprite, the first glow step play.
                    animateStrike(pad, velocity, 0.2f, 0.1f, 1.0f, 1);
                    break;

                case 2:
                    // These branches test pad.type itself, not the ordinal used above. Types 6 to
                    // 10 get count 10 and every other type gets count 1. The glow factor is 0.5
                    // for types 9 to 11 and 1.0 otherwise.
                    if (pad.type == 6) {
                        animateStrike(pad, velocity, 0.2f, 0.3f, 1.0f, 10);
                    } else if (pad.type == 8) {
                        animateStrike(pad, velocity, 0.12f, 0.3f, 1.0f, 10);
                    } else if (pad.type == 7) {
                        animateStrike(pad, velocity, 0.17f, 0.3f, 1.0f, 10);
                    } else if (pad.type == 9) {
                        animateStrike(pad, velocity, 0.2f, 0.05f, 0.5f, 10);
                    } else if (pad.type == 10) {
                        animateStrike(pad, velocity, 0.12f, 0.1f, 0.5f, 10);
                    } else if (pad.type == 11) {
                        animateStrike(pad, velocity, 0.2f, 0.1f, 0.5f, 1);
                    } else {
                        animateStrike(pad, velocity, 0.2f, 0.1f, 1.0f, 1);
                    }
                    break;

                case 3:
                    ProgressState progressState = pad.progress;
                    // A pad without a progress state falls back to the plain squash.
                    if (progressState == null) {
                        animateDefault(pad, velocity);
                        break;
                    }
                    // Clearing first drops any handler left from an earlier hit. A quick second
                    // hit therefore restarts at frame 1 instead of adding a second handler.
                    progressState.clearHandlers();
                    progressState.setFrame(1);
                    progressState.addHandler(new CycleCallback(0.032f, new CallbackAdapter(progressState, (byte) 12), 0));
                    animateDefault(pad, velocity);
                    break;

                case 4:
                    Sprite flashSprite = pad.glowSprite;
                    if (flashSprite != null) {
                        Sprite sprite = pad.hitSprite;
                        if (sprite != null) {
                            // Hides the hit sprite and shows the glow sprite at once, then
                            // registers a handler that receives both sprites on a 0.112 cycle.
                            // Clearing first discards a handler still pending from a previous hit.
                            // If either sprite is missing, case 4 animates nothing.
                            sprite.clearHandlers();
                            sprite.setAlpha(0.0f);
                            flashSprite.setAlpha(1.0f);
                            sprite.addHandler(new CycleCallback(0.112f, new CallbackRouter(sprite, flashSprite, (byte) 23), 0));
                            break;
                        }
                    }
                    break;

                default:
                    animateDefault(pad, velocity);
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Pairs each ExtraSound constant, in declaration order, with the AccessoryType of the same
     * name, so the list has exactly values().length entries.
     */
    public static ArrayList buildAccessoryPairs() {
        ExtraSound[] values = ExtraSound.values();
        ArrayList result = new ArrayList(values.length);
        for (ExtraSound value : values) {
            Pair pair;
            int ordinal = value.ordinal();
            if (ordinal == 0) {
                pair = new Pair(AccessoryType.BELL, ExtraSound.BELL);
            } else if (ordinal == 1) {
                pair = new Pair(AccessoryType.RIMSHOT, ExtraSound.RIMSHOT);
            } else if (ordinal == 2) {
                pair = new Pair(AccessoryType.METRO_HEAD, ExtraSound.METRO_HEAD);
            } else if (ordinal == 3) {
                pair = new Pair(AccessoryType.METRO_NORMAL, ExtraSound.METRO_NORMAL);
            } else if (ordinal == 4) {
                pair = new Pair(AccessoryType.STICK, ExtraSound.STICK);
            } else {
                // An ordinal above 4 reaches Errors.unreachable(). If that call returns, the
                // method returns null instead of a partial list.
                Errors.unreachable();
                return null;
            }
            result.add(pair);
        }
        return result;
    }

    /**
     * Writes the filtered names as length-prefixed records: one byte holding s.length(), then the
     * string's UTF-8 bytes. Names of 2 and 8 ASCII characters give 1+2+1+8 = 12 bytes, and an
     * empty or all-HTTP_1_0 list gives an empty array.
     */
    public static byte[] encodeStrings(List list) {
        Buffer buffer = new Buffer();
        ArrayList list2 = toProtocolNames(list);
        Iterator it = list2.iterator();
        while (it.hasNext()) {
            String s = (String) it.next();
            buffer.writeByte(s.length());
            buffer.writeUtf8(s);
        }
        // Reads back buffer.size bytes, which is everything written in the loop.
        return buffer.readByteArray(buffer.size);
    }

    /**
     * Builds and caches a wrapper around the billing client, or returns null when the wrapper
     * source, a class, a method or a builder step is unavailable. Only the read of the cached
     * SkuDetailsWrapper runs under SkuDetailsWrapper.lock; the lookups and the build below run
     * outside the lock.
     */
    public static BillingClientWrapper createBillingWrapper(Context context) {
        SkuDetailsWrapper cachedWrapper;
        synchronized (SkuDetailsWrapper.lock) {
            // Every static read or write in this method uses the same guard. It is skipped when
            // CacheRegistry has disabled the class or object, and any Throwable goes to
            // handleThrowable and counts as null.
            if (!CacheRegistry.disabledObjects.contains(SkuDetailsWrapper.class)) {
                try {
                    cachedWrapper = SkuDetailsWrapper.instance;
                } catch (Throwable e) {
                    CacheRegistry.handleThrowable(SkuDetailsWrapper.class, e);
                    cachedWrapper = null;
                }
            } else {
                cachedWrapper = null;
            }
            // With no cached wrapper, ServiceLocator creates one. The result can still be null,
            // which ends the method just below.
            if (cachedWrapper == null) {
                cachedWrapper = ServiceLocator.createSkuDetailsWrapper();
            }
        }
        SkuDetailsWrapper billingClientMethod = cachedWrapper;
        if (billingClientMethod == null) {
            return null;
        }

        // The billing library is reached only through reflection, so every class and method is looked up by name.
        Class billingClientClass = Reflection.findClass("com.android.billingclient.api.BillingClient");
        Class purchaseClass = Reflection.findClass("com.android.billingclient.api.Purchase");
        Class purchasesResultClass = Reflection.findClass("com.android.billingclient.api.Purchase$PurchasesResult");
        Class skuDetailsClass = Reflection.findClass("com.android.billingclient.api.SkuDetails");
        Class purchaseHistoryRecordClass = Reflection.findClass("com.android.billingclient.api.PurchaseHistoryRecord");
        Class skuDetailsResponseListenerClass = Reflection.findClass("com.android.billingclient.api.SkuDetailsResponseListener");
        Class purchaseHistoryResponseListenerClass = Reflection.findClass("com.android.billingclient.api.PurchaseHistoryResponseListener");

        // All seven classes must be present. A missing one logs a warning and returns null before
        // any method is looked up.
        if (billingClientClass == null || purchasesResultClass == null || purchaseClass == null) {
            Log.w(BillingClientWrapper.tag(), "Failed to create Google Play billing library wrapper for in-app purchase auto-logging");
            return null;
        }
        if (skuDetailsClass == null || skuDetailsResponseListenerClass == null || purchaseHistoryRecordClass == null || purchaseHistoryResponseListenerClass == null) {
            Log.w(BillingClientWrapper.tag(), "Failed to create Google Play billing library wrapper for in-app purchase auto-logging");
            return null;
        }

        Method billingClientQueryPurchasesMethod = Reflection.findMethod(billingClientClass, "queryPurchases", String.class);
        Method purchasesResultGetPurchasesListMethod = Reflection.findMethod(purchasesResultClass, "getPurchasesList");
        Method purchaseGetOriginalJsonMethod = Reflection.findMethod(purchaseClass, "getOriginalJson");
        Method skuDetailsGetOriginalJsonMethod = Reflection.findMethod(skuDetailsClass, "getOriginalJson");
        Method purchaseHistoryRecordGetOriginalJsonMethod = Reflection.findMethod(purchaseHistoryRecordClass, "getOriginalJson");
        Class paramsClass;
        // The parameter type for querySkuDetailsAsync comes from the wrapper. If that read is
        // disabled or fails, findMethod receives null for it.
        if (!CacheRegistry.disabledObjects.contains(billingClientMethod)) {
            try {
                paramsClass = (Class) billingClientMethod.paramsClass;
            } catch (Throwable e) {
                CacheRegistry.handleThrowable(billingClientMethod, e);
                paramsClass = null;
            }
        } else {
            paramsClass = null;
        }
        Method billingClientQuerySkuDetailsAsyncMethod = Reflection.findMethod(billingClientClass, "querySkuDetailsAsync", paramsClass, skuDetailsResponseListenerClass);
        Method billingClientQueryPurchaseHistoryAsyncMethod = Reflection.findMethod(billingClientClass, "queryPurchaseHistoryAsync", String.class, purchaseHistoryResponseListenerClass);

        // Every method handle is required, and a single missing one aborts with the same warning.
        if (billingClientQueryPurchasesMethod == null || purchasesResultGetPurchasesListMethod == null || purchaseGetOriginalJsonMethod == null || skuDetailsGetOriginalJsonMethod == null
                || purchaseHistoryRecordGetOriginalJsonMethod == null || billingClientQuerySkuDetailsAsyncMethod == null || billingClientQueryPurchaseHistoryAsyncMethod == null) {
            Log.w(BillingClientWrapper.tag(), "Failed to create Google Play billing library wrapper for in-app purchase auto-logging");
            return null;
        }

        Class billingClientBuilderClass = Reflection.findClass("com.android.billingclient.api.BillingClient$Builder");
        Class purchasesUpdatedListenerClass = Reflection.findClass("com.android.billingclient.api.PurchasesUpdatedListener");
        Object builderInstance = null;
        // Runs the builder chain newBuilder(context), setListener(proxy),
        // enablePendingPurchases(), build(), feeding each call's return into the next. A null at
        // any step, or a missing builder class or method, leaves builderInstance null.
        if (billingClientBuilderClass != null && purchasesUpdatedListenerClass != null) {
            Method newBuilderMethod = Reflection.findMethod(billingClientClass, "newBuilder", Context.class);
            Method enablePendingPurchasesMethod = Reflection.findMethod(billingClientBuilderClass, "enablePendingPurchases");
            Method setListenerMethod = Reflection.findMethod(billingClientBuilderClass, "setListener", purchasesUpdatedListenerClass);
            Method buildMethod = Reflection.findMethod(billingClientBuilderClass, "build");
            if (newBuilderMethod != null && enablePendingPurchasesMethod != null && setListenerMethod != null && buildMethod != null) {
                builderInstance = Reflection.invoke(billingClientClass, null, newBuilderMethod, context);
                if (builderInstance != null) {
                    // The listener interface is known only at runtime, so a dynamic Proxy
                    // implements it, and ListenerInvocationHandler receives every call made on the
                    // proxy.
                    ListenerInvocationHandler purchasesUpdatedListenerProxy = new ListenerInvocationHandler((byte) 0);
                    Object proxyInstance = Proxy.newProxyInstance(purchasesUpdatedListenerClass.getClassLoader(), new Class[]{purchasesUpdatedListenerClass}, purchasesUpdatedListenerProxy);
                    builderInstance = Reflection.invoke(billingClientBuilderClass, builderInstance, setListenerMethod, proxyInstance);
                    if (builderInstance != null) {
                        builderInstance = Reflection.invoke(billingClientBuilderClass, builderInstance, enablePendingPurchasesMethod);
                        if (builderInstance != null) {
                            builderInstance = Reflection.invoke(billingClientBuilderClass, builderInstance, buildMethod);
                        }
                    }
                }
            }
        }
        // On success builderInstance is the built client, passed to the wrapper as its first
        // argument.
        if (builderInstance == null) {
            Log.w(BillingClientWrapper.tag(), "Failed to build a Google Play billing library wrapper for in-app purchase auto-logging");
            return null;
        }

        BillingClientWrapper wrapper = new BillingClientWrapper(builderInstance,
                billingClientClass,
                skuDetailsClass,
                purchaseHistoryRecordClass,
                skuDetailsResponseListenerClass,
                purchaseHistoryResponseListenerClass,
                skuDetailsGetOriginalJsonMethod,
                purchaseHistoryRecordGetOriginalJsonMethod,
                billingClientQuerySkuDetailsAsyncMethod,
                billingClientQueryPurchaseHistoryAsyncMethod,
                billingClientMethod);
        // Publishes the wrapper as BillingClientWrapper.instance and then returns it by reading it
        // back through the same guard. A disabled class therefore yields null even after a
        // successful build.
        if (!CacheRegistry.disabledObjects.contains(BillingClientWrapper.class)) {
            try {
                BillingClientWrapper.instance = wrapper;
            } catch (Throwable e) {
                CacheRegistry.handleThrowable(BillingClientWrapper.class, e);
            }
        }
        if (!CacheRegistry.disabledObjects.contains(BillingClientWrapper.class)) {
            try {
                return BillingClientWrapper.instance;
            } catch (Throwable e) {
                CacheRegistry.handleThrowable(BillingClientWrapper.class, e);
            }
        }
        return null;
    }

    /**
     * Velocity is divided by 127 and clamped to 0–1, then multiplied by dimFactor for squash depth
     * and by glowFactor for peak glow. Half of minScale goes to the first step and the full value
     * to each bounce step. The squash sequence has 1 + 2*(count-1) steps, so count 10 gives 19 and
     * count 1 gives 1.
     */
    public static void animateStrike(DrumPad pad, double velocity, float minScale, float dimFactor, float glowFactor, int count) {
        // For example, velocity 64 gives about 0.504, 200 gives 1 and a negative value gives 0.
        // With dimFactor 0.3 at velocity 127, dimAmount is 0.3.
        float clamped = (float) Math.max(0, Math.min(1, velocity / 127));
        float dimAmount = dimFactor * clamped;
        float glowAmount = glowFactor * clamped;

        Sprite squishSprite = pad.sprite;
        int baseColor = pad.baseValue;
        ArrayList animations = new ArrayList<>();

        float startScale = minScale * 0.5f;
        // The first step runs a scale between 1 - dimAmount and 1.0 in parallel with a color step
        // from baseValue + 0.2 down to baseValue.
        ScaleAnimation squishIn = new ScaleAnimation(0, startScale, 1.0f - dimAmount, 1.0f);
        AnimationConfig squishInColor = new AnimationConfig(startScale, (float) baseColor + 0.2f, (float) baseColor, null, (byte) 1);
        animations.add(new ParallelAnimation(squishIn, squishInColor));

        // Each further bounce is weaker, scaled by 1.5^i / 1.5^count.
        int i = count - 1;
        // i runs from count-1 down to 1, so animStep shrinks each round: for count 10 it is about
        // 0.667 at i=9, 0.444 at i=8 and 0.026 at i=1.
        while (i > 0) {
            float animStep = (float) Math.pow(1.5, i) / (float) Math.pow(1.5, count);
            // Each bounce adds two parallel steps: a dip to 1 - dimAmount*animStep with color
            // raised by 0.2*animStep, then a return to 1 and baseValue. With dimAmount 0.3 at i=9
            // the dip reaches about 0.8.
            ScaleAnimation squish = new ScaleAnimation(0, minScale, 1.0f, 1.0f - dimAmount * animStep);
            AnimationConfig color = new AnimationConfig(minScale, (float) baseColor, animStep * 0.2f + (float) baseColor, null, (byte) 1);
            ScaleAnimation expandScale = new ScaleAnimation(0, minScale, 1.0f - dimAmount * animStep, 1.0f);
            AnimationConfig expandColor = new AnimationConfig(minScale, animStep * 0.2f + (float) baseColor, (float) baseColor, null, (byte) 1);
            animations.add(new ParallelAnimation(squish, color));
            animations.add(new ParallelAnimation(expandScale, expandColor));
            i--;
        }

        // All squash steps run in order as one sequence on the pad's main sprite.
        squishSprite.addModifier(new AnimationSequence((Keyframe[]) animations.toArray(new ParallelAnimation[0])));

        Sprite glowSprite = pad.glowSprite;
        // A pad without a glow sprite gets only the squash. Otherwise the glow mirrors it: first
        // glowAmount down to 0, then for each bounce 0 up to step*glowAmount and back, with the
        // same step weights.
        if (glowSprite != null) {
            ArrayList glowAnims = new ArrayList<>();
            glowAnims.add(new AnimationConfig(startScale, glowAmount, 0.0f, null, (byte) 0));

            i = count - 1;
            while (i > 0) {
                float step = (float) Math.pow(1.5, i) / (float) Math.pow(1.5, count);
                float glow = step * glowAmount;
                AnimationConfig in = new AnimationConfig(minScale, 0.0f, glow, null, (byte) 0);
                AnimationConfig out = new AnimationConfig(minScale, glow, 0.0f, null, (byte) 0);
                glowAnims.add(in);
                glowAnims.add(out);
                i--;
            }

            glowSprite.addModifier(new AnimationSequence((Keyframe[]) glowAnims.toArray(new AnimationConfig[0])));
        }
    }

    /**
     * Two 0.05 steps scale both axes from 1 to scaleFactor and back. Velocity 127 or more gives
     * 0.9, 64 gives about 0.95, and 0 or less gives 1.0, which shows no change.
     */
    public static void animateDefault(DrumPad pad, double velocity) {
        float clamped = (float) Math.max(0, Math.min(1, velocity / 127.0));
        float scaleFactor = 1.0f - clamped * 0.1f;
        ScaleAnimation firstKeyframe = new ScaleAnimation(0.05f, 1.0f, scaleFactor, 1.0f, scaleFactor);
        ScaleAnimation secondKeyframe = new ScaleAnimation(0.05f, scaleFactor, 1.0f, scaleFactor, 1.0f);
        AnimationSequence animation = new AnimationSequence(firstKeyframe, secondKeyframe);
        Sprite sprite = pad.sprite;
        sprite.addModifier(animation);
    }

    /**
     * A TypeMapper of kind 2 converts each element, and the cast throws ClassCastException if
     * anything but a Bundle comes back. The list is stored under key c and the count under d in a
     * single outer Bundle.
     */
    public static byte[] serializeBundles(ItemList bundles, long numberOfBundlesPopped) {
        TypeMapper mapper = new TypeMapper((byte) 2);
        ArrayList result = new ArrayList(bundles.size());
        Iterator it = bundles.iterator();
        while (it.hasNext()) {
            Object applied = mapper.apply(it.next());
            result.add((Bundle) applied);
        }

        Bundle outerBundle = new Bundle();
        outerBundle.putParcelableArrayList("c", result);
        outerBundle.putLong("d", numberOfBundlesPopped);

        // marshall() has to run before recycle(), which hands the Parcel back to the pool; the
        // returned byte array remains usable afterwards.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(outerBundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();

        return bytes;
    }

    public static boolean isDalvik() {
        // A missing property is null, and "Dalvik".equals(null) is false, so the result is then
        // false.
        String vmName = System.getProperty("java.vm.name");
        return "Dalvik".equals(vmName);
    }

    public static void checkMultipleAds(Bundle bundle) {
        // The flag is set only when the key is present with the exact string value true; any other
        // value, or no key, leaves the flag unchanged.
        if (bundle.containsKey("enable_multiple_ads_per_unit") && Preconditions2.areEqual(bundle.getString("enable_multiple_ads_per_unit"), "true")) {
            multipleAdsEnabled = true;
        }
    }

    /**
     * Reads a boolean setting by reflection with default false. setAccessible is needed because
     * getDeclaredMethod can return non-public methods. Any of the caught exceptions counts as
     * false.
     */
    public static boolean isMultipleAdsRestricted() {
        boolean restrictMultipleAdsFeature;
        try {
            Class<?> adapterSettingsClass = Class.forName("com.google.android.gms.ads.internal.adaptersettings.AdapterSettings");
            Method method = adapterSettingsClass.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            Object instance = method.invoke(null);
            method = instance.getClass().getDeclaredMethod("getBoolean", String.class, boolean.class);
            method.setAccessible(true);
            restrictMultipleAdsFeature = (Boolean) method.invoke(instance, "adapter:mintegral_android_restrict_multiple_ads", false);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | NullPointerException ignored) {
            restrictMultipleAdsFeature = false;
        }
        // Returns true when either the setting or multipleAdsEnabled is true, and false only when
        // both are false.
        return !restrictMultipleAdsFeature && !multipleAdsEnabled ? false : true;
    }

    @Override
    public final Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        // Allocates a new bitmap on every call, and nothing is reused.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public final void setDataSource(MediaMetadataRetriever retriever, Object source) {
        AssetFileDescriptor descriptor = (AssetFileDescriptor) source;
        // Only the slice at the descriptor's start offset and length is read, so an entry stored
        // inside a larger file can be used.
        retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
    }

    /**
     * The class named by workerClassName must be a BaseWorker subclass with a (Context,
     * WorkerParameters) constructor. A failure while loading or constructing is logged and
     * rethrown unchanged.
     */
    public final BaseWorker createWorker(Context context, String workerClassName, WorkerParameters workerParameters)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Class workerClass;
        BaseWorker resultLw;
        try {
            // asSubclass throws ClassCastException for a class that is not a BaseWorker; the
            // handler logs and rethrows it like a ClassNotFoundException.
            workerClass = Class.forName(workerClassName).asSubclass(BaseWorker.class);
        } catch (Throwable classNotFoundException) {
            WorkLogger.get().error(WorkerFactoryTags.TAG, "Invalid class: " + workerClassName, classNotFoundException);
            throw classNotFoundException;
        }

        try {
            Object workerInstance = workerClass.getDeclaredConstructor(Context.class, WorkerParameters.class).newInstance(context, workerParameters);
            resultLw = (BaseWorker) workerInstance;
        } catch (Throwable throwable) {
            WorkLogger.get().error(WorkerFactoryTags.TAG, "Could not instantiate " + workerClassName, throwable);
            throw throwable;
        }
        // A fresh instance has used unset. Otherwise the message goes to Logger2.fail and, if that
        // call returns, the method returns null.
        if (!resultLw.used) {
            return resultLw;
        }
        Logger2.fail(Texts.concat("WorkerFactory (", getClass().getName(), ") returned an instance of a ListenableWorker (", workerClassName,
                ") which has already been invoked. createWorker() must always return a new instance of a ListenableWorker."));
        return null;
    }

    @Override
    public final Object getPopulation(int code) {
        dramerex.lr2 population = dramerex.lr2.a(code);
        // An unknown code, for which lr2.a returns null, maps to USER_POPULATION_UNSPECIFIED, so
        // the result is never null.
        return population == null ? dramerex.lr2.USER_POPULATION_UNSPECIFIED : population;
    }

    @Override
    public final byte[] copyBytes(int offset, int length, byte[] from) {
        // For example, offset 2 and length 3 over {10,20,30,40,50} give {30,40,50}. offset +
        // length past from.length throws IndexOutOfBoundsException, and a negative length throws
        // NegativeArraySizeException.
        byte[] byArray = new byte[length];
        System.arraycopy(from, offset, byArray, 0, length);
        return byArray;
    }

    @Override
    public final Bitmap createEmptyBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void recycle(Bitmap bitmap) {
        // Releases the bitmap's pixel memory, so the caller must not draw or read it afterwards.
        bitmap.recycle();
    }

    @Override
    public final Object getDigest(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider searches all installed providers; otherwise only the given provider is
        // asked. An unknown algorithm throws NoSuchAlgorithmException.
        if (provider == null) {
            return MessageDigest.getInstance(algorithm);
        }
        return MessageDigest.getInstance(algorithm, provider);
    }

    @Override
    public final int getAmount() {
        return 1;
    }

    @Override
    public final String getType() {
        return "";
    }

    @Override
    public final Strength getReferenceStrength() {
        // This method and getDefaultStrength both report STRONG, which matches the StrongEntry and
        // StrongSegment objects built below.
        return Strength.STRONG;
    }

    @Override
    public final void store(Segment segment, MapEntry entry, Object value) {
    }

    @Override
    public final MapEntry createEntry(Segment segment, Object value, int weight, MapEntry entry) {
        StrongEntry next = (StrongEntry) entry;
        // Starts a chain with a StrongEntry, or links the new entry in front of the existing one
        // with LinkedStrongEntry. The int argument fills the slot that replaceEntry fills from
        // source.hash.
        return next == null ? new StrongEntry(weight, value) : new LinkedStrongEntry(value, weight, next);
    }

    @Override
    public final void onTrimLevel(int level) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final List getChildren(Ink ink) {
        // Returns the same empty list whatever ink is passed.
        return EmptyLists.INSTANCE;
    }

    @Override
    public final Segment createNode(InternalMap map, int initialCapacity) {
        // Each segment is a new StrongSegment with the given map and initial capacity.
        return new StrongSegment(map, initialCapacity);
    }

    @Override
    public final Object parseByte(Object body) {
        try {
            // Parses the body text as a signed byte in the range -128 to 127, so 200 or
            // non-numeric text throws NumberFormatException. That error, and any failure from
            // reading the body, is rethrown unchanged through sneakyThrow.
            byte byteValue = Byte.valueOf(((ResponseError) body).string());
            return byteValue;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final Strength getDefaultStrength() {
        return Strength.STRONG;
    }

    @Override
    public final void onScale(float multiplier) {
    }

    @Override
    public final void setDataSource(MediaExtractor extractor, Object assetFd) throws IOException {
        // Uses the same slicing as the MediaMetadataRetriever overload. assetFd must be an
        // AssetFileDescriptor, or the cast throws.
        extractor.setDataSource(
                ((AssetFileDescriptor) assetFd).getFileDescriptor(),
                ((AssetFileDescriptor) assetFd).getStartOffset(),
                ((AssetFileDescriptor) assetFd).getLength()
        );
    }

    @Override
    public final MapEntry replaceEntry(Segment segment, MapEntry original, MapEntry newNext) {
        AbstractEntry source = (StrongEntry) original;
        StrongEntry next = (StrongEntry) newNext;
        // Builds a new node with original's key and hash, linked to newNext instead of original's
        // successor. The original node is left unchanged.
        return next == null ? new StrongEntry(source.hash, source.key) : new LinkedStrongEntry(source.key, source.hash, next);
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final EmptyExtras createStore(StoreOwner storeOwner) {
        // Returns a new empty extras object on every call and never consults storeOwner.
        EmptyExtras defaultViewModelCreationExtras = new EmptyExtras();
        return defaultViewModelCreationExtras;
    }

    @Override
    public final void onBitmapDecoded(BitmapPool pool, Bitmap bitmap) {
    }

    @Override
    public final Object zza_3() {
        // Kinds 26 and 27 return a boxed flag, while 28 and every other kind return the result of
        // a call on zzaio.b.get(). new Boolean allocates a fresh object on each call.
        switch (this.kind) {
            case 26: {
                boolean enabled = zzajg.b.get().zzb();
                return new Boolean(enabled);
            }
            case 27: {
                boolean enabled = ((zzajq) zzajp.b.a.a).zza();
                return new Boolean(enabled);
            }
            case 28: {
                List measurementFlags = zzgo.a;
                return zzaio.b.get().M();
            }
            default: {
                List measurementFlags = zzgo.a;
                return zzaio.b.get().z0();
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is never checked at runtime and any Throwable, checked or not,
        // propagates unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e); the method never returns.
        throw (T) thrown;
    }
}
