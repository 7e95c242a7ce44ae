/*
 * Holds five fa constants built with the same byte 24 and false flag, differing only in their name
 * string.
 */
package unnamed;

public abstract class ResultStates {
    public static final fa STATE_REG = new fa((byte) 24, "STATE_REG", false);

    public static final fa STATE_COMPLETED = new fa((byte) 24, "STATE_COMPLETED", false);

    public static final fa STATE_CANCELLED = new fa((byte) 24, "STATE_CANCELLED", false);

    public static final fa NO_RESULT = new fa((byte) 24, "NO_RESULT", false);

    public static final fa PARAM_CLAUSE_0 = new fa((byte) 24, "PARAM_CLAUSE_0", false);
}
