package oracle.xdo.common.log;

/**
 * Writes messages to standard output. A message shows when its level is at or above the current
 * level: 1 is the most detailed, 5 is for errors and is the default.
 */
public class Logger
{
  public static final String RCS_ID = "$Header$";

  private static final int DEFAULT_LEVEL = 5;

  private static int     sLevel = DEFAULT_LEVEL;
  private static boolean sInitialized = false;

  /**
   * Sets the default level on the first call only, so a level set earlier stays.
   */
  public static synchronized void init()
  {
    if (!sInitialized)
    {
      sInitialized = true;
      sLevel = DEFAULT_LEVEL;
    }
  }

  public static synchronized void setLevel(int level)
  {
    sInitialized = true;
    sLevel = level;
  }

  public static boolean isEnabled(int level)
  {
    return level >= sLevel;
  }

  public static void log(String msg, int level)
  {
    if (isEnabled(level))
    {
      System.out.println(msg);
    }
  }

  public static void log(Throwable t)
  {
    log(t, DEFAULT_LEVEL);
  }

  public static void log(Throwable t, int level)
  {
    if (isEnabled(level))
    {
      t.printStackTrace(System.out);
    }
  }
}
