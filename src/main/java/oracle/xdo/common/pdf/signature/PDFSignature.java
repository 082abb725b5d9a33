package oracle.xdo.common.pdf.signature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import oracle.security.crypto.asn1.ASN1GenericConstructed;
import oracle.security.crypto.asn1.ASN1ObjectID;
import oracle.security.crypto.asn1.ASN1Sequence;
import oracle.security.crypto.asn1.ASN1String;
import oracle.security.crypto.cert.GeneralName;
import oracle.security.crypto.cert.PKIX;
import oracle.security.crypto.cert.X500Name;
import oracle.security.crypto.cert.X509;
import oracle.security.crypto.cert.ext.SubjectAltNameExtension;
import oracle.security.crypto.core.AlgID;
import oracle.security.crypto.core.RSAPrivateKey;
import oracle.security.crypto.core.Signature;
import oracle.xdo.common.config.ConfigLocation;
import oracle.xdo.common.config.ConfigReader;
import oracle.xdo.common.log.Logger;
import oracle.xdo.common.pdf.PDFString;
import oracle.xdo.template.pdf.scalable.FieldInfo;
import oracle.xdo.template.pdf.scalable.FieldsInfo;
import oracle.xdo.template.pdf.scalable.PDFIncrementalEngine;
import oracle.xdo.template.pdf.scalable.PDFObject;
import oracle.xdo.template.pdf.scalable.PDFObjectUtil;
import oracle.xdo.template.pdf.scalable.PDFReader;
import oracle.xdo.template.pdf.scalable.WidgetInfo;
import oracle.xdo.template.pdf.util.FPUtil;

import org.bouncycastle.asn1.DEROctetString;

/**
 * This class is to provide facility of single digital signature for PDF
 * documents.<br>
 * The digital signature is based on adbe.x509.rsa_sha1 sub-filter.
 *<p>
 * The steps to digitally sign the PDF document are as follows.
 * <p>
 * 1. Instantiate PDFSignature with either a) input PDF in file, it would update
 * the document itself or b) input PDF in file and output new PDF in file or c)
 * input stream, which is saved to a temporary file and updated there.
 * 
 * 2. Call init(String password, String pkcs12File) to set the
 * private key and the X.509 certificates chain from a PKCS#12 file.<br>
 * With the valid X.509 certificate, the PDF document's encryption will
 * happen if there is any encryption related information specified.
 * 
 * 3. Create signature fields. <br>
 * setConfig("hide-bip-version-number", "true") until this point, to hide the
 * Oracle BI Publisher version in the document producer. addSignatureField can
 * be called to create new signature fields.<br>
 * 
 * 4. Once all the necessary signature fields are created, <br>
 * call sign(signatureFieldName, reason) to sign the PDF document. <br>
 * If no signature field name is given, the first unsigned signature field
 * is signed.
 * 
 * 5. Call cleanup to perform housekeeping operation in the end.
 * 
 *</p>
 */
public class PDFSignature implements PDFSignatureIF
{
  public static final int PDF_SIGNFIELD_UPPER_LEFT = 1000;
  
  public static final int PDF_SIGNFIELD_UPPER_CENTER = 1001;
  
  public static final int PDF_SIGNFIELD_UPPER_RIGHT = 1002;
  
  private PDFIncrementalEngine mPDFEngine = null;
  
  private X509 mCertificate = null;
  
  private Vector mCertificateChain = null;
  
  private RSAPrivateKey mRSAPrivateKey = null;
  
  private String mTempDir = null;
  
  private Properties mProperties = null;
  
  private final String CRLF = "\r\n";
  
  private String mLocale = null;
  
  private ArgumentStorage mArgumentStorage = null;
  
  private Vector mGarbageList = null;
  
  private PDFSignature()
  {
    Logger.init();
    mProperties = new Properties();
    mArgumentStorage = new ArgumentStorage();
    mGarbageList = new Vector();
  }
  
  public PDFSignature(String inPDF)
  {
    this(inPDF, inPDF);
  }
  
  public PDFSignature(InputStream inPDF)
  {
    this();
    mArgumentStorage.inStream = inPDF;
  }
  
  /**
   * The signed document is written to outPDF by cleanup.
   */
  public PDFSignature(InputStream inPDF, OutputStream outPDF)
  {
    this(inPDF);
    mArgumentStorage.outStream = outPDF;
  }
  
