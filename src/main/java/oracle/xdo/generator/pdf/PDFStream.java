/*
 * Writes the data from setData as a stream object, encrypted with this object's key while
 * encryption is on.
 */
package oracle.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A content stream, written as it is given.
 */
public class PDFStream extends PDFObject
{
  public static final String RCS_ID = "$Header$";

  private byte[] mData = new byte[0];

  public PDFStream(int objNo, int genNo)
  {
    mObjNo = objNo;
    mGenNo = genNo;
  }

  public void setData(byte[] data)
  {
    mData = data;
  }

  public long output(OutputStream out)
    throws IOException
  {
    // Encrypting first makes /Length the encrypted size, which with AES includes the 16-byte
    // initialization vector and the padding.
    byte[] bytes = encrypt(mData);
    printL( getIDString() + "obj" );
    printL( "<< /Length " + bytes.length + " >>" );
    printL( "stream" );
    printB( bytes );
    // This line end comes after the bytes that /Length counts, so it isn't part of the stream
    // data.
    printL( "" );
    printL( "endstream" );
    printL( "endobj" );
    bytes = getBytes();
    out.write(bytes);
    return bytes.length;
  }
}
