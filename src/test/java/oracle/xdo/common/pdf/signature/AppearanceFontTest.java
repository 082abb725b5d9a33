/*
 * Sets pdf-signature-font-file through a config file named by a system property, signs a field,
 * and checks the font in the signature appearance. A TrueType file must give an embedded Type0
 * subset that shows NAME with correct widths. A missing file must be logged, and Courier is used
 * instead.
 */
package oracle.xdo.common.pdf.signature;

import static oracle.xdo.common.pdf.signature.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.xdo.QPDF;
import oracle.xdo.common.config.ConfigLocation;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppearanceFontTest
{
  static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
  static final String NAME = "\u0395\u03bb\u03ad\u03bd\u03b7 \u0418\u0432\u0430\u043d\u043e\u0432\u0430";

  @TempDir Path dir;

  /**
   * Clears the config property so that later tests in the same JVM do not read this font setting.
   */
  @AfterEach
  void noDefaultSettings()
  {
    System.clearProperty(ConfigLocation.CONFIG_FILE_PROPERTY);
  }

  /**
   * Writes a one-line config and signs field "sig" of a one-page uncompressed PDF with a
   * certificate whose other name is NAME. The result must then pass qpdf.
   */
  Path signWithFont(String font) throws Exception
  {
    Path config = dir.resolve("config.properties");
    Files.write(config, ("pdf-signature-font-file=" + font + "\n").getBytes());
    System.setProperty(ConfigLocation.CONFIG_FILE_PROPERTY, config.toString());
    Path file = pdf(dir, 1, false, "sig");
    PDFSignature s = new PDFSignature(file.toString());
    s.init(PASSWORD, p12(dir, "Plain Name", NAME).toString());
    assertTrue(s.sign("sig", "font"));
    s.cleanup();
    QPDF.check(file);
    return file;
  }

  static PDFont appearanceFont(PDDocument doc) throws Exception
  {
    // Reads the font resource F1 from the normal appearance stream of the field's first widget.
    PDResources res = PDFSignatureTest.field(doc, "sig").getWidgets().get(0).getNormalAppearanceStream().getResources();
    return res.getFont(COSName.getPDFName("F1"));
  }

  @Test
  void trueTypeFontShowsTheUnicodeNameAsAnEmbeddedSubset() throws Exception
  {
    Path file = signWithFont(FONT);
    try (PDDocument doc = load(file, ""))
    {
      verify(Files.readAllBytes(file), doc);
      PDType0Font font = (PDType0Font)appearanceFont(doc);
      assertTrue(font.getName().endsWith("+DejaVuSans"), font.getName());
      assertTrue(font.isEmbedded());
      int length = font.getFontDescriptor().getFontFile2().toByteArray().length;
      // A subset must be larger than 1000 bytes but smaller than a tenth of the whole font file.
      assertTrue(length > 1000 && length < Files.size(Path.of(FONT)) / 10, "subset of " + length + " bytes");
      // each glyph's /W width, through CIDToGIDMap, is the subset program's own
      String ap = PDFSignatureTest.appearance(doc, "sig");
      // The first hex string in the appearance holds four hex digits, that is two-byte codes, for
      // each character of NAME.
      String hex = ap.substring(ap.indexOf('<') + 1, ap.indexOf('>'));
      assertEquals(4 * NAME.length(), hex.length());
      for (int i = 0; i < hex.length(); i += 4)
      {
        int code = Integer.parseInt(hex.substring(i, i + 4), 16);
        assertEquals(font.getWidthFromFont(code), font.getWidth(code), 0.5);
      }
      // Flattening moves the appearance into the page content, so the text stripper finds the name
      // after the page text.
      doc.getDocumentCatalog().getAcroForm().flatten();
      assertEquals("Page 1\n" + NAME, text(doc));
    }
  }

  @Test
  void missingFontIsLoggedAndCourierShowsTheName() throws Exception
  {
    // Captures System.out while signing so the log can be searched; the finally block restores it
    // even if signing fails.
    PrintStream old = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setOut(new PrintStream(log, true));
    Path file;
    try
    {
      file = signWithFont(dir.resolve("missing.ttf").toString());
    }
    finally
    {
      System.setOut(old);
    }
    assertTrue(log.toString().contains("missing.ttf"), log.toString());
    try (PDDocument doc = load(file, ""))
    {
      verify(Files.readAllBytes(file), doc);
      assertEquals("Courier", appearanceFont(doc).getName());
      // Courier cannot show NAME's characters, so each one becomes '?' in a literal string, while
      // the space is kept.
      assertTrue(PDFSignatureTest.appearance(doc, "sig").contains("(????? ???????) Tj"));
    }
  }
}