  public PDFSignature(String inPDF, String outPDF)
  {
    this();
    mArgumentStorage.inPDF = inPDF;
    mArgumentStorage.outPDF = outPDF;
  }
  
  private void initPDFSignature() throws IOException
  {
    this.applyDefaultConfig();
    Properties securityProperties = this.getEncryptionProperties(mProperties);

    this.checkTempDir();
    String inPDF = mArgumentStorage.inPDF;
    String outPDF = mArgumentStorage.outPDF;
    if (inPDF == null)
    {
      inPDF = FPUtil.getTempFileName(this.mTempDir, "pdf");
      try
      {
        FPUtil.saveStreamToFile(mArgumentStorage.inStream, inPDF);    
        mGarbageList.addElement(inPDF);
        outPDF = inPDF;
      }
      catch (Throwable t)
      {
        throw new IOException(t.toString());
      }
    }
    
    // Encryption shall be applied first and then signature field can be added
    PDFReader pdfReader = null;
    boolean isEncryptionApplied = false;
    if (securityProperties == null || securityProperties.size()  == 0)
    {
      if (!inPDF.equals(outPDF))
      {
        FPUtil.copyFile(new File(inPDF), new File(outPDF));
      }
      
      pdfReader = new PDFReader(outPDF);
      mPDFEngine = pdfReader.parseGenericPDF();
      
      // Put '/Producer' as the Oracle BI Publisher
      String hideBIPVersionNumber = mProperties.getProperty("hide-bip-version-number");
      if (hideBIPVersionNumber != null && "true".equalsIgnoreCase(hideBIPVersionNumber))
      {
        mPDFEngine.setProducer("Oracle BI Publisher");
      }  
      mPDFEngine.collectFormFields(false);
    }
    else
    {
      pdfReader = new PDFReader(inPDF);
      mPDFEngine = pdfReader.parseGenericPDF();
      
      // Put '/Producer' as the Oracle BI Publisher
      String hideBIPVersionNumber = mProperties.getProperty("hide-bip-version-number");
      if (hideBIPVersionNumber != null && "true".equalsIgnoreCase(hideBIPVersionNumber))
      {
        mPDFEngine.setProducer("Oracle BI Publisher");
      }  
      
      File outFile = new File(outPDF);
      if (outFile.exists())
      {
        boolean outFileDeleted = outFile.delete();
        if (!outFileDeleted)
        {
          throw new IOException(outPDF+" can't be created.");
        }
      }
      mPDFEngine.optimize(outPDF);
      
      isEncryptionApplied = PDFObjectUtil.applyPDFStandardSecurity(mPDFEngine, securityProperties);
      mPDFEngine.collectFormFields(false);
    }
    
    mPDFEngine.setLocale(mLocale);
    mPDFEngine.applyDefaultTTF();   
    
    if (isEncryptionApplied && Logger.isEnabled(1))
    {
      Logger.log("This document is being encrypted before signing", 1);
    }
  }
  
  public void setLocale(String locale)
  {
    mLocale = locale;
  }
  
  private void applyDefaultConfig()
  {
    try
    {
      // language specific default properties
      mLocale = (mLocale == null) ? Locale.getDefault().getLanguage() : mLocale;
      String defaultConfigFile = ConfigLocation.getPath(ConfigLocation.DEFAULT);
      
      // if no default property found, 
      if (defaultConfigFile == null)
      {
        return;
      }
      Properties defaultProperties = ConfigReader.read(defaultConfigFile, mLocale);
      if (defaultProperties != null)  // if default properties are successfully loaded
      {
        Enumeration propNames = defaultProperties.keys();
        Object    propName = null;
        while (propNames.hasMoreElements())
        {
          propName = propNames.nextElement();
          if (!mProperties.containsKey(propName))
          {
            mProperties.put(propName, defaultProperties.get(propName));
          }
        }
      }
    }
    catch (IOException ioe) 
    {
      Logger.log("Default Configuration is not picked properly.", 1);
      Logger.log(ioe, 1);
    }
  }
  
  private Properties getEncryptionProperties(Properties configProperties)
  {
    Properties encryptionProps = new Properties();
    if (configProperties != null)
    {
      Enumeration propNames = configProperties.keys();
      String      propName = null;
      while (propNames.hasMoreElements())
      {
        propName = (String)propNames.nextElement();
        if (FPUtil.isEncryptionProperty(propName))
        {
          encryptionProps.put(propName, configProperties.get(propName));
        }
      }
    }
    if (encryptionProps.size() == 0)
    {
      return null;
    }
    return encryptionProps;
  }
  
