package oracle.xdo.template.pdf.scalable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A terminal form field: its full name, type, value and widgets.
 */
public class FieldInfo
{
  public static final String RCS_ID = "$Header$";

  /** The type of a signature field (/FT /Sig). */
  public static final int TYPE_SIGNATURE = 105;

  private String             mName;
  private PDFObject          mField;
  private int                mType;
  private Vector<WidgetInfo> mWidgets;

  FieldInfo(String name, PDFObject field, int type, Vector<WidgetInfo> widgets)
  {
    mName = name;
    mField = field;
    mType = type;
    mWidgets = widgets;
  }

  String getName()
  {
    return mName;
  }

  int getType()
  {
    return mType;
  }

  /**
   * The field's /V as PDF text ("12 0 R" for a signed signature field), or null when unset. It
   * is read from the field object as the engine holds it now.
   */
  public String getV()
  {
    Object v = mField.getDictionary().get("/V");
    if (v == null)
    {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDFObject.write(v, out);
    return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
  }

  public String getObjectNumber()
  {
    return String.valueOf(mField.getObjectNumber());
  }

  public Vector<WidgetInfo> getWidgets()
  {
    return mWidgets;
  }
}
