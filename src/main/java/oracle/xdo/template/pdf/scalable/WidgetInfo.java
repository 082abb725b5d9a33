package oracle.xdo.template.pdf.scalable;

/**
 * A field's widget annotation: where it stands on its page.
 */
public class WidgetInfo
{
  public static final String RCS_ID = "$Header$";

  private float[] mRect;

  WidgetInfo(float[] rect)
  {
    mRect = rect;
  }

  /** The rectangle as lower left x, lower left y, upper right x, upper right y. */
  public float[] getRectCoords()
  {
    return mRect;
  }
}
