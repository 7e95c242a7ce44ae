// Stand-in for the shrunk helper class e_2 that SPPlayer.kt calls as e_2.h(state). What h checks is not visible in the tree; here it does nothing.
package androidx.datastore.preferences.protobuf;

public final class e_2 {
	public static void h(int value) {
	}
}
