/*
 * Compresses a byte array to zlib data with a Deflater, and expands it back with an Inflater. Each
 * side pulls its output through an 8 KB buffer into a growing byte stream.
 */
package oracle.xdo.common.pdf.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compresses data to the zlib format that a PDF /FlateDecode filter reads, and reads it back.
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
      // A call can return 0 bytes while output is still pending, so the loop runs until finished()
      // after finish().
      out.write(buf, 0, deflater.deflate(buf));
    }
    deflater.end();
    return out.toByteArray();
  }

  public static byte[] inflate(byte[] data) throws IOException
  {
    Inflater inflater = new Inflater();
    inflater.setInput(data);
    ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4 + 64);
    byte[] buf = new byte[8192];
    try
    {
      // needsInput ends the loop on truncated input, which inflate could never finish; what was
      // decoded so far is returned.
      while (!inflater.finished() && !inflater.needsInput())
      {
        out.write(buf, 0, inflater.inflate(buf));
      }
    }
    catch (DataFormatException e)
    {
      throw new IOException(e);
    }
    finally
    {
      inflater.end();
    }
    return out.toByteArray();
  }
}
