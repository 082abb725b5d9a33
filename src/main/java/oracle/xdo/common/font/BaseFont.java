/*
 * Declares the metrics a font supplies: ascent, descent, line gap and height, underline position
 * and thickness, maximum advance and text widths. Each of these is scaled to the font size passed
 * in. The interface also gives the font's names and a type code, reports which character codes
 * have glyphs, and declares close.
 */
package oracle.xdo.common.font;

import java.io.IOException;
import java.io.Serializable;

public interface BaseFont extends Serializable {
    static final String RCS_ID = "$Header$";

    /**
     * These are the codes getFontType returns; each Courier class returns TYPE_TYPE1.
     */
    static final int TYPE_TYPE1=0;
    static final int TYPE_TRUETYPE=1;
    static final int TYPE_AWT=2;
    static final int TYPE_TYPE1_CUSTOM=3;
    static final int TYPE_TYPE3=4;

    float getAscent(float fontSize);
    float getDescent(float fontSize);
    float getLineGap(float fontSize);
    float getLineHeight(float fontSize);
    float getUnderlineOffset(float fontSize);
    float getUnderlineThickness(float fontSize);
    float getMaxAdvance(float fontSize);
    float getWidth(String s, float fontSize);
    float getWidth(int charcode, float fontSize);

    String getFullName();
    String getFamilyName();
    int getFontType();
    boolean glyphExists(int charcode);

    void close() throws IOException;
}
