/*
 * Declares a lite protobuf message with a single value field, whose default instance is registered
 * through h at class load.
 */
package unnamed;

public final class ProtoWrapper extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final ProtoWrapper DEFAULT_INSTANCE;
   private int bitField0;
   private byte memoizedIsInitialized;
   private Object value;

   static {
      ProtoWrapper instance = new ProtoWrapper();
      DEFAULT_INSTANCE = instance;
      h(ProtoWrapper.class, instance);
   }

   public ProtoWrapper() {
      this.bitField0 = 0;
      // This stays 2 until o records a result. Code 2, or any unmatched code, stores 0 for a null
      // arg and 1 otherwise, and code 1 returns the stored byte.
      this.memoizedIsInitialized = (byte)2;
   }

   @Override
   public final Object o(int method, GeneratedMessageLite arg) {
      switch (method - 1) {
         case 0:
            return this.memoizedIsInitialized;
         case 1:
         default:
            this.memoizedIsInitialized = arg == null ? (byte)0 : (byte)1;
            return null;
         case 2:
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoValue.class, ProtoMessageLite.class});
         case 3:
            return new ProtoWrapper();
         case 4:
            return new ProtoWrapperBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
