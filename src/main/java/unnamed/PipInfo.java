/*
 * Class whose constructor takes a byte kind and keeps nothing.
 */
package unnamed;

public class PipInfo {
    public PipInfo(byte kind) {
    }
}
