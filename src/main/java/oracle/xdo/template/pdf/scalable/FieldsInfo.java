package oracle.xdo.template.pdf.scalable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The document's form fields by full name, in the order of the /AcroForm field tree.
 */
public class FieldsInfo
{
  public static final String RCS_ID = "$Header$";

  private Map<String, FieldInfo> mFields = new LinkedHashMap<String, FieldInfo>();

  void addFieldInfo(FieldInfo info)
  {
    mFields.put(info.getName(), info);
  }

  /** Returns the field of that full name, or null. */
  public FieldInfo getFieldInfo(String name)
  {
    return mFields.get(name);
  }

  /** Returns the names of the fields of that type, or null when there is none. */
  Vector<String> getFieldNames(int type)
  {
    Vector<String> names = new Vector<String>();
    for (FieldInfo info : mFields.values())
    {
      if (info.getType() == type)
      {
        names.addElement(info.getName());
      }
    }
    return names.isEmpty() ? null : names;
  }
}
