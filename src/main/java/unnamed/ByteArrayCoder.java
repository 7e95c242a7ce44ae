/*
 * Coder for byte arrays: toBuilder wraps an existing array in a ByteWriter positioned at its end,
 * readElement appends decoded bytes to that writer one at a time, and writeContent emits bytes by
 * index through a CodedWriter.
 */
package unnamed;

public final class ByteArrayCoder extends Coder {
    public static final ByteArrayCoder INSTANCE = new ByteArrayCoder(ByteStrings.INSTANCE);

    @Override // unnamed.Coder
    public final Object empty() {
        return new byte[0];
    }

    @Override // unnamed.Coder
    public final Object toBuilder(Object obj) {
        byte[] bArr = (byte[]) obj;
        bArr.getClass();
        ByteWriter byteWriter = new ByteWriter();
        byteWriter.buffer = bArr;
        // Setting position to the array length makes later readElement calls append after the
        // existing bytes rather than overwrite them.
        byteWriter.position = bArr.length;
        byteWriter.ensureCapacity(10);
        return byteWriter;
    }

    @Override // unnamed.Coder
    public final int collectionSize(Object buffer) {
        byte[] bArr = (byte[]) buffer;
        bArr.getClass();
        return bArr.length;
    }

    @Override // unnamed.Coder
    public final void writeContent(CodedWriter codedWriter, Object value, int i) {
        byte[] bArr = (byte[]) value;
        codedWriter.getClass();
        bArr.getClass();
        // The count i must not exceed the array length, or indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int i2 = 0; i2 < i; i2++) {
            byte b = bArr[i2];
            codedWriter.writeByte(this.descriptor, i2, b);
        }
    }

    public ByteArrayCoder(CodecSpec codecSpec) {
        super(codecSpec);
    }

    @Override // unnamed.Coder
    public final void readElement(CodedReader codedStream, int i, Object target) {
        ByteWriter writeBuffer = (ByteWriter) target;
        writeBuffer.getClass();
        byte b = codedStream.readByte(this.descriptor, i);
        BuilderDefaults.ensureCapacity(writeBuffer);
        writeBuffer.buffer[writeBuffer.position] = b;
        writeBuffer.position++;
    }
}
