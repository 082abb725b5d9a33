// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls.
package oracle.security.crypto.asn1;

/**
 * An ASN.1 character string of any kind (UTF8String, PrintableString, BMPString...).
 */
public class ASN1String
{
  private final String mValue;

  public ASN1String(String value)
  {
    mValue = value;
  }

  public String getValue()
  {
    return mValue;
  }
}
