/*
 * Holds the PDF generation options as public fields. init sets the defaults and should run before
 * setProperty, which maps each known string key to one field and ignores unknown keys.
 * getProperties writes every field back under the same keys. getPermissions turns either an
 * explicit permission value or the separate print, change and copy options into the permission
 * bits used for encryption.
 */
package oracle.xdo.generator.pdf;

import java.util.Properties;

import oracle.xdo.common.security.PDFPermissions;
import oracle.xdo.common.util.FormatUtil;

public class PDFProperties
{
  public boolean mDoCompress;
  public boolean mDoEncrypt;
  public String  mUserPass;
  public String  mOwnerPass;
  public int     mPermissions;
  public int     mEncryptionLevel;
  public boolean mNoPrinting;
  public boolean mNoChanging;
  public boolean mNoCopying;
  public boolean mNoFormFields;
  public boolean mEnableAccessibility;
  public boolean mEnableCopying;
  public int     mChangesAllowed;
  public int     mPrintingAllowed;
  public boolean mHideToolbar;
  public boolean mHideMenubar;
  public String  mPageMode;
  public String mPrintScaling;
  public String mDuplex;
  public int mNumCopies;
  public boolean mReplaceSmartQuotes;
  /**
   * Not set by init, so it stays null until the digit-substitution key is given.
   */
  public String  mDigitSubstitution;
  public boolean mFontEmbedding;
  public String mFileID;
  /**
   * Not set by init, so it keeps the Java default of 0 until pdf-version is parsed.
   */
  public float mPDFVersion;
  public boolean mUseOneResources;
  public boolean mHideVersionNumber;
  /**
   * Zero marks that no explicit permission value was given, so getPermissions derives one from the
   * individual options.
   */
  public static final int PERMISSIONS_NOT_SET = 0;
  
    // Encryption types
  public static final int ENC_LEVEL_RC4_40 = 0;
  public static final int ENC_LEVEL_RC4_128 = 1;
  public static final int ENC_LEVEL_AES_128 = 2;

  public void init()
  {
    mDoCompress         = true;
    mDoEncrypt          = false;
    mUserPass           = "";
    mOwnerPass          = "";
    mPermissions        = PERMISSIONS_NOT_SET;    
    // AES 128 is the default level. As a result, the printing-allowed, changes-allowed, copying
    // and accessibility options drive derived permissions unless the level is set to 0.
    mEncryptionLevel    = ENC_LEVEL_AES_128;
    mNoPrinting         = false;
    mNoChanging         = false;
    mNoCopying          = false;
    mNoFormFields       = false;
    mEnableAccessibility= true;
    mEnableCopying      = false;
    mChangesAllowed     = 0;
    mPrintingAllowed    = 0;
    mHideToolbar        = false;
    mHideMenubar        = false;
		// Print defaults are application-default scaling, no duplex and a single copy.
		mPrintScaling = "AppDefault";
		mDuplex = "None";
		mNumCopies = 1;
		mReplaceSmartQuotes = true; 
		// Null means no page mode is set; setProperty only replaces it with one of six accepted
		// names.
		mPageMode = null;
    mFontEmbedding = true;
    mFileID = null;
    mUseOneResources = true;
    mHideVersionNumber = false;

  }

  /**
   * Only the exact lowercase text true gives true, so TRUE, yes or 1 give false. A null value
   * throws NullPointerException from equals.
   */
  private boolean parseBoolean(String val)
  {
    if (val.equals("true"))
    {
      return true;
    }
    return false;
  }
  
  /**
   * Follows the same rule as parseBoolean and is used only for the hide-bip-version-number key.
   */
  private boolean stringToBoolean(String b) 
  {
    if (b.equals("true"))
      return true;
    else
      return false;
  }

