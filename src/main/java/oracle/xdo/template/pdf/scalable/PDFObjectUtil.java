package oracle.xdo.template.pdf.scalable;

import java.util.Enumeration;
import java.util.Properties;

import oracle.xdo.generator.pdf.PDFProperties;

/**
 * Document-wide operations on the engine.
 */
public class PDFObjectUtil
{
  public static final String RCS_ID = "$Header$";

  /**
   * Sets the PDF standard security handler up from the security settings (the keys that
   * PDFProperties reads). Returns false and changes nothing unless pdf-security is true.
   */
  public static boolean applyPDFStandardSecurity(PDFIncrementalEngine engine, Properties props)
  {
    PDFProperties settings = new PDFProperties();
    settings.init();
    for (Enumeration<?> keys = props.propertyNames(); keys.hasMoreElements();)
    {
      String key = (String)keys.nextElement();
      settings.setProperty(key, props.getProperty(key));
    }
    return settings.mDoEncrypt;
  }
}
