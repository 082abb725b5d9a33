package oracle.xdo.template.pdf.scalable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import oracle.xdo.common.config.ConfigLocation;
import oracle.xdo.common.config.ConfigReader;
import oracle.xdo.common.font.Courier;
import oracle.xdo.common.log.Logger;
import oracle.xdo.common.pdf.PDFString;
import oracle.xdo.common.pdf.filter.DeflateFilter;
import oracle.xdo.common.pdf.signature.PDFSignature;
import oracle.xdo.common.security.PDFStandardSecurity;
import org.apache.fontbox.ttf.CmapLookup;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TTFSubsetter;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBufferedFile;

/**
 * Changes a PDF document by incremental update: the original bytes stay untouched, and new and
 * changed objects are appended with a cross-reference section and a trailer pointing back with
 * /Prev. Objects read or changed are kept in memory, so later reads see the changes.
 */
public class PDFIncrementalEngine
{
  public static final String RCS_ID = "$Header$";

  /** The setting of the default settings file that names the TrueType font of the appearance text. */
  public static final String FONT_SETTING = "pdf-signature-font-file";

  /** Distance of a field placed by location from the page edges, in points. */
  private static final float MARGIN = 36f;

  private PDFReader        mReader;
  private String           mFile;
  private String           mHeader;
  private RandomAccessFile mRaf;
  private int              mSize;
  /** one more than the highest object number written: a number reserved and left unused isn't counted */
  private int              mDefinedSize;
  private String           mRoot;
  private String           mInfo;
  private byte[][]         mID;
  private long             mLastXref;
  private String           mLocale;
  private FieldsInfo       mFieldsInfo = new FieldsInfo();
  private PDFStandardSecurity mSecurity;
  private String           mEncryptRef;
  /** the TrueType font of the appearance text, the reference its Type0 font is to have, its glyphs and their characters */
  private TrueTypeFont     mFont;
  private String           mFontRef;
  private TreeMap<Integer, Integer> mGlyphs = new TreeMap<Integer, Integer>();

  private Map<Integer, PDFObject> mObjects = new HashMap<Integer, PDFObject>();
  private Map<Integer, PDFObject> mNewObjects = new LinkedHashMap<Integer, PDFObject>();
  /** objects written since the last cross-reference section: number to {offset, generation} */
  private TreeMap<Integer, long[]> mWritten = new TreeMap<Integer, long[]>();

  PDFIncrementalEngine(PDFReader reader) throws IOException
  {
    mReader = reader;
    mFile = reader.getFile();
    mHeader = reader.getHeader();
    Map<String, Object> trailer = reader.readXref();
    if (trailer.get("/Encrypt") != null)
    {
      throw new IOException("Encrypted PDF documents can't be changed: " + mFile);
    }
    mSize = mDefinedSize = PDFReader.toInt(trailer.get("/Size"));
    mRoot = (String)trailer.get("/Root");
    mInfo = (String)trailer.get("/Info");
    mLastXref = reader.getStartXref();
    List<Object> id = PDFReader.asList(trailer.get("/ID"));
    mID = new byte[][] {id != null ? (byte[])id.get(0) : newID(), newID()};
  }

  private static byte[] newID()
  {
    byte[] id = new byte[16];
    new SecureRandom().nextBytes(id);
    return id;
  }

  // ---- objects ----

  /** Returns the object, as changed in memory, or null when the document has none of that number. */
  public PDFObject getPDFObject(int objectNumber) throws IOException
  {
    PDFObject o = mObjects.get(objectNumber);
    if (o == null && (o = mReader.load(objectNumber)) != null)
    {
      mObjects.put(objectNumber, o);
    }
    return o;
  }

  public PDFObject getPDFObject(String objectNumber) throws IOException
  {
    return getPDFObject(Integer.parseInt(objectNumber.trim()));
  }

  /** Reserves the next object number. */
  public int createNewObject()
  {
    return mSize++;
  }

