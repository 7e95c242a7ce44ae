/*
 * Wraps one byte value, passing it to the ViewModelFactory constructor.
 */
package unnamed;

public final class ByteValue extends ViewModelFactory {
    public ByteValue(byte value) {
        super(value);
    }
}
