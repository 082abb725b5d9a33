package oracle.xdo.common.config;

import java.io.File;

/**
 * Where the settings files are. The default settings file (DEFAULT) is the properties file that
 * the system property xdo.config.file names.
 */
public class ConfigLocation
{
  public static final String RCS_ID = "$Header$";

  public static final int DEFAULT = 0;

  public static final String CONFIG_FILE_PROPERTY = "xdo.config.file";

  /** Returns the path of the settings file of that kind, or null when there is none. */
  public static String getPath(int kind)
  {
    String path = kind == DEFAULT ? System.getProperty(CONFIG_FILE_PROPERTY) : null;
    return path != null && new File(path).isFile() ? path : null;
  }
}
