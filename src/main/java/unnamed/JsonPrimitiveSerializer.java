/*
 * Converts JSON primitive nodes to and from JSON, through one shared instance and a primitive
 * descriptor. Decoding reads a whole JSON node and accepts it only if it is a primitive. Encoding
 * sends the null node to the null-node serializer and every other primitive to the literal-node
 * serializer.
 */
package unnamed;

public final class JsonPrimitiveSerializer implements ValueSerializer {

    public static final JsonPrimitiveSerializer instance;

    public static final PrimitiveDescriptor descriptor;

    static {
        JsonPrimitiveSerializer jsonPrimitiveSerializer = new JsonPrimitiveSerializer();
        instance = jsonPrimitiveSerializer;
        descriptor = Descriptors.primitive("kotlinx.serialization.json.JsonPrimitive", SerialKinds.PRIMITIVE, new TypeDescriptor[0]);
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        decoder.getClass();
        JsonNode element = JsonCodecs.asJsonDecoder(decoder).decodeJsonNode();
        if (element instanceof JsonPrimitiveNode) {
            return (JsonPrimitiveNode) element;
        }
        // Objects and arrays end up here and are reported with their text and class.
        throw JsonErrors.decodingError(-1, element.toString(), "Unexpected JSON element, expected JsonPrimitive, had " + ClassReflection.kotlinClassOf(element.getClass()));
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        JsonPrimitiveNode primitive = (JsonPrimitiveNode) obj;
        encoder.getClass();
        primitive.getClass();
        JsonCodecs.requireJsonEncoder(encoder);
        if (primitive instanceof JsonNullNode) {
            encoder.encodeSerializable(JsonNullNodeSerializer.INSTANCE, JsonNullNode.INSTANCE);
        } else {
            // Every non-null primitive is cast to JsonLiteralNode, so any other primitive subtype
            // would throw ClassCastException here.
            encoder.encodeSerializable(JsonLiteralNodeSerializer.INSTANCE, (JsonLiteralNode) primitive);
        }
    }
}
