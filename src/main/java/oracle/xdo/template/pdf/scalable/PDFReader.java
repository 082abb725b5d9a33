/*
 * Reads a PDF from its bytes: readXref finds the last startxref, walks the cross-reference
 * sections newest first along /Prev, and fills mXref, keeping the first entry seen for each object
 * number. load and getObjectNumbers only consult mXref, so readXref has to run first. load
 * resolves an entry either to a byte offset, read by readObject, or to an object inside an object
 * stream that is decoded and cached. token and parseValue share the cursor mPos; readObject saves
 * and restores it so that it can be called in the middle of other parsing. The static parse runs
 * the same parser over a string.
 */
package oracle.xdo.template.pdf.scalable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.xdo.common.pdf.filter.DeflateFilter;

/**
 * Reads a PDF file: its tokens and objects, and the cross-reference sections of all its
 * revisions (tables and streams, with object streams), newest first along /Prev.
 * <p>
 * Objects are held as plain Java values: a dictionary is a Map whose keys are names, an array a
 * List, a string a byte[], and every other token a String of its own text: a name ("/Type"), a
 * number, true, false, null, or a reference ("12 0 R").
 */
public class PDFReader
{
  public static final String RCS_ID = "$Header$";

  /**
   * Path given to the public constructor; null when the reader was built from bytes.
   */
  private String mFile;
  private byte[] mData;
  /**
   * Shared cursor into mData, advanced by token and parseValue.
   */
  private int    mPos;
  private long   mStartXref;
  /** object number to {type, offset or object stream, generation or index} */
  private Map<Integer, long[]> mXref = new HashMap<Integer, long[]>();
  /**
   * Object streams already inflated, keyed by object number, so each one is decoded once for all
   * the objects it holds.
   */
  private Map<Integer, PDFObject> mObjectStreams = new HashMap<Integer, PDFObject>();

  public PDFReader(String file) throws IOException
  {
    this(Files.readAllBytes(Paths.get(file)));
    mFile = file;
  }

  PDFReader(byte[] data)
  {
    mData = data;
  }

  public PDFIncrementalEngine parseGenericPDF() throws IOException
  {
    return new PDFIncrementalEngine(this);
  }

  /** Returns the newest trailer after reading every cross-reference section. */
  Map<String, Object> readXref() throws IOException
  {
    // The last startxref in the file points at the newest section, because incremental updates are
    // appended to the end.
    int start = lastIndexOf("startxref");
    if (start < 0)
    {
      throw new IOException("Not a PDF document: no startxref");
    }
    // Skips the nine letters of the keyword; the next token is the byte offset of the section.
    mPos = start + 9;
    long offset = Long.parseLong((String)token());
    mStartXref = offset;
    Map<String, Object> trailer = null;
    // An offset that was already visited ends the walk, so a /Prev chain that loops back cannot
    // loop forever.
    Set<Long> seen = new HashSet<Long>();
    while (offset >= 0 && seen.add(offset))
    {
      mPos = (int)offset;
      Map<String, Object> section;
      // A classic table starts with the keyword xref; anything else at the offset is read as a
      // cross-reference stream object.
      if ("xref".equals(token()))
      {
        // Each subsection is "first count" followed by count entries of offset, generation and n
        // or f, repeated until trailer; e.g. "0 2" is followed by entries for objects 0 and 1.
        for (Object t = token(); !"trailer".equals(t); t = token())
        {
          int first = Integer.parseInt((String)t);
          int count = Integer.parseInt((String)token());
          for (int i = 0; i < count; i++)
          {
            long entry = Long.parseLong((String)token());
            int gen = Integer.parseInt((String)token());
            boolean used = "n".equals(token());
            // Free (f) entries get type 0, so load and getObjectNumbers treat them as absent.
            putXref(first + i, used ? 1 : 0, entry, gen);
          }
        }
        section = asDict(parseValue(token()));
        // A hybrid file also points to a cross-reference stream; its entries are read after the
        // table's, so for the same object the table entry wins.
        if (section.get("/XRefStm") != null)
        {
          readXrefStream(toInt(section.get("/XRefStm")));
        }
      }
      else
      {
        section = readXrefStream((int)offset);
      }
      // Sections are read newest first, so only the first trailer is kept; older trailers only
      // supply /Prev.
      if (trailer == null)
      {
        trailer = section;
      }
      offset = section.get("/Prev") == null ? -1 : Long.parseLong((String)section.get("/Prev"));
    }
    return trailer;
  }