  private SignatureFields mSignatureFields = null;
   
  public SignatureFields getSignatureFields()
  {
    if (mSignatureFields == null)
    {
      mSignatureFields = new SignatureFields(this.mPDFEngine);      
    }
    return mSignatureFields;
  }
  /**
   * generic method to set properties.
   */
  public void setConfig(String propName, String propValue)
  {
    if ("system-temp-dir".equalsIgnoreCase(propName))
    {
      mTempDir = propValue;
    }
    else
    {
      mProperties.put(propName, propValue);
    }
  }

  public void setConfig(Properties props)
  {
    try
    {
      if (props == null)
      {
        return;
      }
      Enumeration propNames = props.propertyNames();
      String propName = null;
      while (propNames.hasMoreElements()) 
      {
        propName = (String) propNames.nextElement();
        this.setConfig(propName, props.getProperty(propName));
      }
    }
    catch (Throwable t)
    {
      Logger.log(t);
    }
  }
  
  /**
   * 
   * @param x509Certificates where first X509 certificate is for the signer
   * with its private key and sequentially following X509 certificates
   * are the issuers chain.
   * @throws IllegalArgumentException It means that there is no certificate information 
   *                                 for the signer.
   * @throws CertificateExpiredException The signer's certificate has expired.
   * @throws CertificateNotYetValidException The signer's certificate is not
   *                                         valid yet.
   * @throws IOException The input document is not a PDF document or it can't be read.
   */
  protected void init(RSAPrivateKey privateKey, Vector x509Certificates) 
  throws IllegalArgumentException, CertificateExpiredException, CertificateNotYetValidException, IOException
  {
    try
    {
      mRSAPrivateKey = privateKey;
      mCertificateChain = x509Certificates;
      mCertificate = (X509)x509Certificates.elementAt(0);
      this.checkCertificate();   
      this.initPDFSignature();
    }
    catch (CertificateExpiredException cee)
    {
      throw cee;
    }
    catch (CertificateNotYetValidException cnyve)
    {
      throw cnyve;
    }
    catch (IOException ioe)
    {
      Logger.log("a PDF document is not accessible or file io problem happens.", 5);  
      throw ioe;
    }
    catch (Throwable t)
    {
      Logger.log(t);
      throw new IllegalArgumentException(t.toString());
    }
  }
  
  /**
   * 
   * @param password The password of the PKCS #12 file
   * @param pkcs12File The name of a file that contains the PKCS #12 portable
   * @throws IllegalArgumentException The password or pkcs12 file is not correct
   * @throws CertificateExpiredException The signer's certificate has expired.
   * @throws CertificateNotYetValidException The signer's certificate is not
   *                                         valid yet.
   * @throws IOException The input document is not a PDF document or it can't be read.
   */
  public void init(String password, String pkcs12File) throws IllegalArgumentException, CertificateExpiredException, CertificateNotYetValidException, IOException
  {
    try
    {
      PKCS12Util pkcs12Util = new PKCS12Util(password, pkcs12File);
      pkcs12Util.parsePKCS12();
      mRSAPrivateKey = pkcs12Util.getPrivateKey();
      mCertificateChain = pkcs12Util.getCertificateChain();
      mCertificate = pkcs12Util.getCertificate();
      this.checkCertificate();    
      pkcs12Util = null;
      this.initPDFSignature();
    }
    catch (CertificateExpiredException cee)
    {
      throw cee;
    }
    catch (CertificateNotYetValidException cnyve)
    {
      throw cnyve;
    }
    catch (IOException ioe)
    {
      Logger.log("a PDF document is not accessible or file io problem happens.", 5);  
      throw ioe;
    }
    catch (Throwable t)
    {
      Logger.log(t);
      throw new IllegalArgumentException(t.toString());
    }
  }  
  /**
   * 
   * @throws IOException The input document is not a PDF document or it can't be read. 
   */
  public void init() throws IOException
  {
    this.initPDFSignature();
  }
  private void checkCertificate() throws CertificateExpiredException, CertificateNotYetValidException
  {
    if (mCertificate.verifyCertDate())
    {
      return;
    }    
    Date currentDate = new Date();
    Date firstValidDate = mCertificate.getNotBeforeDate();
    if (currentDate.before(firstValidDate))
    {
      throw new CertificateNotYetValidException();
    }
    else
    {
      throw new CertificateExpiredException();
    }
  }
  
