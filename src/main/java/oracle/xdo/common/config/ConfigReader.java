package oracle.xdo.common.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a settings file in the Properties format. For a locale such as "ja", the settings of the
 * file beside it named with "_ja" before the extension (config_ja.properties) take precedence.
 */
public class ConfigReader
{
  public static final String RCS_ID = "$Header$";

  public static Properties read(String file, String locale) throws IOException
  {
    Properties props = new Properties();
    load(props, new File(file));
    if (locale != null && locale.length() > 0)
    {
      int dot = file.lastIndexOf('.');
      File localized = new File(dot > file.lastIndexOf(File.separatorChar)
                                ? file.substring(0, dot) + "_" + locale + file.substring(dot) : file + "_" + locale);
      if (localized.isFile())
      {
        load(props, localized);
      }
    }
    return props;
  }

  private static void load(Properties props, File file) throws IOException
  {
    try (InputStream in = new FileInputStream(file))
    {
      props.load(in);
    }
  }
}
