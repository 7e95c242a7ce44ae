/*
 * Holds a schema, a layout string and an object array, and decodes a flags integer from the start
 * of the layout. A character below 0xD800 ends the number; each earlier character adds its low 13
 * bits. getKind maps flag bits to 1, 2 or 3.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzrq;

public final class MessageInfo {

    public final zzrq schema;
    public final String layout;
    public final Object[] objects;
    public final int flags;

    public MessageInfo(zzrq schema, String layout, Object[] objects) {
        this.schema = schema;
        this.layout = layout;
        this.objects = objects;
        // The layout must be non-empty, or charAt(0) throws.
        char char0 = layout.charAt(0);
        // fast path
        if (char0 < 0xD800) {
            flags = char0;
            return;
        }
        int flags = char0 & 0x1fff;
        int shift = 13;
        int index = 1;
        char next;
        // For a layout starting with 0xE001 then 0x0005: the first adds 1, and 5 ends the loop,
        // giving 1 | 5 << 13 = 40961.
        while ((next = layout.charAt(index++)) >= 0xD800) {
            flags |= (next & 0x1fff) << shift;
            shift += 13;
        }

        flags |= next << shift;
        this.flags = flags;
    }

    public final int getKind() {
        int flags = this.flags;
        // Bit 0 wins over bit 2: flags 5 gives 1, flags 4 gives 3, and flags 2 gives 2.
        if ((flags & 1) != 0) {
            return 1;
        }
        if ((flags & 4) == 4) {
            return 3;
        }
        return 2;
    }
}
