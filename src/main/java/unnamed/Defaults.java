package unnamed;

public abstract class Defaults {
	/**
	 * This is the same object as Config.DEFAULT, not a copy, so changes made through either name
	 * are visible through the other.
	 */
	public static final Config DEFAULT_CONFIG = Config.DEFAULT;

	static {
		int i = Defaults2.DEFAULT_LEVEL;
	}
}
