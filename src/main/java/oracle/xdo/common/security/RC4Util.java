/*
 * Applies the RC4 stream cipher by XORing each byte of the given array in place with a keystream
 * derived from the key, and returns that same array. The cipher state is rebuilt on every call, so
 * each call restarts the keystream, and decryption is the same operation.
 */
package oracle.xdo.common.security;

public class RC4Util {
    public static final String RCS_ID = "$Header$";

  /** Encrypts in place using the RC4 algorithm.
   */
  public static byte[] encrypt(byte[] in_arr, byte[] key) {
    byte x=0,y=0,xorIndex=0;
    byte[] state ;
    byte t;
    int index1 = 0;
    int index2 = 0;
    int length = key.length;
    state = new byte[256];
    for(int i = 0; i < 256; i++)
      state[i] = (byte)i;

    // Key scheduling cycles through the key bytes, so an empty key fails at key[0].
    for(int i = 0; i < 256; i++) {
      index2 = ((key[index1] & 0xFF)+ (state[i] & 0xFF) + index2) & 0xFF;
      t= state[index2];
      state[index2]=state[i];
      state[i]=t;
      index1 = (index1+1) % length;
    }
    for(int i = 0; i < in_arr.length; i++) {
      // Bytes are signed in Java, so every index is masked with 0xFF; for example, (byte)0xC8
      // would otherwise index -56.
      x = (byte)(((x & 0xFF) + 1) & 0xFF);
      y = (byte)(((state[x & 0xFF] & 0xFF) + (y & 0xFF) )& 0xFF);
      t= state[y & 0xFF];
      state[y & 0xFF]=state[x & 0xFF];
      state[x & 0xFF]=t;
      xorIndex = (byte)(((state[x & 0xFF] & 0xFF) + (state[y & 0xFF] & 0xFF)) & 0xFF);
      in_arr[i]  = (byte)(in_arr[i] ^ state[xorIndex & 0xFF]);
    }
    return in_arr;
  }
    /** Decrypts in place using the RC4 algorithm (same as encryption).
     */
    public static byte[] decrypt(byte[] in_arr, byte [] key){
        // XORing twice with the same keystream restores the input.
        return encrypt(in_arr,key);
    }

}
