package br.com.dalvelio.classicdrum;

/** Build flags (Gradle generated them in the original build): the free build, against the production kit server. */
public final class BuildConfig {
	public static final boolean IS_FREE = true;
	public static final boolean IS_TEST = false;
}