  /**
   * Determines the folder where temporary files will be created.
   */
  private void checkTempDir()
  {
    if (mTempDir != null) 
    { 
      return; 
    }
    
    // try with map 
    mTempDir = (String) mProperties.get("system-temp-dir");
    if ((mTempDir != null) && (new File(mTempDir).exists()))
    {
      return;
    }
    
    // try with system properties
    mTempDir = System
        .getProperty("java.io.tmpdir");
  }
  
  /**
   * Add new Signature field object to the PDF document
   * @param pageIndex page index, zero based
   * @param coords rect coordinates such as llx, lly, urx and ury
   * @param signatureFieldNameToCreate the name of the signature field to be created
   * @return true if signature field is created properly, or false if signature field 
   *              doesn't have valid name or it is not added properly   
   */
  public boolean addSignatureField(int pageIndex, float[] coords, String signatureFieldNameToCreate) throws IOException
  {    
    // Firstly, check with the signature field name
    if (!this.isValidSignatureFieldName(signatureFieldNameToCreate))
    {
      return false;
    }

    int signatureFieldObjectNumber = this.mPDFEngine.addSignatureField(pageIndex, coords, signatureFieldNameToCreate);
    // Reload for /Kids having new Field id
    this.mPDFEngine.collectFormFields(false);
    if (signatureFieldObjectNumber > 0)
    {
      return true;
    }
    return false;   
  }
  
  /**
   * Add new Signature field object to the PDF document
   * @param pageIndex page index, zero based
   * @param location where this new signature field will be placed in the page such as
   *                 upper left, upper center and upper right
   * @param signatureFieldNameToCreate the name of the signature field to be created
   * @param fieldLength the default length of signature field
   * @param fieldHeight the default height of signature field
   * @return true if signature field is created properly, or false if signature field 
   *              doesn't have valid name or it is not added properly 
   * @exception IOException when there are problems in handling PDF file. 
   */
  public boolean addSignatureField(int pageIndex, int location, String signatureFieldNameToCreate, 
                                   float fieldLength, float fieldHeight) throws IOException
  {
    // Firstly, check with the signature field name
    if (!this.isValidSignatureFieldName(signatureFieldNameToCreate))
    {
      return false;
    }
    int signatureFieldObjectNumber = mPDFEngine.addSignatureField(pageIndex, location, signatureFieldNameToCreate, fieldLength, fieldHeight);
    // Reload for /Kids having new Field id
    this.mPDFEngine.collectFormFields(false);
    if (signatureFieldObjectNumber > 0)
    {
      return true;
    }
    return false; 
  }
  
  private boolean isValidSignatureFieldName(String signatureFieldNameToCreate)
  {
    if (signatureFieldNameToCreate == null || "".equals(signatureFieldNameToCreate))
    {
      StringBuffer logBuffer = new StringBuffer();
      logBuffer.append("The signature name [").append(signatureFieldNameToCreate);
      logBuffer.append("] to be created is invalid.");
      Logger.log(logBuffer.toString(), 5);
      return false;
    }
    return true;  
  }
  
  /**
   * Sign specified field with an empty reason.
   * 
   * @param signatureFieldName The name of the signature field to insert the signature
   * @return true if the field is signed properly. false if the field is not signed.
   */
  public boolean sign(String signatureFieldName)
  {
    return this.sign(signatureFieldName, "");
  }
  
