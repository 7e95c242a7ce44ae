/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package br.com.dalvelio.classicdrum;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="br.com.dalvelio.classicdrum.permission.C2D_MESSAGE";
    }
}