  private Map<String, Object> readXrefStream(int offset) throws IOException
  {
    PDFObject xref = readObject(offset);
    Map<String, Object> dict = xref.getDictionary();
    byte[] data = decode(dict, xref.getStreamData());
    List<Object> w = asList(dict.get("/W"));
    // /W gives the byte width of each of the three fields in an entry.
    int[] widths = {toInt(w.get(0)), toInt(w.get(1)), toInt(w.get(2))};
    List<Object> index = dict.get("/Index") == null ? null : asList(dict.get("/Index"));
    // Without /Index, the stream covers objects 0 up to /Size - 1.
    if (index == null)
    {
      index = new ArrayList<Object>();
      index.add("0");
      index.add(dict.get("/Size"));
    }
    int pos = 0;
    for (int s = 0; s + 1 < index.size(); s += 2)
    {
      int first = toInt(index.get(s));
      int count = toInt(index.get(s + 1));
      // Fields are big-endian; e.g. /W [1 2 1] with the bytes 01 00 0F 00 gives type 1, offset 15,
      // generation 0. Stopping at the end of the data ends reading on short data.
      for (int i = 0; i < count && pos < data.length; i++)
      {
        long[] f = new long[3];
        for (int k = 0; k < 3; k++)
        {
          for (int b = 0; b < widths[k]; b++)
          {
            f[k] = (f[k] << 8) | (data[pos++] & 0xFF);
          }
        }
        // A zero width for the type field means every entry is type 1.
        putXref(first + i, widths[0] == 0 ? 1 : (int)f[0], f[1], (int)f[2]);
      }
    }
    return dict;
  }

  private void putXref(int num, int type, long a, int b)
  {
    // Only the first entry seen for a number is kept; newer sections are read first, so older
    // revisions cannot override them.
    if (!mXref.containsKey(num))
    {
      mXref.put(num, new long[] {type, a, b});
    }
  }

  String getFile()
  {
    return mFile;
  }

  /** The offset of the newest cross-reference section. */
  long getStartXref()
  {
    return mStartXref;
  }

  /** The header line, e.g. "%PDF-1.4". */
  String getHeader()
  {
    int end = 0;
    // Reads at most 16 bytes of the first line.
    while (end < mData.length && end < 16 && mData[end] != '\r' && mData[end] != '\n')
    {
      end++;
    }
    return new String(mData, 0, end, StandardCharsets.ISO_8859_1).trim();
  }

  /** Object numbers in use in the newest revision. */
  List<Integer> getObjectNumbers()
  {
    List<Integer> nums = new ArrayList<Integer>();
    for (Map.Entry<Integer, long[]> e : mXref.entrySet())
    {
      // Free entries (type 0) are left out; the order follows the HashMap, not the object numbers.
      if (e.getValue()[0] != 0)
      {
        nums.add(e.getKey());
      }
    }
    return nums;
  }

  /** Reads an object of the newest revision, or returns null when there is none. */
  PDFObject load(int num) throws IOException
  {
    long[] e = mXref.get(num);
    if (e == null || e[0] == 0)
    {
      return null;
    }
    // Type 1: e[1] is the byte offset of the object.
    if (e[0] == 1)
    {
      return readObject((int)e[1]);
    }
    // Type 2: e[1] is the object stream that holds the object; the index in e[2] is not used, and
    // the stream's header is scanned for the number instead.
    int streamNum = (int)e[1];
    PDFObject stream = mObjectStreams.get(streamNum);
    if (stream == null)
    {
      stream = load(streamNum);
      // The cached copy holds the decoded data, so later lookups skip inflating.
      stream = new PDFObject(streamNum, 0, stream.getValue(), decode(stream.getDictionary(), stream.getStreamData()));
      mObjectStreams.put(streamNum, stream);
    }
    // A separate reader over the decoded bytes parses the header of /N pairs: object number, then
    // offset relative to /First.
    PDFReader objects = new PDFReader(stream.getStreamData());
    int count = toInt(stream.getDictionary().get("/N"));
    for (int i = 0; i < count; i++)
    {
      int objNum = Integer.parseInt((String)objects.token());
      int offset = Integer.parseInt((String)objects.token());
      if (objNum == num)
      {
        objects.mPos = toInt(stream.getDictionary().get("/First")) + offset;
        // Objects inside an object stream always get generation 0.
        return new PDFObject(num, 0, objects.parseValue(objects.token()), null);
      }
    }
    // Null when the stream header does not list the number.
    return null;
  }