  /**
   * Keys are matched exactly and case-sensitively in one else-if chain, and a key that matches
   * nothing changes no field. Numeric keys pass the current field value to FormatUtil along with
   * the text.
   */
  public void setProperty(String key, String val)
  {
    if (key.equals("pdf-compression"))
    {
        mDoCompress         = parseBoolean(val);
    }
    else if (key.equals("pdf-security"))
    {
        mDoEncrypt          = parseBoolean(val);
    }
    else if (key.equals("pdf-open-password"))
    {
        mUserPass           = val;
    }
    else if (key.equals("pdf-permissions-password"))
    {
        mOwnerPass          = val;
    }
    else if (key.equals("pdf-permissions"))
    {
       // A parsed value of 0 equals PERMISSIONS_NOT_SET, so getPermissions still derives the bits.
       mPermissions = FormatUtil.parseInt(this, key, val, mPermissions);
    }
    else if (key.equals("pdf-encryption-level"))
    {
       mEncryptionLevel    =  FormatUtil.parseInt(this, key, val, mEncryptionLevel);
    }
    else if (key.equals("pdf-no-printing"))
    {
       mNoPrinting         = parseBoolean(val);
    }
    else if (key.equals("pdf-no-changing-the-document"))
    {
       mNoChanging         = parseBoolean(val);
    }
    else if (key.equals("pdf-no-cceda"))
    {                                               
       mNoCopying          = parseBoolean(val);
    }
    else if (key.equals("pdf-no-accff"))
    {                                               
       mNoFormFields       = parseBoolean(val);      
    }
    else if (key.equals("pdf-enable-accessibility"))
    {
       mEnableAccessibility= parseBoolean(val);     
    }
    else if (key.equals("pdf-enable-copying"))
    {
       mEnableCopying      = parseBoolean(val);
    }
    else if (key.equals("pdf-changes-allowed"))
    {
      mChangesAllowed     =  FormatUtil.parseInt(this, key, val, mChangesAllowed);
    }
    else if (key.equals("pdf-printing-allowed"))
    {
      mPrintingAllowed    =  FormatUtil.parseInt(this, key, val, mPrintingAllowed);
    }
    else if (key.equals("pdf-hide-menubar"))
    {
      // Applies the same exact-true test as parseBoolean, written out inline.
      if (val.equals("true"))
      {
         mHideMenubar        = true;
      }
      else
      {
         mHideMenubar        = false;
      }
    }
    else if (key.equals("pdf-hide-toolbar"))
    {
      if (val.equals("true"))
      {
        mHideToolbar        = true;
      }
      else
      {
        mHideToolbar        = false;
      }
    }
    else if (key.equals("pdf-print-scaling"))
    {
        mPrintScaling = val;
    }
    else if (key.equals("pdf-print-duplex"))
    {
        mDuplex = val;
    }
    else if (key.equals("pdf-number-of-copies"))
    {
       mNumCopies =  FormatUtil.parseInt(this, key, val, mNumCopies);
    }
    
    else  if (key.equals("pdf-fileid"))
    {
      // The file ID is stored as given, with no format check here.
      mFileID = val;
    }
  else if (key.equals("pdf-replace-smartquotes"))
   {
      mReplaceSmartQuotes = parseBoolean(val);
   }
       
     else if (key.equals("digit-substitution"))
    {
        mDigitSubstitution = val;
    }
    else if (key.equals("pdf-font-embedding"))
    {
    mFontEmbedding = parseBoolean(val);
    }
    else if (key.equals("pdf-version"))
    {
    mPDFVersion = FormatUtil.parseFloat(this, key, val, mPDFVersion);
    }
    else if (key.equals("pdf-use-one-resources"))
    {
      mUseOneResources = parseBoolean(val);
    }
    else if (key.equals("hide-bip-version-number"))
    {
      mHideVersionNumber = stringToBoolean(val);
    }
    else if (key.equals("pdf-pagemode"))
    {
      // Only these six page modes are kept; any other text, including a different letter case,
      // clears the mode back to null.
      if (val.equals("UseNone") || val.equals("UseOutlines") || val.equals("UseThumbs")
          || val.equals("FullScreen") || val.equals("UseOC") || val.equals("UseAttachments"))
        mPageMode = val;
      else
        mPageMode = null;
    }
  }

  public void getProperties(Properties props)
  {
       // Each field is written under the key that setProperty reads it from.
       PropsUtil.putBoolean(props, "pdf-compression", mDoCompress); // Compression
       PropsUtil.putBoolean(props, "pdf-security", mDoEncrypt); //Security
       PropsUtil.putString(props, "pdf-open-password", mUserPass); //open
       PropsUtil.putString(props, "pdf-permissions-password",mOwnerPass); //owner
       PropsUtil.putInt(props, "pdf-permissions", mPermissions);
       PropsUtil.putInt(props, "pdf-encryption-level", mEncryptionLevel);
       PropsUtil.putBoolean(props,"pdf-no-printing", mNoPrinting);
       PropsUtil.putBoolean(props,"pdf-no-changing-the-document", mNoChanging);
       PropsUtil.putBoolean(props,"pdf-no-cceda", mNoCopying);
       PropsUtil.putBoolean(props,"pdf-no-accff", mNoFormFields);
       PropsUtil.putBoolean(props,"pdf-enable-accessibility", mEnableAccessibility);
       PropsUtil.putBoolean(props,"pdf-enable-copying", mEnableCopying);
       PropsUtil.putInt(props, "pdf-changes-allowed",mChangesAllowed);
       PropsUtil.putInt(props, "pdf-printing-allowed",mPrintingAllowed);
       PropsUtil.putBoolean(props,"pdf-hide-toolbar", mHideToolbar);
       PropsUtil.putBoolean(props,"pdf-hide-menubar", mHideMenubar);
       PropsUtil.putString(props,"pdf-print-scaling", mPrintScaling);
       PropsUtil.putString(props,"pdf-print-duplex", mDuplex);      
       PropsUtil.putInt(props, "pdf-number-of-copies", mNumCopies);
       PropsUtil.putString(props, "pdf-pagemode", mPageMode);
       PropsUtil.putBoolean(props,"pdf-replace-smartquotes",mReplaceSmartQuotes);
       PropsUtil.putString(props, "digit-substitution" , mDigitSubstitution);
       PropsUtil.putBoolean(props,"pdf-font-embedding" ,mFontEmbedding);
       PropsUtil.putFloat(props,"pdf-version",mPDFVersion);
       PropsUtil.putBoolean(props, "pdf-use-one-resources", mUseOneResources);
       PropsUtil.putBoolean(props, "hide-bip-version-number", mHideVersionNumber);
  }
  
  /**
   * An explicit nonzero permission value wins outright. Otherwise 40-bit RC4 uses the four
   * no-flags, and every other level value, including values outside 0 to 2, uses the allowed
   * levels with the copying and accessibility flags. For example, with the defaults the 128-bit
   * branch runs with printing 0, changes 0, copying off and accessibility on.
   */
  public int getPermissions()
  {
    if (mPermissions != PERMISSIONS_NOT_SET)
    {
      return mPermissions;
    }
    else
    {
      int perm;
      
      if (mEncryptionLevel == ENC_LEVEL_RC4_40)
      {
       
        perm = PDFPermissions.get40BitPermissions(mNoPrinting, mNoChanging, mNoCopying, mNoFormFields);
      }
      else
      {
        perm = PDFPermissions.get128BitPermissions(mPrintingAllowed,
                                                 mChangesAllowed,
                                                 mEnableCopying,
                                                 mEnableAccessibility);
      }
      return perm;
    }
  }
}
