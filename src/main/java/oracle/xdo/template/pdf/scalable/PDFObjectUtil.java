package oracle.xdo.template.pdf.scalable;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import oracle.xdo.common.security.PDFStandardSecurity;
import oracle.xdo.generator.pdf.PDFProperties;

/**
 * Document-wide operations on the engine.
 */
public class PDFObjectUtil
{
  public static final String RCS_ID = "$Header$";

  /**
   * Sets the PDF standard security handler up from the security settings (the keys that
   * PDFProperties reads): the encryption level, the open and permissions passwords, the
   * permissions and the document's /ID. The engine's file is then written afresh, encrypted,
   * and all that the engine writes later is encrypted too. Returns false and changes nothing
   * unless pdf-security is true.
   */
  public static boolean applyPDFStandardSecurity(PDFIncrementalEngine engine, Properties props) throws IOException
  {
    PDFProperties settings = new PDFProperties();
    settings.init();
    for (Enumeration<?> keys = props.propertyNames(); keys.hasMoreElements();)
    {
      String key = (String)keys.nextElement();
      settings.setProperty(key, props.getProperty(key));
    }
    if (!settings.mDoEncrypt)
    {
      return false;
    }
    engine.setSecurity(new PDFStandardSecurity(settings.mUserPass, settings.mOwnerPass, settings.getPermissions(),
                                               settings.mEncryptionLevel, engine.getID()));
    engine.optimize(engine.getFile());
    return true;
  }
}
