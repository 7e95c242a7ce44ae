/*
 * Declares a subclass of zzacd that adds no members.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzacd;

public final class EmptyMessageSchema extends zzacd {
}
