/*
 * Holds one indirect object as a parsed value tree (maps, lists, byte[] strings and token strings,
 * as PDFReader builds them) plus its raw stream bytes. getText serializes the tree back to PDF
 * text through write, unless text was stored with setText, which is then returned as it is.
 * setAttribute drops any stored text so that the edit shows up in the output.
 */
package oracle.xdo.template.pdf.scalable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import oracle.xdo.common.pdf.PDFString;

/**
 * An indirect object of the document, with its stream data when it is a stream. An object added
 * as text keeps that text, and is written as it is until an attribute changes.
 */
public class PDFObject
{
  public static final String RCS_ID = "$Header$";

  private int    mObjectNumber;
  private int    mRevisionNumber;
  private Object mValue;
  /**
   * Null when the object is not a stream.
   */
  private byte[] mStreamData;
  /**
   * Text that getText returns instead of a fresh serialization; null means mValue is serialized.
   */
  private byte[] mText;

  PDFObject(int objectNumber, int revisionNumber, Object value, byte[] streamData)
  {
    mObjectNumber = objectNumber;
    mRevisionNumber = revisionNumber;
    mValue = value;
    mStreamData = streamData;
  }

  public int getObjectNumber()
  {
    return mObjectNumber;
  }

  public int getRevisionNumber()
  {
    return mRevisionNumber;
  }

  /**
   * Sets a dictionary entry. The value is PDF text, e.g. setAttribute("/V", "12 0 R").
   */
  public void setAttribute(String key, String value)
  {
    // The text is parsed into the same value form the reader produces, so "12 0 R" becomes a
    // single reference string.
    getDictionary().put(key, PDFReader.parse(value));
    // Clearing the stored text makes the next getText reflect this change.
    mText = null;
  }

  void setNumbers(int objectNumber, int revisionNumber)
  {
    mObjectNumber = objectNumber;
    mRevisionNumber = revisionNumber;
  }

  Object getValue()
  {
    return mValue;
  }

  Map<String, Object> getDictionary()
  {
    return PDFReader.asDict(mValue);
  }

  byte[] getStreamData()
  {
    return mStreamData;
  }

  void setStreamData(byte[] data)
  {
    mStreamData = data;
  }

  void setText(byte[] text)
  {
    mText = text;
  }

  /** The object's value as PDF text. */
  byte[] getText()
  {
    if (mText != null)
    {
      return mText;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    write(mValue, out);
    return out.toByteArray();
  }

  static void write(Object v, ByteArrayOutputStream out)
  {
    // Strings are written as escaped literal strings, lists join their items with single spaces,
    // and maps write each key followed by its value; e.g. {/Type=/Page, /Kids=[3 0 R]} gives "<<
    // /Type /Page /Kids [3 0 R] >>".
    if (v instanceof byte[])
    {
      out.write('(');
      out.writeBytes(PDFString.escape((byte[])v));
      out.write(')');
    }
    else if (v instanceof List)
    {
      out.write('[');
      String sep = "";
      for (Object item : (List<?>)v)
      {
        out.writeBytes(sep.getBytes(StandardCharsets.ISO_8859_1));
        write(item, out);
        sep = " ";
      }
      out.write(']');
    }
    else if (v instanceof Map)
    {
      out.writeBytes("<<".getBytes(StandardCharsets.ISO_8859_1));
      for (Map.Entry<?, ?> e : ((Map<?, ?>)v).entrySet())
      {
        out.writeBytes((" " + e.getKey() + " ").getBytes(StandardCharsets.ISO_8859_1));
        write(e.getValue(), out);
      }
      out.writeBytes(" >>".getBytes(StandardCharsets.ISO_8859_1));
    }
    else
    {
      // Names, numbers, booleans and references are kept as their own text, so they are written
      // back unchanged; a null value prints as "null".
      out.writeBytes(String.valueOf(v).getBytes(StandardCharsets.ISO_8859_1));
    }
  }
}
