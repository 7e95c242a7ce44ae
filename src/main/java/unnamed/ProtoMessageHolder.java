/*
 * Builder over a Tink-shaded protobuf message. Its clone delegates to cloneBuilder, and its
 * default instance is the inherited defaultInstance field.
 */
package unnamed;

public final class ProtoMessageHolder extends ProtoBuilder implements ProtoMessageSource {
    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    public ProtoMessageHolder(com.google.crypto.tink.shaded.protobuf.d message) {
        super(message);
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.d getDefaultInstanceForType() {
        return this.defaultInstance;
    }
}
