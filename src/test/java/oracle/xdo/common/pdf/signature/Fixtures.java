/*
 * Shared helpers for the signature tests. They create RSA keys and X.509 certificates with
 * BouncyCastle, store a signer key with its chain in a PKCS12 file, and build small PDFs with
 * PDFBox, optionally with signature fields. They also read back a document's text, check each
 * signature against the file's raw bytes, and open a file with a password. The p12 file is what
 * PDFSignature.init loads, the pdf file is the document to sign, and verify and load check the
 * output.
 */
package oracle.xdo.common.pdf.signature;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test certificates (1024-bit RSA unless a size is given), test PDFs made
 * with PDFBox, and the checks of a signed file.
 */
public class Fixtures
{
  /**
   * Protects both the key entry and the keystore file.
   */
  public static final String PASSWORD = "secret";
  /**
   * One day in milliseconds; validity bounds are offsets from the current time.
   */
  static final long DAY = 86400000L;

  static KeyPair keys(int bits) throws Exception
  {
    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
    gen.initialize(bits);
    return gen.generateKeyPair();
  }

  static X509Certificate cert(String subject, PublicKey key, String issuer, PrivateKey issuerKey,
                              long from, long to, String otherName) throws Exception
  {
    // The current time in milliseconds gives both the serial number and the base for the from and
    // to offsets.
    long now = System.currentTimeMillis();
    JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name(issuer),
        BigInteger.valueOf(now), new Date(now + from), new Date(now + to), new X500Name(subject), key);
    // When given, the other name goes into a non-critical subject alternative name, under the
    // shown OID, as a UTF8String in explicit tag 0.
    if (otherName != null)
    {
      b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(
          GeneralName.otherName, new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
              new ASN1ObjectIdentifier("1.3.6.1.4.1.311.20.2.3"), new DERTaggedObject(true, 0, new DERUTF8String(otherName))}))));
    }
    // The certificate is signed with SHA256withRSA using the issuer's key.
    return new JcaX509CertificateConverter().getCertificate(
        b.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
  }

  /** A .p12 with the signer's key and its chain: the signer, issued by a test CA. */
  public static Path p12(Path dir, String cn, String otherName, long from, long to, int bits) throws Exception
  {
    // The CA is always 1024-bit and self-signed, valid from a day ago for 900 days; the signer's
    // key size and validity come from the arguments.
    KeyPair ca = keys(1024), signer = keys(bits);
    X509Certificate caCert = cert("CN=Test CA", ca.getPublic(), "CN=Test CA", ca.getPrivate(), -DAY, 900 * DAY, null);
    X509Certificate cert = cert("CN=" + cn + ",O=Test", signer.getPublic(), "CN=Test CA", ca.getPrivate(), from, to, otherName);
    KeyStore ks = KeyStore.getInstance("PKCS12");
    ks.load(null, null);
    // The chain is ordered signer first, then CA.
    ks.setKeyEntry("signer", signer.getPrivate(), PASSWORD.toCharArray(), new Certificate[] {cert, caCert});
    Path file = Files.createTempFile(dir, "signer", ".p12");
    try (OutputStream out = new FileOutputStream(file.toFile()))
    {
      ks.store(out, PASSWORD.toCharArray());
    }
    return file;
  }

  public static Path p12(Path dir, String cn, String otherName) throws Exception
  {
    // Defaults: valid from one day ago for 365 days, with a 1024-bit key.
    return p12(dir, cn, otherName, -DAY, 365 * DAY, 1024);
  }

  /** Pages with the text "Page n", and signature fields of 200 x 50 on the first page. */
  public static Path pdf(Path dir, int pages, boolean compressed, String... fields) throws Exception
  {
    Path file = Files.createTempFile(dir, "doc", ".pdf");
    try (PDDocument doc = new PDDocument())
    {
      for (int i = 1; i <= pages; i++)
      {
        PDPage page = new PDPage(PDRectangle.LETTER);
        doc.addPage(page);
        try (PDPageContentStream cs = new PDPageContentStream(doc, page))
        {
          cs.beginText();
          cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
          cs.newLineAtOffset(72, 700);
          cs.showText("Page " + i);
          cs.endText();
        }
      }
      if (fields.length > 0)
      {
        PDAcroForm form = new PDAcroForm(doc);
        doc.getDocumentCatalog().setAcroForm(form);
        for (int i = 0; i < fields.length; i++)
        {
          PDSignatureField field = new PDSignatureField(form);
          field.setPartialName(fields[i]);
          PDAnnotationWidget widget = field.getWidgets().get(0);
          // The rectangle is x, y, width, height: field i starts at y = 500 - 60i, so field 0 sits
          // at 500 and field 1 at 440. The 60-point step is larger than the 50-point height, so
          // widgets do not overlap.
          widget.setRectangle(new PDRectangle(72, 500 - 60 * i, 200, 50));
          widget.setPage(doc.getPage(0));
          // The widget must be both in the page's annotations and, through its field, in the form.
          doc.getPage(0).getAnnotations().add(widget);
          form.getFields().add(field);
        }
      }
      // Compression chooses PDFBox's default compression or none.
      doc.save(file.toFile(), compressed ? CompressParameters.DEFAULT_COMPRESSION : CompressParameters.NO_COMPRESSION);
    }
    return file;
  }

  public static String text(PDDocument doc) throws Exception
  {
    // Trimming drops surrounding whitespace so tests can compare against text like "Page 1\nPage
    // 2".
    return new PDFTextStripper().getText(doc).trim();
  }

  /**
   * Checks each signature: the byte range covers the whole file but /Contents, and the RSA-SHA1
   * value in /Contents verifies against the key of the certificate in /Cert. Returns them.
   */
  public static List<PDSignature> verify(byte[] pdf, PDDocument doc) throws Exception
  {
    List<PDSignature> sigs = doc.getSignatureDictionaries();
    for (PDSignature sig : sigs)
    {
      int[] br = sig.getByteRange();
      // The gap between the two byte ranges must be exactly the hex string of /Contents: it must
      // start with '<' and end with '>'.
      assertEquals(0, br[0]);
      assertEquals('<', pdf[br[1]]);
      assertEquals('>', pdf[br[2] - 1]);
      byte[] contents = sig.getContents(pdf);
      // The gap less its two brackets holds two hex digits per byte; for example, a gap of 8194
      // gives 4096 bytes.
      assertEquals((br[2] - br[1] - 2) / 2, contents.length);
      // Reads only the first DER object, an octet string, and its octets are the raw RSA value;
      // any bytes after that object are not read.
      byte[] value = ASN1OctetString.getInstance(new ASN1InputStream(contents).readObject()).getOctets();
      COSBase cert = sig.getCOSObject().getDictionaryObject(COSName.CERT);
      // /Cert may be one string or an array, and only the first entry's key is used.
      cert = cert instanceof COSArray ? ((COSArray)cert).getObject(0) : cert;
      Signature v = Signature.getInstance("SHA1withRSA");
      v.initVerify(java.security.cert.CertificateFactory.getInstance("X.509")
                   .generateCertificate(new java.io.ByteArrayInputStream(((COSString)cert).getBytes())).getPublicKey());
      // The signed content is the bytes of the two byte ranges joined together.
      v.update(sig.getSignedContent(pdf));
      assertTrue(v.verify(value));
    }
    return sigs;
  }

  /** Opens the file with PDFBox. */
  public static PDDocument load(Path file, String password) throws Exception
  {
    // An empty password opens unencrypted files; the encrypted tests use it to expect
    // InvalidPasswordException.
    return Loader.loadPDF(file.toFile(), password);
  }
}