  /**
   * Adds an object given as "num gen obj ... endobj" text. Its value text is written as it is.
   */
  public void addNewObject(int objectNumber, int revisionNumber, String objectText)
  {
    byte[] text = objectText.getBytes(StandardCharsets.ISO_8859_1);
    PDFReader reader = new PDFReader(text);
    reader.token();
    reader.token();
    reader.token();
    reader.skipSpace();
    int start = reader.getPosition();
    PDFObject o = new PDFObject(objectNumber, revisionNumber, reader.parseValue(reader.token()), null);
    byte[] value = new byte[reader.getPosition() - start];
    System.arraycopy(text, start, value, 0, value.length);
    o.setText(value);
    addNewObject(objectNumber, revisionNumber, o);
  }

  /** Adds a new or changed object, to be written by the next writeNewObjects. */
  public void addNewObject(int objectNumber, int revisionNumber, PDFObject o)
  {
    o.setNumbers(objectNumber, revisionNumber);
    mObjects.put(objectNumber, o);
    mNewObjects.put(objectNumber, o);
  }

  /** As addNewObject, deflating the stream data first when compress is true and it has no filter. */
  public void addNewObject(int objectNumber, int revisionNumber, PDFObject o, boolean compress)
  {
    if (compress && o.getStreamData() != null && o.getDictionary().get("/Filter") == null)
    {
      o.setStreamData(DeflateFilter.deflate(o.getStreamData()));
      o.getDictionary().put("/Filter", "/FlateDecode");
    }
    addNewObject(objectNumber, revisionNumber, o);
  }

  private void changed(PDFObject o)
  {
    addNewObject(o.getObjectNumber(), o.getRevisionNumber(), o);
  }

  private Map<String, Object> dict(Object v) throws IOException
  {
    PDFObject o = PDFReader.refNum(v) >= 0 ? getPDFObject(PDFReader.refNum(v)) : null;
    return PDFReader.asDict(o != null ? o.getValue() : v);
  }

  private List<Object> list(Object v) throws IOException
  {
    PDFObject o = PDFReader.refNum(v) >= 0 ? getPDFObject(PDFReader.refNum(v)) : null;
    return PDFReader.asList(o != null ? o.getValue() : v);
  }

  /** Adds the item to the array under the key, which may be missing, direct or indirect. */
  private void addToArray(PDFObject holder, Map<String, Object> dict, String key, Object item) throws IOException
  {
    Object v = dict.get(key);
    if (PDFReader.refNum(v) >= 0)
    {
      PDFObject array = getPDFObject(PDFReader.refNum(v));
      PDFReader.asList(array.getValue()).add(item);
      changed(array);
    }
    else
    {
      if (PDFReader.asList(v) == null)
      {
        dict.put(key, v = new ArrayList<Object>());
      }
      PDFReader.asList(v).add(item);
    }
    changed(holder);
  }

  /** A PDF number, as the generator writes it. */
  private static String f2s(float f)
  {
    return oracle.xdo.generator.pdf.PDFObject.f2s(f);
  }

  /** A text string: Latin-1 bytes, or UTF-16 with its byte order mark. */
  static byte[] textString(String s)
  {
    return s.getBytes(PDFString.isAllLatin1(s) ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_16);
  }

