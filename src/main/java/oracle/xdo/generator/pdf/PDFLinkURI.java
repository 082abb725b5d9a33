/*
 * Writes a link annotation whose URI action opens an external address when its rectangle is
 * clicked.
 */
package oracle.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.xdo.common.pdf.PDFString;

public class PDFLinkURI extends PDFAnnot
{
  public static final String RCS_ID = "$Header$";
  
  private          float    mX1;
  private          float    mX2;
  private          float    mY1;
  private          float    mY2;
  private          String   mURI;

  public PDFLinkURI(  int objNo,
                          int genNo,
                          float x,
                          float y,
                          float width,
                          float height,
                          String uri
                        )
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mX1    = x;
    mY1    = y;
    // The second corner is the origin plus the size. For example, x=50, y=700, width=200 and
    // height=12 give /Rect [50 700 250 712].
    mX2    = x+width;
    mY2    = y+height;
    mURI  = uri;
  }

  public long output(OutputStream out)
    throws IOException
  {
    printL( getIDString() + "obj" );
    printL( "<<" );
    printL( "/Subtype /Link" );
    printL( "/Rect [ " + f2s(mX1) + " " +f2s(mY1)+" "+f2s(mX2)+" "+f2s(mY2)+" ]" );
    print(  "/A << /S /URI /URI (" );
    // When encryption is on, the URI is converted to ISO-8859-1 bytes and encrypted before
    // escaping, because strings in an encrypted file are stored encrypted. In both branches the
    // escaped string sits between the parentheses opened above.
    if (mDoEncrypt) {
      printB(PDFString.escape(encrypt(mURI.getBytes("ISO-8859-1"))));
    }
    else {
      print(PDFString.escape(mURI));
    }
    printL(") >>");
    
    printL( "/Border [ 0 0 0 ]" );
    printL( ">>" );
    printL( "endobj" );
    byte[] bytes = getBytes();
    out.write(bytes);
    return bytes.length;
  }

}
