/*
 * Tests small security helpers: the SHA1 digest class and its command-line program, PDF permission
 * bit values, RC4 encryption, and the bundled CA certificate text. Program output is captured by
 * swapping System.out. Expected digests come from the JDK's SHA-1 MessageDigest through two hex
 * helpers.
 */
package oracle.xdo.common.security;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.io.ByteArrayInputStream;
import java.util.Collection;

import oracle.xdo.common.log.Logger;
import oracle.xdo.common.security.https.HttpsConstants;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecurityToolsTest
{
  interface Main { void run() throws Exception; }

  /**
   * Runs the program with System.out redirected into a UTF-8 buffer; the finally block restores
   * the stream and sets the Logger level back to 5 even if the program throws.
   */
  static String stdout(Main main) throws Exception
  {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true, "UTF-8"));
    try { main.run(); } finally { System.setOut(old); Logger.setLevel(5); }
    return buf.toString("UTF-8");
  }

  @Test
  void sha1ProgramPrintsDigestsAndSelfTest(@TempDir Path dir) throws Exception
  {
    String test = stdout(() -> SHA1.main(new String[] {"-test"}));
    // a9993e36…d89d is the SHA-1 of "abc" from the standard's test vectors.
    assertTrue(test.contains("a9993e364706816aba3e25717850c26c9cd0d89d"), test);
    // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
    // number of times "correct" appears: three.
    assertEquals(3, test.split("correct", -1).length - 1, test);
    assertFalse(test.contains("wrong!"));

    Path f = dir.resolve("data.bin");
    byte[] data = new byte[100000];
    // Each value i*31 is cut to its low byte, giving 100000 bytes that span many 64-byte SHA-1
    // blocks.
    for (int i = 0; i < data.length; i++) data[i] = (byte)(i * 31);
    Files.write(f, data);
    String hex = hex(MessageDigest.getInstance("SHA-1").digest(data));
    // The -file output is the lower-case digest, a space, an asterisk and the bare file name, with
    // no directory.
    assertEquals(hex + " *data.bin", stdout(() -> SHA1.main(new String[] {"-file", f.toString()})).trim());
    // -single digests all the arguments joined, here "abcdef", and prints it in upper case after
    // "SHA1()=".
    assertEquals("SHA1()=" + hex("abcdef").toUpperCase(),
                 stdout(() -> SHA1.main(new String[] {"-single", "abc", "def"})).trim());
    // Without flags, each argument gets its own line, the empty string included; carriage returns
    // are removed so the check passes on any line-ending convention.
    assertEquals("SHA1('x')=" + hex("x").toUpperCase() + "\nSHA1('')=" + hex("").toUpperCase(),
                 stdout(() -> SHA1.main(new String[] {"x", ""})).trim().replace("\r", ""));
  }

  @Test
  void sha1ApiDigestsOnlyTheLowByteOfEachChar() throws Exception
  {
    SHA1 s = new SHA1();
    s.init();
    s.updateString("\u0141a");   // 0x0141 digests as 0x41
    s.finish();
    assertEquals(hex("Aa"), s.toHexString());
    s.init();
    // Offset 1 and length 3 digest only the bytes 2, 3 and 4.
    s.update(new byte[] {1, 2, 3, 4, 5}, 1, 3);
    s.finish();
    assertEquals(hex(MessageDigest.getInstance("SHA-1").digest(new byte[] {2, 3, 4})), s.toHexString());
    SHA1 fresh = new SHA1();   // a new digest starts from the initial values without init
    fresh.updateString("abc");
    fresh.finish();
    assertEquals(hex("abc"), fresh.toHexString());
  }

  @Test
  void pdfPermissionsProgramPrintsFiveTables() throws Exception
  {
    String out = stdout(() -> PDFPermissions.main(new String[0]));
    // The program prints five blocks of five lines: the first line of each block is the decimal
    // value and the fourth is its binary string.
    int[] expected = {0xfffffbfc, 0xfffff2c0, 0xfffffac4, 0xfffffffc, 0xffffffc0};
    String[] lines = out.replace("\r", "").split("\n");
    assertEquals(25, lines.length, out);
    for (int i = 0; i < 5; i++)
    {
      assertEquals(String.valueOf(expected[i]), lines[i * 5]);
      assertEquals(Integer.toBinaryString(expected[i]), lines[i * 5 + 3]);
    }
  }

  @Test
  void pdfPermissionBits()
  {
    assertEquals(0xffffffc4, PDFPermissions.get40BitPermissions(false, true, true, true));
    assertEquals(0xfffffff0, PDFPermissions.get40BitPermissions(true, true, false, false));
    assertEquals(0xfffff0c4, PDFPermissions.get128BitPermissions(1, 0, false, false));
    assertEquals(0xfffff4c0, PDFPermissions.get128BitPermissions(0, 1, false, false));
    assertEquals(0xfffff1c0, PDFPermissions.get128BitPermissions(0, 2, false, false));
    assertEquals(0xfffff1e0, PDFPermissions.get128BitPermissions(0, 3, false, false));
    assertEquals(0xfffff0d0, PDFPermissions.get128BitPermissions(0, 0, true, false));
    assertEquals(0xfffff1e8, PDFPermissions.get128BitPermissions(0, 4, false, false));
  }

  @Test
  void rc4MatchesKnownVectorAndDecryptsInPlace()
  {
    byte[] data = "Plaintext".getBytes(StandardCharsets.US_ASCII);
    // encrypt works in place and returns the same array; "Key" and "Plaintext" are a published RC4
    // vector.
    byte[] out = RC4Util.encrypt(data, "Key".getBytes(StandardCharsets.US_ASCII));
    assertSame(data, out);
    assertEquals("bbf316e8d940af0ad3", hex(out));
    RC4Util.decrypt(out, "Key".getBytes(StandardCharsets.US_ASCII));
    assertEquals("Plaintext", new String(out, StandardCharsets.US_ASCII));
  }

  @Test
  void caCertificatesParseAsPem() throws Exception
  {
    // The constant holds nine PEM certificates that the JDK parser must accept.
    Collection<?> certs = CertificateFactory.getInstance("X.509").generateCertificates(
        new ByteArrayInputStream(HttpsConstants.CA_CERT_FILE.getBytes(StandardCharsets.US_ASCII)));
    assertEquals(9, certs.size());
    X509Certificate first = (X509Certificate)certs.iterator().next();
    assertTrue(first.getSubjectX500Principal().getName().contains("Class 1 Public Primary"));
  }

  /**
   * Digests the ISO-8859-1 bytes, one byte per char, matching SHA1.updateString for chars up to
   * 0xFF.
   */
  static String hex(String s) throws Exception
  {
    return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.ISO_8859_1)));
  }

  static String hex(byte[] b)
  {
    StringBuilder sb = new StringBuilder();
    // For a byte, %02x formats the unsigned value, so -1 prints as "ff", not as a sign-extended
    // int.
    for (byte x : b) sb.append(String.format("%02x", x));
    return sb.toString();
  }
}
