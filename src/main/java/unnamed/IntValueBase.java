/*
 * Holds one int, set at construction and exposed as a public final field.
 */
package unnamed;

public class IntValueBase {
    public final int value;

    public IntValueBase(int value) {
        this.value = value;
    }
}
