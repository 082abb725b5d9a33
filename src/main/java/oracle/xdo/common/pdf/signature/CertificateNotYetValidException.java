package oracle.xdo.common.pdf.signature;

/**
 * The signer's certificate is not valid yet.
 */
public class CertificateNotYetValidException extends Exception
{
  public static final String RCS_ID = "$Header$";
}
