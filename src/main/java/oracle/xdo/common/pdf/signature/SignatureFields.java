package oracle.xdo.common.pdf.signature;

import java.util.Vector;

import oracle.xdo.template.pdf.scalable.FieldInfo;
import oracle.xdo.template.pdf.scalable.PDFIncrementalEngine;

/**
 * The document's signature fields and whether each is signed, as the engine sees them now.
 */
public class SignatureFields
{
  public static final String RCS_ID = "$Header$";

  private PDFIncrementalEngine mPDFEngine;

  public SignatureFields(PDFIncrementalEngine engine)
  {
    mPDFEngine = engine;
  }

  /** The full names of the signature fields, in document order; empty when there is none. */
  public Vector getNames()
  {
    Vector names = mPDFEngine.getFieldNames(FieldInfo.TYPE_SIGNATURE);
    return names == null ? new Vector() : names;
  }

  /** True when the field exists and holds a signature (its /V is set). */
  public boolean isSigned(String name)
  {
    FieldInfo info = mPDFEngine.getFieldsInfo().getFieldInfo(name);
    return info != null && info.getV() != null;
  }
}
