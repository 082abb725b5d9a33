/*
 * Builds a one-page PDF by hand from the generator's object classes and checks that qpdf and
 * PDFBox read it back unchanged. document() writes the header and catalog, then each object's own
 * output, and records every start offset for the cross-reference table. When a security object is
 * given, it sets encryption on each object before output and adds object 15 as the encrypt
 * dictionary. check() then reads every object kind back, with the user password when the file is
 * encrypted.
 */
package oracle.xdo.generator.pdf;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.math.BigInteger;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import oracle.xdo.QPDF;
import oracle.xdo.common.security.PDFStandardSecurity;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneratorObjectsTest
{
  /**
   * The parentheses and backslash must be escaped in a PDF string, so reading the URI back tests
   * the escaping.
   */
  static final String URI = "http://example.com/a(b)\\c";
  /**
   * Parentheses, a backslash and a non-ASCII char test string escaping and encoding of the Info
   * entry.
   */
  static final String PRODUCER = "Producer (1) \\ \u00e9";
  /**
   * The leading 7F keeps the top bit clear, so BigInteger.toByteArray yields exactly 16 bytes with
   * no extra sign byte, equal to the /ID written in the trailer.
   */
  static final String ID = "7F0102030405060708090A0B0C0D0E0F";

  /**
   * Builds one page with every kind of generator object and writes it with a catalog and xref;
   * encrypted at the level unless security is null.
   */
  static byte[] document(PDFStandardSecurity security) throws Exception
  {
    // Object numbers are fixed: 1 is the catalog written below, 2 to 14 are these objects, and 15
    // is the encrypt dictionary.
    PDFPages pages = new PDFPages(2, 0);
    PDFResources resources = new PDFResources(3, 0);
    PDFPage page = new PDFPage(4, 0, pages, resources);
    page.setPageSize(300.5f, 400f);
    pages.addPage(page);
    PDFStream contents = new PDFStream(5, 0);
    contents.setData("0 0 1 rg 10 10 50 50 re f".getBytes(StandardCharsets.ISO_8859_1));
    page.addContents(contents);
    PDFLinkDest dest = new PDFLinkDest(6, 0, "d1", false);
    dest.setDest(page, 10.25f, 380f);
    PDFLinkSrc src = new PDFLinkSrc(7, 0, 10, 20, 100, 15, dest);
    PDFLinkURI uri = new PDFLinkURI(8, 0, 10, 50, 100, 15, URI);
    page.addAnnot(src);
    page.addAnnot(uri);

    BufferedImage rgb = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
    rgb.setRGB(0, 0, 0xFFFFFF);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write(rgb, "jpeg", jpeg);
    PDFImage dct = new PDFImage(9, 0, "/Im1", 2, 2, 0);
    dct.setDCTData(jpeg.toByteArray(), 3);
    PDFImage masked = new PDFImage(10, 0, "/Im2", 2, 1, 1);
    masked.setRGBData(new byte[] {(byte)255, (byte)128, 0, 1, 2, 3});
    masked.setTransparentColors(new int[] {0xFF8000});
    PDFImage gray = new PDFImage(11, 0, "/Im3", 2, 1, 1);
    gray.setGrayData(new byte[] {7, (byte)200});
    PDFSoftMaskImage smask = new PDFSoftMaskImage(12, 0, 2, 1);
    smask.setGrayData(new byte[] {0, (byte)255});
    gray.setSoftMask(smask);
    PDFPattern pattern = new PDFPattern(13, 0, "/P1", 10, 10, resources, "1 0 0 1 0 0");
    pattern.setData("0 0 5 5 re f".getBytes(StandardCharsets.ISO_8859_1));
    PDFInfo info = new PDFInfo(14, 0);
    info.setProducer(PRODUCER);

    // The order must match the object numbers 2 to 14, because the xref lists offsets
    // consecutively starting at object 1.
    PDFObject[] objects = {pages, resources, page, contents, dest, src, uri, dct, masked, gray, smask, pattern, info};
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write("%PDF-1.6\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n".getBytes(StandardCharsets.ISO_8859_1));
    List<Integer> offsets = new ArrayList<>();
    // "%PDF-1.6\n" is 9 bytes, so object 1 starts at offset 9.
    offsets.add(9);
    for (PDFObject o : objects)
    {
      // Encryption is set before output so that each object encrypts its strings and streams with
      // a key derived from its own number.
      if (security != null) o.setEncryption(security.getKey(), security.getLevel());
      offsets.add(out.size());
      // output must return the number of bytes it wrote, which equals how far the stream grew.
      assertEquals(o.output(out), out.size() - offsets.get(offsets.size() - 1));
    }
    int xref = out.size();
    String encrypt = "";
    if (security != null)
    {
      offsets.add(xref);
      out.write(("15 0 obj\n" + security.getEncryptDictionary() + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
      encrypt = " /Encrypt 15 0 R /ID [<" + ID + "> <" + ID + ">]";
      xref = out.size();
    }
    // Entry 0 is the free-list head, so the count is the offsets plus one: 14 plus one gives 15
    // without encryption, and 16 with the encrypt dictionary.
    StringBuilder sb = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
    // Each entry must be exactly 20 bytes: a 10-digit offset, a 5-digit generation, the letter n,
    // and a space and newline at the end.
    for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
    sb.append("trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R /Info 14 0 R" + encrypt
              + " >>\nstartxref\n" + xref + "\n%%EOF\n");
    out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
    return out.toByteArray();
  }

  @Test
  void objectsFormAValidDocument(@TempDir Path dir) throws Exception
  {
    check(document(null), dir.resolve("gen.pdf"), null);
  }

  /** PDFBox and qpdf decrypt each object with its own key from the document key. */
  @Test
  void encryptedObjectsDecryptWithTheirObjectKeys(@TempDir Path dir) throws Exception
  {
    for (int level = 0; level < 3; level++)
    {
      // Uses permission value -4 and encryption levels 0, 1 and 2 in turn; the ID bytes feed the
      // key derivation and must match the trailer /ID.
      PDFStandardSecurity security = new PDFStandardSecurity("user", "owner", -4, level, new BigInteger(ID, 16).toByteArray());
      byte[] pdf = document(security);
      // The plain bytes must not contain the URI text, which shows the annotation strings were
      // encrypted.
      assertFalse(new String(pdf, StandardCharsets.ISO_8859_1).contains("example.com"));
      check(pdf, dir.resolve("enc" + level + ".pdf"), "user");
    }
  }

  static void check(byte[] pdf, Path file, String password) throws Exception
  {
    Files.write(file, pdf);
    QPDF.check(file, password == null ? new String[0] : new String[] {"--password=" + password});
    try (PDDocument doc = Loader.loadPDF(pdf, password == null ? "" : password))
    {
      assertEquals(1, doc.getNumberOfPages());
      PDPage page = doc.getPage(0);
      assertEquals(300.5f, page.getMediaBox().getWidth());
      assertEquals("0 0 1 rg 10 10 50 50 re f", new String(page.getContents().readAllBytes(), StandardCharsets.ISO_8859_1));
      PDAnnotationLink link = (PDAnnotationLink)page.getAnnotations().get(0);
      // The link starts at x 10 and is 100 wide, so its upper right x is 110.
      assertEquals(110f, link.getRectangle().getUpperRightX());
      PDPageXYZDestination xyz = (PDPageXYZDestination)link.getDestination();
      assertEquals(page.getCOSObject(), xyz.getPage().getCOSObject());
      // A /XYZ destination array is [page /XYZ left top zoom], so index 2 is the left coordinate;
      // the tolerance allows for the float being written with few decimals.
      assertEquals(10.25f, ((COSNumber)xyz.getCOSObject().getObject(2)).floatValue(), 1e-3);
      assertEquals(380, xyz.getTop());
      PDAnnotationLink uriLink = (PDAnnotationLink)page.getAnnotations().get(1);
      assertEquals(URI, ((PDActionURI)uriLink.getAction()).getURI());
      assertEquals(PRODUCER, doc.getDocumentInformation().getProducer());

      BufferedImage jpeg = image(doc, 9).getImage();
      // Only pixel (0,0) was set to white and the rest stay black, and JPEG is lossy, so the test
      // checks ranges instead of exact values.
      assertTrue((jpeg.getRGB(0, 0) & 0xFF) > 240 && (jpeg.getRGB(1, 1) & 0xFF) < 16);
      PDImageXObject masked = image(doc, 10);
      assertEquals(0xFF8000, masked.getImage().getRGB(0, 0) & 0xFFFFFF);
      // The colour 0xFF8000 becomes a min/max pair per component: 255 255, 128 128, 0 0.
      assertArrayEquals(new float[] {255, 255, 128, 128, 0, 0},
                        ((COSArray)masked.getCOSObject().getDictionaryObject(COSName.MASK)).toFloatArray());
      PDImageXObject gray = image(doc, 11);
      // The second gray sample is 200 and its soft-mask sample is 255, as written in document().
      assertEquals(200, gray.getImage().getRaster().getSample(1, 0, 0));
      assertEquals(255, gray.getSoftMask().getImage().getRaster().getSample(1, 0, 0));
      // The pattern is fetched by object number because check() reads it directly from the object
      // pool.
      COSStream pattern = (COSStream)doc.getDocument().getObjectFromPool(new COSObjectKey(13, 0)).getObject();
      assertEquals(1, pattern.getInt(COSName.PATTERN_TYPE));
      assertEquals("0 0 5 5 re f", new String(pattern.createInputStream().readAllBytes(), StandardCharsets.ISO_8859_1));
    }
  }

  static PDImageXObject image(PDDocument doc, int num) throws Exception
  {
    COSStream s = (COSStream)doc.getDocument().getObjectFromPool(new COSObjectKey(num, 0)).getObject();
    // No resources are passed, since these images need none to decode.
    return new PDImageXObject(new PDStream(s), null);
  }
}
