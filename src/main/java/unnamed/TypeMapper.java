/*
 * Applies one of many conversions chosen by a byte kind fixed at construction. Kinds 1 and 2 turn
 * a Bundle into a gl0 and back, carrying text with its spans, two alignments, a bitmap and numeric
 * fields under gl0 keys. Other kinds read a long from jl0 or kl4, wrap or cast the input, or
 * return fixed values. Kind 8 builds a nested mapper of kind 10 to take a long from each element
 * of the track groups.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

public final class TypeMapper implements fm1
{
    public final byte kind;

    public TypeMapper(byte kind)
    {
        this.kind = kind;
    }

    /**
     * This constructor fixes kind to 5, under which apply returns its input cast to hl4.
     */
    public TypeMapper(dl1 config)
    {
        this.kind = 5;
    }

    @Override
    public final Object apply(Object object)
    {
        byte kind = this.kind;
        // Kinds with no case, such as 23 or any negative byte, reach the default and yield null.
        switch (kind)
        {
            case 0:
                return ((ya1) object).c().getClass().getSimpleName();
            case 1:
            {
                // Every key is optional; a missing one falls back to a sentinel: Integer.MIN_VALUE
                // for ints, -Float.MAX_VALUE for most floats, 0 for the last float.
                Bundle bundle = (Bundle) object;
                CharSequence text = bundle.getCharSequence(gl0.r);
                if (text != null) {
                    // Spans are applied only when text is present and a span list exists; the text
                    // is then replaced by the SpannableString that receives them.
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList(gl0.s);
                    if (parcelableArrayList != null) {
                        SpannableString valueOf = SpannableString.valueOf(text);
                        text = valueOf;
                        for (Bundle spanBundle : (ArrayList<Bundle>) parcelableArrayList) {
                            int start = spanBundle.getInt(pl0.a);
                            int end = spanBundle.getInt(pl0.b);
                            int flags = spanBundle.getInt(pl0.c);
                            // The type defaults to -1 when absent, so such an entry matches no
                            // case and is skipped, like any type other than 1, 2 or 3.
                            int spanType = spanBundle.getInt(pl0.d, -1);
                            Bundle spanData = spanBundle.getBundle(pl0.e);
                            switch (spanType)
                            {
                                case 1:
                                    // Types 1 and 2 need a span data bundle; a missing one throws
                                    // NullPointerException here, as does a missing string under
                                    // lv3.c.
                                    Objects.requireNonNull(spanData);
                                    valueOf.setSpan(new lv3(Objects.requireNonNull(spanData.getString(lv3.c)), spanData.getInt(lv3.d)), start, end, flags);
                                    break;
                                case 2:
                                    Objects.requireNonNull(spanData);
                                    valueOf.setSpan(new di4(spanData.getInt(di4.d), spanData.getInt(di4.e), spanData.getInt(di4.f)), start, end, flags);
                                    break;
                                case 3:
                                    valueOf.setSpan(new xs1(), start, end, flags);
                            }
                        }
                    }
                }
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(gl0.t);
                Layout.Alignment alignment2 = (Layout.Alignment) bundle.getSerializable(gl0.u);
                Bitmap bitmap = (Bitmap) bundle.getParcelable(gl0.v);
                if (bitmap == null) {
                    // A parcelable bitmap wins; otherwise the PNG bytes written by kind 2 are
                    // decoded, and bytes BitmapFactory cannot decode leave bitmap null.
                    byte[] byteArray = bundle.getByteArray(gl0.w);
                    bitmap = byteArray != null ? BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length) : null;
                }
                // Paired values are only read when both of their keys are present.
                float pairedFloat = -3.4028235E38f;
                int pairedInt = Integer.MIN_VALUE;
                // For example, a bundle with gl0.x but no gl0.y leaves both values at
                // -Float.MAX_VALUE and Integer.MIN_VALUE.
                if (bundle.containsKey(gl0.x)) {
                    if (bundle.containsKey(gl0.y)) {
                        pairedFloat = bundle.getFloat(gl0.x);
                        pairedInt = bundle.getInt(gl0.y);
                    }
                }
                int firstInt = bundle.containsKey(gl0.z) ? bundle.getInt(gl0.z) : Integer.MIN_VALUE;
                float firstFloat = bundle.containsKey(gl0.A) ? bundle.getFloat(gl0.A) : -3.4028235E38f;
                int secondInt = bundle.containsKey(gl0.B) ? bundle.getInt(gl0.B) : Integer.MIN_VALUE;
                float otherPairedFloat = -3.4028235E38f;
                int otherPairedInt = Integer.MIN_VALUE;
                // Same pairing rule for the float under D and the int under C.
                if (bundle.containsKey(gl0.D)) {
                    if (bundle.containsKey(gl0.C)) {
                        otherPairedFloat = bundle.getFloat(gl0.D);
                        otherPairedInt = bundle.getInt(gl0.C);
                    }
                }
                float secondFloat = bundle.containsKey(gl0.E) ? bundle.getFloat(gl0.E) : -3.4028235E38f;
                float thirdFloat = bundle.containsKey(gl0.F) ? bundle.getFloat(gl0.F) : -3.4028235E38f;
                boolean hasColor = bundle.containsKey(gl0.G);
                int color = hasColor ? bundle.getInt(gl0.G) : -16777216;
                // The flag holds only when a color is also present, so gl0.H true with no gl0.G
                // yields false and color -16777216.
                boolean colorSet = bundle.getBoolean(gl0.H, false) && hasColor;
                int lastInt = bundle.containsKey(gl0.I) ? bundle.getInt(gl0.I) : Integer.MIN_VALUE;
                float lastFloat = bundle.containsKey(gl0.J) ? bundle.getFloat(gl0.J) : 0.0f;
                return new gl0(text, alignment, alignment2, bitmap, pairedFloat, pairedInt, firstInt, firstFloat, secondInt, otherPairedInt, otherPairedFloat, secondFloat, thirdFloat, colorSet, color, lastInt, lastFloat);
            }
            case 2:
            {
                // Writes a gl0 into a bundle under the same keys kind 1 reads.
                gl0 source = (gl0) object;
                Bitmap sourceBitmap = source.d;
                Bundle bundle2 = new Bundle();
                CharSequence sourceText = source.a;
                if (sourceText != null) {
                    bundle2.putCharSequence(gl0.r, sourceText);
                    // Only lv3, di4 and xs1 spans are collected, tagged 1, 2 and 3 to match kind
                    // 1's switch; non-Spanned text carries no span list.
                    if (sourceText instanceof Spanned) {
                        Spanned spanned = (Spanned) sourceText;
                        ArrayList spanBundles = new ArrayList<>();
                        for (lv3 span : spanned.getSpans(0, spanned.length(), lv3.class)) {
                            Bundle spanData = new Bundle();
                            spanData.putString(lv3.c, span.a);
                            spanData.putInt(lv3.d, span.b);
                            spanBundles.add(pl0.a(spanned, span, 1, spanData));
                        }
                        for (di4 span : spanned.getSpans(0, spanned.length(), di4.class)) {
                            Bundle spanData = new Bundle();
                            spanData.putInt(di4.d, span.a);
                            spanData.putInt(di4.e, span.b);
                            spanData.putInt(di4.f, span.c);
                            spanBundles.add(pl0.a(spanned, span, 2, spanData));
                        }
                        for (xs1 span : spanned.getSpans(0, spanned.length(), xs1.class)) {
                            spanBundles.add(pl0.a(spanned, span, 3, null));
                        }
                        // An empty list is not stored, so kind 1 sees no span key and leaves the
                        // text as is.
                        if (!spanBundles.isEmpty()) {
                            bundle2.putParcelableArrayList(gl0.s, spanBundles);
                        }
                    }
                }
                bundle2.putSerializable(gl0.t, source.b);
                bundle2.putSerializable(gl0.u, source.c);
                // Each numeric key is written unconditionally, so kind 1 finds every pair complete
                // and never uses its fallbacks for these fields.
                bundle2.putFloat(gl0.x, source.e);
                bundle2.putInt(gl0.y, source.f);
                bundle2.putInt(gl0.z, source.g);
                bundle2.putFloat(gl0.A, source.h);
                bundle2.putInt(gl0.B, source.i);
                bundle2.putInt(gl0.C, source.n);
                bundle2.putFloat(gl0.D, source.o);
                bundle2.putFloat(gl0.E, source.j);
                bundle2.putFloat(gl0.F, source.k);
                bundle2.putBoolean(gl0.H, source.l);
                bundle2.putInt(gl0.G, source.m);
                bundle2.putInt(gl0.I, source.p);
                bundle2.putFloat(gl0.J, source.q);
                if (sourceBitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 is ignored by compress; its
                    // boolean result goes to k85.l.
                    k85.l(sourceBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream));
                    bundle2.putByteArray(gl0.w, stream.toByteArray());
                }
                return bundle2;
            }
            case 3:
                long j7 = ((jl0) object).b;
                // -9223372036854775807 is Long.MIN_VALUE + 1 and maps to 0; any other value is
                // returned unchanged, so 5000 gives 5000.
                return Long.valueOf(j7 == -9223372036854775807L ? 0L : j7);
            case 4:
                return new lq0((ff4) object);
            case 5:
            case 9:
                return (hl4) object;
            case 6:
                return Long.valueOf(((jl0) object).b);
            case 7:
                return Long.valueOf(((jl0) object).c);
            case 8:
            {
                // Wraps the groups in bi2 when non-null, ci2 otherwise, each carrying a kind 10
                // mapper, and hands the result to vx1.u.
                xo3 trackGroups = ((lr2) object).getTrackGroups().b;
                TypeMapper mapper = new TypeMapper((byte) 10);
                return vx1.u(trackGroups != null ? new bi2(trackGroups, mapper) : new ci2(trackGroups, mapper));
            }
            case 10:
                return Long.valueOf(((kl4) object).c);
            // Kinds 11 to 22 never read the input: 11, 12, 16, 20 and 21 give null, 13 and 15
            // false, the rest fixed constants.
            case 11:
            case 16:
            case 20:
            case 21:
                return null;
            case 12:
                return null;
            case 13:
            case 15:
                return Boolean.FALSE;
            case 14:
                return dramerex.l24.RESULT_UNKNOWN;
            case 17:
                return dramerex.l24.RESULT_UPDATED;
            case 18:
                return dramerex.l24.RESULT_FAILURE_INVALID_RESPONSE;
            case 19:
                return dramerex.l24.RESULT_NOOP_NO_NEW_PROGRAM;
            case 22:
            {
                // Builds a fresh ms0 on each call, applying e(5) to its builder before b()
                // produces the message.
                yj5 builder = dramerex.ms0.z();
                builder.e(5);
                return (dramerex.ms0) builder.b();
            }
            default:
                return null;
        }
    }
}
