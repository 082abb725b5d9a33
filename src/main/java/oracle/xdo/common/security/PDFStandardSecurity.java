package oracle.xdo.common.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oracle.xdo.common.pdf.PDFString;
import oracle.xdo.generator.pdf.PDFProperties;

/**
 * The PDF standard security handler: the /Encrypt dictionary values and the document key made
 * from the passwords, and the encryption of each object's strings and streams with that
 * object's key. The levels are those of PDFProperties: RC4 40-bit (revision 2), RC4 128-bit
 * (revision 3) and AES 128-bit (revision 4, the default).
 */
public class PDFStandardSecurity
{
  public static final String RCS_ID = "$Header$";

  private static final byte[] PADDING = {
    (byte)0x28, (byte)0xBF, (byte)0x4E, (byte)0x5E, (byte)0x4E, (byte)0x75, (byte)0x8A, (byte)0x41,
    (byte)0x64, (byte)0x00, (byte)0x4E, (byte)0x56, (byte)0xFF, (byte)0xFA, (byte)0x01, (byte)0x08,
    (byte)0x2E, (byte)0x2E, (byte)0x00, (byte)0xB6, (byte)0xD0, (byte)0x68, (byte)0x3E, (byte)0x80,
    (byte)0x2F, (byte)0x0C, (byte)0xA9, (byte)0xFE, (byte)0x64, (byte)0x53, (byte)0x69, (byte)0x7A};

  private static final SecureRandom RANDOM = new SecureRandom();

  private int    mLevel;
  private int    mPermissions;
  private byte[] mKey;
  private byte[] mO;
  private byte[] mU;

  /**
   * @param id the first part of the document's /ID
   */
  public PDFStandardSecurity(String userPassword, String ownerPassword, int permissions, int level, byte[] id)
  {
    mLevel = level;
    mPermissions = permissions;
    int n = level == PDFProperties.ENC_LEVEL_RC4_40 ? 5 : 16;
    byte[] user = pad(userPassword);
    byte[] ownerKey = md5(pad(ownerPassword == null || ownerPassword.length() == 0 ? userPassword : ownerPassword));
    for (int i = 0; n == 16 && i < 50; i++)
    {
      ownerKey = md5(ownerKey);
    }
    mO = rc4Rounds(copy(ownerKey, n), user);

    byte[] p = {(byte)permissions, (byte)(permissions >> 8), (byte)(permissions >> 16), (byte)(permissions >> 24)};
    byte[] key = md5(user, mO, p, id);
    for (int i = 0; n == 16 && i < 50; i++)
    {
      key = md5(copy(key, n));
    }
    mKey = copy(key, n);
    mU = n == 5 ? RC4Util.encrypt(PADDING.clone(), mKey) : copy(rc4Rounds(mKey, md5(PADDING, id)), 32);
  }

  public byte[] getKey()
  {
    return mKey;
  }

  public int getLevel()
  {
    return mLevel;
  }

  /** The /Encrypt dictionary as PDF text. */
  public String getEncryptDictionary()
  {
    String method = mLevel == PDFProperties.ENC_LEVEL_RC4_40 ? "/V 1 /R 2 /Length 40"
        : mLevel == PDFProperties.ENC_LEVEL_RC4_128 ? "/V 2 /R 3 /Length 128"
        : "/V 4 /R 4 /Length 128 /CF << /StdCF << /CFM /AESV2 /AuthEvent /DocOpen /Length 16 >> >> /StmF /StdCF /StrF /StdCF";
    return "<< /Filter /Standard " + method + " /O <" + PDFString.dump(mO) + "> /U <" + PDFString.dump(mU)
        + "> /P " + mPermissions + " >>";
  }

  public byte[] encrypt(int objNo, int genNo, byte[] data)
  {
    return encrypt(mKey, mLevel, objNo, genNo, data);
  }

  /**
   * Encrypts a string or stream of the object with the object's key, made from the document key:
   * RC4 for levels 0 and 1, else AES-128 in CBC mode after a random initialization vector.
   * The data itself is left unchanged.
   */
  public static byte[] encrypt(byte[] key, int level, int objNo, int genNo, byte[] data)
  {
    boolean aes = isAES(level);
    byte[] id = {(byte)objNo, (byte)(objNo >> 8), (byte)(objNo >> 16), (byte)genNo, (byte)(genNo >> 8)};
    byte[] objectKey = copy(md5(key, id, aes ? "sAlT".getBytes(StandardCharsets.ISO_8859_1) : new byte[0]),
                            Math.min(key.length + 5, 16));
    if (!aes)
    {
      return RC4Util.encrypt(data.clone(), objectKey);
    }
    try
    {
      byte[] iv = new byte[16];
      RANDOM.nextBytes(iv);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(objectKey, "AES"), new IvParameterSpec(iv));
      byte[] encrypted = cipher.doFinal(data);
      byte[] out = copy(iv, 16 + encrypted.length);
      System.arraycopy(encrypted, 0, out, 16, encrypted.length);
      return out;
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** True for the levels encrypted with AES: all but the two RC4 levels. */
  public static boolean isAES(int level)
  {
    return level != PDFProperties.ENC_LEVEL_RC4_40 && level != PDFProperties.ENC_LEVEL_RC4_128;
  }

  /** RC4 with the key, then, for 16-byte keys, 19 more times with the key XOR 1 to 19. */
  private static byte[] rc4Rounds(byte[] key, byte[] data)
  {
    data = RC4Util.encrypt(data.clone(), key);
    for (int i = 1; key.length == 16 && i < 20; i++)
    {
      byte[] k = new byte[16];
      for (int j = 0; j < 16; j++)
      {
        k[j] = (byte)(key[j] ^ i);
      }
      data = RC4Util.encrypt(data, k);
    }
    return data;
  }

  private static byte[] pad(String password)
  {
    byte[] b = (password == null ? "" : password).getBytes(StandardCharsets.ISO_8859_1);
    int n = Math.min(b.length, 32);
    byte[] padded = copy(b, 32);
    System.arraycopy(PADDING, 0, padded, n, 32 - n);
    return padded;
  }

  private static byte[] copy(byte[] b, int length)
  {
    return Arrays.copyOf(b, length);
  }

  private static byte[] md5(byte[]... parts)
  {
    try
    {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      for (byte[] part : parts)
      {
        md5.update(part);
      }
      return md5.digest();
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
