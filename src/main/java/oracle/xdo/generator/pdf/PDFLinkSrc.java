/*
 * Writes a link annotation covering a rectangle that jumps to a PDFLinkDest, either by name or by
 * indirect object reference.
 */
package oracle.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

public class PDFLinkSrc extends PDFAnnot
{
  public static final String RCS_ID = "$Header$";
  
  private          float    mX1;
  private          float    mX2;
  private          float    mY1;
  private          float    mY2;
  private          PDFLinkDest mDest;

  public PDFLinkSrc(  int objNo,
                          int genNo,
                          float x,
                          float y,
                          float width,
                          float height,
                          PDFLinkDest dest
                        )
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mX1    = x;
    mY1    = y;
    // Width and height are turned into the opposite corner. For example, x=10, y=20, width=100 and
    // height=15 give /Rect [10 20 110 35].
    mX2    = x+width;
    mY2    = y+height;
    mDest  = dest;
  }

  public long output(OutputStream out)
    throws IOException
  {
    printL( getIDString() + "obj" );
    printL( "<<" );
    printL( "/Type /Annot" );
    printL( "/Subtype /Link" );
    printL( "/Rect [ " + f2s(mX1) + " " +f2s(mY1)+" "+f2s(mX2)+" "+f2s(mY2)+" ]" );

    // The name form is chosen only when the target uses named destinations and has a link ID;
    // otherwise the target's own object is referenced.
    if (mDest.getUsePDFNameDest() && mDest.getLinkID() != null)
    {
      printL( "/Dest /"+mDest.getLinkID());
    }
    else
    {
      printL( "/Dest " + mDest.getIDString() + "R" );
    }
    
    // A zero-width border keeps the clickable area invisible.
    printL( "/Border [ 0 0 0 ]" );
    printL( ">>" );
    printL( "endobj" );
    byte[] bytes = getBytes();
    out.write(bytes);
    return bytes.length;
  }

}
