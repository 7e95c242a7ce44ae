/*
 * Declares no members of its own and only gives BaseCallback a distinct subtype.
 */
package unnamed;

public interface ProfilingCallback
extends BaseCallback {
}
