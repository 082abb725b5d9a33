/*
 * Builds a single page object that points back to its PDFPages parent, to one resources object,
 * and to the content streams and annotations collected before output. Streams and annotations are
 * stored only as ID strings, so their own objects are written separately. output turns the lists
 * into indirect references and sets the media and crop boxes from the page size.
 */
package oracle.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class PDFPage extends PDFObject
{
  public static final String RCS_ID = "$Header$";

  private PDFPages        mParent;
  private String          mResourcesID;
  private float           mWidth;
  private float           mHeight;
  private Vector          mContents;
  private boolean mHasPlaceHolder;
  private Vector          mAnnots;

  public PDFPage( int         objNo,
                  int         genNo,
                  PDFPages     parent,
                  PDFResources resources
                )
  {
    mObjNo  = objNo;
    mGenNo  = genNo;

    mContents = new Vector();
    mParent   = parent;
    // Only the resources ID is kept, so resources must be non-null when the page is built.
    mResourcesID = resources.getIDString();
    // default page size is US Letter in points
    mWidth    = 612f;
    mHeight   = 792f;
    mHasPlaceHolder = false;
    mAnnots = new Vector();
  }
  
  public void addContents( PDFStream stream )
  {
    mContents.addElement(stream.getIDString());
  }

  public void addContents( String streamID )
  {
    mContents.addElement(streamID);
  }
  
  public void addAnnot(PDFAnnot annot)
  {
  	  mAnnots.addElement(annot.getIDString());
  }

  public void setPageSize( float width, float height )
  {
    mWidth  = width;
    mHeight = height;
  }
  
  public void setPlaceHolder(boolean flag) 
  {
     mHasPlaceHolder = flag;
  }
  
  public boolean hasPlaceHolder()
  {
     return mHasPlaceHolder;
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
    String id;
    printL( getIDString() + "obj" ); 
    printL( "<<" );
    printL( "/Type /Page" );
    printL( "/Parent " + mParent.getIDString() + "R" );
    printL( "/Resources " + mResourcesID +"R");

    int numContents = mContents.size();
    // With no stream, /Contents is left out. One stream is referenced directly, and two or more
    // are written as an array in the order they were added.
    switch( numContents ) {
    case 0: 
      break; 
    case 1: 
      id = (String)mContents.elementAt(0);
      printL( "/Contents " + id + "R" );
      break;
    default: 
      printL( "/Contents [" );
      for( int i=0; i<numContents; i++ )
      {
        id = (String)mContents.elementAt(i);
        printL( id + "R" ); 
      }
      printL( "]" );
      break;
    }
    
    int numAnnots = mAnnots.size();
    if( numAnnots != 0)
    {
        printL( "/Annots [" );
        for( int i=0; i<numAnnots; i++ )
        {
          printL( mAnnots.elementAt(i) + "R" );
        }
        printL( "]" );
    } 
    
    // MediaBox and CropBox share the same size, anchored at the origin; for example, the default
    // size gives [0 0 612 792].
    printL( "/MediaBox[ 0 0 "+f2s(mWidth)+" "+f2s(mHeight)+" ]" );
    printL( "/CropBox[ 0 0 "+f2s(mWidth)+" "+f2s(mHeight)+" ]" );
    printL( "/Rotate 0" );
    printL( ">>" );
    printL( "endobj" );
    
    byte[] bytes = getBytes();

    out.write(bytes);
    // The lists are released after writing, so every stream and annotation must be added before
    // output, and output runs once per page.
    mContents = null;
    mAnnots = null;
    return bytes.length;
  }
}