  static String text(Object v)
  {
    byte[] b = (byte[])v;
    if (b.length >= 2 && ((b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF || (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE))
    {
      return new String(b, StandardCharsets.UTF_16);
    }
    return new String(b, StandardCharsets.ISO_8859_1);
  }

  public void setProducer(String producer) throws IOException
  {
    PDFObject info = mInfo == null ? null : getPDFObject(PDFReader.refNum(mInfo));
    if (info == null)
    {
      int num = createNewObject();
      info = new PDFObject(num, 0, new LinkedHashMap<String, Object>(), null);
      mInfo = num + " 0 R";
    }
    info.getDictionary().put("/Producer", textString(producer));
    changed(info);
  }

  public void setLocale(String locale)
  {
    mLocale = locale;
  }

  // ---- form fields ----

  /**
   * Reads the /AcroForm field tree again. With verbose true, each field found is logged.
   */
  public void collectFormFields(boolean verbose) throws IOException
  {
    mFieldsInfo = new FieldsInfo();
    Map<String, Object> acroForm = dict(dict(mRoot).get("/AcroForm"));
    List<Object> fields = acroForm == null ? null : list(acroForm.get("/Fields"));
    if (fields != null)
    {
      for (Object field : fields)
      {
        collectField(field, null, null, verbose);
      }
    }
  }

  private void collectField(Object ref, String parentName, Object parentType, boolean verbose) throws IOException
  {
    Map<String, Object> field = dict(ref);
    if (field == null || PDFReader.refNum(ref) < 0)
    {
      return;
    }
    String partial = field.get("/T") instanceof byte[] ? text(field.get("/T")) : null;
    String name = parentName == null ? partial : partial == null ? parentName : parentName + "." + partial;
    Object type = field.get("/FT") != null ? field.get("/FT") : parentType;
    List<Object> kids = list(field.get("/Kids"));
    boolean kidsAreFields = false;
    for (int i = 0; kids != null && i < kids.size(); i++)
    {
      kidsAreFields |= dict(kids.get(i)) != null && dict(kids.get(i)).get("/T") != null;
    }
    if (kidsAreFields)
    {
      for (Object kid : kids)
      {
        collectField(kid, name, type, verbose);
      }
      return;
    }
    Vector<WidgetInfo> widgets = new Vector<WidgetInfo>();
    for (Object widget : kids != null ? kids : java.util.Collections.singletonList((Object)field))
    {
      List<Object> r = list(dict(widget).get("/Rect"));
      float[] rect = new float[4];
      for (int i = 0; r != null && i < 4; i++)
      {
        rect[i] = Float.parseFloat((String)r.get(i));
      }
      widgets.addElement(new WidgetInfo(new float[] {Math.min(rect[0], rect[2]), Math.min(rect[1], rect[3]),
                                                     Math.max(rect[0], rect[2]), Math.max(rect[1], rect[3])}));
    }
    mFieldsInfo.addFieldInfo(new FieldInfo(name, getPDFObject(PDFReader.refNum(ref)),
                                           "/Sig".equals(type) ? FieldInfo.TYPE_SIGNATURE : 0, widgets));
    if (verbose)
    {
      Logger.log("Form field [" + name + "] " + type + " " + ref, 1);
    }
  }

  public FieldsInfo getFieldsInfo()
  {
    return mFieldsInfo;
  }

  /** Returns the names of the fields of that type (FieldInfo.TYPE_SIGNATURE for signature fields), or null when there is none. */
  public Vector<String> getFieldNames(int type)
  {
    return mFieldsInfo.getFieldNames(type);
  }

  // ---- pages and signature fields ----

  /** Returns the object number of the page at the zero based index, or -1. */
  private int findPage(Object node, int[] index) throws IOException
  {
    Map<String, Object> d = dict(node);
    List<Object> kids = d == null ? null : list(d.get("/Kids"));
    if (kids == null)
    {
      return index[0]-- == 0 ? PDFReader.refNum(node) : -1;
    }
    for (Object kid : kids)
    {
      int page = findPage(kid, index);
      if (page >= 0 || index[0] < 0)
      {
        return page;
      }
    }
    return -1;
  }

  private int getPage(int pageIndex) throws IOException
  {
    int page = pageIndex < 0 ? -1 : findPage(dict(mRoot).get("/Pages"), new int[] {pageIndex});
    if (page < 0)
    {
      Logger.log("The document has no page of index " + pageIndex, 5);
    }
    return page;
  }

  /**
   * Adds a signature field with its widget at the rectangle (llx, lly, urx, ury) of the page:
   * to the page's /Annots and to /AcroForm, which is created when absent. Returns the field's
   * object number, or -1 when the page doesn't exist.
   */
  public int addSignatureField(int pageIndex, float[] coords, String name) throws IOException
  {
    int page = getPage(pageIndex);
    if (page < 0)
    {
      return -1;
    }
    int num = createNewObject();
    String ref = num + " 0 R";
    Map<String, Object> field = PDFReader.asDict(PDFReader.parse("<< /FT /Sig /Type /Annot /Subtype /Widget /F 4 >>"));
    field.put("/T", textString(name));
    List<Object> rect = new ArrayList<Object>();
    for (int i = 0; i < 4; i++)
    {
      rect.add(f2s(coords[i]));
    }
    field.put("/Rect", rect);
    field.put("/P", page + " 0 R");
    addNewObject(num, 0, new PDFObject(num, 0, field, null));

    PDFObject pageObject = getPDFObject(page);
    addToArray(pageObject, pageObject.getDictionary(), "/Annots", ref);

    PDFObject catalog = getPDFObject(PDFReader.refNum(mRoot));
    Object acroForm = catalog.getDictionary().get("/AcroForm");
    if (acroForm == null)
    {
      int formNum = createNewObject();
      mObjects.put(formNum, new PDFObject(formNum, 0, PDFReader.parse("<< /Fields [] >>"), null));
      catalog.getDictionary().put("/AcroForm", acroForm = formNum + " 0 R");
      changed(catalog);
    }
    PDFObject holder = PDFReader.refNum(acroForm) >= 0 ? getPDFObject(PDFReader.refNum(acroForm)) : catalog;
    Map<String, Object> form = dict(acroForm);
    form.put("/SigFlags", "3");
    addToArray(holder, form, "/Fields", ref);
    return num;
  }

  /**
   * Adds a signature field of the given size at the upper left, center or right of the page
   * (PDFSignature.PDF_SIGNFIELD_UPPER_LEFT, _CENTER or _RIGHT).
   */
  public int addSignatureField(int pageIndex, int location, String name, float length, float height) throws IOException
  {
    int page = getPage(pageIndex);
    if (page < 0)
    {
      return -1;
    }
    List<Object> b = list(inherited(page, "/CropBox"));
    if (b == null)
    {
      b = list(inherited(page, "/MediaBox"));
    }
    float[] box = new float[4];
    for (int i = 0; i < 4; i++)
    {
      box[i] = Float.parseFloat((String)b.get(i));
    }
    float x = box[0] + MARGIN;
    if (location == PDFSignature.PDF_SIGNFIELD_UPPER_CENTER)
    {
      x = (box[0] + box[2] - length) / 2;
    }
    else if (location == PDFSignature.PDF_SIGNFIELD_UPPER_RIGHT)
    {
      x = box[2] - MARGIN - length;
    }
    float y = box[3] - MARGIN - height;
    return addSignatureField(pageIndex, new float[] {x, y, x + length, y + height}, name);
  }

  private Object inherited(int page, String key) throws IOException
  {
    for (Map<String, Object> node = dict(page + " 0 R"); node != null; node = dict(node.get("/Parent")))
    {
      if (node.get(key) != null)
      {
        return node.get(key);
      }
    }
    return null;
  }

  // ---- signature appearance ----

  /** Creates an empty form XObject the size of the widget, and returns its object number. */
  public String createTemplateAPObject(WidgetInfo widget)
  {
    float[] r = widget.getRectCoords();
    int num = createNewObject();
    Map<String, Object> form = PDFReader.asDict(PDFReader.parse("<< /Type /XObject /Subtype /Form /Resources << >> >>"));
    form.put("/BBox", PDFReader.parse("[0 0 " + f2s(r[2] - r[0]) + " "
                                      + f2s(r[3] - r[1]) + "]"));
    mObjects.put(num, new PDFObject(num, 0, form, new byte[0]));
    return String.valueOf(num);
  }

  /**
   * Writes the text into the appearance object, on one line centred in the widget and sized to
   * fit it: in the default TrueType font when one is set (Type0, Identity-H, its glyphs kept for
   * embedSubsetTTF), else in Courier, where a character outside Latin-1 shows as '?'.
   */
  public void writeDataToAPPDFObject(String text, WidgetInfo widget, PDFObject ap) throws IOException
  {
    float textWidth = 0, ascent, descent;
    String shown, font;
    if (mFont != null)
    {
      float unit = 1000f / mFont.getUnitsPerEm();
      StringBuilder hex = new StringBuilder("<");
      CmapLookup cmap = mFont.getUnicodeCmapLookup();
      for (int i = 0, c; i < text.length(); i += Character.charCount(c))
      {
        c = text.codePointAt(i);
        int gid = cmap.getGlyphId(c);
        mGlyphs.put(gid, c);
        textWidth += mFont.getAdvanceWidth(gid) * unit / 1000;
        hex.append(String.format("%04X", gid));
      }
      shown = hex.append('>').toString();
      ascent = mFont.getHorizontalHeader().getAscender() * unit / 1000;
      descent = -mFont.getHorizontalHeader().getDescender() * unit / 1000;
      if (mFontRef == null)
      {
        mFontRef = createNewObject() + " 0 R";
      }
      font = mFontRef;
    }
    else
    {
      Courier courier = new Courier();
      StringBuilder latin1 = new StringBuilder();
      for (int i = 0; i < text.length(); i++)
      {
        latin1.append(courier.glyphExists(text.charAt(i)) ? text.charAt(i) : '?');
      }
      textWidth = courier.getWidth(latin1.toString(), 1f);
      ascent = courier.getAscent(1f);
      descent = courier.getDescent(1f);
      shown = "(" + PDFString.escape(latin1.toString()) + ")";
      int courierNum = createNewObject();
      addObject(courierNum, "<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>", null);
      font = courierNum + " 0 R";
    }
    float[] r = widget.getRectCoords();
    float width = r[2] - r[0];
    float height = r[3] - r[1];
    float size = Math.min(height * 0.8f / (ascent + descent), width * 0.9f / textWidth);
    float x = (width - textWidth * size) / 2;
    float y = (height - (ascent + descent) * size) / 2 + descent * size;
    String content = "q BT /F1 " + f2s(size) + " Tf "
        + f2s(x) + " " + f2s(y)
        + " Td " + shown + " Tj ET Q";
    ap.getDictionary().put("/Resources", PDFReader.parse("<< /Font << /F1 " + font + " >> >>"));
    ap.setStreamData(content.getBytes(StandardCharsets.ISO_8859_1));
  }

  // ---- writing ----

  public RandomAccessFile getRandomAccessFile() throws IOException
  {
    if (mRaf == null)
    {
      mRaf = new RandomAccessFile(mFile, "rw");
    }
    return mRaf;
  }

  /** Moves to the end of the file, after a line end, and returns that offset. */
  private long end() throws IOException
  {
    RandomAccessFile raf = getRandomAccessFile();
    long length = raf.length();
    raf.seek(Math.max(length - 1, 0));
    if (length > 0 && raf.read() != '\n')
    {
      raf.write('\n');
      length++;
    }
    return length;
  }

  /** Appends the objects added since the last call. */
  public void writeNewObjects() throws IOException
  {
    for (PDFObject o : mNewObjects.values())
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.writeBytes((o.getObjectNumber() + " " + o.getRevisionNumber() + " obj\n").getBytes(StandardCharsets.ISO_8859_1));
      boolean encrypt = mSecurity != null && !(o.getObjectNumber() + " 0 R").equals(mEncryptRef);
      byte[] data = o.getStreamData();
      if (data != null)
      {
        data = encrypt ? mSecurity.encrypt(o.getObjectNumber(), o.getRevisionNumber(), data) : data;
        o.getDictionary().put("/Length", String.valueOf(data.length));
      }
      out.writeBytes(encrypt ? encryptStrings(o) : o.getText());
      if (data != null)
      {
        out.writeBytes("\nstream\n".getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes("\nendstream".getBytes(StandardCharsets.ISO_8859_1));
      }
      out.writeBytes("\nendobj\n".getBytes(StandardCharsets.ISO_8859_1));
      long offset = end();
      getRandomAccessFile().write(out.toByteArray());
      mWritten.put(o.getObjectNumber(), new long[] {offset, o.getRevisionNumber()});
    }
    mNewObjects.clear();
  }

  /**
   * Returns the object's text with each string encrypted, but the /Contents of a signature
   * dictionary, which the signature value fills in later.
   */
  private byte[] encryptStrings(PDFObject o)
  {
    byte[] text = o.getText();
    boolean signature = o.getDictionary() != null && "/Sig".equals(o.getDictionary().get("/Type"));
    PDFReader reader = new PDFReader(text);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int copied = 0;
    Object previous = null;
    for (Object t = null; ; previous = t)
    {
      reader.skipSpace();
      int start = reader.getPosition();
      if ((t = reader.token()) == null)
      {
        break;
      }
      if (t instanceof byte[] && !(signature && "/Contents".equals(previous)))
      {
        out.write(text, copied, start - copied);
        PDFObject.write(mSecurity.encrypt(o.getObjectNumber(), o.getRevisionNumber(), (byte[])t), out);
        copied = reader.getPosition();
      }
    }
    out.write(text, copied, text.length - copied);
    return out.toByteArray();
  }

  public void generateXREF() throws IOException
  {
    generateXREF(false);
  }

  /**
   * Appends a cross-reference section for the objects written since the last one, and its
   * trailer. With skipWhenNothingWritten true, nothing is appended when there are none.
   */
  public void generateXREF(boolean skipWhenNothingWritten) throws IOException
  {
    if (skipWhenNothingWritten && mWritten.isEmpty())
    {
      return;
    }
    if (mLastXref < 0)
    {
      mWritten.put(0, new long[] {0, 65535});
    }
    mDefinedSize = Math.max(mDefinedSize, mWritten.isEmpty() ? 0 : mWritten.lastKey() + 1);
    StringBuilder sb = new StringBuilder("xref\n");
    List<Integer> nums = new ArrayList<Integer>(mWritten.keySet());
    for (int i = 0, j; i < nums.size(); i = j)
    {
      for (j = i + 1; j < nums.size() && nums.get(j) == nums.get(j - 1) + 1; j++)
      {
      }
      sb.append(nums.get(i)).append(' ').append(j - i).append('\n');
      for (int k = i; k < j; k++)
      {
        long[] e = mWritten.get(nums.get(k));
        sb.append(String.format("%010d %05d %c\r\n", e[0], e[1], nums.get(k) == 0 ? 'f' : 'n'));
      }
    }
    sb.append("trailer\n<< /Size ").append(mDefinedSize).append(" /Root ").append(mRoot);
    if (mInfo != null)
    {
      sb.append(" /Info ").append(mInfo);
    }
    sb.append(" /ID [<").append(PDFString.dump(mID[0])).append("> <").append(PDFString.dump(mID[1])).append(">]");
    if (mLastXref >= 0)
    {
      sb.append(" /Prev ").append(mLastXref);
    }
    if (mEncryptRef != null)
    {
      sb.append(" /Encrypt ").append(mEncryptRef);
    }
    long offset = end();
    sb.append(" >>\nstartxref\n").append(offset).append("\n%%EOF\n");
    getRandomAccessFile().write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
    mLastXref = offset;
    mWritten.clear();
  }

  /**
   * Writes the whole document afresh to outPDF, as one revision, and carries on with that file.
   * Once the security is set, everything is written encrypted, with the /Encrypt dictionary.
   */
  public void optimize(String outPDF) throws IOException
  {
    TreeSet<Integer> nums = new TreeSet<Integer>(mReader.getObjectNumbers());
    nums.addAll(mObjects.keySet());
    for (int num : nums)
    {
      PDFObject o = getPDFObject(num);
      Object type = o == null || o.getDictionary() == null ? null : o.getDictionary().get("/Type");
      if (o != null && !"/XRef".equals(type) && !"/ObjStm".equals(type) && !mNewObjects.containsKey(num))
      {
        mNewObjects.put(num, o);
      }
    }
    closeFile();
    mFile = outPDF;
    getRandomAccessFile().setLength(0);
    boolean aes = mSecurity != null && PDFStandardSecurity.isAES(mSecurity.getLevel()) && mHeader.compareTo("%PDF-1.6") < 0;
    mRaf.write(((aes ? "%PDF-1.6" : mHeader) + "\n%\u00e2\u00e3\u00cf\u00d3\n").getBytes(StandardCharsets.ISO_8859_1));
    mLastXref = -1;
    mWritten.clear();
    addSecurityObject();
    writeNewObjects();
    generateXREF();
  }

  /**
   * Adds the /Encrypt dictionary, unencrypted, when the document is to be encrypted and the
   * file doesn't hold it yet; nothing while the document is not encrypted. Every trailer from
   * then on refers to it.
   */
  public void addSecurityObject()
  {
    if (mSecurity != null && mEncryptRef == null)
    {
      int num = createNewObject();
      mEncryptRef = num + " 0 R";
      addNewObject(num, 0, new PDFObject(num, 0, PDFReader.parse(mSecurity.getEncryptDictionary()), null));
    }
  }

  /** Sets the security that every object written from now on is encrypted with. */
  void setSecurity(PDFStandardSecurity security)
  {
    mSecurity = security;
  }

  String getFile()
  {
    return mFile;
  }

  /**
   * Reads the TrueType font that the default settings file names for the locale, under
   * pdf-signature-font-file, for the appearance text. A font that can't be read is logged and
   * Courier is used.
   */
  public void applyDefaultTTF()
  {
    String config = ConfigLocation.getPath(ConfigLocation.DEFAULT);
    try
    {
      String file = config == null ? null : ConfigReader.read(config, mLocale).getProperty(FONT_SETTING);
      if (file != null)
      {
        mFont = new TTFParser().parse(new RandomAccessReadBufferedFile(file));
      }
    }
    catch (IOException e)
    {
      Logger.log("The TrueType font of " + FONT_SETTING + " can't be read; Courier is used. " + e, 5);
    }
  }

  /**
   * Adds the TrueType font that the appearance text used, as a Type0 font embedding a subset
   * of only the glyphs used, with their widths and a ToUnicode map. Nothing when the text used
   * no TrueType font.
   */
  public void embedSubsetTTF() throws IOException
  {
    if (mFontRef == null)
    {
      return;
    }
    TTFSubsetter subsetter = new TTFSubsetter(mFont, Arrays.asList("head", "hhea", "loca", "maxp", "cvt ", "prep", "glyf", "hmtx", "fpgm"));
    subsetter.addGlyphIds(mGlyphs.keySet());
    StringBuilder tag = new StringBuilder();
    for (int h = mGlyphs.hashCode(), i = 0; i < 6; i++, h /= 26)
    {
      tag.append((char)('A' + Math.abs(h % 26)));
    }
    subsetter.setPrefix(tag.toString());
    ByteArrayOutputStream program = new ByteArrayOutputStream();
    subsetter.writeToStream(program);
    // the text shows the font's glyph ids; the subset numbers its glyphs anew
    byte[] cidToGid = new byte[2 * (mGlyphs.lastKey() + 1)];
    for (Map.Entry<Integer, Integer> e : subsetter.getGIDMap().entrySet())
    {
      cidToGid[2 * e.getValue()] = (byte)(e.getKey() >> 8);
      cidToGid[2 * e.getValue() + 1] = (byte)(e.getKey() & 0xFF);
    }
    float unit = 1000f / mFont.getUnitsPerEm();
    StringBuilder widths = new StringBuilder("[");
    StringBuilder toUnicode = new StringBuilder("/CIDInit /ProcSet findresource begin 12 dict begin begincmap\n"
        + "/CIDSystemInfo << /Registry (Adobe) /Ordering (UCS) /Supplement 0 >> def\n"
        + "/CMapName /Adobe-Identity-UCS def /CMapType 2 def\n1 begincodespacerange <0000> <FFFF> endcodespacerange\n");
    int n = 0;
    for (Map.Entry<Integer, Integer> e : mGlyphs.entrySet())
    {
      widths.append(e.getKey()).append(" [").append(Math.round(mFont.getAdvanceWidth(e.getKey()) * unit)).append("] ");
      if (n++ % 100 == 0)
      {
        toUnicode.append(n > 1 ? "endbfchar\n" : "").append(Math.min(100, mGlyphs.size() - n + 1)).append(" beginbfchar\n");
      }
      toUnicode.append(String.format("<%04X> <%s>\n", e.getKey(),
          PDFString.dump(new String(Character.toChars(e.getValue())).getBytes(StandardCharsets.UTF_16BE))));
    }
    toUnicode.append("endbfchar\nendcmap CMapName currentdict /CMap defineresource pop end end\n");

    String name = "/" + tag + "+" + mFont.getName();
    int descendant = createNewObject(), descriptor = createNewObject(), file = createNewObject();
    int map = createNewObject(), unicode = createNewObject();
    float[] box = {mFont.getHeader().getXMin(), mFont.getHeader().getYMin(), mFont.getHeader().getXMax(), mFont.getHeader().getYMax()};
    addObject(PDFReader.refNum(mFontRef), "<< /Type /Font /Subtype /Type0 /BaseFont " + name
        + " /Encoding /Identity-H /DescendantFonts [" + descendant + " 0 R] /ToUnicode " + unicode + " 0 R >>", null);
    addObject(descendant, "<< /Type /Font /Subtype /CIDFontType2 /BaseFont " + name
        + " /CIDSystemInfo << /Registry (Adobe) /Ordering (Identity) /Supplement 0 >> /FontDescriptor " + descriptor
        + " 0 R /W " + widths.append(']') + " /CIDToGIDMap " + map + " 0 R >>", null);
    addObject(descriptor, "<< /Type /FontDescriptor /FontName " + name + " /Flags 4 /FontBBox ["
        + Math.round(box[0] * unit) + " " + Math.round(box[1] * unit) + " " + Math.round(box[2] * unit) + " "
        + Math.round(box[3] * unit) + "] /ItalicAngle 0 /Ascent " + Math.round(mFont.getHorizontalHeader().getAscender() * unit)
        + " /Descent " + Math.round(mFont.getHorizontalHeader().getDescender() * unit) + " /CapHeight "
        + Math.round(mFont.getHorizontalHeader().getAscender() * unit) + " /StemV 80 /FontFile2 " + file + " 0 R >>", null);
    addObject(file, "<< /Length1 " + program.size() + " >>", program.toByteArray());
    addObject(map, "<< >>", cidToGid);
    addObject(unicode, "<< >>", toUnicode.toString().getBytes(StandardCharsets.ISO_8859_1));
    mFontRef = null;
    mGlyphs.clear();
  }

  /** Adds a new object given as PDF text, with its stream data deflated when there is some. */
  private void addObject(int num, String dictionary, byte[] stream)
  {
    addNewObject(num, 0, new PDFObject(num, 0, PDFReader.parse(dictionary), stream), true);
  }

  /** Returns the offset of the first occurrence of the text at or after the offset, or -1. */
  public long indexOfRAF(String text, long from) throws IOException
  {
    RandomAccessFile raf = getRandomAccessFile();
    byte[] data = new byte[(int)(raf.length() - from)];
    raf.seek(from);
    raf.readFully(data);
    byte[] b = text.getBytes(StandardCharsets.ISO_8859_1);
    for (int i = 0; i <= data.length - b.length; i++)
    {
      if (PDFReader.matches(data, i, b))
      {
        return from + i;
      }
    }
    return -1;
  }

  /** Closes the file and the font. */
  public void cleanup()
  {
    try
    {
      closeFile();
      if (mFont != null)
      {
        mFont.close();
        mFont = null;
      }
    }
    catch (IOException e)
    {
      Logger.log(e, 1);
    }
  }

  private void closeFile() throws IOException
  {
    if (mRaf != null)
    {
      mRaf.close();
      mRaf = null;
    }
  }

  byte[] getID()
  {
    return mID[0];
  }
}
