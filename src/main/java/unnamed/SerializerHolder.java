/*
 * serializer() returns the same static q82.a on every call.
 */
package unnamed;

public final class SerializerHolder {

	public final o92 serializer() {
		return q82.a;
	}
}