  /** Reads "num gen obj value [stream] endobj" at the offset. */
  PDFObject readObject(int offset) throws IOException
  {
    // Saving and restoring the cursor lets this be called mid-parse, e.g. while resolving an
    // indirect /Length.
    int save = mPos;
    try
    {
      mPos = offset;
      int num = Integer.parseInt((String)token());
      int gen = Integer.parseInt((String)token());
      // Skips the obj keyword.
      token();
      Object value = parseValue(token());
      byte[] stream = null;
      int afterValue = mPos;
      if ("stream".equals(token()))
      {
        // The stream keyword is followed by CRLF or LF, which are not part of the data.
        if (mData[mPos] == '\r')
        {
          mPos++;
        }
        if (mData[mPos] == '\n')
        {
          mPos++;
        }
        Object length = asDict(value).get("/Length");
        // An indirect /Length is loaded as its own object first.
        int len = refNum(length) >= 0 ? toInt(load(refNum(length)).getValue()) : toInt(length);
        int end = mPos + len;
        // The declared length is used only when it stays inside the file and endstream follows
        // within two bytes; otherwise the data runs up to endstream, less any trailing line ends.
        if (end > mData.length || indexOf("endstream", end) > end + 2)
        {
          end = indexOf("endstream", mPos);
          while (end > mPos && (mData[end - 1] == '\n' || mData[end - 1] == '\r'))
          {
            end--;
          }
        }
        stream = new byte[end - mPos];
        System.arraycopy(mData, mPos, stream, 0, stream.length);
      }
      else
      {
        mPos = afterValue;
      }
      return new PDFObject(num, gen, value, stream);
    }
    catch (RuntimeException e)
    {
      // Malformed numbers or structure show up as runtime exceptions and are rethrown as an
      // IOException that names the offset.
      throw new IOException("Unreadable object at offset " + offset, e);
    }
    finally
    {
      mPos = save;
    }
  }

