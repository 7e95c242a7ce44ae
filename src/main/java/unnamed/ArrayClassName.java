/*
 * Type name for an array of a classifier: the element's name with "Array" appended, e.g. Int gives
 * IntArray.
 */
package unnamed;

public final class ArrayClassName extends KotlinTypeBase {

    public final String arrayName;

    public ArrayClassName(ClassifierDescriptor elementDescriptor) {
        super(elementDescriptor);
        this.arrayName = elementDescriptor.getName() + "Array";
    }

    @Override
    public final String getName() {
        return this.arrayName;
    }
}
