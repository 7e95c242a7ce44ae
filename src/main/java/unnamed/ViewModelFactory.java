/*
 * Class whose only constructor takes a byte and stores nothing.
 */
package unnamed;

public class ViewModelFactory {
    public ViewModelFactory(byte kind) {
    }
}
