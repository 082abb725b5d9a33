/*
 * Tests that PDFProperties stores each PDF output setting by its string key and reports it back,
 * and how it handles values it can't parse. It also checks that getPermissions builds its bits
 * with the 128-bit rules at encryption levels 2 and 1 and with the 40-bit rules at level 0.
 */
package oracle.xdo.generator.pdf;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;

import oracle.xdo.common.security.PDFPermissions;
import org.junit.jupiter.api.Test;

class PDFPropertiesTest
{
  /**
   * Every value differs from its default, so each key must show up in getProperties once it is
   * set.
   */
  static final String[][] ALL = {
    {"pdf-compression", "false"}, {"pdf-security", "true"}, {"pdf-open-password", "user"},
    {"pdf-permissions-password", "owner"}, {"pdf-permissions", "-44"}, {"pdf-encryption-level", "1"},
    {"pdf-no-printing", "true"}, {"pdf-no-changing-the-document", "true"}, {"pdf-no-cceda", "true"},
    {"pdf-no-accff", "true"}, {"pdf-enable-accessibility", "false"}, {"pdf-enable-copying", "true"},
    {"pdf-changes-allowed", "3"}, {"pdf-printing-allowed", "2"}, {"pdf-hide-toolbar", "true"},
    {"pdf-hide-menubar", "true"}, {"pdf-print-scaling", "None"}, {"pdf-print-duplex", "Simplex"},
    {"pdf-number-of-copies", "3"}, {"pdf-pagemode", "UseOutlines"}, {"pdf-replace-smartquotes", "false"},
    {"digit-substitution", "national"}, {"pdf-font-embedding", "false"}, {"pdf-version", "1.7"},
    {"pdf-use-one-resources", "false"}, {"hide-bip-version-number", "true"}};

  @Test
  void everyKeySetsAndGetsBack()
  {
    PDFProperties p = new PDFProperties();
    p.init();
    Properties defaults = new Properties();
    p.getProperties(defaults);
    assertEquals("true", defaults.getProperty("pdf-compression"));
    assertEquals("2", defaults.getProperty("pdf-encryption-level"));
    // Page mode and digit substitution have no default and are left out until set.
    assertNull(defaults.getProperty("pdf-pagemode"));
    assertNull(defaults.getProperty("digit-substitution"));
    for (String[] kv : ALL) p.setProperty(kv[0], kv[1]);
    Properties props = new Properties();
    p.getProperties(props);
    for (String[] kv : ALL) assertEquals(kv[1], props.getProperty(kv[0]), kv[0]);
    // The property count equals the count of pairs set, so getProperties adds no key beyond these.
    assertEquals(ALL.length, props.size());
    assertEquals("owner", p.mOwnerPass);
    assertEquals(-44, p.getPermissions());
  }

  @Test
  void badValuesKeepOrClear()
  {
    PDFProperties p = new PDFProperties();
    p.init();
    p.setProperty("pdf-number-of-copies", "two");
    p.setProperty("pdf-version", "x");
    p.setProperty("pdf-security", "TRUE");
    p.setProperty("unknown-key", "1");
    // A count that does not parse leaves the default of 1, a version that does not parse becomes
    // 0, and only lower-case "true" turns on security.
    assertEquals(1, p.mNumCopies);
    assertEquals(0f, p.mPDFVersion);
    assertFalse(p.mDoEncrypt);
    p.setProperty("pdf-pagemode", "FullScreen");
    p.setProperty("pdf-pagemode", "fullscreen");
    // After the lower-case spelling, the page mode ends up null.
    assertNull(p.mPageMode);
  }

  @Test
  void permissionsFollowTheEncryptionLevel()
  {
    PDFProperties p = new PDFProperties();
    p.init();
    p.setProperty("pdf-no-printing", "true");
    p.setProperty("pdf-printing-allowed", "1");
    p.setProperty("pdf-changes-allowed", "2");
    // The default level 2 and level 1 both use the 128-bit rules with the printing and changes
    // levels.
    assertEquals(PDFPermissions.get128BitPermissions(1, 2, false, true), p.getPermissions());
    p.setProperty("pdf-encryption-level", "1");
    assertEquals(PDFPermissions.get128BitPermissions(1, 2, false, true), p.getPermissions());
    p.setProperty("pdf-encryption-level", "0");
    // At level 0 only the no-printing flag counts, and the printing and changes levels are
    // ignored.
    assertEquals(PDFPermissions.get40BitPermissions(true, false, false, false), p.getPermissions());
  }
}
