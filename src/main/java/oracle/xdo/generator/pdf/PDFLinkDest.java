/*
 * Represents the target of an internal link. setDest ties it to a page position, and output writes
 * it as an explicit destination array, or as a placeholder error string object when no page was
 * set. getNamedDestination gives the same target as a name and array pair for a named destination
 * table. The named-destination flag tells PDFLinkSrc which form to reference.
 */
package oracle.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.xdo.common.log.Logger;

public class PDFLinkDest extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  
   private String mLinkID;
   private String mPageID;
   private float    mX;
   private float    mY;
   /**
    * When true, link sources refer to this target by its link ID rather than by object reference.
    */
   private boolean  mUsePDFNamedDest;
 
   public PDFLinkDest( int     objNo,
                       int     genNo,
                       String  linkID, 
                       boolean usePDFNamedDest                     
                     )
   {
     mObjNo  = objNo;
     mGenNo  = genNo;
     mPageID = null;
     mLinkID = linkID;
     mUsePDFNamedDest = usePDFNamedDest;     
   }
   
   
   
   public void setDest(PDFPage page, float x, float y)
   {
     mPageID = page.getIDString();
     mX = x;
     mY = y;
   }
 
   public long output(OutputStream out)
     throws IOException
   {
     if( mPageID != null )
     {
       printL( getIDString() + "obj" );
       // /XYZ with a null zoom places x and y at the top-left of the view and keeps the viewer's
       // current zoom.
       printL( "[ " + mPageID + "R /XYZ " + f2s(mX) + " " + f2s(mY)+ " null ]" );
       printL( "endobj" );
     }
     else
     {
       if (!mUsePDFNamedDest)
       {
         // The missing destination is logged only when named destinations are off; the error
         // object is written in both cases, so the object number still resolves.
         Logger.log("Link destination is not defined for \""+mLinkID+"\"",5);
       }
       printL( getIDString() + "obj" );
       printL( "(ERROR: Destination \""+mLinkID+"\" is not set!!)" );
       printL( "endobj" );
     }
     byte[] bytes = getBytes();
     out.write(bytes);
     return bytes.length;
   }

   public String getNamedDestination()
   {
     String s;
     // Both the page and the link ID are required; otherwise null is returned and the gap is
     // logged.
     if( (mPageID != null) && (mLinkID!=null))
     {
       StringBuffer sBuf = new StringBuffer();
       sBuf.append("/");
       sBuf.append(mLinkID);
       sBuf.append(" [");
       sBuf.append(mPageID);
       sBuf.append("R /XYZ ");
       sBuf.append(nf2s(mX));
       sBuf.append(" ");
       sBuf.append(nf2s(mY));
       sBuf.append(" null ]");
       s = sBuf.toString();
     }
     else
     {
       s = null;
       Logger.log("Link destination is not defined for ID=\"" +mLinkID+"\", PageID="+mPageID+"\"", 1);
     }
     
     return s;    
   }
   
   public String getLinkID()  
   {
     return mLinkID;
   }
   
   public boolean getUsePDFNameDest()
   {
     return mUsePDFNamedDest;
   }
   
   public void setUsePDFNameDest(boolean usePDFNamedDest)
   {
      // Only ever switches the flag on; passing false leaves it as it was.
      if (usePDFNamedDest) 
      {
        mUsePDFNamedDest = usePDFNamedDest;
      }     
   }
   
}
