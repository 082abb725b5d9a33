package oracle.xdo.common.pdf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * PDF string helpers: literal-string escaping, hex dumps and text encodings.
 */
public class PDFString
{
  public static final String RCS_ID = "$Header$";

  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  /**
   * Escapes a Latin-1 string for a PDF literal string (the part between the parentheses).
   */
  public static String escape(String s)
  {
    return new String(escape(s.getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.ISO_8859_1);
  }

  /**
   * Puts a backslash before ( ) and \, and writes control bytes as octal escapes, so that any
   * bytes, ciphertext included, read back unchanged between the parentheses.
   */
  public static byte[] escape(byte[] b)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream(b.length + 16);
    for (int i = 0; i < b.length; i++)
    {
      int c = b[i] & 0xFF;
      if (c == '(' || c == ')' || c == '\\')
      {
        out.write('\\');
        out.write(c);
      }
      else if (c < 0x20)
      {
        out.write('\\');
        out.write('0' + (c >> 6));
        out.write('0' + ((c >> 3) & 7));
        out.write('0' + (c & 7));
      }
      else
      {
        out.write(c);
      }
    }
    return out.toByteArray();
  }

  /**
   * Returns the bytes as uppercase hexadecimal digits, two a byte.
   */
  public static String dump(byte[] b)
  {
    StringBuilder sb = new StringBuilder(b.length * 2);
    for (int i = 0; i < b.length; i++)
    {
      sb.append(HEX[(b[i] >> 4) & 0xF]).append(HEX[b[i] & 0xF]);
    }
    return sb.toString();
  }

  public static boolean isAllLatin1(String s)
  {
    for (int i = 0; i < s.length(); i++)
    {
      if (s.charAt(i) > 0xFF)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Encodes the string as UTF-16 little endian, after the byte order mark FF FE when bom is true.
   */
  public static byte[] StringToUTF16LE(String s, boolean bom)
  {
    byte[] text = s.getBytes(StandardCharsets.UTF_16LE);
    if (!bom)
    {
      return text;
    }
    byte[] b = new byte[text.length + 2];
    b[0] = (byte)0xFF;
    b[1] = (byte)0xFE;
    System.arraycopy(text, 0, b, 2, text.length);
    return b;
  }
}