  /**
   * Sign specified field with reason of signing.
   * 
   * The flow from signing until PDF document modification is as follows.
   * 1) Create Signature Object.  
   * 2) Create AP object, only when there is visual signature field.
   * 3) Add Signature Object and AP object to the PDF Engine.
   * 4) Write new objects to the PDF file.
   *    Generate the XREF table which doesn't have Security object till now.
   * 5) Write Security object to new location and generate the XREF table.
   * 6) Update the ByteRange and Content values in the file. 
   * 
   * @param signatureFieldName The name of the signature field to insert the signature
   * @param reason The reason for which the document is being signed
   * @return true if the field is signed properly. false if the field is not signed.
   */
  public boolean sign(String signatureFieldName, String reason)
  {
    boolean result = false;
    try
    {
      FieldsInfo fieldsInfo = this.mPDFEngine.getFieldsInfo();
      
      // 1) If no signature field is specified, the unsigned field can be selected here. 
      if (signatureFieldName == null || "".equals(signatureFieldName))
      {
        Vector sigFieldNames = this.mPDFEngine.getFieldNames(FieldInfo.TYPE_SIGNATURE);
        if (sigFieldNames == null)  // doesn't have any signature field to be signed
        {
          Logger.log("There is no signature field to be signed", 5);
          return false;
        }
        int size = sigFieldNames.size();
        String sigFieldName = null;
        FieldInfo fieldInfo = null;
        String vValue = null;
        for (int i = 0; i < size; i++)
        {
          sigFieldName = (String)sigFieldNames.elementAt(i);
          fieldInfo = fieldsInfo.getFieldInfo(sigFieldName);
          vValue = fieldInfo.getV();
          if (vValue == null)
          {
            signatureFieldName = sigFieldName;
            break;
          }
        }
      }
      
      // 2) Create Signature Object
      FieldInfo signatureFieldInfo = fieldsInfo.getFieldInfo(signatureFieldName);
      if (signatureFieldInfo == null)
      {
        Logger.log(signatureFieldName + " signature field can't be found", 5);
        return false;
      }
      int signatureFieldObjectNumber = Integer.parseInt(signatureFieldInfo.getObjectNumber());
      int signatureObjectNumber = mPDFEngine.createNewObject();    
      String signatureObject = this.createSignatureObject(signatureObjectNumber, reason);
      
      // 3) Add signature object to the PDFEngine 
      mPDFEngine.addNewObject(signatureObjectNumber, 0, signatureObject);
      
      // 4) Create the AP object, only when there is visual signature field
      PDFObject signatureFieldPDFObject = this.mPDFEngine.getPDFObject(signatureFieldObjectNumber);
      signatureFieldPDFObject.setAttribute("/V", signatureObjectNumber + " 0 R");      
      
      PDFObject apPDFObject = createAPObject(signatureFieldInfo);
      if (apPDFObject != null)
      {
        StringBuffer apRefBuffer = new StringBuffer();
        apRefBuffer.append("<< /N ").append(apPDFObject.getObjectNumber()).append(" 0 R >>");
        signatureFieldPDFObject.setAttribute("/AP", apRefBuffer.toString());
        apRefBuffer = null;
      }
      // keep the old revision number for generating new xref table
      mPDFEngine.addNewObject(signatureFieldPDFObject.getObjectNumber(), 
                              signatureFieldPDFObject.getRevisionNumber(), 
                              signatureFieldPDFObject);
      
      // 5) Write new objects to the PDF file.
      RandomAccessFile raf = mPDFEngine.getRandomAccessFile();
      long pdfSizeBeforeSigning = raf.length();
      
      // 5-1) Embed subset font as embedding required
      mPDFEngine.embedSubsetTTF();
      // 5-2) Write Objects
      mPDFEngine.writeNewObjects();
      mPDFEngine.generateXREF();   
      
      // 5-3) Write Security object to new location and generate xref table
      mPDFEngine.addSecurityObject();
      mPDFEngine.writeNewObjects();
      mPDFEngine.generateXREF(true);
      
      // 6) Update the ByteRange and Content
      // first offset is at the '<' and second offset is after the '>'
      long contentsOffset = mPDFEngine.indexOfRAF("/Contents <", pdfSizeBeforeSigning);
      long contentsValueOffset = contentsOffset + 10L;
      long contentsValueEndOffset = contentsValueOffset + this.getContentsLength() + 2;
      
      // first offset is after the '['
      long byteRangeOffset = mPDFEngine.indexOfRAF("/ByteRange", contentsOffset);
      long byteRangeValueOffset = byteRangeOffset + 11L;
      
      long newFileSize = raf.length();
      long[] byteRangeOffsets = new long[4];
      byteRangeOffsets[0] = 0L;
      byteRangeOffsets[1] = contentsValueOffset;
      byteRangeOffsets[2] = contentsValueEndOffset;
      byteRangeOffsets[3] = newFileSize - contentsValueEndOffset;
      
      // 6-1) Update ByteRange 
      this.updateByteRange(byteRangeValueOffset, byteRangeOffsets, raf);
      
      // 6-2) Sign and Update Signature value; Contents
      byte[] signatureValue = this.sign(byteRangeOffsets, raf);
      // a DER octet string; the placeholder's zeros after it stay as padding
      String signatureValueStr = PDFString.dump(new DEROctetString(signatureValue).getEncoded());
      raf.seek(contentsValueOffset + 1);
      // 6-3) Write signed data to the file 
      raf.write(signatureValueStr.getBytes("iso-8859-1"));
      
      result = true;
      if (Logger.isEnabled(1))
      {
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append("Signature field [").append(signatureFieldName);
        logBuffer.append("] is signed properly.");
        Logger.log(logBuffer.toString(), 1);      
      }
    }  
    catch (Throwable t)
    {
      Logger.log(t);
      StringBuffer logBuffer = new StringBuffer();
      logBuffer.append("Signature field [").append(signatureFieldName);
      logBuffer.append("] is not signed properly.");
      Logger.log(logBuffer.toString(), 5);      
    }
    return result;
  }
  
  
  /**
   * PDFSignature class intentionally provides resource close operation as
   * a separate operation from the error handling.<br>
   * <br>Issue is that if a user decides to sign a PDF document after a 
   * certain time period from setting private key and related information
   * at one time, there can be a problem that the file is not flushed and
   * closed until the Java GC reclaims it. GC's invocation is out of a user's
   * control so it may take some time to reclaim although a method
   * finalize() is available.<br>
   * <br>To avoid this kind of problem, PDFSignature provides cleanup method
   * and it's intended to be called once the whole certification/
   * signing operations are all completed. It also deletes temporary files. 
   */
  public void cleanup()
  {
    try
    {
      // a field added and not signed is written as one incremental update
      this.mPDFEngine.writeNewObjects();
      this.mPDFEngine.generateXREF(true);
    }
    catch (IOException ioe)
    {
      Logger.log(ioe);
    }
    this.mPDFEngine.cleanup();
    if (mArgumentStorage.outStream != null && mGarbageList.size() > 0)
    {
      try
      {
        Files.copy(Paths.get((String) mGarbageList.elementAt(0)), mArgumentStorage.outStream);
      }
      catch (IOException ioe)
      {
        Logger.log(ioe);
      }
    }
    
    String tempFileName = null;
    int size = mGarbageList.size();
    for (int i=0; i < size; i++)
    {                  
      tempFileName = (String) mGarbageList.elementAt(i);
      try
      {
        boolean isDeleted = new File(tempFileName).delete();
        if (!isDeleted)
        {
          throw new FileNotFoundException();
        }
      }
      catch (Throwable t)
      {
        StringBuffer logBuffer = new StringBuffer();       
        logBuffer.append(tempFileName).append(" is not deleted properly. Please delete it manually");
        Logger.log(logBuffer.toString(), 5);
        Logger.log(t, 1);        
      } 
    }    
  }

