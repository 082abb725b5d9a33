// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls.
package oracle.security.crypto.cert;

import oracle.security.crypto.asn1.ASN1ObjectID;

/**
 * Object identifiers of the PKIX certificate profile.
 */
public class PKIX
{
  public static final ASN1ObjectID id_ce_subjectAltName = new ASN1ObjectID("2.5.29.17");
}
