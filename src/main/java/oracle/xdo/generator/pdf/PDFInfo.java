/*
 * Writes the document information dictionary, which holds only a /Producer entry. When encryption
 * is on, the producer text is turned into ISO-8859-1 bytes, encrypted and then escaped; otherwise
 * the text itself is escaped.
 */
package oracle.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.xdo.common.pdf.PDFString;

public class PDFInfo extends PDFObject 
{




  /**
   * Default producer text, used unless setProducer replaces it.
   */
  String 	mProducer = "Oracle BI Publisher 11.1.1.6.0";

public PDFInfo(  int objNo,
                     int genNo
                  )
  {
    mObjNo  = objNo;
    mGenNo  = genNo;
  }

  public void setProducer(String producer)
  {
    mProducer = producer;
  }

  public long output(OutputStream out)
    throws IOException
  {
    printL( getIDString() + "obj" );
    printL( "<<" );
    printL( "/Type /Info" );
    if (mDoEncrypt) {
      print("/Producer (");
      printB(PDFString.escape(encrypt(mProducer.getBytes("ISO8859_1"))));
      printL(")");
    }
    else {
      printL( "/Producer ("+PDFString.escape(mProducer)+")" );      
    }
    printL( ">>" );    
    printL( "endobj" );
    byte[] bytes = getBytes();
    out.write(bytes);
    return bytes.length;
  }

}
