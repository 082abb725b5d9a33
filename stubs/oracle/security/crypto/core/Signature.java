// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls,
// handing the work on to the JDK's java.security.Signature.
package oracle.security.crypto.core;

import java.security.GeneralSecurityException;

/**
 * Signs a document with a private key.
 */
public class Signature
{
  private final java.security.Signature mSignature;
  private RSAPrivateKey mKey;
  private byte[] mDocument;

  private Signature(java.security.Signature signature)
  {
    mSignature = signature;
  }

  public static Signature getInstance(AlgID algorithm) throws GeneralSecurityException
  {
    return new Signature(java.security.Signature.getInstance(algorithm.getName()));
  }

  public void setPrivateKey(RSAPrivateKey key)
  {
    mKey = key;
  }

  public void setDocument(byte[] document)
  {
    mDocument = document;
  }

  /** Returns the signature of the document. */
  public byte[] sign() throws GeneralSecurityException
  {
    mSignature.initSign(mKey.getKey());
    mSignature.update(mDocument);
    return mSignature.sign();
  }
}
