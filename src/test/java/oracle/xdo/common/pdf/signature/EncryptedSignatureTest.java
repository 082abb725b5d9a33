/*
 * Signs PDFs with security settings given through setConfig or taken from a default config file.
 * It checks that the output is encrypted with the requested key length and permissions, opens with
 * either password, and still carries a valid signature. All tests share one certificate, made once
 * in a static temporary folder.
 */
package oracle.xdo.common.pdf.signature;

import static oracle.xdo.common.pdf.signature.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import oracle.xdo.QPDF;
import oracle.xdo.common.config.ConfigLocation;
import oracle.xdo.generator.pdf.PDFProperties;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptedSignatureTest
{
  @TempDir static Path dir;
  static Path p12;

  @BeforeAll
  static void certificate() throws Exception
  {
    p12 = p12(dir, "Alice Signer", null);
  }

  @AfterEach
  void noDefaultSettings()
  {
    System.clearProperty(ConfigLocation.CONFIG_FILE_PROPERTY);
  }

  /**
   * Security settings with user password "user" and owner password "owner" at the given encryption
   * level.
   */
  static Properties settings(int level)
  {
    Properties p = new Properties();
    p.setProperty("pdf-security", "true");
    p.setProperty("pdf-open-password", "user");
    p.setProperty("pdf-permissions-password", "owner");
    p.setProperty("pdf-encryption-level", String.valueOf(level));
    p.setProperty("pdf-no-changing-the-document", "true");
    p.setProperty("pdf-printing-allowed", "1");
    p.setProperty("pdf-enable-copying", "true");
    return p;
  }

  /** Signs a copy of a document with a field; the settings come from setConfig when given. */
  static Path sign(Properties config, String name) throws Exception
  {
    Path in = pdf(dir, 2, true, "sig"), out = dir.resolve(name);
    PDFSignature s = new PDFSignature(in.toString(), out.toString());
    s.setConfig(config);
    // The locale "fr" also brings in config_fr.properties when the default settings file is read,
    // as defaultSettingsFileAppliesForTheLocale relies on.
    s.setLocale("fr");
    s.init(PASSWORD, p12.toString());
    assertTrue(s.sign("sig", "Secret reason"));
    s.cleanup();
    return out;
  }

  /**
   * Builds PDFProperties from the same settings to get the expected permission bits. The output
   * must refuse an empty password, pass qpdf with the user password, and, with either password,
   * show both pages, verify the signature, keep its reason and report the same permissions. Only
   * the owner password grants owner access.
   */
  static void checkEncrypted(Path out, Properties settings, String user) throws Exception
  {
    PDFProperties props = new PDFProperties();
    props.init();
    for (String key : settings.stringPropertyNames()) props.setProperty(key, settings.getProperty(key));
    assertThrows(InvalidPasswordException.class, () -> load(out, "").close());
    QPDF.check(out, "--password=" + user);
    byte[] signed = Files.readAllBytes(out);
    for (String password : new String[] {user, "owner"})
    {
      try (PDDocument doc = load(out, password))
      {
        assertEquals("Page 1\nPage 2", text(doc));
        assertEquals("Secret reason", verify(signed, doc).get(0).getReason());
        assertEquals(props.getPermissions(), doc.getEncryption().getPermissions());
        assertEquals(password.equals("owner"), doc.getCurrentAccessPermission().isOwnerPermission());
      }
    }
  }

  @Test
  void encryptsThenSignsAtEachLevel() throws Exception
  {
    // Levels 0 to 2: level 0 must give a 40-bit key, and levels 1 and 2 a 128-bit key.
    for (int level = 0; level < 3; level++)
    {
      Path out = sign(settings(level), "level" + level + ".pdf");
      checkEncrypted(out, settings(level), "user");
      try (PDDocument doc = load(out, "user"))
      {
        assertEquals(level == 0 ? 40 : 128, doc.getEncryption().getLength());
      }
    }
  }

  @Test
  void defaultSettingsFileAppliesForTheLocale() throws Exception
  {
    // config.properties holds the level-1 settings, while config_fr.properties sets only the open
    // password. The expected user password "utilisateur" shows that the locale file overrides that
    // one key and the rest comes from config.properties. The empty Properties passed to sign
    // leaves everything to these files.
    Path config = dir.resolve("config.properties"), french = dir.resolve("config_fr.properties");
    try (java.io.Writer w = Files.newBufferedWriter(config))
    {
      settings(1).store(w, null);
    }
    Files.write(french, "pdf-open-password=utilisateur\n".getBytes());
    System.setProperty(ConfigLocation.CONFIG_FILE_PROPERTY, config.toString());
    checkEncrypted(sign(new Properties(), "default.pdf"), settings(1), "utilisateur");
  }

  @Test
  void securityOffLeavesTheDocumentPlain() throws Exception
  {
    // All other security settings stay set, yet with pdf-security false the output must not be
    // encrypted.
    Properties p = settings(2);
    p.setProperty("pdf-security", "false");
    Path out = sign(p, "plain.pdf");
    try (PDDocument doc = load(out, ""))
    {
      assertFalse(doc.isEncrypted());
      assertEquals("Secret reason", verify(Files.readAllBytes(out), doc).get(0).getReason());
    }
  }
  @Test
  void fieldAddedWithoutSignerIsWrittenEncrypted() throws Exception
  {
    // Only adds a field named "Later" without loading a signer through the no-argument init. The
    // settings must still encrypt the written file.
    Path in = pdf(dir, 1, true), out = dir.resolve("prepared.pdf");
    PDFSignature s = new PDFSignature(in.toString(), out.toString());
    s.setConfig(settings(1));
    s.init();
    assertTrue(s.addSignatureField(0, PDFSignature.PDF_SIGNFIELD_UPPER_RIGHT, "Later", 150, 40));
    s.cleanup();
    assertThrows(InvalidPasswordException.class, () -> load(out, "").close());
    QPDF.check(out, "--password=user");
    try (PDDocument doc = load(out, "user"))
    {
      assertEquals("Later", doc.getDocumentCatalog().getAcroForm().getFields().get(0).getPartialName());
    }
  }
}
