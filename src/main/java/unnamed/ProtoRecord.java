/*
 * Declares a lite protobuf message with name, count, items and timestamp fields, and registers its
 * default instance through h at class load. o answers numbered requests: 1 gives the byte 1, 3 the
 * schema info, 4 a new record, 5 a builder, 6 the default instance, and any other code null.
 */
package unnamed;

public final class ProtoRecord extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final ProtoRecord DEFAULT_INSTANCE;
   private int bitField0;
   private int count;
   private ProtoList items;
   private String name;
   private long timestamp;

   static {
      ProtoRecord instance = new ProtoRecord();
      DEFAULT_INSTANCE = instance;
      h(ProtoRecord.class, instance);
   }

   public ProtoRecord() {
      this.name = "";
      this.items = ProtoArrayList.EMPTY;
   }

   @Override
   public final Object o(int method, GeneratedMessageLite arg) {
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            return null;
         case 2:
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", FieldVerifier.INSTANCE});
         case 3:
            return new ProtoRecord();
         case 4:
            return new ProtoRecordBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
