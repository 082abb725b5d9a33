/*
 * Checks Base64Util against java.util.Base64 for string and byte-array coding, line wrapping and
 * stream coding. Each encoded result is compared with the JDK encoder's output after removing CRLF
 * line breaks, then decoded back to the original input.
 */
package oracle.xdo.common.encoding;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class Base64UtilTest
{
  /**
   * Builds n bytes of varying values; the cast wraps, so for example i = 36 gives 255, which
   * becomes -1, and the data includes bytes with the high bit set.
   */
  static byte[] bytes(int n)
  {
    byte[] b = new byte[n];
    for (int i = 0; i < n; i++) b[i] = (byte)(i * 7 + 3);
    return b;
  }

  @Test
  void stringsRoundTrip()
  {
    String text = "Grüße, 世界!";
    String enc = Base64Util.encode(text, "UTF-8");
    assertEquals(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), enc);
    assertEquals(text, new String(Base64Util.decode(enc), StandardCharsets.UTF_8));
    // Padded input decodes; the next lines show that spaces and CRLF inside the text are skipped
    // and that unpadded input also decodes, for example "QUI" gives the two bytes of "AB".
    assertEquals("A", new String(Base64Util.decode("QQ==")));
    assertEquals("AB", new String(Base64Util.decode("QUI=")));
    assertEquals("ABC", new String(Base64Util.decode(" QU\r\nJD \n")));
    assertEquals("ABCA", new String(Base64Util.decode("QUJDQQ")));
    assertEquals("AB", new String(Base64Util.decode("QUI")));
    assertEquals(0, Base64Util.decode("").length);
    // A character outside the alphabet makes the string decoder return null rather than a partial
    // result.
    assertNull(Base64Util.decode("QU*D"));
  }

  @Test
  void bytesBreakLinesAt64OrWideAt128()
  {
    // The sizes sit around 48 and 96 bytes because those encode to exactly 64 and 128 characters,
    // the case where a line is completely full and no CRLF may follow it.
    for (int n : new int[] {0, 1, 2, 3, 47, 48, 49, 95, 96, 97, 200, 1000})
    {
      byte[] data = bytes(n);
      String plain = Base64.getEncoder().encodeToString(data);
      for (boolean wide : new boolean[] {false, true})
      {
        // The boolean overload with true asks for 128-character lines; the one-argument form uses
        // 64.
        String enc = wide ? Base64Util.encode(data, true) : Base64Util.encode(data);
        assertEquals(plain, enc.replace("\r\n", ""));
        assertFalse(enc.endsWith("\r\n"));
        String[] lines = enc.split("\r\n");
        // Every line except the last must be full width; the last line may be shorter.
        for (int i = 0; i < lines.length - 1; i++) assertEquals(wide ? 128 : 64, lines[i].length());
        assertArrayEquals(data, Base64Util.decode(enc));
      }
    }
  }

  @Test
  void streamsRoundTrip() throws Exception
  {
    for (int n : new int[] {0, 1, 2, 3, 48, 49, 500})
    {
      byte[] data = bytes(n);
      ByteArrayOutputStream enc = new ByteArrayOutputStream();
      Base64Util.encode(new ByteArrayInputStream(data), enc);
      // ISO-8859-1 maps each output byte to one character, so the encoded text is read unchanged.
      String text = enc.toString("ISO-8859-1");
      assertEquals(Base64.getEncoder().encodeToString(data), text.replace("\r\n", ""));
      for (String line : text.split("\r\n")) assertTrue(line.length() <= 64);
      ByteArrayOutputStream dec = new ByteArrayOutputStream();
      Base64Util.decode(new ByteArrayInputStream(enc.toByteArray()), dec);
      assertArrayEquals(data, dec.toByteArray());
    }
    ByteArrayOutputStream dec = new ByteArrayOutputStream();
    // On a stream, decoding stops at the bad character: only the four characters before '*' are
    // decoded, and the rest is dropped.
    Base64Util.decode(new ByteArrayInputStream("QUJD*UJD".getBytes()), dec);
    assertEquals("ABC", dec.toString());
  }
}
