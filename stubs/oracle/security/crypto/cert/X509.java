// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls,
// handing the work on to the JDK's X509Certificate.
package oracle.security.crypto.cert;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Date;

import oracle.security.crypto.asn1.ASN1ObjectID;
import oracle.security.crypto.cert.ext.SubjectAltNameExtension;

/**
 * An X.509 certificate.
 */
public class X509
{
  private final X509Certificate mCertificate;

  public X509(X509Certificate certificate)
  {
    mCertificate = certificate;
  }

  /** True when the current date lies within the validity period. */
  public boolean verifyCertDate()
  {
    try
    {
      mCertificate.checkValidity();
      return true;
    }
    catch (GeneralSecurityException e)
    {
      return false;
    }
  }

  public Date getNotBeforeDate()
  {
    return mCertificate.getNotBefore();
  }

  public X500Name getSubject()
  {
    return new X500Name(mCertificate.getSubjectX500Principal());
  }

  /** Returns the extension of that id, or null; only subjectAltName is read. */
  public SubjectAltNameExtension getExtension(ASN1ObjectID id)
  {
    byte[] value = mCertificate.getExtensionValue(id.getId());
    return value == null || !id.equals(PKIX.id_ce_subjectAltName) ? null : new SubjectAltNameExtension(value);
  }

  /** Writes the DER encoding. */
  public void output(OutputStream out) throws IOException
  {
    try
    {
      out.write(mCertificate.getEncoded());
    }
    catch (GeneralSecurityException e)
    {
      throw new IOException(e);
    }
  }
}
