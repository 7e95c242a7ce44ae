/*
 * Builder for a Tink-shaded protobuf message; clone delegates to copy(), and the default instance
 * is the one stored by ProtoBuilder.
 */
package unnamed;

public final class TinkMessageBuilder extends ProtoBuilder implements TinkMessageOrBuilder {
    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.d getDefaultInstanceForType() {
        return this.defaultInstance;
    }

    public TinkMessageBuilder(com.google.crypto.tink.shaded.protobuf.d dVar) {
        super(dVar);
    }
}
