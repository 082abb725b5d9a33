// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls,
// handing the work on to org.bouncycastle.
package oracle.security.crypto.asn1;

import org.bouncycastle.asn1.ASN1TaggedObject;

/**
 * A constructed context-specific element, such as the [0] EXPLICIT value of an otherName.
 */
public class ASN1GenericConstructed
{
  private final ASN1TaggedObject mTagged;

  public ASN1GenericConstructed(ASN1TaggedObject tagged)
  {
    mTagged = tagged;
  }

  /** The element inside; an explicit tag holds one. */
  public Object elementAt(int index)
  {
    if (index != 0)
    {
      throw new ArrayIndexOutOfBoundsException(index);
    }
    return ASN1Sequence.wrap(mTagged.getExplicitBaseObject());
  }
}
