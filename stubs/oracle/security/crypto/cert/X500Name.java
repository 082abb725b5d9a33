// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls,
// handing the work on to org.bouncycastle.
package oracle.security.crypto.cert;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

/**
 * A distinguished name.
 */
public class X500Name
{
  private final org.bouncycastle.asn1.x500.X500Name mName;

  public X500Name(X500Principal principal)
  {
    mName = org.bouncycastle.asn1.x500.X500Name.getInstance(principal.getEncoded());
  }

  /** The first common name (CN), or null when there is none. */
  public String getCommonName()
  {
    RDN[] cn = mName.getRDNs(BCStyle.CN);
    return cn.length == 0 ? null : IETFUtils.valueToString(cn[0].getFirst().getValue());
  }

  public String toString()
  {
    return mName.toString();
  }
}
