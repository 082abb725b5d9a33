// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls,
// handing the work on to org.bouncycastle.
package oracle.security.crypto.asn1;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1TaggedObject;

/**
 * An ASN.1 SEQUENCE.
 */
public class ASN1Sequence
{
  private final org.bouncycastle.asn1.ASN1Sequence mSequence;

  public ASN1Sequence(org.bouncycastle.asn1.ASN1Sequence sequence)
  {
    mSequence = sequence;
  }

  public Object elementAt(int index)
  {
    return wrap(mSequence.getObjectAt(index));
  }

  /** Wraps a parsed ASN.1 element in the stand-in type of its kind. */
  public static Object wrap(ASN1Encodable e)
  {
    if (e instanceof org.bouncycastle.asn1.ASN1Sequence)
    {
      return new ASN1Sequence((org.bouncycastle.asn1.ASN1Sequence)e);
    }
    if (e instanceof ASN1ObjectIdentifier)
    {
      return new ASN1ObjectID(((ASN1ObjectIdentifier)e).getId());
    }
    if (e instanceof ASN1TaggedObject)
    {
      return new ASN1GenericConstructed((ASN1TaggedObject)e);
    }
    if (e instanceof org.bouncycastle.asn1.ASN1String)
    {
      return new ASN1String(((org.bouncycastle.asn1.ASN1String)e).getString());
    }
    return e;
  }
}
