package oracle.xdo.template.pdf.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import oracle.xdo.common.pdf.PDFString;

/**
 * File and value helpers of the PDF form processing.
 */
public class FPUtil
{
  public static final String RCS_ID = "$Header$";

  /** The security settings, as PDFProperties reads them. */
  private static final List<String> ENCRYPTION_PROPERTIES = Arrays.asList(
      "pdf-security", "pdf-open-password", "pdf-permissions-password", "pdf-permissions",
      "pdf-encryption-level", "pdf-no-printing", "pdf-no-changing-the-document", "pdf-no-cceda",
      "pdf-no-accff", "pdf-enable-accessibility", "pdf-enable-copying", "pdf-changes-allowed",
      "pdf-printing-allowed");

  /** Creates a new empty file with the extension in the folder, and returns its path. */
  public static String getTempFileName(String dir, String extension) throws IOException
  {
    return File.createTempFile("xdo", "." + extension, new File(dir)).getPath();
  }

  public static void saveStreamToFile(InputStream in, String file) throws IOException
  {
    Files.copy(in, new File(file).toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  public static void copyFile(File from, File to) throws IOException
  {
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  public static boolean isEncryptionProperty(String name)
  {
    return ENCRYPTION_PROPERTIES.contains(name);
  }

  /** The current time as a PDF date, e.g. D:20261218093000+01'00'. */
  public static String getSigningDateStr()
  {
    String s = new SimpleDateFormat("yyyyMMddHHmmssZ").format(new Date());
    return "D:" + s.substring(0, 17) + "'" + s.substring(17) + "'";
  }

  public static String toHexString(byte[] b)
  {
    return PDFString.dump(b);
  }
}
