/*
 * Base class whose isEnabled returns false unless a subclass overrides it.
 */
package unnamed;

public abstract class FeatureGate {

	public boolean isEnabled() {
		return false;
	}
}
