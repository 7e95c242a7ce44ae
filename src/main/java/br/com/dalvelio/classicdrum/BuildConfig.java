package br.com.dalvelio.classicdrum;

/**
 * The build flags a Gradle build would generate: the production (not test) server and the paid
 * (not free) flavour.
 */
public final class BuildConfig {
    public static final boolean IS_TEST = false;
    public static final boolean IS_FREE = false;
}
