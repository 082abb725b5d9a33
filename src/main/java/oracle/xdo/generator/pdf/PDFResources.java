/*
 * Writes a fixed resource dictionary that lists the standard procedure sets, as an unencrypted
 * indirect object.
 */
package oracle.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A page's resource dictionary in its plainest form: the procedure sets.
 */
public class PDFResources extends PDFObject
{
  public static final String RCS_ID = "$Header$";

  public PDFResources(int objNo, int genNo)
  {
    mObjNo = objNo;
    mGenNo = genNo;
  }

  public long output(OutputStream out)
    throws IOException
  {
    printL( getIDString() + "obj" );
    printL( "<< /ProcSet [ /PDF /Text /ImageB /ImageC /ImageI ] >>" );
    printL( "endobj" );
    // getBytes empties the buffer, so another output call doesn't repeat the text.
    byte[] bytes = getBytes();
    out.write(bytes);
    return bytes.length;
  }
}
