package br.com.dalvelio.classicdrum;

/** Build flags (Gradle generated them in the original build): the main build, which sells premium (IS_FREE skips billing and gives the metronome), against the production kit server. */
public final class BuildConfig {
	public static final boolean IS_FREE = false;
	public static final boolean IS_TEST = false;
}
