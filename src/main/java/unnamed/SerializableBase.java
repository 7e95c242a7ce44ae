/*
 * Abstract base whose annotation names p72 in its with argument, and which exposes one static
 * Companion.
 */
package unnamed;

@g14(with = p72.class)
public abstract class SerializableBase {

	public static final k72 Companion = new k72();
}