  /** Decodes FlateDecode data with an optional PNG predictor, as cross-reference and object streams use. */
  static byte[] decode(Map<String, Object> dict, byte[] data) throws IOException
  {
    // With a filter array, only the first filter is considered.
    Object filter = dict.get("/Filter");
    if (filter instanceof List)
    {
      filter = ((List<?>)filter).isEmpty() ? null : ((List<?>)filter).get(0);
    }
    if (filter == null)
    {
      return data;
    }
    if (!"/FlateDecode".equals(filter))
    {
      throw new IOException("Unsupported filter " + filter);
    }
    data = DeflateFilter.inflate(data);
    Object parms = dict.get("/DecodeParms");
    if (parms instanceof List)
    {
      parms = ((List<?>)parms).get(0);
    }
    // A predictor below 10 leaves the data as inflated; 10 and above means PNG rows.
    if (!(parms instanceof Map) || toInt(asDict(parms).get("/Predictor")) < 10)
    {
      return data;
    }
    Object columns = asDict(parms).get("/Columns");
    int cols = columns == null ? 1 : toInt(columns);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] prev = new byte[cols];
    byte[] row = new byte[cols];
    // Each row is one filter-type byte followed by cols data bytes; prev starts as zeros for the
    // first row.
    for (int pos = 0; pos + cols < data.length; pos += cols + 1)
    {
      int type = data[pos];
      for (int i = 0; i < cols; i++)
      {
        int raw = data[pos + 1 + i] & 0xFF;
        int left = i > 0 ? row[i - 1] & 0xFF : 0;
        int up = prev[i] & 0xFF;
        int upLeft = i > 0 ? prev[i - 1] & 0xFF : 0;
        int p = left + up - upLeft;
        int pa = Math.abs(p - left), pb = Math.abs(p - up), pc = Math.abs(p - upLeft);
        // Paeth picks the neighbour closest to left + up - upLeft; on a tie it prefers left, then
        // up.
        int paeth = pa <= pb && pa <= pc ? left : pb <= pc ? up : upLeft;
        int[] predict = {0, left, up, (left + up) / 2, paeth};
        // Types are 0 None, 1 Sub, 2 Up, 3 Average, 4 Paeth; e.g. type 2 with raw 01 00 00 over
        // prev 00 00 05 yields 01 00 05. The byte cast keeps the sum modulo 256.
        row[i] = (byte)(raw + predict[type]);
      }
      out.write(row, 0, cols);
      // Swapping the buffers makes the decoded row the previous row for the next pass.
      byte[] t = prev;
      prev = row;
      row = t;
    }
    return out.toByteArray();
  }

  // ---- tokens and values ----

  private static boolean isSpace(int c)
  {
    // The six PDF white-space bytes: NUL, tab, LF, FF, CR and space.
    return c == 0 || c == 9 || c == 10 || c == 12 || c == 13 || c == 32;
  }

  private static boolean isDelimiter(int c)
  {
    return "()<>[]{}/%".indexOf(c) >= 0;
  }

  void skipSpace()
  {
    while (mPos < mData.length)
    {
      int c = mData[mPos] & 0xFF;
      // A comment runs to the end of its line and counts as space.
      if (c == '%')
      {
        while (mPos < mData.length && mData[mPos] != '\n' && mData[mPos] != '\r')
        {
          mPos++;
        }
      }
      else if (isSpace(c))
      {
        mPos++;
      }
      else
      {
        return;
      }
    }
  }

  int getPosition()
  {
    return mPos;
  }

  /** Returns the next token: a byte[] for a string, else its text; null at the end. */
  Object token()
  {
    skipSpace();
    if (mPos >= mData.length)
    {
      return null;
    }
    int start = mPos;
    int c = mData[mPos++] & 0xFF;
    // The opening byte is already consumed, so the string readers start inside the string.
    if (c == '(')
    {
      return literalString();
    }
    if (c == '<' && mPos < mData.length && mData[mPos] == '<')
    {
      mPos++;
      return "<<";
    }
    if (c == '<')
    {
      return hexString();
    }
    // Hex strings consume their own closing >, so a > that reaches here is taken as the start of
    // >> and the next byte is consumed with it.
    if (c == '>')
    {
      mPos++;
      return ">>";
    }
    // Brackets and braces are one-character tokens; a slash instead starts a name that runs to the
    // next space or delimiter, so "/Type/Page" gives two names.
    if (c != '/' && isDelimiter(c))
    {
      return String.valueOf((char)c);
    }
    while (mPos < mData.length && !isSpace(mData[mPos] & 0xFF) && !isDelimiter(mData[mPos] & 0xFF))
    {
      mPos++;
    }
    return new String(mData, start, mPos - start, StandardCharsets.ISO_8859_1);
  }

  private byte[] literalString()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Depth counts unescaped parentheses, so balanced pairs stay inside the string; e.g. (a(b)c)
    // yields a(b)c.
    int depth = 1;
    while (mPos < mData.length)
    {
      int c = mData[mPos++] & 0xFF;
      if (c == '\\' && mPos < mData.length)
      {
        c = mData[mPos++] & 0xFF;
        int k = "nrtbf".indexOf(c);
        if (k >= 0)
        {
          out.write("\n\r\t\b\f".charAt(k));
        }
        else if (c >= '0' && c <= '7')
        {
          int v = c - '0';
          // Up to three octal digits make one byte; e.g. \101 yields 65.
          for (int i = 0; i < 2 && mPos < mData.length && mData[mPos] >= '0' && mData[mPos] <= '7'; i++)
          {
            v = v * 8 + mData[mPos++] - '0';
          }
          out.write(v);
        }
        else if (c == '\r' || c == '\n')
        {
          // A backslash before a line end writes nothing; for CRLF both bytes are skipped.
          if (c == '\r' && mPos < mData.length && mData[mPos] == '\n')
          {
            mPos++;
          }
        }
        else
        {
          out.write(c);
        }
        continue;
      }
      // An unescaped CR or CRLF inside the string reads as a single LF.
      if (c == '\r')
      {
        if (mPos < mData.length && mData[mPos] == '\n')
        {
          mPos++;
        }
        c = '\n';
      }
      depth += c == '(' ? 1 : c == ')' ? -1 : 0;
      if (depth == 0)
      {
        break;
      }
      out.write(c);
    }
    return out.toByteArray();
  }

  private byte[] hexString()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int high = -1;
    while (mPos < mData.length && mData[mPos] != '>')
    {
      // Bytes that are not hex digits, such as white space, are skipped.
      int d = Character.digit(mData[mPos++], 16);
      if (d >= 0)
      {
        if (high < 0)
        {
          high = d;
        }
        else
        {
          out.write(high * 16 + d);
          high = -1;
        }
      }
    }
    // Steps over the closing >.
    mPos++;
    // An odd number of digits pads the last digit with 0, so <4> yields 0x40.
    if (high >= 0)
    {
      out.write(high * 16);
    }
    return out.toByteArray();
  }

  /** Builds the value that starts with the token t, reading references, arrays and dictionaries. */
  Object parseValue(Object t)
  {
    if ("<<".equals(t))
    {
      // LinkedHashMap keeps the key order, so PDFObject.write gives keys back in the order they
      // were read.
      Map<String, Object> dict = new LinkedHashMap<String, Object>();
      for (Object key = token(); key != null && !">>".equals(key); key = token())
      {
        dict.put((String)key, parseValue(token()));
      }
      return dict;
    }
    if ("[".equals(t))
    {
      List<Object> list = new ArrayList<Object>();
      for (Object v = token(); v != null && !"]".equals(v); v = token())
      {
        list.add(parseValue(v));
      }
      return list;
    }
    // An unsigned integer may begin a reference; two tokens are read ahead, and unless they are an
    // integer and R the cursor goes back so they are read again later. "12 0 R" becomes the single
    // string "12 0 R", while [1 2 3] stays three numbers.
    if (isUnsigned(t))
    {
      int save = mPos;
      Object gen = token();
      if (isUnsigned(gen) && "R".equals(token()))
      {
        return t + " " + gen + " R";
      }
      mPos = save;
    }
    return t;
  }

  /** Parses one value written as PDF text, such as "12 0 R" or "<< /N 5 0 R >>". */
  static Object parse(String text)
  {
    // ISO-8859-1 maps each char of the text to one byte.
    PDFReader reader = new PDFReader(text.getBytes(StandardCharsets.ISO_8859_1));
    return reader.parseValue(reader.token());
  }

  private static boolean isUnsigned(Object t)
  {
    return t instanceof String && ((String)t).matches("\\d+");
  }

  private int lastIndexOf(String s)
  {
    byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
    // Scans backward, so the last occurrence is found.
    for (int i = mData.length - b.length; i >= 0; i--)
    {
      if (matches(mData, i, b))
      {
        return i;
      }
    }
    return -1;
  }

  private int indexOf(String s, int from)
  {
    byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
    for (int i = Math.max(from, 0); i <= mData.length - b.length; i++)
    {
      if (matches(mData, i, b))
      {
        return i;
      }
    }
    // Not found is Integer.MAX_VALUE, so that result compares greater than any offset.
    return Integer.MAX_VALUE;
  }

  static boolean matches(byte[] data, int at, byte[] b)
  {
    for (int k = 0; k < b.length; k++)
    {
      if (data[at + k] != b[k])
      {
        return false;
      }
    }
    return true;
  }

  // ---- value helpers ----

  /** The object number of a reference, or -1 when the value is not one. */
  static int refNum(Object v)
  {
    // E.g. "12 0 R" gives 12.
    return v instanceof String && ((String)v).endsWith(" R")
        ? Integer.parseInt(((String)v).substring(0, ((String)v).indexOf(' '))) : -1;
  }

  static int toInt(Object v)
  {
    // Parsing as a double accepts reals such as "3.0", truncated toward zero; a missing value
    // counts as 0.
    return v == null ? 0 : (int)Double.parseDouble((String)v);
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> asDict(Object v)
  {
    // Null when the value is not a dictionary, instead of a cast error.
    return v instanceof Map ? (Map<String, Object>)v : null;
  }

  @SuppressWarnings("unchecked")
  static List<Object> asList(Object v)
  {
    return v instanceof List ? (List<Object>)v : null;
  }
}
