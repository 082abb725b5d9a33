// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls,
// handing the work on to the JDK.
package oracle.security.crypto.core;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;

/**
 * An RSA private key.
 */
public class RSAPrivateKey
{
  private final PrivateKey mKey;

  public RSAPrivateKey(PrivateKey key)
  {
    mKey = key;
  }

  public PrivateKey getKey()
  {
    return mKey;
  }

  /** Returns the modulus; a signature is as many bytes long. */
  public BigInteger getModulus()
  {
    return ((RSAKey)mKey).getModulus();
  }
}
