/*
 * Decodes byte arrays with a charset fixed at construction, or the platform default when null is
 * given. A charset whose name or alias matches UTF-8, ignoring case, replaces bad input with "?".
 * Any other charset throws on malformed or unmappable bytes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public final class Utf8Decoder {
   public static final String REPLACEMENT = String.valueOf('?');
   public final Charset charset;
   public final boolean isUtf8Compatible;

   public Utf8Decoder(Charset charset) {
      int level = android.os.Build.VERSION.SDK_INT;
      boolean isUtf8Compatible = false;
      Charset defaultCharset = charset;
      if (charset == null) {
         defaultCharset = Charset.defaultCharset();
      }
      this.charset = defaultCharset;
      String encodingName = defaultCharset.name();
      Charset utf8 = StandardCharsets.UTF_8;
      if (utf8.name().equalsIgnoreCase(encodingName) || utf8.aliases().stream().anyMatch(encodingName::equalsIgnoreCase)) {
          isUtf8Compatible = true;
      }

      this.isUtf8Compatible = isUtf8Compatible;
   }

   public final String decode(byte[] bytes) throws CharacterCodingException {
      CharsetDecoder decoder;
      // A fresh decoder is built on each call because a CharsetDecoder keeps internal state and is
      // not safe to share across threads.
      if (!this.isUtf8Compatible) {
         decoder = this.charset.newDecoder()
             .onMalformedInput(CodingErrorAction.REPORT)
             .onUnmappableCharacter(CodingErrorAction.REPORT);
      } else {
         decoder = this.charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
             .onUnmappableCharacter(CodingErrorAction.REPLACE).replaceWith(REPLACEMENT);
      }

      // An empty array decodes to an empty string.
      CharBuffer out = decoder.decode(ByteBuffer.wrap(bytes));
      return out.toString();
   }
}
