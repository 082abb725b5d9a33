/*
 * Gives fixed metrics for Courier Bold in 1/1000 units of the font size. Each getter divides its
 * stored value by 1000 and multiplies by the requested size, so getAscent(10) gives about 6.74.
 * Every glyph advances 600 units whatever the character, so a string's width is 0.6 * size *
 * length; "abc" at size 10 is 18.0. The line gap is derived rather than stored, getLeading returns
 * it, and close has nothing to release.
 */
package oracle.xdo.common.font;

import java.io.IOException;

public class CourierBold implements BaseFont {
  public static final String RCS_ID="$Header$";

  private static String       mLogicalName                 = "Courier-Bold";
  private static String       mFullName                    = "Courier Bold";
  private static String       mFamilyName                  = "Courier";
  private static int          mAscender                    =      674;
  private static int          mDescender                   =     -257;
  private static int          mUnderlinePosition           =      -85;
  private static int          mUnderlineThickness          =      100;
  private static int          mMaxAdvance                  =      600;
  private static int          mRecommendedLineHeight       =     1060;
  private static boolean      mIsFixedPitch                =     true;

  private static int mFixedWidth = 600;

  public float getAscent(float fontSize){
    return ((mAscender /1000.0F)*fontSize);
  }

  public float getDescent(float fontSize){
    // The negative descender divided by -1000 gives a positive depth of 2.57 at size 10.
    return (( mDescender/-1000.0F)*fontSize);
  }

  public String getFamilyName(){
    return mFamilyName;
  }

  public String getFullName(){
    return mFullName;
  }

  public float getLeading(float fontSize){
    return getLineGap(fontSize);
  }

  public float getLineGap(float fontSize){
    // Height minus ascent minus descent: (1060 - 674 - 257) / 1000 * 10 = 1.29 at size 10.
    return (getLineHeight(fontSize) - getAscent(fontSize) -getDescent(fontSize));
  }

  public float getLineHeight(float fontSize){
    return ( (mRecommendedLineHeight / 1000.0F)*fontSize);
  }

  public float getUnderlineOffset(float fontSize){
    // Negating -85 gives a positive offset below the baseline of 0.85 at size 10, with a thickness
    // of 1.0.
    return ( (-mUnderlinePosition  /1000.0F)*fontSize);
  }

  public float getUnderlineThickness(float fontSize){
    return ((mUnderlineThickness  /   1000.0F)*fontSize);
  }

  public float getMaxAdvance(float fontSize){
    return ((mMaxAdvance /1000.0F)*fontSize);
  }

  public float getWidth(String s, float fontSize){
      return (( (mFixedWidth / 1000.0F)*fontSize)*s.length());
  }

  public float getWidth(int charcode, float fontSize){
      return (( (mFixedWidth / 1000.0F)*fontSize));
  }

  public int getFontType(){
    return BaseFont.TYPE_TYPE1;
  }

  public String getLogicalName(){
    return mLogicalName;
  }

  public boolean glyphExists(int charcode){
    // Only codes up to 255 report a glyph, negative values included.
    if (charcode <= 255) {
      return true;
    } else {
      return false;
    }
  }

  public void close() throws IOException {
  }
}
