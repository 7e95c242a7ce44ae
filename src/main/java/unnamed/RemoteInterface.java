/*
 * Interface without members, serving only as a common type.
 */
package unnamed;

public interface RemoteInterface {
}
