package oracle.xdo.common.pdf.signature;

/**
 * The signer's certificate has expired.
 */
public class CertificateExpiredException extends Exception
{
  public static final String RCS_ID = "$Header$";
}
