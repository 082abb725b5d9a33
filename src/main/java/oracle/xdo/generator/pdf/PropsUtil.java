package oracle.xdo.generator.pdf;

import java.util.Properties;

/**
 * Puts typed values into Properties as strings. A null string is left out, as Properties holds
 * no nulls.
 */
public class PropsUtil
{
  public static final String RCS_ID = "$Header$";

  public static void putString(Properties props, String key, String value)
  {
    if (value != null)
    {
      props.setProperty(key, value);
    }
  }

  public static void putBoolean(Properties props, String key, boolean value)
  {
    props.setProperty(key, String.valueOf(value));
  }

  public static void putInt(Properties props, String key, int value)
  {
    props.setProperty(key, String.valueOf(value));
  }

  public static void putFloat(Properties props, String key, float value)
  {
    props.setProperty(key, String.valueOf(value));
  }
}
