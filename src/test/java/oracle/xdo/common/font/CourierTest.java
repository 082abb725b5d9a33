/*
 * Checks the four Courier faces through the BaseFont interface: names, family, font type and
 * metrics at size 10. Regular and oblique share one metrics row, and bold and bold oblique share
 * another.
 */
package oracle.xdo.common.font;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CourierTest
{
  @Test
  void fourFacesThroughBaseFont() throws Exception
  {
    BaseFont[] faces = {new Courier(), new CourierBold(), new CourierOblique(), new CourierBoldOblique()};
    String[] names = {"Courier", "Courier Bold", "Courier Oblique", "Courier Bold Oblique"};
    float[][] metrics = {{6.24f, 2.07f, 2.21f, 0.82f, 0.4f}, {6.74f, 2.57f, 1.29f, 0.85f, 1f},
                         {6.24f, 2.07f, 2.21f, 0.82f, 0.4f}, {6.74f, 2.57f, 1.29f, 0.85f, 1f}};
    for (int i = 0; i < faces.length; i++)
    {
      BaseFont f = faces[i];
      assertEquals(names[i], f.getFullName());
      assertEquals("Courier", f.getFamilyName());
      assertEquals(BaseFont.TYPE_TYPE1, f.getFontType());
      assertEquals(metrics[i][0], f.getAscent(10), 1e-4);
      assertEquals(metrics[i][1], f.getDescent(10), 1e-4);
      assertEquals(metrics[i][2], f.getLineGap(10), 1e-4);
      // The line height must be the sum of ascent, descent and line gap.
      assertEquals(f.getLineHeight(10), f.getAscent(10) + f.getDescent(10) + f.getLineGap(10), 1e-4);
      assertEquals(metrics[i][3], f.getUnderlineOffset(10), 1e-4);
      assertEquals(metrics[i][4], f.getUnderlineThickness(10), 1e-4);
      // Courier is monospaced with 0.6 em per glyph: 5 characters at size 12 give 36, one 'W'
      // gives 7.2, and the advance at size 10 is 6.
      assertEquals(6f, f.getMaxAdvance(10), 1e-4);
      assertEquals(36f, f.getWidth("Hello", 12), 1e-4);
      assertEquals(7.2f, f.getWidth('W', 12), 1e-4);
      // Only the single-byte codes 0 to 255 have glyphs.
      assertTrue(f.glyphExists(255));
      assertFalse(f.glyphExists(256));
    }
  }
}