   /**
    * Create signed appearance PDF object.<br>
    * Process for creating the modified appearance PDF object is as follows.
    * 1) Get the location and length from the first widget of the signature field and
    *    if the width is less than 2 points, skip to create the AP object and 
    *    return null.
    * 2) Determine the signer name, from the subject alternative name if available,
    *    otherwise from the certificate subject's common name.
    * 3) Create a template AP object and write the signer name to it.
    * @param signatureFieldInfo
    * @return signature appearance PDF object which is added to the PDFEngine.
    *         Return null if signature field is too narrow to include the signer name.     
    */   
  private PDFObject createAPObject(FieldInfo signatureFieldInfo)
  {
    PDFObject newAPPDFObject = null;
    try
    {
      Vector widgets = signatureFieldInfo.getWidgets();
      WidgetInfo widgetInfo = (WidgetInfo)widgets.elementAt(0);
      float[] rectInfo = widgetInfo.getRectCoords();
      if (rectInfo[2] - rectInfo[0] < 2)
      {
        return null;
      }
      String signerName = null;
      try
      {
        SubjectAltNameExtension sane = (SubjectAltNameExtension)mCertificate.getExtension(PKIX.id_ce_subjectAltName);
        if (sane != null)
        {
          Logger.log(sane.toString(), 1);
          Enumeration enu = sane.subjectAltName();
          GeneralName gn = null;
          while (enu.hasMoreElements()) 
          {
            gn = (GeneralName)enu.nextElement();
            if (gn.getType() == GeneralName.Type.OTHER_NAME) 
            {
              ASN1Sequence seq = (ASN1Sequence)gn.getValue();
              ASN1ObjectID id = (ASN1ObjectID)seq.elementAt(0);
              ASN1GenericConstructed genConstructed = (ASN1GenericConstructed)seq.elementAt(1);
              ASN1String asn1String = (ASN1String)genConstructed.elementAt(0);
              signerName = asn1String.getValue();
              break;
            }
          }
        }
      } // end of try
      catch (Throwable t)
      {
        Logger.log("Failed to obtain a unicode signer name", 1);
        Logger.log(t, 1);        
      }
      if (signerName == null)  // ascii based Common Name will be used.
      {
        X500Name x500Name = this.mCertificate.getSubject();
        signerName = x500Name.getCommonName();
      }
      
      String newAPObjectNumber = this.mPDFEngine.createTemplateAPObject(widgetInfo);      
      newAPPDFObject = mPDFEngine.getPDFObject(newAPObjectNumber);
            
      this.mPDFEngine.writeDataToAPPDFObject(signerName, widgetInfo, newAPPDFObject);      
      
      this.mPDFEngine.addNewObject(newAPPDFObject.getObjectNumber(), 0, newAPPDFObject, true);      
    }
    catch( Throwable t )
    {
      Logger.log(t);
    }
    return newAPPDFObject;
  }
  
