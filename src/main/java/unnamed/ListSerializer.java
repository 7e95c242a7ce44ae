/*
 * Converts an ElementList to and from an encoded list whose elements ElementSerializer handles one
 * by one. deserialize reads a plain List through CollectionSerializer and wraps it; serialize
 * opens a list structure and writes each element at its index.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ListSerializer implements ModelOutput {

    public static final ListSerializer INSTANCE = new ListSerializer();

    public static final ElementListDescriptor DESCRIPTOR = ElementListDescriptor.INSTANCE;

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        FormatChecks.requireDecoder(decoder);
        ElementSerializer elementSerializer = ElementSerializer.INSTANCE;

        // The decoded list goes as-is into a new ElementList.
        List list = (List) new CollectionSerializer(elementSerializer, (byte) 0).decodeValue(decoder);

        return new ElementList(list);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        ElementList elements = (ElementList) value;
        Collection list = elements;
        FormatChecks.requireEncoder(encoder);

        ModelOutput elementSerializer = ElementSerializer.INSTANCE;
        ListTypeDescriptor listDescriptor = new ListTypeDescriptor(Objects.requireNonNull(elementSerializer.getDescriptor()), (byte) 1);
        int size = list.size();
        CompositeWriter writer = encoder.beginStructure(listDescriptor);
        // Exactly size elements are taken from the iterator, so the collection must not change
        // size while it is written.
        Iterator entries = list.iterator();

        for (int i = 0; i < size; i++) {
            writer.encodeElement(listDescriptor, i, elementSerializer, entries.next());
        }

        writer.endStructure(listDescriptor);
    }
}
