package oracle.xdo.common.pdf.signature;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.RSAPrivateKey;

/**
 * Reads the signer's private key and certificate chain from a PKCS#12 file.
 */
public class PKCS12Util
{
  public static final String RCS_ID = "$Header$";

  private String        mPassword;
  private String        mFile;
  private RSAPrivateKey mPrivateKey;
  private Vector        mCertificateChain;

  public PKCS12Util(String password, String pkcs12File)
  {
    mPassword = password;
    mFile = pkcs12File;
  }

  /**
   * Reads the first private key entry.
   * @throws IllegalArgumentException for a wrong password, or a file that isn't PKCS#12 or holds
   *                                  no private key
   */
  public void parsePKCS12() throws GeneralSecurityException
  {
    char[] password = mPassword == null ? new char[0] : mPassword.toCharArray();
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(mFile))
    {
      store.load(in, password);
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException(mFile + ": " + e.getMessage(), e);
    }
    for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements();)
    {
      String alias = aliases.nextElement();
      if (store.isKeyEntry(alias))
      {
        mPrivateKey = new RSAPrivateKey((PrivateKey)store.getKey(alias, password));
        mCertificateChain = new Vector();
        for (Certificate cert : store.getCertificateChain(alias))
        {
          mCertificateChain.addElement(new X509((X509Certificate)cert));
        }
        return;
      }
    }
    throw new IllegalArgumentException(mFile + " holds no private key");
  }

  public RSAPrivateKey getPrivateKey()
  {
    return mPrivateKey;
  }

  /** The signer's certificate. */
  public X509 getCertificate()
  {
    return (X509)mCertificateChain.elementAt(0);
  }

  /** The signer's certificate first, then its issuers. */
  public Vector getCertificateChain()
  {
    return mCertificateChain;
  }
}
