/*
 * Lite message type whose default instance is registered with jv6.h when the class loads. The
 * generic method o dispatches on a code from 1 to 6. Code 1 returns the memoized initialized byte
 * and code 2 stores it. Code 3 returns the lx6 schema for the default instance, code 4 a new empty
 * message, code 5 a builder, and code 6 the shared default instance.
 */
package unnamed;

public final class ProtoMessageLite extends jv6 implements
    vw6 {
  private static final ProtoMessageLite DEFAULT_INSTANCE = new ProtoMessageLite();

  static {
    jv6.h(ProtoMessageLite.class, DEFAULT_INSTANCE);
  }

  // Field names are resolved reflectively by the message schema
  private int zza;
  private ProtoSubMessage zze;
  private long zzf;

  /**
   * Starts at 2 until a code-2 call stores 1 for a non-null argument or 0 for null.
   */
  private byte memoizedIsInitialized = 2;

  @Override
  public final Object o(int i, jv6 other) {
    switch (i - 1) {
      case 0:
        return Byte.valueOf(this.memoizedIsInitialized);
      case 1:
      // Codes outside 1 to 6 also land here and overwrite the memoized byte.
      default:
        this.memoizedIsInitialized = other == null ? (byte) 0 : 1;
        return null;
      case 2:
        return new lx6(DEFAULT_INSTANCE, "", new Object[]{"","",""});
      case 3:
        return new ProtoMessageLite();
      case 4:
        return new MessageBuilder2(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    }
  }
}
