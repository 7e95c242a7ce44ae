/*
 * Serializer that exposes its wrapped ModelOutput only as its single child serializer. Asking for
 * its descriptor, serializing and deserializing each throw IllegalStateException with the message
 * "unsupported".
 */
package unnamed;

public final class UnsupportedSerializer implements GeneratedSerializer {

    public final ModelOutput delegate;

    public UnsupportedSerializer(ModelOutput modelOutput) {
        this.delegate = modelOutput;
    }

    @Override
    public final ModelOutput[] childSerializers() {
        return new ModelOutput[]{this.delegate};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        throw new IllegalStateException("unsupported");
    }
}
