/*
 * Builder for protobuf-lite messages that wraps the given message instance.
 */
package unnamed;

public final class MessageBuilder extends LiteMessageBuilder implements MessageLiteOrBuilder {
    public MessageBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
