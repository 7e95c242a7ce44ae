/*
 * Bundles small interface implementations, two of which (zza_3 and accept) branch on a byte code
 * set at construction, with static helpers and a PDF417 encoder. In encode, text is compacted into
 * codewords, a column and row count is chosen, the data is padded and followed by error-correction
 * codewords computed modulo 929, and rows are laid out with start, indicator and stop patterns.
 * The bit rows are then scaled, turned by rotateMatrix when taller than wide, and copied with a
 * margin into a BarcodeMatrix by buildMatrix. Other members build drawers and renderers by enum
 * ordinal, trim repeated stack frames and normalize whitespace.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.games.GamesStatusUtils;
import com.google.android.gms.games.internal.zzai;
import com.google.android.gms.games.internal.zzao;
import com.google.android.gms.internal.consent_sdk.zzqp;
import com.google.android.gms.internal.location.zzdz;
import com.google.android.gms.internal.location.zzee;
import com.google.android.gms.internal.location.zzv;
import com.google.android.gms.internal.measurement.zzaio;
import com.google.android.gms.internal.measurement.zzajg;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.zzo;
import com.google.android.gms.measurement.internal.zzgo;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.zxing.WriterException;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

public final class Pdf417Dispatcher implements StackTraceTrimmer, zzqp, Lifecycle, FileCache, ByteRangeCopier, KeyPairEngine, ValueSupplier, ResourceConverter, BarcodeEncoder, TimeAdjuster, NameResolver, RemoteCall {
    /**
     * Selects the branch taken by zza_3 (26) and accept (27); every other value falls to the
     * default branch of each.
     */
    public final byte code;
    public static volatile Pdf417Dispatcher cachedInstance;
    public static Pdf417Dispatcher lastInstance;

    public Pdf417Dispatcher(byte code) {
        this.code = code;
    }

    /**
     * Shared instances, one per code; an instance holds no state besides code, so these can be
     * reused freely.
     */
    public static final Pdf417Dispatcher zero = new Pdf417Dispatcher((byte) 0);
    public static final Pdf417Dispatcher two = new Pdf417Dispatcher((byte) 2);
    public static final Pdf417Dispatcher three = new Pdf417Dispatcher((byte) 3);
    public static final Pdf417Dispatcher four = new Pdf417Dispatcher((byte) 4);
    public static final Pdf417Dispatcher five = new Pdf417Dispatcher((byte) 5);
    public static final Pdf417Dispatcher six = new Pdf417Dispatcher((byte) 6);
    public static final Pdf417Dispatcher seven = new Pdf417Dispatcher((byte) 7);
    public static final Pdf417Dispatcher twentyFive = new Pdf417Dispatcher((byte) 25);
    public static final Pdf417Dispatcher twentySix = new Pdf417Dispatcher((byte) 26);
    public static final Pdf417Dispatcher twentySeven = new Pdf417Dispatcher((byte) 27);
    public static final Pdf417Dispatcher twentyEight = new Pdf417Dispatcher((byte) 28);
    public static final Pdf417Dispatcher twentyNine = new Pdf417Dispatcher((byte) 29);

    /**
     * Returns a new array on each call, so callers may reorder or overwrite it without affecting
     * later calls.
     */
    public static AccessoryType[] getInstrumentOrder() {
        return new AccessoryType[]{AccessoryType.KICK, AccessoryType.SNARE, AccessoryType.TOM_1, AccessoryType.TOM_2, AccessoryType.FLOOR,
                AccessoryType.CRASH_L, AccessoryType.CRASH_R, AccessoryType.CRASH_M, AccessoryType.RIDE, AccessoryType.OPEN_HH, AccessoryType.CLOSE_HH,
                AccessoryType.ACESSORY_1, AccessoryType.ACESSORY_2};
    }

    /**
     * Copies a grid of 0/1 bytes into a fresh BarcodeMatrix with margin empty cells on each side;
     * bits must be non-empty and every row at least bits[0].length long, or an array exception is
     * thrown. Rows are written bottom-up, so the output is flipped vertically: with 3 rows and
     * margin 2 the height is 7 and input rows 0, 1, 2 land on y = 4, 3, 2. Only bytes equal to 1
     * set a cell; any other value leaves it clear.
     */
    public static BarcodeMatrix buildMatrix(byte[][] bits, int margin) {
        int height = bits.length + (margin << 1);
        BarcodeMatrix result = new BarcodeMatrix(bits[0].length + (margin << 1), height);
        int[] cells = result.bits;
        // Clears every cell explicitly before drawing, so only the cells set below end up on.
        for (int n = 0; n < cells.length; n++) {
            cells[n] = 0;
        }
        int y = height - margin - 1;

        for (byte[] aByte : bits) {
            for (int j = 0; j < bits[0].length; j++) {
                if (aByte[j] == 1) {
                    result.set((j + margin), y);
                }
            }
            y--;

        }
        return result;
    }

    /**
     * Wires a LocalDataStore over FileBackedStorage built from serializer and fileProducer, with
     * one MigrationTask, an InitLock and the given scope; nothing runs here beyond construction.
     */
    public static LocalDataStore createPipeline(DataSerializer serializer, TaskScope scope, Action0 fileProducer) {
        return new LocalDataStore(new FileBackedStorage(serializer, StorageHelpers.coordinatorProducer, fileProducer),
                Preconditions4.listOf(new MigrationTask(MigrationDefaults.instance, null, (byte) 9)), new InitLock((byte) 17), scope);
    }

    /**
     * Linear scan over AccessoryType.values(); returns the first constant in declaration order
     * whose value matches, or null when none does, so callers must handle null.
     */
    public static AccessoryType fromValue(int value) {
        for (AccessoryType t : AccessoryType.values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns a fixed subdirectory under getFilesDir() of the object that w.a() returns, creating
     * it when missing. Yields null when this class is listed in CacheRegistry.entries, when mkdirs
     * fails, or when anything throws; in the last case the throwable is recorded in CacheRegistry
     * first.
     */
    public static final File getModelDirectory() {
        if (CacheRegistry.entries.contains(Pdf417Dispatcher.class)) {
            return null;
        }
        try {
            File f = new File(com.facebook.w.a().getFilesDir(), "facebook_ml/");
            if (!f.exists()) {
                return !f.mkdirs() ? null : f;
            }
            return f;
        } catch (Throwable e) {
            CacheRegistry.record(Pdf417Dispatcher.class, e);
            return null;
        }
    }

    /**
     * Maps a type to a PieceDrawer by ordinal, not by its value field, so reordering AccessoryType
     * constants changes which drawer code each type gets. Ordinals 2 through 16 get a PieceDrawer
     * and all others an ActionDispatcher with code 29; the byte passed does not follow ordinal
     * order, for example ordinal 4 gets 14 and ordinal 16 gets 7.
     */
    public static Action0 createDrawer(AccessoryType type, ServiceLocator provide) {
        switch (type.ordinal()) {
            case 2:
                return new PieceDrawer(provide, (byte) 0);
            case 3:
                return new PieceDrawer(provide, (byte) 12);
            case 4:
                return new PieceDrawer(provide, (byte) 14);
            case 5:
                return new PieceDrawer(provide, (byte) 1);
            case 6:
                return new PieceDrawer(provide, (byte) 2);
            case 7:
                return new PieceDrawer(provide, (byte) 3);
            case 8:
                return new PieceDrawer(provide, (byte) 4);
            case 9:
                return new PieceDrawer(provide, (byte) 5);
            case 10:
                return new PieceDrawer(provide, (byte) 6);
            case 11:
                return new PieceDrawer(provide, (byte) 8);
            case 12:
                return new PieceDrawer(provide, (byte) 9);
            case 13:
                return new PieceDrawer(provide, (byte) 10);
            case 14:
                return new PieceDrawer(provide, (byte) 11);
            case 15:
                return new PieceDrawer(provide, (byte) 13);
            case 16:
                return new PieceDrawer(provide, (byte) 7);
            default:
                return new ActionDispatcher((byte) 29);
        }
    }

    /**
     * Same ordinal-based mapping as createDrawer but for PieceRenderer: ordinals 3 through 16 get
     * a renderer code, and every other ordinal, including 2, falls back to a DefaultRenderer with
     * code 10.
     */
    public static Action1 createPieceRenderer(AccessoryType type, ServiceLocator provide) {
        switch (type.ordinal()) {
            case 3:
                return new PieceRenderer(provide, (byte) 0);
            case 4:
                return new PieceRenderer(provide, (byte) 6);
            case 5:
                return new PieceRenderer(provide, (byte) 7);
            case 6:
                return new PieceRenderer(provide, (byte) 8);
            case 7:
                return new PieceRenderer(provide, (byte) 9);
            case 8:
                return new PieceRenderer(provide, (byte) 10);
            case 9:
                return new PieceRenderer(provide, (byte) 11);
            case 10:
                return new PieceRenderer(provide, (byte) 12);
            case 11:
                return new PieceRenderer(provide, (byte) 1);
            case 12:
                return new PieceRenderer(provide, (byte) 2);
            case 13:
                return new PieceRenderer(provide, (byte) 3);
            case 14:
                return new PieceRenderer(provide, (byte) 4);
            case 15:
                return new PieceRenderer(provide, (byte) 5);
            case 16:
                return new PieceRenderer(provide, (byte) 13);
            default:
                return new DefaultRenderer((byte) 10);
        }
    }

    /**
     * Rotates a rectangular grid a quarter turn clockwise: element [i][j] moves to [j][h - 1 - i],
     * so a 2-row, 3-column input becomes 3 rows of 2 and its top-left cell ends up at [0][1]. Each
     * row must be at least bt[0].length long, and an empty grid throws.
     */
    public static byte[][] rotateMatrix(byte[][] bt) {
        int w = bt[0].length;
        int h = bt.length;
        byte[][] newBT = new byte[w][h];
        for (int i = 0; i < bt.length; i++) {
            int k = (bt.length - i - 1);
            for (int j = 0; j < bt[0].length; j++) {
                newBT[j][k] = bt[i][j];
            }
        }
        return newBT;
    }

    /**
     * Always returns null, whatever name and value are passed.
     */
    @Override
    public final String resolve(String name, String value) {
        return null;
    }

    /**
     * Identity adjustment: the value comes back unchanged.
     */
    @Override
    public final long adjust(long value) {
        return value;
    }

    /**
     * Returns a new array holding data[offset .. offset + length); System.arraycopy throws when
     * that range runs past data, and a negative length fails when the array is allocated.
     */
    @Override
    public final byte[] copyRange(int offset, int length, byte[] data) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, copy.length);
        return copy;
    }

    /**
     * Code 26 returns the Boolean from M() on the object held by zzajg.b; every other code returns
     * the result of n0() on the object held by zzaio.b.
     */
    @Override
    public final Object zza_3() {
        switch (this.code) {
            case 26:
                return new Boolean(zzajg.b.get().M());
            default:
                List flagList = zzgo.a;
                return (Object) zzaio.b.get().n0();
        }
    }

    /**
     * Collapses runs of an identical repeated block of frames, keeping the first occurrence plus
     * at most nine repeats per run. A map records the last index at which each frame was seen;
     * when the current frame was seen at s, block [s, k) is compared with [k, 2k - s), and a match
     * is copied or skipped as a whole. For A B A B A B C nothing is dropped, so the original array
     * is returned; a copy is returned only when it is shorter.
     */
    @Override
    public final StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTraceElementArr) {
        HashMap hashMap = new HashMap();
        StackTraceElement[] stackTraceElementCache = new StackTraceElement[stackTraceElementArr.length];
        // Counts occurrences in the current run of repeats; starts at 1 for the first occurrence
        // and resets whenever a frame does not begin a repeat.
        int maxDuplicate = 1;
        int cacheSize = 0;
        int k = 0;
        while (k < stackTraceElementArr.length) {
            StackTraceElement elem = stackTraceElementArr[k];
            Object similarElementStartPosition = hashMap.get(elem);
            int diff = 0;
            int next = k;
            boolean repeated = false;
            if (similarElementStartPosition != null) {
                int similarElementStartPositionInt = ((Integer) similarElementStartPosition).intValue();
                // Length of the candidate block: the distance back to this frame's previous
                // occurrence.
                diff = k - similarElementStartPositionInt;
                // The repeat must fit entirely inside the array before its frames are compared.
                if (diff + k <= stackTraceElementArr.length) {
                    boolean slicesEqual = true;
                    for (int i = 0; i < diff; i++) {
                        if (!stackTraceElementArr[(similarElementStartPositionInt + i)].equals(stackTraceElementArr[(k + i)])) {
                            slicesEqual = false;
                            break;
                        }
                    }
                    if (slicesEqual) {
                        diff = k - ((Number) similarElementStartPosition).intValue();
                        // While under ten the repeated block is kept; beyond that it is still
                        // skipped but no longer copied, which is where frames get dropped.
                        if (maxDuplicate < 10) {
                            System.arraycopy(stackTraceElementArr, k, stackTraceElementCache, cacheSize, diff);
                            cacheSize += diff;
                            maxDuplicate++;
                        }
                        // skip the rest of the repeated block
                        next = k + diff - 1;
                        repeated = true;
                    }
                }
            }
            // A frame that does not start a repeat is kept singly and ends the current run.
            if (!repeated) {
                stackTraceElementCache[cacheSize] = stackTraceElementArr[k];
                cacheSize++;
                maxDuplicate = 1;
            }

            // Only the frame at k is recorded, not those skipped inside a repeated block, so later
            // matches are found from block starts.
            hashMap.put(elem, Integer.valueOf(k));
            k = next + 1;
        }
        StackTraceElement[] newArray = new StackTraceElement[cacheSize];
        System.arraycopy(stackTraceElementCache, 0, newArray, 0, cacheSize);
        // When nothing was dropped the input array itself is returned rather than the equal-length
        // copy.
        if (cacheSize >= stackTraceElementArr.length) {
            return stackTraceElementArr;
        }
        return newArray;
    }

    /**
     * Code 27 casts client to zzdz, builds a LastLocationRequest from Long.MAX_VALUE, 0, false and
     * null, and picks one of three service calls by which feature g reports; the first two
     * complete taskCompletionSource through an oe6 callback, the third sets the result at once.
     * Other codes cast client to zzai and set the result from c(), turning a SecurityException
     * into a status through GamesStatusUtils.a. A client of the wrong type fails with
     * ClassCastException.
     */
    @Override
    public final void accept(Api.AnyClient client, TaskCompletionSource taskCompletionSource) {
        try {
            switch (this.code) {
                case 27:
                    zzdz locationClient = (zzdz) client;
                    LastLocationRequest.Builder b = new LastLocationRequest.Builder();
                    LastLocationRequest request = new LastLocationRequest(Long.MAX_VALUE, 0, false, null);
                    if (locationClient.g(zzo.c)) {
                        ((zzv) locationClient.getService()).v0(request, new zzee(4, null, new oe6(taskCompletionSource), null, null));
                        return;
                    } else if (locationClient.g(zzo.b)) {
                        ((zzv) locationClient.getService()).T(request, new oe6(taskCompletionSource));
                        return;
                    } else {
                        taskCompletionSource.setResult(((zzv) locationClient.getService()).E());
                        return;
                    }
                default:
                    zzai gamesClient = (zzai) client;
                    try {
                        // trySetResult leaves an already completed task as it is instead of
                        // throwing, unlike setResult.
                        taskCompletionSource.trySetResult(((zzao) gamesClient.getService()).c());
                    } catch (SecurityException unused) {
                        GamesStatusUtils.a(taskCompletionSource);
                    }
            }
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves through rethrow unchanged, so the
            // caller sees the original exception type.
            throw rethrow(throwable);
        }
    }

    @Override
    public final Object get() {
        // Always supplies the shared DefaultValue.INSTANCE.
        return DefaultValue.INSTANCE;
    }

    /**
     * With no provider the highest-priority registered provider supporting the algorithm is used;
     * otherwise only the given provider is asked. NoSuchAlgorithmException propagates to the
     * caller in both cases.
     */
    @Override
    public final Object getInstance(String string, Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return KeyPairGenerator.getInstance(string);
        }
        return KeyPairGenerator.getInstance(string, provider);
    }

    /**
     * Does nothing: nothing is stored and writer is never invoked.
     */
    @Override
    public final void put(CacheKey key, CacheWriter writer) {
    }

    /**
     * Returns the resource it was given; options are ignored.
     */
    @Override
    public final TranscodedResource transcode(TranscodedResource resource, DecodeOptions options) {
        return resource;
    }

    /**
     * Always reports no file for any key.
     */
    @Override
    public final File getFile(CacheKey key) {
        return null;
    }

    /**
     * Trims characters that Preconditions2.compare ranks at or below 32 from both ends, then
     * splits the rest on runs of whitespace and joins the pieces with single spaces. Returns null
     * without work when this instance is in CacheRegistry.entries, and null after recording the
     * throwable when anything fails, including a null message.
     */
    public final String normalizeSpaces(String message) {
        try {
            if (CacheRegistry.entries.contains(this)) {
                return null;
            }
            int start = 0;
            int end = message.length() - 1;
            boolean startedTrimming = false;
            // Two-phase scan: first start moves past removable leading characters, then, after the
            // first kept one, end moves back past removable trailing ones. For "  ab " start stops
            // at 2 and end at 3, giving "ab"; an all-blank string leaves start at end + 1, giving
            // the empty string.
            while (start <= end) {
                char startChar = message.charAt(startedTrimming ? end : start);
                boolean charShouldBeRemoved = Preconditions2.compare(startChar, 32) <= 0;
                if (startedTrimming) {
                    if (!charShouldBeRemoved) {
                        break;
                    }
                    end--;
                } else if (charShouldBeRemoved) {
                    start++;
                } else {
                    startedTrimming = true;
                }
            }
            String resultMessage = message.subSequence(start, end + 1).toString();
            RegexPattern whitespace = new RegexPattern("\\s+");
            Collection parts = (Collection) whitespace.split(0, resultMessage);

            return TextUtils.join(" ", (String[]) parts.toArray(new String[0]));
        } catch (Throwable th) {
            CacheRegistry.record(this, th);
            return null;
        }
    }

    /**
     * Packs the normalized message into exactly 128 ints: its UTF-8 bytes as unsigned values, cut
     * off after 128 bytes and followed by zeros. For "AB" the result starts 65, 66 and the
     * remaining 126 entries are 0. A null from normalizeSpaces makes getBytes throw, which is
     * recorded here as well and turns into null.
     */
    public final int[] getPaddedBytes(String message) {
        try {
            if (CacheRegistry.entries.contains(this)) {
                return null;
            }
            int[] preparedStruct = new int[128];

            String result = normalizeSpaces(message);
            Charset charset = Charset.forName("UTF-8");
            byte[] messageBytes = result.getBytes(charset);
            for (int i = 0; i < 128; i++) {
                // The & 255 keeps bytes above 127 positive, so a two-byte UTF-8 letter such as é
                // appears as 195 and 169 rather than as negative numbers.
                preparedStruct[i] = i < messageBytes.length ? messageBytes[i] & 255 : 0;
            }
            return preparedStruct;
        } catch (Throwable th) {
            CacheRegistry.record(this, th);
            return null;
        }
    }

    /**
     * Encodes str as a PDF417 symbol; format must be 11, and hints may set compact rows,
     * compaction, margin (default 30), error-correction level (default 2) and character set, while
     * a dimensions hint is refused. Every failure, checked WriterException included, leaves
     * through rethrow.
     */
    @Override
    public final BarcodeMatrix encode(String str, int format, EnumMap hints) {
        try {
            if (format == 11) {
                // The hint value is read through toString, so a Boolean true or the text "true" in
                // any case enables compact rows; any other text gives false.
                boolean compact = hints.containsKey(EncodeHint.PDF417_COMPACT) ? Boolean.valueOf(hints.get(EncodeHint.PDF417_COMPACT).toString()) : false;
                EncodeHint compaction = EncodeHint.PDF417_COMPACTION;
                int compactionMode;
                // Compaction names are matched exactly and case-sensitively; an unknown name goes
                // to Checks.fail, and a missing hint means AUTO.
                if (hints.containsKey(compaction)) {
                    String compactionName = hints.get(compaction).toString();
                    if (compactionName != null) {
                        if (compactionName.equals("AUTO")) {
                            compactionMode = 1;
                        } else if (compactionName.equals("TEXT")) {
                            compactionMode = 2;
                        } else if (compactionName.equals("BYTE")) {
                            compactionMode = 3;
                        } else if (compactionName.equals("NUMERIC")) {
                            compactionMode = 4;
                        } else {
                            Checks.fail("No enum constant com.google.zxing.pdf417.encoder.Compaction.".concat(compactionName));
                            compactionMode = 0;
                        }
                    } else {
                        Errors.fail("Name is null");
                        compactionMode = 0;
                    }
                } else {
                    compactionMode = 1;
                }
                EncodeHint dim = EncodeHint.PDF417_DIMENSIONS;
                if (!hints.containsKey(dim)) {
                    // MARGIN and ERROR_CORRECTION hints are parsed from their text, so a
                    // non-numeric value throws NumberFormatException, which rethrow passes on.
                    int margin = hints.containsKey(EncodeHint.MARGIN) ? Integer.parseInt(hints.get(EncodeHint.MARGIN).toString()) : 30;
                    int errorCorrection = hints.containsKey(EncodeHint.ERROR_CORRECTION) ? Integer.parseInt(hints.get(EncodeHint.ERROR_CORRECTION).toString()) : 2;
                    EncodeHint characterSet = EncodeHint.CHARACTER_SET;
                    Charset charset = null;
                    if (hints.containsKey(characterSet)) charset = Charset.forName(hints.get(characterSet).toString());
                    if (errorCorrection >= 0 && errorCorrection <= 8) {
                        // The number of error-correction codewords doubles with each level: level
                        // 0 gives 2, the default level 2 gives 8, level 8 gives 512.
                        int errorCorrectionCodeWords = 1 << (errorCorrection + 1);
                        byte[] textTable = Pdf417TextEncoder.charTable;
                        StringBuilder builder = new StringBuilder(str.length());
                        Charset defaultCharset = Pdf417TextEncoder.defaultCharset;
                        // Without a CHARACTER_SET hint the encoder's default charset is used and
                        // no character-set marker is written; a charset equal to the default
                        // writes none either.
                        if (charset == null) {
                            charset = defaultCharset;
                        } else if (!defaultCharset.equals(charset)) {
                            // announce a non-default character set with an ECI codeword
                            EciCharset eci = (EciCharset) EciCharset.byName.get(charset.name());
                            // A charset absent from EciCharset.byName is still used for byte
                            // encoding but is not announced.
                            if (eci != null) {
                                // Only the first listed value is written. Values below 900 take
                                // one character after the marker; values below 810900 take two, so
                                // 1000 becomes 0 and 100; values up to 811799 use a third marker,
                                // and anything larger throws WriterException.
                                int eciValue = eci.values[0];
                                if (eciValue >= 0 && eciValue < 900) {
                                    builder.append('\u039f');
                                    builder.append((char) eciValue);
                                } else if (eciValue < 810900) {
                                    builder.append('\u039e');
                                    builder.append((char) (eciValue / 900 - 1));
                                    builder.append((char) (eciValue % 900));
                                } else {
                                    if (eciValue >= 811800) {
                                        throw new WriterException("ECI number not in valid range from 0..811799, but was "
                                                .concat(String.valueOf(eciValue)));
                                    }
                                    builder.append('\u039d');
                                    builder.append((char) (810900 - eciValue));
                                }
                            }
                        }
                        int length = str.length();
                        // compactionMode is mapped through ErrorType.ordinalOf; results 1, 2 and 3
                        // force text, byte and numeric compaction on the whole string, and
                        // anything else runs the automatic scan below.
                        int mode = ErrorType.ordinalOf(compactionMode);
                        if (mode == 1) {
                            Pdf417TextEncoder.encodeText(str, 0, length, builder, 0);
                        } else if (mode == 2) {
                            byte[] bytes = str.getBytes(charset);
                            Pdf417TextEncoder.encodeBinary(bytes.length, 1, builder, bytes);
                        } else if (mode == 3) {
                            // Forced numeric mode appends the latch character itself before the
                            // digits, as the automatic branch does for long digit runs.
                            builder.append('\u0386');
                            Pdf417TextEncoder.encodeNumeric(0, length, str, builder);
                        } else {
                            // automatic compaction: pick numeric, text or byte mode per run of characters
                            int position = 0;
                            int textSubMode = 0;
                            int encodingMode = 0;
                            // Each pass consumes characters from position and tracks encodingMode
                            // (0 text, 1 byte, 2 numeric, as set below) plus the text sub-mode
                            // returned by encodeText, so latch characters are written only on
                            // changes.
                            while (position < length) {
                                int messageLength = str.length();
                                int digitCount;
                                // digitCount is the run of consecutive digits starting at
                                // position; 13 or more goes straight to numeric compaction.
                                if (position < messageLength) {
                                    char ch = str.charAt(position);
                                    int digitIdx = position;
                                    digitCount = 0;
                                    while (ch >= '0' && ch <= '9' && digitIdx < messageLength) {
                                        digitCount++;
                                        if (++digitIdx < messageLength) {
                                            ch = str.charAt(digitIdx);
                                        }
                                    }
                                } else {
                                    digitCount = 0;
                                }
                                if (digitCount >= 13) {
                                    builder.append('\u0386');
                                    Pdf417TextEncoder.encodeNumeric(position, digitCount, str, builder);
                                    position += digitCount;
                                    encodingMode = 2;
                                    textSubMode = 0;
                                    continue;
                                }
                                // textCount measures how far text compaction can run: printable
                                // ASCII, tab, CR and LF continue it, digit runs shorter than 13
                                // are absorbed, and it stops before a run of 13 digits or at the
                                // first other character.
                                int textLength = str.length();
                                int textIdx = position;
                                int textCount;
                                while (true) {
                                    if (textIdx < textLength) {
                                        char ch = str.charAt(textIdx);
                                        int numericCount = 0;
                                        while (numericCount < 13 && ch >= '0' && ch <= '9' && textIdx < textLength) {
                                            numericCount++;
                                            if (++textIdx < textLength) {
                                                ch = str.charAt(textIdx);
                                            }
                                        }
                                        if (numericCount >= 13) {
                                            textCount = textIdx - position - numericCount;
                                            break;
                                        }
                                        if (numericCount > 0) {
                                            continue;
                                        }
                                        char textChar = str.charAt(textIdx);
                                        if (textChar == '\t' || textChar == '\n' || textChar == '\r'
                                                || textChar >= ' ' && textChar <= '~') {
                                            textIdx++;
                                            continue;
                                        }
                                    }
                                    textCount = textIdx - position;
                                    break;
                                }
                                // Fewer than 5 text characters switch to byte compaction, except
                                // when the whole message is a digit run too short for numeric
                                // mode: "123" has digitCount 3 equal to its length and goes to
                                // text compaction. For "AB" followed by é, textCount is 2, so the
                                // byte branch takes all three characters.
                                if (textCount < 5 && digitCount != length) {
                                    CharsetEncoder encoder = charset.newEncoder();
                                    int byteLength = str.length();
                                    int byteIdx;
                                    // The byte run extends to the end or to the start of a
                                    // 13-digit run; every character on the way must be encodable
                                    // in the chosen charset, or WriterException is thrown.
                                    for (byteIdx = position; byteIdx < byteLength; byteIdx++) {
                                        char ch = str.charAt(byteIdx);
                                        int numericCount = 0;
                                        int nextIdx;
                                        for (; numericCount < 13 && ch >= '0' && ch <= '9'; ch = str.charAt(nextIdx)) {
                                            numericCount++;
                                            nextIdx = byteIdx + numericCount;
                                            if (nextIdx >= byteLength) {
                                                break;
                                            }
                                        }
                                        if (numericCount >= 13) {
                                            break;
                                        }
                                        char byteChar = str.charAt(byteIdx);
                                        if (!encoder.canEncode(byteChar)) {
                                            throw new WriterException("Non-encodable character detected: "
                                                    + byteChar + " (Unicode: " + (int) byteChar + ")");
                                        }
                                    }
                                    int byteCount = byteIdx - position;
                                    // At least one character is always taken, so the outer loop
                                    // advances.
                                    if (byteCount == 0) {
                                        byteCount = 1;
                                    }
                                    int end = position + byteCount;
                                    byte[] bytes = str.substring(position, end).getBytes(charset);
                                    // A single byte met while in text mode is encoded with mode 0
                                    // and leaves encodingMode at text, so no latch back is needed
                                    // afterwards; longer runs switch encodingMode to byte.
                                    if (bytes.length == 1 && encodingMode == 0) {
                                        Pdf417TextEncoder.encodeBinary(1, 0, builder, bytes);
                                    } else {
                                        Pdf417TextEncoder.encodeBinary(bytes.length, encodingMode, builder, bytes);
                                        encodingMode = 1;
                                        textSubMode = 0;
                                    }
                                    position = end;
                                } else {
                                    // Returning to text from byte or numeric writes a latch
                                    // character and restarts the text sub-mode at 0.
                                    if (encodingMode != 0) {
                                        builder.append('\u0384');
                                        textSubMode = 0;
                                        encodingMode = 0;
                                    }
                                    // encodeText returns the sub-mode it ended in, which the next
                                    // text run continues from.
                                    textSubMode = Pdf417TextEncoder.encodeText(str, position, textCount, builder, textSubMode);
                                    position += textCount;
                                }
                            }
                        }
                        String highLevel = builder.toString();
                        int sourceLength = highLevel.length();
                        // choose the column/row count whose aspect ratio is closest to 3
                        float bestRatio = 0.0F;
                        int[] dimension = null;
                        // For each column count from 2 to 30 the rows needed are ceil(total /
                        // columns), where total counts data, the length codeword and error
                        // correction; the loop stops once fewer than 2 rows are needed, skips more
                        // than 30 rows, and on a tie prefers the later, wider option. Example: 10
                        // data codewords at level 2 give total 19; 3 columns need 7 rows with
                        // ratio about 3.06, beating 2 columns (about 1.84) and 4 columns (about
                        // 4.89).
                        for (int columns = 2; columns <= 30; columns++) {
                            int total = sourceLength + 1 + errorCorrectionCodeWords;
                            int rowCount = total / columns;
                            int moreRows = rowCount + 1;
                            if (columns * moreRows < total + columns) {
                                rowCount = moreRows;
                            }
                            if (rowCount < 2) {
                                break;
                            }
                            if (rowCount <= 30) {
                                float ratio = (columns * 17 + 69) * 0.357F / (rowCount * 2.0F);
                                if (dimension == null || !(Math.abs(ratio - 3.0F) > Math.abs(bestRatio - 3.0F))) {
                                    dimension = new int[]{columns, rowCount};
                                    bestRatio = ratio;
                                }
                            }
                        }
                        // When the loop chose nothing, a 2 by 2 grid is used only if two columns
                        // would need fewer than 2 rows; otherwise WriterException follows.
                        if (dimension == null) {
                            int total = sourceLength + 1 + errorCorrectionCodeWords;
                            int half = total / 2;
                            int moreHalf = half + 1;
                            if ((moreHalf << 1 < total + 2 ? moreHalf : half) < 2) {
                                dimension = new int[]{2, 2};
                            }
                        }
                        if (dimension == null) {
                            throw new WriterException("Unable to fit message in columns");
                        }
                        int cols = dimension[0];
                        int rows = dimension[1];
                        // Because rows was rounded up, capacity is at least sourceLength + 1, so
                        // data, padding and error correction fill exactly rows * cols codewords;
                        // in the example 3 * 7 - 8 = 13 leaves pad 2.
                        int capacity = cols * rows - errorCorrectionCodeWords;
                        int pad;
                        if (capacity > sourceLength + 1) {
                            pad = capacity - sourceLength - 1;
                        } else {
                            pad = 0;
                        }
                        // The count of data, length codeword and error correction is capped at
                        // 929; padding is not included in this check.
                        if (sourceLength + errorCorrectionCodeWords + 1 > 929) {
                            throw new WriterException("Encoded message contains too many code words, message too big (" + str.length() + " bytes)");
                        }
                        // The first codeword is the data length counting itself and the padding:
                        // 10 + 2 + 1 = 13 in the example.
                        int dataLength = sourceLength + pad + 1;
                        StringBuilder codeWords = new StringBuilder(dataLength);
                        codeWords.append((char) dataLength);
                        codeWords.append(highLevel);
                        for (int j = 0; j < pad; j++) {
                            codeWords.append('\u0384');
                        }
                        String dataCodewords = codeWords.toString();
                        // Error-correction codewords are a remainder computed modulo 929 by
                        // polynomial-style division, with coefficients from the
                        // ErrorCorrectionTables row chosen by the level; ecc holds the running
                        // remainder, updated once per data codeword.
                        if (errorCorrection >= 0 && errorCorrection <= 8) {
                            int k = 1 << (errorCorrection + 1);
                            char[] ecc = new char[k];
                            for (int j = 0, codewordCount = dataCodewords.length(); j < codewordCount; j++) {
                                int t1 = (dataCodewords.charAt(j) + ecc[k - 1]) % 929;
                                for (int n = k - 1; n > 0; n--) {
                                    int t2 = 929 - (t1 * ErrorCorrectionTables.coefficients[errorCorrection][n]) % 929;
                                    ecc[n] = (char) ((ecc[n - 1] + t2) % 929);
                                }

                                int t2 = 929 - (t1 * ErrorCorrectionTables.coefficients[errorCorrection][0] % 929);
                                ecc[0] = (char) (t2 % 929);
                            }
                            StringBuilder eccCodeWords = new StringBuilder(k);
                            // The remainder is emitted highest index first, each nonzero term
                            // replaced by 929 minus itself, so every codeword stays within 0 to
                            // 928.
                            for (int j = k - 1; j >= 0; j--) {
                                if (ecc[j] != 0) {
                                    ecc[j] = (char) (929 - ecc[j]);
                                }

                                eccCodeWords.append(ecc[j]);
                            }
                            String eccString = eccCodeWords.toString();
                            // Each row gets a start pattern, a left row indicator, cols data
                            // codewords, then either a right indicator and stop pattern or, in
                            // compact mode, a pattern one unit wide; k2 walks fullCodewords, whose
                            // length equals rows * cols.
                            BarcodeMatrixBuilder matrix = new BarcodeMatrixBuilder(rows, cols);
                            String fullCodewords = dataCodewords.concat(eccString);
                            int[][] codewordTable = FeatureCache.codewordTable;
                            int k2 = 0;
                            for (int i2 = 0; i2 < rows; i2++) {
                                // rowOffset cycles 0, 1, 2 and picks both the codeword table row
                                // and which indicator formula applies; rowBase grows by 30 every
                                // three rows.
                                int rowOffset = i2 % 3;
                                matrix.currentRow++;
                                FeatureCache.encodeChar(130728, 17, matrix.getCurrentRow());
                                int rowBase = (i2 / 3) * 30;
                                int left;
                                int right;
                                // Indicators combine row count, column count and level by cluster;
                                // for 7 rows, 3 columns, level 2 and row 4 (offset 1, base 30),
                                // left is 30 + 6 + 0 = 36 and right is 30 + 2 = 32.
                                if (rowOffset == 0) {
                                    left = rowBase + (rows - 1) / 3;
                                    right = rowBase + cols - 1;
                                } else if (rowOffset == 1) {
                                    left = rowBase + errorCorrection * 3 + (rows - 1) % 3;
                                    right = rowBase + (rows - 1) / 3;
                                } else {
                                    left = rowBase + cols - 1;
                                    right = rowBase + errorCorrection * 3 + (rows - 1) % 3;
                                }
                                FeatureCache.encodeChar(codewordTable[rowOffset][left], 17, matrix.getCurrentRow());
                                for (int j = 0; j < cols; j++) {
                                    FeatureCache.encodeChar(codewordTable[rowOffset][fullCodewords.charAt(k2)], 17, matrix.getCurrentRow());
                                    k2++;
                                }
                                if (compact) {
                                    FeatureCache.encodeChar(260649, 1, matrix.getCurrentRow());
                                } else {
                                    FeatureCache.encodeChar(codewordTable[rowOffset][right], 17, matrix.getCurrentRow());
                                    FeatureCache.encodeChar(260649, 18, matrix.getCurrentRow());
                                }
                            }
                            // A first rendering at the smallest scale measures the shape; a grid
                            // taller than wide is rotated so the symbol lies horizontally.
                            byte[][] primalMatrix = matrix.getScaledMatrix(1, 4);
                            boolean rotate = false;
                            if (primalMatrix[0].length < primalMatrix.length) {
                                rotate = true;
                                primalMatrix = rotateMatrix(primalMatrix);
                            }
                            byte[][] matrix2;
                            // The scale is the largest whole factor keeping both sides within 200
                            // cells, measured on the possibly rotated grid: 100 wide by 40 tall
                            // gives min(2, 5) = 2. Above 1 the matrix is rendered again with the
                            // same 1 to 4 proportion times the scale, then rotated the same way.
                            int width = 200 / primalMatrix[0].length;
                            int height = 200 / primalMatrix.length;
                            int scaleFactor = width < height ? width : height;
                            if (scaleFactor > 1) {
                                matrix2 = matrix.getScaledMatrix(scaleFactor, scaleFactor << 2);
                                if (rotate) {
                                    matrix2 = rotateMatrix(matrix2);
                                }
                                // buildMatrix adds the margin after scaling, so it is counted in
                                // output cells rather than modules.
                                return buildMatrix(matrix2, margin);
                            } else {
                                return buildMatrix(primalMatrix, margin);
                            }
                        }
                        Checks.fail("Error correction level must be between 0 and 8!");
                        return null;
                    }
                    // Reached for a level outside 0 to 8.
                    Checks.fail("Error correction level must be between 0 and 8!");
                    return null;
                }
                // getClass forces a NullPointerException for a null dimensions value; any other
                // value ends in Failures.unsupported.
                hints.get(dim).getClass();
                Failures.unsupported();
                return null;
            }
            // Any format other than 11 is refused, naming it through ErrorType.nameOf.
            Checks.fail("Can only encode PDF_417, but got ".concat(ErrorType.nameOf(format)));
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the given throwable as is; the unchecked generic cast lets checked exceptions pass
     * through methods that do not declare them, and the RuntimeException return type lets callers
     * write throw rethrow(t) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
