/*
 * Tests that PDFSignature signs PDF signature fields, adds new fields and writes the result to a
 * file, back into its input file or to a stream. Each test builds its inputs with the Fixtures
 * helpers into one temporary directory that the whole class shares, and signs through init, then
 * sign or addSignatureField, then cleanup. It then reloads the output with PDFBox, checks it with
 * qpdf, and compares fields, signatures and appearance streams. The keystores are created once
 * before any test runs, and the tests reuse them.
 */
package oracle.xdo.common.pdf.signature;

import static oracle.xdo.common.pdf.signature.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import oracle.xdo.QPDF;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PDFSignatureTest
{
  @TempDir static Path dir;
  static Path p12, p12Other;

  @BeforeAll
  static void certificates() throws Exception
  {
    // Both keystores use the same password; the second adds a second name, and a later test
    // expects that name, not the first, in the signature appearance.
    p12 = p12(dir, "Alice Signer", null);
    p12Other = p12(dir, "Alice Signer", "Bob Other");
  }

  /**
   * The cast throws ClassCastException if the named field is not a signature field, and
   * getAcroForm must return a form, so callers pass only names known to exist.
   */
  static PDSignatureField field(PDDocument doc, String name)
  {
    return (PDSignatureField)doc.getDocumentCatalog().getAcroForm().getField(name);
  }

  /**
   * Reads the normal appearance of the field's first widget as ISO-8859-1, which maps each byte to
   * one char, so the text operators can be matched as plain strings.
   */
  static String appearance(PDDocument doc, String name) throws Exception
  {
    return new String(field(doc, name).getWidgets().get(0).getNormalAppearanceStream().getContentStream()
                      .toByteArray(), StandardCharsets.ISO_8859_1);
  }

  @Test
  void signsAFieldOfClassicAndCompressedFiles() throws Exception
  {
    // Runs the same checks on an input with a classic cross-reference table and on a compressed
    // one.
    for (boolean compressed : new boolean[] {false, true})
    {
      Path in = pdf(dir, 2, compressed, "sig1", "sig2");
      Path out = dir.resolve("signed" + compressed + ".pdf");
      PDFSignature s = new PDFSignature(in.toString(), out.toString());
      s.init(PASSWORD, p12.toString());
      assertTrue(s.sign("sig2", "Approved (final)"));
      s.cleanup();
      byte[] original = Files.readAllBytes(in), signed = Files.readAllBytes(out);
      // The signed output must begin with every byte of the original, which proves signing
      // appended an incremental update and did not rewrite the file.
      assertArrayEquals(original, Arrays.copyOf(signed, original.length));
      QPDF.check(out);
      try (PDDocument doc = load(out, ""))
      {
        assertEquals("Page 1\nPage 2", text(doc));
        PDSignature sig = verify(signed, doc).get(0);
        // The signature that passes verification must be the same COS object the sig2 field points
        // to, so the signature went into the field named in sign().
        assertEquals(sig.getCOSObject(), field(doc, "sig2").getSignature().getCOSObject());
        assertEquals("Approved (final)", sig.getReason());
        assertEquals("Alice Signer", sig.getName());
        assertEquals(2, ((COSArray)sig.getCOSObject().getDictionaryObject(COSName.CERT)).size());
        // Courier's 600/1000 widths: 12 characters at size 25 fill 90% of the 200 wide widget
        assertTrue(appearance(doc, "sig2").endsWith("/F1 25 Tf 10 " + appearance(doc, "sig2").split(" ")[6] + " Td (Alice Signer) Tj ET Q"));
        // Only the named field is signed; its sibling stays empty.
        assertNull(field(doc, "sig1").getSignature());
      }
    }
  }

  @Test
  void signsFirstUnsignedFieldAndKeepsEarlierSignatures() throws Exception
  {
    Path file = pdf(dir, 1, true, "first", "second");
    // With only an input path, the output replaces the input file, which the second run below
    // opens again.
    PDFSignature s = new PDFSignature(file.toString());
    s.init(PASSWORD, p12Other.toString());
    // A null name selects the first unsigned field in form order, here "first".
    assertTrue(s.sign(null, "one"));
    assertTrue(s.getSignatureFields().isSigned("first"));
    assertFalse(s.getSignatureFields().isSigned("second"));
    // An unknown field name makes sign return false instead of throwing.
    assertFalse(s.sign("missing", "x"));
    s.cleanup();

    s = new PDFSignature(file.toString());
    s.init(PASSWORD, p12Other.toString());
    assertEquals(Arrays.asList("first", "second"), s.getSignatureFields().getNames());
    // An empty name selects the next unsigned field, as null does, and by now that is "second".
    assertTrue(s.sign("", "two"));
    // With no unsigned field left, sign returns false.
    assertFalse(s.sign(null, "three"));
    s.cleanup();

    byte[] signed = Files.readAllBytes(file);
    try (PDDocument doc = load(file, ""))
    {
      List<PDSignature> sigs = verify(signed, doc);
      assertEquals(2, sigs.size());
      assertEquals("one", field(doc, "first").getSignature().getReason());
      assertEquals("two", field(doc, "second").getSignature().getReason());
      assertTrue(appearance(doc, "second").contains("(Bob Other) Tj"));
      // ByteRange is [offset1, length1, offset2, length2], so offset2 + length2 is where the
      // signed bytes end; the first signature ends before the end of the file because the second
      // one was appended after it.
      assertTrue(sigs.get(0).getByteRange()[3] + sigs.get(0).getByteRange()[2] < signed.length);
    }
    QPDF.check(file);
  }

  @Test
  void addsFieldsAtRectAndLocationThenSigns() throws Exception
  {
    Path file = pdf(dir, 2, false);
    PDFSignature s = new PDFSignature(file.toString());
    s.init(PASSWORD, p12.toString());
    // An empty field name is refused.
    assertFalse(s.addSignatureField(0, new float[] {10, 10, 110, 40}, ""));
    // Page index 7 does not exist in the two-page input, so the field is refused.
    assertFalse(s.addSignatureField(7, PDFSignature.PDF_SIGNFIELD_UPPER_LEFT, "nowhere", 100, 30));
    assertTrue(s.addSignatureField(0, new float[] {100, 100, 300, 150.5f}, "a"));
    assertTrue(s.addSignatureField(1, PDFSignature.PDF_SIGNFIELD_UPPER_RIGHT, "b", 150, 40));
    assertTrue(s.addSignatureField(1, PDFSignature.PDF_SIGNFIELD_UPPER_CENTER, "c", 100, 40));
    assertTrue(s.sign("b", "placed"));
    s.cleanup();
    QPDF.check(file);
    try (PDDocument doc = load(file, ""))
    {
      verify(Files.readAllBytes(file), doc);
      assertEquals(3, doc.getDocumentCatalog().getAcroForm().getFields().size());
      assertEquals("[100.0,100.0,300.0,150.5]", field(doc, "a").getWidgets().get(0).getRectangle().toString());
      // The upper-right field is 150 wide and 40 high, ending at x 576 and y 756; the upper-center
      // field of width 100 starts at 256, so its middle is at 306.
      assertEquals("[426.0,716.0,576.0,756.0]", field(doc, "b").getWidgets().get(0).getRectangle().toString());
      assertEquals(256, field(doc, "c").getWidgets().get(0).getRectangle().getLowerLeftX());
      // Fields b and c both went onto page index 1.
      assertEquals(2, doc.getPage(1).getAnnotations().size());
      assertEquals("placed", field(doc, "b").getSignature().getReason());
      // The signature flags are 3, which sets both the SignaturesExist and the AppendOnly bits of
      // the PDF standard.
      assertEquals(3, doc.getDocumentCatalog().getAcroForm().getCOSObject().getInt(COSName.SIG_FLAGS));
    }
  }

  @Test
  void initChecksPasswordFileAndCertificateDates() throws Exception
  {
    Path in = pdf(dir, 1, false, "s");
    // A wrong keystore password is reported as IllegalArgumentException, as is a file that is not
    // a keystore.
    assertThrows(IllegalArgumentException.class, () -> new PDFSignature(in.toString()).init("wrong", p12.toString()));
    assertThrows(IllegalArgumentException.class, () -> new PDFSignature(in.toString()).init(PASSWORD, in.toString()));
    // The certificate's validity runs from ten days ago to one day ago, so init must reject it as
    // expired.
    Path expired = Fixtures.p12(dir, "Old", null, -10 * DAY, -DAY, 1024);
    assertThrows(CertificateExpiredException.class, () -> new PDFSignature(in.toString()).init(PASSWORD, expired.toString()));
    // Validity starts one day ahead, so the certificate is not yet valid.
    Path future = Fixtures.p12(dir, "New", null, DAY, 10 * DAY, 1024);
    assertThrows(CertificateNotYetValidException.class, () -> new PDFSignature(in.toString()).init(PASSWORD, future.toString()));
    String missing = dir.resolve("missing.pdf").toString();
    // A missing input file fails in init with IOException, for the keystore-path overload and for
    // the key-and-chain overload alike.
    assertThrows(IOException.class, () -> new PDFSignature(missing).init(PASSWORD, p12.toString()));
    PKCS12Util keys = new PKCS12Util(PASSWORD, p12.toString());
    keys.parsePKCS12();
    assertThrows(IOException.class, () -> new PDFSignature(missing).init(keys.getPrivateKey(), keys.getCertificateChain()));
  }

  @Test
  void signatureRoomFollowsTheKeyLength() throws Exception
  {
    Path in = pdf(dir, 1, false, "s"), out = dir.resolve("signed2048.pdf");
    PDFSignature s = new PDFSignature(in.toString(), out.toString());
    // The last fixture argument is 2048 here and 1024 elsewhere; the signature produced with this
    // keystore must still fit the room reserved in the file and verify.
    s.init(PASSWORD, Fixtures.p12(dir, "Wide Key", null, -DAY, DAY, 2048).toString());
    assertTrue(s.sign("s"));
    s.cleanup();
    QPDF.check(out);
    try (PDDocument doc = load(out, ""))
    {
      assertEquals(1, verify(Files.readAllBytes(out), doc).size());
    }
  }

  @Test
  void streamToStreamWithPlainProducerLeavesNoTemporaryFile() throws Exception
  {
    Path in = pdf(dir, 1, true, "s");
    // A private temp directory lets the test count the files that signing creates and cleanup
    // deletes.
    Path temp = Files.createDirectory(dir.resolve("temp"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (FileInputStream input = new FileInputStream(in.toFile()))
    {
      PDFSignature s = new PDFSignature(input, out);
      s.setConfig("system-temp-dir", temp.toString());
      // This setting makes the Producer entry the bare product name without a version.
      s.setConfig("hide-bip-version-number", "true");
      s.init(PASSWORD, p12.toString());
      assertTrue(s.sign("s"));
      // Before cleanup, exactly one temporary file exists; the next check shows cleanup removes
      // it.
      assertEquals(1, temp.toFile().list().length);
      s.cleanup();
    }
    assertEquals(0, temp.toFile().list().length);
    Path file = dir.resolve("streamed.pdf");
    Files.write(file, out.toByteArray());
    try (PDDocument doc = load(file, ""))
    {
      assertEquals(1, verify(out.toByteArray(), doc).size());
      assertEquals("Oracle BI Publisher", doc.getDocumentInformation().getProducer());
    }
  }
  @Test
  void fieldAddedWithoutSignerIsWrittenAndSignedLater() throws Exception
  {
    Path in = pdf(dir, 2, false), prepared = dir.resolve("prepared.pdf"), untouched = dir.resolve("untouched.pdf");
    PDFSignature s = new PDFSignature(in.toString(), untouched.toString());
    // init with no arguments sets no signer; with nothing changed, cleanup writes an exact copy of
    // the input.
    s.init();
    s.cleanup();
    assertArrayEquals(Files.readAllBytes(in), Files.readAllBytes(untouched));

    s = new PDFSignature(in.toString(), prepared.toString());
    s.init();
    // A field can be added without a signer, but sign then returns false.
    assertTrue(s.addSignatureField(0, PDFSignature.PDF_SIGNFIELD_UPPER_LEFT, "Later", 150, 40));
    assertFalse(s.sign(null));
    s.cleanup();
    QPDF.check(prepared);
    try (PDDocument doc = load(prepared, ""))
    {
      assertNull(field(doc, "Later").getSignature());
      // The upper-left field starts at x 36 and shares the top edge at 756 with the upper-right
      // case above.
      assertEquals("[36.0,716.0,186.0,756.0]", field(doc, "Later").getWidgets().get(0).getRectangle().toString());
      assertEquals(1, doc.getPage(0).getAnnotations().size());
    }

    // Signs the prepared file in place, and its null name picks the new field.
    s = new PDFSignature(prepared.toString());
    s.init(PASSWORD, p12.toString());
    assertTrue(s.sign(null, "later"));
    s.cleanup();
    byte[] signed = Files.readAllBytes(prepared);
    try (PDDocument doc = load(prepared, ""))
    {
      PDSignature sig = verify(signed, doc).get(0);
      assertEquals("later", field(doc, "Later").getSignature().getReason());
      // The latest signature covers the file up to its last byte.
      assertEquals(signed.length, sig.getByteRange()[2] + sig.getByteRange()[3]);
    }
  }

  @Test
  void fieldAddedAtRectWithSignerIsWrittenToTheStream() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (FileInputStream input = new FileInputStream(pdf(dir, 2, true).toFile()))
    {
      PDFSignature s = new PDFSignature(input, out);
      s.init(PASSWORD, p12.toString());
      // A field added with a signer but never signed is still written to the output stream at
      // cleanup.
      assertTrue(s.addSignatureField(1, new float[] {100, 100, 300, 160}, "Box"));
      s.cleanup();
    }
    Path file = Files.write(dir.resolve("box.pdf"), out.toByteArray());
    QPDF.check(file);
    try (PDDocument doc = load(file, ""))
    {
      assertNull(field(doc, "Box").getSignature());
      assertEquals(1, doc.getPage(1).getAnnotations().size());
      assertEquals("[100.0,100.0,300.0,160.0]", doc.getPage(1).getAnnotations().get(0).getRectangle().toString());
    }
  }
}