   /**
    * The ByteRange array has 4 elements and keeps the positions and lengths
    * of the two blocks of the PDF document which are covered by the signature,
    * i.e. everything except the Contents value.
    * The signature object reserves 38 spaces in the form of
    * "/ByteRange [                                      ]", which are overwritten
    * here with "[ 0 startOfSignatureData endOfSignatureData lengthOfSecondBlock".
    * @param byteRangeValueOffset the offset in the file where the ByteRange value starts
    * @param byteRangeOffsets
    * @param raf
    */   
  private void updateByteRange(long byteRangeValueOffset, long[] byteRangeOffsets, RandomAccessFile raf)
  {
    try
    {
      StringBuffer byteRangeValueBuffer = new StringBuffer();
      byteRangeValueBuffer.append("[ 0 ").append(byteRangeOffsets[1]).append(' ');
      byteRangeValueBuffer.append(byteRangeOffsets[2]).append(' ');
      byteRangeValueBuffer.append(byteRangeOffsets[3]);
      
      raf.seek(byteRangeValueOffset);
      raf.write(byteRangeValueBuffer.toString().getBytes("iso-8859-1"));
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
  }
  
  /**
   * create signature object which has placeholders for the Contents and
   * ByteRange values
   * @param signatureObjectNumber
   * @param reason
   * @return the signature object, or null on failure
   */
  private String createSignatureObject(int signatureObjectNumber, String reason)
  {
    try
    {    
      X500Name x500Name = this.mCertificate.getSubject();
      String signerName = x500Name.getCommonName();
      StringBuffer signatureObjectBuffer = new StringBuffer();    
      signatureObjectBuffer.append(signatureObjectNumber).append(" 0 obj").append(CRLF);
      signatureObjectBuffer.append("<<").append(CRLF);
      signatureObjectBuffer.append("/Type /Sig").append(CRLF);
      signatureObjectBuffer.append("/M (").append(FPUtil.getSigningDateStr()).append(')').append(CRLF);
      signatureObjectBuffer.append("/Filter /Adobe.PPKMS").append(CRLF);
      signatureObjectBuffer.append("/SubFilter /adbe.x509.rsa_sha1").append(CRLF);
      signatureObjectBuffer.append("/Name ");
      this.addStringValueToDictionary(signatureObjectBuffer, signerName);
        
      signatureObjectBuffer.append(CRLF);
      signatureObjectBuffer.append("/Reason ");
      this.addStringValueToDictionary(signatureObjectBuffer, reason);
      
      signatureObjectBuffer.append(CRLF);
      signatureObjectBuffer.append("/Cert ");
      signatureObjectBuffer.append(this.getCertValue()).append(CRLF);
      
      // for Content value
      signatureObjectBuffer.append("/Contents <");
      int contentsLength = this.getContentsLength();
      for (int i = 0; i < contentsLength; i++)
      {
        signatureObjectBuffer.append('0');
      }
      signatureObjectBuffer.append('>').append(CRLF);
      
      // for ByteRange values
      signatureObjectBuffer.append("/ByteRange [");
      for (int i = 0; i < 38; i++)
      {
        signatureObjectBuffer.append(' ');
      }          
      signatureObjectBuffer.append(']').append(CRLF);
      // Ending of signature object dictionary
      signatureObjectBuffer.append(">>").append(CRLF);
      signatureObjectBuffer.append("endobj");        
      return signatureObjectBuffer.toString();
    }
    catch(Throwable t)
    {
      Logger.log(t);
    }
    return null;
  }

  /**
   * Returns the number of hex digits reserved for the Contents value: the signature, as long as
   * the key's modulus, in a DER octet string, with room to spare; 264 for a 1024-bit key.
   */
  private int getContentsLength()
  {
    return (mRSAPrivateKey.getModulus().bitLength() + 7) / 8 * 2 + 8;
  }

  /**
   * Add the String value to the Signature Object Dictionary
   * @param strBuffer The buffer where the String value will be output.
   * @param text  Latin-1 text is written as an escaped literal string; any other
   *              text is converted to UTF-16 and written as a hex string.
   */
  private void addStringValueToDictionary(StringBuffer strBuffer, String text)
  {
    if (PDFString.isAllLatin1(text))
    {
      strBuffer.append('(');
      strBuffer.append(PDFString.escape(text));
      strBuffer.append(')');
    }
    else
    {
      strBuffer.append('<');
      strBuffer.append(FPUtil.toHexString(PDFString.StringToUTF16LE(text, true)));
      strBuffer.append('>');          
    }    
  }
  
  /**
   * Creates the '/Cert' value: each X509 certificate of the chain as an
   * escaped literal string, wrapped in an array when there is more than one.
   */
  private String getCertValue()
  {
    try
    {
      ByteArrayOutputStream x509OutStream = null;
      byte[] escapedCertificate = null;
      StringBuffer certValueBuffer = new StringBuffer();
      int numberOfCerts = mCertificateChain.size();
      
      if (numberOfCerts > 1)
      {
        certValueBuffer.append('[');
      }
      
      for (int i = 0; i < numberOfCerts; i++)
      {
        certValueBuffer.append('(');
        // 1) get the escaped X509 certificate value
        // For each certificate.
        x509OutStream = new ByteArrayOutputStream();
        X509 x509Certificate = (X509)mCertificateChain.elementAt(i);
        x509Certificate.output(x509OutStream);
        escapedCertificate = PDFString.escape(x509OutStream.toByteArray());
        certValueBuffer.append(new String(escapedCertificate, "iso-8859-1"));
        certValueBuffer.append(')');
      }
      
      if (numberOfCerts > 1)
      {
        certValueBuffer.append(']');
      }
      
      return certValueBuffer.toString(); 
    }
    catch (Throwable t)
    {
      Logger.log(t);
    }
    return null;
  }
  
  /**
   * Sign the two byte range blocks of the file with SHA-1 with RSA.
   * @param byteRangeOffsets
   * @param raf
   * @return the signature value, or null on failure
   */
  private byte[] sign(long[] byteRangeOffsets, RandomAccessFile raf)
  {
    byte[] signatureValue = null;
    try
    {
      // Retrieve the bytes for 1st block and 2nd block
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      raf.seek(byteRangeOffsets[0]);
      byte[] buffer = new byte[(int)byteRangeOffsets[1]];
      raf.read(buffer);
      baos.write(buffer);
      raf.seek(byteRangeOffsets[2]);
      buffer = new byte[(int)byteRangeOffsets[3]];
      raf.read(buffer);
      baos.write(buffer);
      
      // Calculate the Digest and sign
      Signature signature = Signature.getInstance(AlgID.sha_1WithRSAEncryption);
      signature.setPrivateKey(mRSAPrivateKey);
      signature.setDocument(baos.toByteArray());
      signatureValue = signature.sign();
    }
    catch (Throwable t)
    {
      Logger.log(t);
    }
    return signatureValue;    
  }

  @Override
  protected void finalize() throws Throwable
  {
    if (mPDFEngine != null)
    {
      mPDFEngine.cleanup();
    }
  }

  class ArgumentStorage
  { 
    public String inPDF = null;
    public String outPDF = null;
    public InputStream inStream = null;
    public OutputStream outStream = null;    
  }
}
