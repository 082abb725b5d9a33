/*
 * Both parsers trim the text before parsing, and send any failure to one logging helper that names
 * the caller's class.
 */
package oracle.xdo.common.util;

import oracle.xdo.common.log.Logger;

/**
 * Parses setting values. A value that doesn't parse is logged and the current value is kept.
 */
public class FormatUtil
{
  public static final String RCS_ID = "$Header$";

  public static int parseInt(Object caller, String key, String value, int current)
  {
    try
    {
      return Integer.parseInt(value.trim());
    }
    catch (RuntimeException e)
    {
      logInvalid(caller, key, value);
      return current;
    }
  }

  public static float parseFloat(Object caller, String key, String value, float current)
  {
    try
    {
      return Float.parseFloat(value.trim());
    }
    catch (RuntimeException e)
    {
      logInvalid(caller, key, value);
      return current;
    }
  }

  private static void logInvalid(Object caller, String key, String value)
  {
    // Level 5 is the default level, so these lines show unless the level is set above 5.
    Logger.log(caller.getClass().getName() + ": invalid value [" + value + "] for " + key, 5);
  }
}
