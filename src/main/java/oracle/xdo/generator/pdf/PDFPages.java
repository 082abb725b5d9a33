/*
 * Writes the page tree node that lists each added page as a kid.
 */
package oracle.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class PDFPages extends PDFObject
{
  public static final String RCS_ID = "$Header$";

  private Vector mKids;

  public PDFPages( int objNo, int genNo )
  {
    mKids   = new Vector();
    mObjNo  = objNo;
    mGenNo  = genNo;
  }

  public void addPage(PDFPage page)
  {
    // Pages are kept in call order, which becomes their order in /Kids.
    mKids.addElement(page.getIDString());
  }

  public long output(OutputStream out)
    throws IOException
  {
    printL( getIDString() + "obj" );
    printL( "<<" );
    printL( "/Type /Pages" );
    printL( "/Kids [" );
    for( int i=0; i<mKids.size(); i++ )
    {
      printL( mKids.elementAt(i) + "R" );
    }
    printL( "]" );
    // /Count equals the number of added pages; for example, three addPage calls give /Count 3.
    printL( "/Count "+mKids.size() );
    printL( ">>" );
    printL( "endobj" );

    byte[] bytes = getBytes();
    out.write(bytes);
    return bytes.length;
  }
}
