/*
 * Splits WebVTT style text held in a ByteReader into simple tokens. readNextToken skips whitespace
 * and block comments, then returns a run of name characters or a single other character, or null
 * at the end. VOICE_PATTERN captures the quoted name in a [voice="..."] selector.
 */
package unnamed;

import java.util.regex.Pattern;

public final class WebvttTokenizer {
    public static final Pattern EMPTY_PATTERN = Pattern.compile("");
    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public final StringBuilder builder = new StringBuilder();
    public final ByteReader byteArray = new ByteReader();

    public static String readNextToken(ByteReader reader, StringBuilder sb) {
        skipWhitespaceAndComments(reader);
        if (reader.bytesLeft() == 0) {
            return null;
        }
        String readToken = readToken(reader, sb);
        if (!"".equals(readToken)) {
            return readToken;
        }
        // When no name character starts here, the next byte alone becomes the token; for example,
        // after .cue is read from .cue{, the next call returns {.
        return String.valueOf((char) reader.readUnsigned());
    }

    public static String readToken(ByteReader reader, StringBuilder sb) {
        sb.setLength(0);
        int i = reader.position;
        int i2 = reader.limit;
        boolean z = false;
        while (i < i2 && !z) {
            char c = (char) reader.data[i];
            if ((c >= 'A' && c <= 'Z') || ((c >= 'a' && c <= 'z') || ((c >= '0' && c <= '9') || c == '#' || c == '-' || c == '.' || c == '_'))) {
                i++;
                sb.append(c);
            } else {
                z = true;
            }
        }
        // Only the bytes scanned are consumed, so the stopping character stays for the next read.
        reader.skip(i - reader.position);
        return sb.toString();
    }

    public static void skipWhitespaceAndComments(ByteReader reader) {
        boolean z = true;
        while (reader.bytesLeft() > 0 && z) {
            int i = reader.position;
            byte[] bArr = reader.data;
            byte b = bArr[i];
            char c = (char) b;
            if (c != '\t' && c != '\n' && c != '\f' && c != '\r' && c != ' ') {
                int i2 = reader.limit;
                int i3 = i + 2;
                // A block comment starts with "/*" and runs to the next "*/" or to the limit
                if (i3 <= i2 && b == 47 && bArr[i + 1] == 42) {
                    while (true) {
                        int i5 = i3 + 1;
                        if (i5 >= i2) {
                            break;
                        }
                        if (((char) bArr[i3]) == '*' && ((char) bArr[i5]) == '/') {
                            i3 = i5 + 1;
                            i2 = i3;
                        } else {
                            i3 = i5;
                        }
                    }
                    reader.skip(i2 - reader.position);
                } else {
                    // A non-whitespace byte that does not open a comment ends the skipping;
                    // whitespace and comments may alternate any number of times before it.
                    z = false;
                }
            } else {
                reader.skip(1);
            }
        }
    }
}
