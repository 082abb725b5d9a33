/*
 * Converts between bytes and Base64 text using the standard 64-character alphabet with '='
 * padding. Encoding turns each 3 input bytes into 4 characters taken from base64EncodeChars and
 * breaks lines with CRLF. Decoding looks each character up through decodeChar, skips whitespace,
 * and rebuilds 3 bytes from each 4-character group. The String and byte-array forms build their
 * result in memory, while the stream forms read and write one byte at a time until the input ends.
 * The two decoders differ on bad or cut-off input: the string form returns null or treats a short
 * last group as padded, and the stream form simply stops.
 */
package oracle.xdo.common.encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * This class provides utility methods to encode a String or an array of byte
 * into MIME Base64 format, and to decode it again.
 */
public class Base64Util {
    // Value of the '=' padding character in the decode table.
    private static final int PADDING = -7;

    /**
     * A character's position is its 6-bit value, so charAt(n) encodes n for any n from 0 to 63.
     */
    private static final String base64EncodeChars =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" +
        "0123456789+/";

    protected static final boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    /**
     * Returns the decode table's value for code c, or -1 for a code beyond the table.
     */
    private static int decodeChar(int c) {
        return c < base64DecodeChars.length ? base64DecodeChars[c] : -1;
    }

    /**
     * Decodes up to the end of the string or the first '=', ignoring whitespace; an unpadded last
     * group ends at the end of the string as if padded. Returns null if a full four-character
     * group holds a character outside the alphabet. An empty or all-whitespace string gives an
     * empty array.
     */
    public static byte[] decode(String str) {

        // Trailing whitespace is trimmed first, so reaching len below means the real end of data
        // and a missing third or fourth character can be treated as padding.
        int len = str.length();

        // Remove any ending white space.
        while (len > 0 && isSpace(str.charAt(len - 1))) {
            len--;
        }

        // Create the output buffer
        ByteArrayOutputStream buf = new ByteArrayOutputStream();

        // Each pass reads one group of up to four characters. A full group writes three bytes and
        // loops; a padded or short group writes one or two bytes and ends the decode.
        int i = 0;
        while (i < len) {

            byte c1;
            byte c2;
            byte c3;
            byte c4;

            byte buf1;
            byte buf2;
            byte buf3;

            while (i < len - 2 && isSpace(str.charAt(i))) {
                i++;
            }

            c1 = (byte)decodeChar(str.charAt(i++));

            while (i < len - 1 && isSpace(str.charAt(i))) {
                i++;
            }

            c2 = (byte)decodeChar(str.charAt(i++));

            while (i < len && isSpace(str.charAt(i))) {
                i++;
            }

            // At the end of the string c3 becomes PADDING, so an unpadded tail such as "QQ"
            // decodes like "QQ==".
            c3 = (byte)(i < len ? decodeChar(str.charAt(i++)) : PADDING);

            // Padding at the third position.
            if (c3 == PADDING) {

                // One byte is built from c1's six bits followed by c2's top two bits; for "QQ==",
                // 16 and 16 give (16 << 2) | (16 >>> 4) = 65.
                buf1 = (byte)((c1 << 2) | (c2 >>> 4));
                buf.write(buf1);
                break;
            }

            while (i < len && isSpace(str.charAt(i))) {
                i++;
            }

            c4 = (byte)(i < len ? decodeChar(str.charAt(i++)) : PADDING);

            // Padding at the fourth position.
            if (c4 == PADDING) {

                buf1 = (byte)((c1 << 2) | (c2 >>> 4));
                // The byte cast keeps only the low 8 bits, which drops c2's top two bits because
                // they already went into buf1.
                buf2 = (byte)((c2 << 4) | (c3 >>> 2));
                buf.write(buf1);
                buf.write(buf2);
                break;

            } else {

                // No padding.
                if (c1 == -1 || c2 == -1 || c3 == -1 || c4 == -1) {
                    return null;
                }

                buf1 = (byte)((c1 << 2) | (c2 >>> 4));
                buf2 = (byte)((c2 << 4) | (c3 >>> 2));
                // c3's low two bits fill the top of the third byte and c4 fills the remaining six,
                // so each full group yields exactly 3 bytes.
                buf3 = (byte)((c3 << 6) | (c4));

                buf.write(buf1);
                buf.write(buf2);
                buf.write(buf3);
            }

        }

        return buf.toByteArray();
    }

