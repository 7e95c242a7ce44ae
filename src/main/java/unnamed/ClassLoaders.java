/*
 * Static factory helpers for Android's delegate-last and in-memory dex class loaders.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public abstract class ClassLoaders {
  /**
   * originalLock is passed as the loader's dex path. The loader searches that path before its
   * parent.
   */
  public static DelegateLastClassLoader createDelegateLoader(ClassLoader parent,
                                                             String originalLock) {
    return new DelegateLastClassLoader(originalLock, parent);
  }

  /**
   * Defines classes from the dex bytes in the buffers, delegating to parent.
   */
  public static InMemoryDexClassLoader createInMemoryLoader(ByteBuffer[] bufferArr, ClassLoader parent) {
    return new InMemoryDexClassLoader(bufferArr, parent);
  }

  public static void preload() {
  }
}
