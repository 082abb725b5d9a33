/*
 * Signing steps: init with a PKCS#12 file and password, or without them; settings and locale;
 * adding a signature field by rectangle or by page location; signing a named field, with an
 * optional reason; cleanup.
 */
package oracle.xdo.common.pdf.signature;

import java.io.IOException;
import java.util.Properties;

/**
 * Digital signing of a PDF document; see PDFSignature for the steps.
 */
public interface PDFSignatureIF
{
  /**
   * The two certificate exceptions report a signer certificate outside its validity period.
   */
  void init(String password, String pkcs12File)
    throws IllegalArgumentException, CertificateExpiredException, CertificateNotYetValidException, IOException;

  void init() throws IOException;

  void setConfig(String propName, String propValue);

  void setConfig(Properties props);

  void setLocale(String locale);

  SignatureFields getSignatureFields();

  boolean addSignatureField(int pageIndex, float[] coords, String signatureFieldNameToCreate) throws IOException;

  boolean addSignatureField(int pageIndex, int location, String signatureFieldNameToCreate,
                            float fieldLength, float fieldHeight) throws IOException;

  boolean sign(String signatureFieldName);

  boolean sign(String signatureFieldName, String reason);

  void cleanup();
}
