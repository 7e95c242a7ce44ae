/*
 * A failed-result exception carrying a cause and a handled flag, plus a volatile int addressed
 * through Unsafe by its field offset.
 */
package unnamed;

public final class ResumeException extends FailedResult {
   public static final long RESUMED_OFFSET;
   private volatile int _resumed$volatile;

   static {
      try {
         RESUMED_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(ResumeException.class.getDeclaredField("_resumed$volatile"));
      } catch (Throwable thrown) {
         // A failed lookup is rethrown unchecked, so the class fails to initialize.
         throw rethrow(thrown);
      }
   }

   public ResumeException(Throwable cause, boolean handled) {
      super(cause, handled);
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
