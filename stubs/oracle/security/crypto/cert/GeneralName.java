// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls,
// handing the work on to org.bouncycastle.
package oracle.security.crypto.cert;

import oracle.security.crypto.asn1.ASN1Sequence;

/**
 * One name of a subjectAltName extension.
 */
public class GeneralName
{
  /** The kinds of name, in the order of their context tags [0] to [8]. */
  public enum Type
  {
    OTHER_NAME, RFC822_NAME, DNS_NAME, X400_ADDRESS, DIRECTORY_NAME, EDI_PARTY_NAME, URI, IP_ADDRESS, REGISTERED_ID
  }

  private final org.bouncycastle.asn1.x509.GeneralName mName;

  public GeneralName(org.bouncycastle.asn1.x509.GeneralName name)
  {
    mName = name;
  }

  public Type getType()
  {
    return Type.values()[mName.getTagNo()];
  }

  /** The name's value; an otherName is an ASN1Sequence of its type id and [0] value. */
  public Object getValue()
  {
    return ASN1Sequence.wrap(mName.getName());
  }

  public String toString()
  {
    return mName.toString();
  }
}
