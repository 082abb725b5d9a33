package oracle.xdo.common.pdf.filter;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Compresses data to the zlib format that a PDF /FlateDecode filter reads.
 */
public class DeflateFilter
{
  public static final String RCS_ID = "$Header$";

  public static byte[] deflate(byte[] data)
  {
    Deflater deflater = new Deflater();
    deflater.setInput(data);
    deflater.finish();
    ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 64);
    byte[] buf = new byte[8192];
    while (!deflater.finished())
    {
      out.write(buf, 0, deflater.deflate(buf));
    }
    deflater.end();
    return out.toByteArray();
  }
}
