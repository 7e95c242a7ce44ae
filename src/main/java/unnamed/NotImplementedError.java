/*
 * Error for operations not yet implemented; the int constructor ignores its argument and uses a
 * fixed message.
 */
package unnamed;

public final class NotImplementedError extends Error {
    public NotImplementedError(String str) {
        super(str);
    }

    public NotImplementedError(int i) {
        super("An operation is not implemented.");
    }
}
