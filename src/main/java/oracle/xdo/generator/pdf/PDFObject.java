package oracle.xdo.generator.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

import oracle.xdo.common.security.PDFStandardSecurity;

/**
 * Base of the generator's indirect objects. A subclass prints its object into its own buffer and
 * writes the buffer out in output.
 */
public abstract class PDFObject
{
  public static final String RCS_ID = "$Header$";

  protected int     mObjNo;
  protected int     mGenNo;
  protected boolean mDoEncrypt = false;
  private   byte[]  mKey;
  private   int     mEncryptionLevel;

  private ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();

  /**
   * Writes the object to the stream and returns the number of bytes written.
   */
  public abstract long output(OutputStream out) throws IOException;

  /**
   * Returns "objNo genNo " so that a following "obj" or "R" reads right.
   */
  public String getIDString()
  {
    return mObjNo + " " + mGenNo + " ";
  }

  protected void print(String s)
  {
    printB(s.getBytes(StandardCharsets.ISO_8859_1));
  }

  protected void printL(String s)
  {
    print(s);
    mBuffer.write('\n');
  }

  protected void printB(byte[] b)
  {
    mBuffer.write(b, 0, b.length);
  }

  /**
   * Returns what was printed since the last call and empties the buffer.
   */
  protected byte[] getBytes()
  {
    byte[] bytes = mBuffer.toByteArray();
    mBuffer.reset();
    return bytes;
  }

  /**
   * A PDF number: at most two decimals, no exponent and always a dot, whatever the locale.
   */
  public static String f2s(float f)
  {
    return new BigDecimal(Float.toString(f)).setScale(2, RoundingMode.HALF_UP)
        .stripTrailingZeros().toPlainString();
  }

  /**
   * The same PDF number form as f2s.
   */
  public static String nf2s(float f)
  {
    return f2s(f);
  }

  /**
   * Returns the key followed by the values as a PDF array, e.g. "/Mask [255 255 0 0 0 0]".
   */
  protected String getArrayAsString(String key, int[] values)
  {
    StringBuilder sb = new StringBuilder(key).append(" [");
    for (int i = 0; i < values.length; i++)
    {
      sb.append(i == 0 ? "" : " ").append(values[i]);
    }
    return sb.append(']').toString();
  }

  /**
   * Turns encryption on with the document's key and PDFProperties encryption level, as
   * PDFStandardSecurity makes them.
   */
  public void setEncryption(byte[] key, int level)
  {
    mDoEncrypt = true;
    mKey = key;
    mEncryptionLevel = level;
  }

  /**
   * Encrypts with this object's key while encryption is on; else returns the data as it is.
   */
  protected byte[] encrypt(byte[] data)
  {
    return mDoEncrypt ? PDFStandardSecurity.encrypt(mKey, mEncryptionLevel, mObjNo, mGenNo, data) : data;
  }
}
