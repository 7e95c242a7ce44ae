/*
 * Abstract RandomAccess subtype of u4 that declares boolean and int add operations.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class ax extends u4 implements RandomAccess {
	public abstract void addBoolean(boolean z);

	public abstract void addInt(int i);
}
