/*
 * Builds a PDF image XObject from pixel data and writes it as an indirect object with its stream.
 * A caller constructs it with a size and a format code, then supplies data through one of the
 * setters, each of which also fixes the component count. It may optionally add a transparent color
 * or a soft mask, and then calls output. Format 0 writes the data as DCT data; every other format
 * writes Flate-compressed samples and is the only path that emits /Mask and /SMask. output
 * encrypts the payload, collects the dictionary and stream through the inherited print buffer,
 * writes it and drops the pixel data.
 */
package oracle.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.xdo.common.pdf.filter.DeflateFilter;

public class PDFImage extends PDFObject 
{

  private byte[] mData;
  private String mName;
  private int    mWidth;
  private int    mHeight;
  /**
   * Selects the output branch: 0 means DCT-encoded data, and any other value means
   * Flate-compressed raw samples.
   */
  private int    mFormat;
  private int    mNumberOfComponents;
  private int[]  mTransparentColors;
  
  private PDFSoftMaskImage mSoftMask = null;
  
  public PDFImage(  int     objNo,
                    int     genNo,
                    String  name,
                    int     width,
                    int     height,
                    int format
                  )
  {
    mObjNo  = objNo;
    mGenNo  = genNo;

    mName   = name;
    mWidth  = width;
    mHeight = height;
    mFormat = format;
  }

  /**
   * Stores the data unchanged because it is already DCT-encoded; numComponents 1 yields a gray
   * color space and any other count yields RGB.
   */
  public void setDCTData(byte[] dctData, int numComponents)
  {
    mData = dctData;
    mNumberOfComponents = numComponents;
  }

  public void setRGBData(byte[] data)
  {
    // Raw samples are deflated here so the stream matches the /FlateDecode filter written by
    // output, and /Length is taken from the compressed bytes.
    mData = DeflateFilter.deflate(data);
    mNumberOfComponents = 3;
  }

  public void setGrayData(byte[] data)
  {
    mData = DeflateFilter.deflate(data);
    mNumberOfComponents = 1;
  }

  public void setTransparentColors(int[] transColors)
  {
    mTransparentColors = transColors;
  }

  public void setSoftMask(PDFSoftMaskImage smask)
  {
    mSoftMask = smask;  
  }
  
  public String getName()
  {
    return mName;
  }

  public long output(OutputStream out)
    throws IOException
  {
    // The payload is encrypted before /Length is printed, so the length describes the bytes
    // actually placed in the stream.
    byte[] bytes = encrypt(mData);

    printL( getIDString() + "obj" );
    printL( "<<" );
    printL( "/Type /XObject" );
    printL( "/Subtype /Image" );
    switch( mFormat ) {
    case 0:
      printL( "/Filter /DCTDecode" );
      printL( "/Length " + bytes.length );
      printL( "/Width " + mWidth );
      printL( "/Height " + mHeight );
      printL( "/BitsPerComponent 8" );

      if( mNumberOfComponents == 1 )
        printL("/ColorSpace /DeviceGray");
      else
        printL("/ColorSpace /DeviceRGB");

      printL(">>");
      printL("stream");
      printB(bytes);
      printL("endstream");
      break;
    default:
      printL( "/Filter /FlateDecode" );
      printL( "/Length " + bytes.length );
      printL( "/Width " + mWidth );
      printL( "/Height " + mHeight );
      printL( "/BitsPerComponent 8" );

      if( mNumberOfComponents == 1 )
        printL("/ColorSpace /DeviceGray");
      else
        printL("/ColorSpace /DeviceRGB");

      if( (mTransparentColors != null) && (mTransparentColors.length > 0) ) { 
        // XXX: We support only one transparent color yet
        int rgb = mTransparentColors[0];
        // The color is split into 8-bit components. For example, 0xFF8000 gives r=255, g=128 and
        // b=0, which is written as the color key mask [255 255 128 128 0 0]; each minimum equals
        // its maximum, so only that exact color is masked.
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >>  8) & 0xff;
        int b = (rgb      ) & 0xff;
        int[] colorComps = new int[]{ r,r, g,g, 
                                      b,b
                                    }; 
        printL( getArrayAsString("/Mask", colorComps) );
      }      
      
      if( mSoftMask != null ) {
         // The soft mask is referenced indirectly, so its own object has to be written into the
         // same file.
         printL("/SMask "+mSoftMask.getIDString()+"R");
      }
      
      printL(">>");

      printL("stream");
      printB(bytes);
      printL("endstream");
      break;
    }
    printL( "endobj" );
    bytes = getBytes();
    out.write(bytes);
    // The pixel data is released after writing, so data must be set again before another output.
    mData = null;
    return bytes.length;
  }

}
