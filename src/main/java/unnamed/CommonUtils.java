/*
 * Gathers unrelated static helpers. They map an ad-format enum to other constants or codes,
 * create, write and delete files, copy streams, wrap credential exceptions, unwrap Optionals, mix
 * hashes, print array-backed collections and build a metadata key map. Its instance methods answer
 * as empty metadata. getOrCreateInstance keeps one shared IntentServiceClient in instance, and
 * buildKeyMap gives every map the DEFAULT_SERIALIZER created in the static initializer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException;
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException;
import androidx.credentials.internal.FrameworkClassParsingException;

import com.google.android.gms.common.util.IOUtils;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

public abstract class CommonUtils {
   public static IntentServiceClient instance;
   public static final Codec DEFAULT_CODEC;
   public static final Serializer DEFAULT_SERIALIZER;

   static {
      DEFAULT_CODEC = new Codec((byte)11);
      DEFAULT_SERIALIZER = new Serializer((byte)1);
   }

   /**
    * Translates by ordinal, so the cases follow the declaration order of a83's constants. An
    * ordinal outside 0 to 9 calls Errors.unexpectedValue and yields null.
    */
   public static final dramerex.t21 toAdFormat(dramerex.a83 a0) {
      switch (a0.ordinal()) {
         case 0:
            return dramerex.t21.FORMAT_UNKNOWN;
         case 1:
            return dramerex.t21.FORMAT_APP_OPEN;
         case 2:
            return dramerex.t21.FORMAT_BANNER;
         case 3:
            return dramerex.t21.FORMAT_ICON;
         case 4:
            return dramerex.t21.FORMAT_INTERSTITIAL;
         case 5:
            return dramerex.t21.FORMAT_NATIVE;
         case 6:
            return dramerex.t21.FORMAT_REWARDED;
         case 7:
            return dramerex.t21.FORMAT_REWARDED_INTERSTITIAL;
         case 8:
            return dramerex.t21.FORMAT_SQUEEZEBACK;
         case 9:
            return dramerex.t21.FORMAT_SWIPEABLE_INTERSTITIAL;
         default:
            Errors.unexpectedValue();
            return null;
      }
   }

   /**
    * Returns null when either name is empty. Otherwise it ensures parent/directoryName exists,
    * without replacing a plain file there, and returns the child: (root, "cache", "a.bin") gives
    * root/cache/a.bin.
    */
   public static File resolveFile(File parent, String directoryName, String fileName) {
      boolean empty = TextUtils.isEmpty(directoryName);
      File directory = null;
      if (!empty && !TextUtils.isEmpty(fileName)) {
         if (!TextUtils.isEmpty(directoryName)) {
            directory = new File(parent, directoryName);
            ensureDirectory(directory, false);
         }
         return new File(directory, fileName);
      }
      return null;
   }

   /**
    * With replaceFile true, a plain file at the path is deleted so mkdirs can create the
    * directory. The results of delete and mkdirs are dropped.
    */
   public static void ensureDirectory(File file, boolean replaceFile) {
      if (replaceFile && file.exists() && !file.isDirectory()) {
         file.delete();
      }
      if (!file.exists()) {
         file.mkdirs();
      }
   }

   /**
    * Returns true for a path that does not exist. Children are removed depth first, and listFiles
    * gives null for a plain file, which is then deleted directly.
    */
   public static boolean deleteRecursively(File file) {
      if (file.exists()) {
         File[] children = file.listFiles();
         boolean childrenDeleted = true;
         if (children != null) {
            for (File child : children) {
               // Every child is attempted even after an earlier one failed
               childrenDeleted = child != null && deleteRecursively(child) && childrenDeleted;
            }
         }
         // The file's own delete is tried even when a child failed, and false results if either
         // step failed.
         if (!file.delete() || !childrenDeleted) {
            return false;
         }
      }
      return true;
   }

   /**
    * Returns false only on IOException. The stream is closed quietly in every case, even when
    * opening failed and it is still null.
    */
   public static boolean writeBytes(File file, byte[] bytes) {
      FileOutputStream stream = null;
      try {
         stream = new FileOutputStream(file);
         // On API 34 and later the file is marked read-only after it is opened and before the
         // bytes are written through the open stream.
         if (Build.VERSION.SDK_INT >= 34) {
            file.setReadOnly();
         }
         stream.write(bytes);
         stream.flush();
      } catch (IOException e) {
         return false;
      } finally {
         IOUtils.closeQuietly(stream);
      }
      return true;
   }

   /**
    * Maps by ordinal to a numeric code: for example, ordinal 1 gives 6 and ordinal 8 gives 10. Any
    * other ordinal calls Errors.unexpectedValue and returns 0.
    */
   public static final int toFormatCode(dramerex.a83 a0) {
      switch (a0.ordinal()) {
         case 0:
            return 1;
         case 1:
            return 6;
         case 2:
            return 2;
         case 3:
            return 8;
         case 4:
            return 3;
         case 5:
            return 7;
         case 6:
            return 4;
         case 7:
            return 5;
         case 8:
            return 10;
         case 9:
            return 9;
         default:
            Errors.unexpectedValue();
            return 0;
      }
   }

   /**
    * Copies until read returns -1 and neither flushes nor closes the streams. For example, 20000
    * bytes with an 8192-byte buffer arrive as 8192, 8192 and 3616, giving 20000.
    */
   public static final long copyStream(InputStream input, OutputStream output, int bufferSize) throws IOException {
      byte[] buffer = new byte[bufferSize];
      int read = input.read(buffer);
      long total = 0L;
      for (; read >= 0; read = input.read(buffer)) {
         output.write(buffer, 0, read);
         total += (long) read;
      }
      return total;
   }

   public static final Object requestSuspending(RequestExecutor framework, String request, SuspendContinuation continuation) {
      Object result = framework.execute(request, new SelectorCallback((byte)15), continuation);
      // The suspension marker is passed back unchanged so the caller suspends. Any other immediate
      // result becomes UnitResult.INSTANCE.
      if (result == SuspendMarker.COROUTINE_SUSPENDED) {
         return result;
      }
      return UnitResult.INSTANCE;
   }

   /**
    * The kind of exception picks the result. A create exception gives a
    * CreatePublicKeyCredentialDomException whose type is the fixed prefix plus domError.type. A
    * get exception gives a GetPublicKeyCredentialDomException. Anything else throws
    * FrameworkClassParsingException.
    */
   public static Exception wrapCredentialException(CredentialDomError domError, String errorMessage, Exception exception) {
      try {
         if (exception instanceof CreatePublicKeyCredentialDomException) {
            String type;
            CreatePublicKeyCredentialDomException created = new CreatePublicKeyCredentialDomException(type = "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(domError.type), errorMessage);
            if (type.length() > 0) {
               return created;
            }

            Checks.fail("type must not be empty");
            throw null;
         } else if (exception instanceof GetPublicKeyCredentialDomException) {
            return new GetPublicKeyCredentialDomException(domError, errorMessage);
         } else {
            throw new FrameworkClassParsingException();
         }
      } catch (Throwable thrown) {
         // rethrow throws the original throwable unwrapped, even a checked one, and never returns.
         // Its return type only lets this line be written as a throw.
         throw rethrow(thrown);
      }
   }

   public static final Object unwrapOr(Optional r, Object e) {
      return r.isPresent() ? r.get() : e;
   }

   public static final Object unwrapOrNull(Optional r) {
      return r.orElse(null);
   }

   /**
    * Looks only at direct children of the toolbar. TextUtils.equals compares contents and treats
    * two null texts as equal.
    */
   public static ArrayList findTextViewsWithText(MaterialToolbar r, CharSequence e) {
      ArrayList arrayList = new ArrayList();

      for (int i = 0; i < r.getChildCount(); ++i) {
         View child = r.getChildAt(i);
         if (child instanceof TextView) {
            TextView textView = (TextView)child;
            if (TextUtils.equals(textView.getText(), e)) {
               arrayList.add(textView);
            }
         }
      }

      return arrayList;
   }

   public static final byte[] readAllBytes(InputStream r) throws IOException {
      // The buffer starts at 8192 bytes, or at available() if that is larger. The stream is read
      // to its end but not closed.
      ByteArrayOutputStream e = new ByteArrayOutputStream(Math.max(8192, r.available()));
      copyStream(r, (OutputStream)e, 8192);
      byte[] bytes = e.toByteArray();
      return bytes;
   }

   /**
    * Clears from inclusive to exclusive, and does nothing when from is not below to.
    */
   public static final void clearRange(Object[] array, int from, int to) {
      for(; from < to; ++from) {
         array[from] = null;
      }

   }

   public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
      // Locale.ROOT keeps lower-casing independent of the device language, so extension matching
      // stays stable.
      Locale locale = Locale.ROOT;
      String lowerPath = TextCase.lower(locale, path, locale);
      Bitmap.CompressFormat format;
      if (!StringExtensions.endsWith(lowerPath, ".jpg", false) && !StringExtensions.endsWith(lowerPath, ".jpeg", false)) {
         format = Bitmap.CompressFormat.PNG;
      } else {
         format = Bitmap.CompressFormat.JPEG;
      }

      try {
         BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(path), 16384);
         try {
            // JPEG is written at quality 92 and PNG at 100. A false return from compress becomes
            // an exception, so it is logged and rethrown like an I/O failure.
            if (!bitmap.compress(format, format == Bitmap.CompressFormat.PNG ? 100 : 92, stream)) {
               throw new RuntimeException("Bitmap compression failed for: ".concat(path));
            }
         } catch (Throwable e) {
            Closeables.closeFinally(stream, e);
            throw e;
         }
         stream.close();
      } catch (Exception e) {
         Log.e("AndEngine", "Error saving file to: ".concat(path), e);
         throw e;
      }
   }

   public static int mixHash(int value) {
      // Multiplies, rotates left by 15 and multiplies again. Each product is computed in long and
      // cast to int, keeping the low 32 bits as int overflow would, so mixHash(0) is 0.
      return (int)((long)Integer.rotateLeft((int)((long)value * 3432918353L), 15) * 461845907L);
   }

   public static int hashOf(Object r) {
      int hash;
      if (r == null) {
         hash = 0;
      } else {
         hash = r.hashCode();
      }

      return mixHash(hash);
   }

   /**
    * Prints length elements starting at offset: {"a", null} gives "[a, null]". An element
    * identical to self is printed as "(this Collection)", so a collection holding itself does not
    * recurse forever.
    */
   public static final String collectionToString(Object[] array, int offset, int length, ArrayBackedCollection self) {
      StringBuilder builder = new StringBuilder(length * 3 + 2);
      builder.append("[");

      for(int index = 0; index < length; ++index) {
         if (index > 0) {
            builder.append(", ");
         }

         Object element = array[offset + index];
         if (element == self) {
            builder.append("(this Collection)");
         } else {
            builder.append(element);
         }
      }

      builder.append("]");
      return builder.toString();
   }

   /**
    * These instance methods describe empty metadata: size is 0, both index accessors always throw,
    * and findValue returns null.
    */
   public int size() {
      return 0;
   }

   public MetadataKey getKeyAt(int r) {
      throw new IndexOutOfBoundsException("cannot read from empty metadata");
   }

   public Object getValueAt(int r) {
      throw new IndexOutOfBoundsException("cannot read from empty metadata");
   }

   public Object findValue(MetadataKey r) {
      return null;
   }

   /**
    * Each key ends up in just one map. Repeating keys are removed from singleKeys and put in
    * repeatedKeys with REPEATED. Others are removed from repeatedKeys and put in singleKeys with
    * SINGLE.
    */
   public static MetadataKeyMap buildKeyMap(Set keys) {
      MetadataKeyMap keyMap = new MetadataKeyMap();
      keyMap.serializer = DEFAULT_SERIALIZER;

      for (MetadataKey key : (Set<MetadataKey>) keys) {
         Arguments.checkNotNull(key, "key");
         if (key.repeating) {
            if (!key.repeating) {
               Checks.fail("key must be repeating");
               return null;
            }

            keyMap.singleKeys.remove(key);
            keyMap.repeatedKeys.put(key, MetadataKeyMap.REPEATED);
         } else {
            keyMap.repeatedKeys.remove(key);
            keyMap.singleKeys.put(key, MetadataKeyMap.SINGLE);
         }
      }

      return keyMap;
   }

   /**
    * synchronized ensures concurrent first calls create only one client. The client keeps the
    * application context, and once it exists later intents are ignored. It is added to its
    * connection's clients before being published.
    */
   public static synchronized ServiceClient getOrCreateInstance(Context context, Intent intent) {
      IntentServiceClient client = instance;
      if (client == null) {
         client = new IntentServiceClient(context.getApplicationContext(), intent);
         client.connection.clients.add(client);
         instance = client;
      }

      return client;
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
