/*
 * Writes a tiling pattern whose stream holds the drawing commands for one tile, sized width by
 * height. The content is set through setData and may be tied to a resources object and a matrix.
 * output encrypts the content, writes the dictionary and stream, and then releases the data.
 */
package oracle.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

public class PDFPattern extends PDFObject 
{
  private byte[]         mData;
  private String         mName;
  private String         mCmd;
  private float          mWidth;
  private float          mHeight;
  private int            mFormat;
  private String         mMatrix;

  private PDFResources   mResources;


  public PDFPattern(  int                  objNo,
                      int                  genNo,
                      String               name,
                      float                width,
                      float                height,
                      PDFResources         resources,
                      String               matrix
                   )
  {
    mObjNo  = objNo;
    mGenNo  = genNo;

    mName   = name;
    mWidth  = width;
    mHeight = height;
    mResources = resources;
    mMatrix = matrix;
  }

  public void setData( byte[] data )
  {
    mData = data;
  }

  public String getName() 
  {
    return mName;
  }

  public float getWidth()
  {
    return mWidth;
  }

  public float getHeight()
  {
    return mHeight;
  }


  public long output(OutputStream out)
    throws IOException
  {
    byte[] bytes = encrypt(mData);

    printL( getIDString() + "obj" );
    printL( "<<" );
    printL( "/Type /Pattern" );
    // PaintType 1 means the tile supplies its own colors. TilingType 2 keeps the tile shape
    // undistorted at the cost of slight changes in spacing.
    printL( "/PatternType 1" );
    printL( "/PaintType 1" );
    printL( "/TilingType 2" );
    printL( "/Name " + mName );
    printL( "/Length " + bytes.length );
    // The steps equal the tile size, so tiles repeat edge to edge and match the bounding box
    // below.
    printL( "/XStep " + mWidth );
    printL( "/YStep " + mHeight );
    printL( "/BBox"+"[0 0 "+mWidth+" "+mHeight+"]" );
    if( mResources != null)
    {
      printL(  "/Resources " + mResources.getIDString() + "R");
    }
    if( mMatrix != null)
    {
      // The matrix text is inserted as given inside the brackets, so it must already hold the six
      // matrix numbers.
      printL(  "/Matrix"+"["+mMatrix+"]" );
    }

    printL(">>");

    printL("stream");
    printB(bytes);
    printL("endstream");
    printL( "endobj" );
    bytes = getBytes();
    out.write(bytes);
    mData = null;
    return bytes.length;
  }

}