    /**
     * If the charset name is unknown, this returns null.
     */
    public static String encode(String str, String encoding) {

        byte[] b = null;

        try {
            b = str.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        return encode(b);
    }

    public static String encode(byte[] b) {
        return encode(b, false);
    }

    /**
     * Encodes 3 bytes at a time. A final 1 or 2 bytes give two or three characters plus "==" or
     * "=", so "Ma" becomes "TWE=". A CRLF follows every 64 characters, or every 128 when wide is
     * true, but never the last group.
     */
    public static String encode(byte[] b, boolean wide) {

        StringBuffer buf = new StringBuffer();
        int i = 0;

        // endl holds the number of CRLF characters already appended, modulo the line width, so a
        // break comes once the characters since the last break fill a whole line.
        int endl = 0;
        int mask = wide ? 127 : (64-1);
        int len = b.length;

        while (i < len) {
            // Masking with 0xff turns a signed byte into 0 to 255, so byte -1 becomes 255 and b1
            // >>> 2 stays within 0 to 63.
            int b1 = b[i++] & 0xff;

            if (i == len) {
                buf.append(base64EncodeChars.charAt(b1 >>> 2));
                buf.append(base64EncodeChars.charAt((b1 << 4) & 0x3f));
                buf.append("==");
                break;
            }

            int b2 = b[i++] & 0xff;

            if (i == len) {
                buf.append(base64EncodeChars.charAt(b1 >>> 2));
                buf.append(base64EncodeChars.charAt(((b1 << 4) | (b2 >>> 4)) & 0x3f));
                buf.append(base64EncodeChars.charAt((b2 << 2) & 0x3f));
                buf.append('=');
                break;
            }

            int b3 = b[i++] & 0xff;
            buf.append(base64EncodeChars.charAt(b1 >>> 2));
            buf.append(base64EncodeChars.charAt(((b1 << 4) | (b2 >>> 4)) & 0x3f));
            buf.append(base64EncodeChars.charAt(((b2 << 2) | (b3 >>> 6)) & 0x3f));
            buf.append(base64EncodeChars.charAt(b3 & 0x3f));

            // Trace for mask 63: at length 64, 64 & 63 = 0 = endl, so CRLF is added and endl
            // becomes 2. The next break comes at length 130, where 130 & 63 = 2, again 64
            // characters later. The i < len test keeps the output from ending in CRLF.
            if (i < len && (buf.length() & mask) == endl) {
                buf.append("\r\n");
                endl = (endl + 2) & mask;
            }

        }

        return buf.toString();
    }

    /**
     * Writes the same characters as encode(byte[]), one byte each, with CRLF after every 64
     * characters. The column check runs after every full group, so an input whose length is a
     * multiple of 48 ends with CRLF, unlike the byte-array form.
     */
    public static void encode(InputStream pSource, OutputStream pDestination) throws IOException {

        int b1, b2, b3;

        int column = 0;

        do {

            b1 = pSource.read();
            if (b1 == -1) return;

            b2 = pSource.read();
            if (b2 == -1) {
                pDestination.write(base64EncodeChars.charAt(b1 >>> 2));
                pDestination.write(base64EncodeChars.charAt((b1 << 4) & 0x3f));
                pDestination.write('=');
                pDestination.write('=');
                return;
            }

            b3 = pSource.read();
            // Two bytes were read before the input ended, so the break leads to the
            // three-character tail written after the loop.
            if (b3 == -1) break;

            pDestination.write(base64EncodeChars.charAt(b1 >>> 2));
            pDestination.write(base64EncodeChars.charAt(((b1 << 4) | (b2 >>> 4)) & 0x3f));
            pDestination.write(base64EncodeChars.charAt(((b2 << 2) | (b3 >>> 6)) & 0x3f));
            pDestination.write(base64EncodeChars.charAt(b3 & 0x3f));

            column += 4;

            if (column >= 64) {
                pDestination.write(13);
                pDestination.write(10);
                column = 0;
            }

        } while (true);

        pDestination.write(base64EncodeChars.charAt(b1 >>> 2));
        pDestination.write(base64EncodeChars.charAt(((b1 << 4) | (b2 >>> 4)) & 0x3f));
        pDestination.write(base64EncodeChars.charAt((b2 << 2) & 0x3f));
        pDestination.write('=');
    }

    /**
     * Decodes groups as decode(String) does but writes the bytes as each group completes. If the
     * input ends inside a group, that group's characters are dropped. A bad character in a full
     * group ends decoding silently, leaving the earlier bytes written.
     */
    public static void decode(InputStream pSource, OutputStream pDestination) throws IOException {

        int c1;
        int c2;
        int c3;
        int c4;

        byte buf1;
        byte buf2;
        byte buf3;

        do {

            do {
                c1 = pSource.read();
            } while (isSpace((char)c1) && c1 != -1);

            if (c1 == -1) break;
            c1 = decodeChar(c1);

            do {
                c2 = pSource.read();
            } while (isSpace((char)c2) && c2 != -1);

            if (c2 == -1) break;
            c2 = decodeChar(c2);

            do {
                c3 = pSource.read();
            } while (isSpace((char)c3) && c3 != -1);

            if (c3 == -1) break;
            c3 = decodeChar(c3);

            // Padding at the third position.
            if (c3 == PADDING) {

                buf1 = (byte)((c1 << 2) | (c2 >>> 4));
                pDestination.write(buf1);
                break;
            }

            do {
                c4 = pSource.read();
            } while (isSpace((char)c4) && c4 != -1);

            if (c4 == -1) break;
            c4 = decodeChar(c4);

            // Padding at the fourth position.
            if (c4 == PADDING) {

                buf1 = (byte)((c1 << 2) | (c2 >>> 4));
                buf2 = (byte)((c2 << 4) | (c3 >>> 2));
                pDestination.write(buf1);
                pDestination.write(buf2);
                break;

            } else {

                // No padding; stop at an invalid character.
                if (c1 == -1 || c2 == -1 || c3 == -1 || c4 == -1) {
                    break;
                }

                buf1 = (byte)((c1 << 2) | (c2 >>> 4));
                buf2 = (byte)((c2 << 4) | (c3 >>> 2));
                buf3 = (byte)((c3 << 6) | (c4));

                pDestination.write(buf1);
                pDestination.write(buf2);
                pDestination.write(buf3);
            }

        } while (true);
    }

    /**
     * Maps codes 0 to 127 to their 6-bit value, '=' to PADDING, and every other code to -1;
     * decodeChar gives -1 for higher codes.
     */
    private static final int[] base64DecodeChars = {
        - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1,
        - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1,
        - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, - 1, 62, - 1, - 1, - 1, 63,
        52, 53, 54, 55, 56, 57, 58, 59, 60, 61, - 1, - 1, - 1, PADDING, - 1, - 1, - 1, 0,
        1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
        17, 18, 19, 20, 21, 22, 23, 24, 25, - 1, - 1, - 1, - 1, - 1, - 1, 26, 27, 28,
        29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49,
        50, 51, - 1, - 1, - 1, - 1, - 1
    };
}
