// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls.
package oracle.security.crypto.asn1;

/**
 * An ASN.1 OBJECT IDENTIFIER, in dotted form.
 */
public class ASN1ObjectID
{
  private final String mId;

  public ASN1ObjectID(String id)
  {
    mId = id;
  }

  public String getId()
  {
    return mId;
  }

  public boolean equals(Object o)
  {
    return o instanceof ASN1ObjectID && ((ASN1ObjectID)o).mId.equals(mId);
  }

  public int hashCode()
  {
    return mId.hashCode();
  }

  public String toString()
  {
    return mId;
  }
}
