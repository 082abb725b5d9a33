// Stand-in for an outside crypto toolkit that can't be had: only the members this project calls.
package oracle.security.crypto.core;

/**
 * A signature algorithm, by its JDK name.
 */
public class AlgID
{
  public static final AlgID sha_1WithRSAEncryption = new AlgID("SHA1withRSA");

  private final String mName;

  private AlgID(String name)
  {
    mName = name;
  }

  public String getName()
  {
    return mName;
  }
}
