// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls,
// handing the work on to the JDK.
package oracle.security.crypto.core;

import java.security.PrivateKey;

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
}
