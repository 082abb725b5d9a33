// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls,
// handing the work on to org.bouncycastle.
package oracle.security.crypto.cert.ext;

import java.util.Enumeration;
import java.util.Vector;

import oracle.security.crypto.cert.GeneralName;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.GeneralNames;

/**
 * The subjectAltName extension of a certificate.
 */
public class SubjectAltNameExtension
{
  private final GeneralNames mNames;

  /** Takes the extension value as X509Certificate.getExtensionValue returns it (an OCTET STRING). */
  public SubjectAltNameExtension(byte[] extensionValue)
  {
    mNames = GeneralNames.getInstance(ASN1OctetString.getInstance(extensionValue).getOctets());
  }

  /** The names, as GeneralName. */
  public Enumeration subjectAltName()
  {
    Vector names = new Vector();
    for (org.bouncycastle.asn1.x509.GeneralName name : mNames.getNames())
    {
      names.addElement(new GeneralName(name));
    }
    return names.elements();
  }

  public String toString()
  {
    return "subjectAltName: " + mNames;
  }
}
