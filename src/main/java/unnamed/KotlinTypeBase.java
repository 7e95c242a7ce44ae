/*
 * Abstract base whose subclasses supply getName; the constructor ignores its descriptor.
 */
package unnamed;

public abstract class KotlinTypeBase {
    public KotlinTypeBase(ClassifierDescriptor descriptor) {
    }

    public abstract String getName();
}
