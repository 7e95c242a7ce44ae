/*
 * Holder implementation without state, exposed as one shared INSTANCE.
 */
package unnamed;

public final class SharedInstance implements Holder {
	public final static SharedInstance INSTANCE = new SharedInstance();
}
