package oracle.xdo.common.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import oracle.xdo.common.log.Logger;

/**
 *  Create full 160-bit SHA-1 digest.
 *
 * SHA-1 creates 160-bit digests for messages (A "digest" is also sometimes
 * called a "fingerprint" or "message digest".)
 */

public final  class SHA1  {
  public static final String RCS_ID = "$Header$";
  private int[]              state = new int[5];
  private long               count; // number of bits processed, modulo 2^64

  private int[]              block = new int[16];
  private int                blockIndex;

  public byte[]              result;
  public boolean             digestValid;


  public SHA1 () {
    state = new int[5];
    count = 0;
    if (block == null) {
      block = new int[16];
    }
    result = new byte[20];
    digestValid = false;
    init();
  }

  // Add an array of bytes to the digest.
  public void update(byte b[], int offset, int len) {
    for (int index = 0; index < len; index++) {
        update(b[index + offset]);
    }
  }

  public void update(byte b[]) {
    update(b,0,b.length);
  }

  /**
   * updateString - for ascii strings.
   *
   * updateString should only be used for ascii strings (8 bit,
   * char's <= 0x00FF ); only the low byte of each char is digested.
   *
   * @param s          A String, ascii only.
   */
  public void updateString(String s) {
    int len = s.length();
    byte x;
    for (int index = 0; index < len; index++) {
      x = (byte) (s.charAt(index)&0xFF);
      update(x);
    }
  }

  // rotate left
  protected final static int rol(int value, int bits) {
    return ((value << bits)  |  (value >>> (32 - (bits))));
  }

  // blk0() and blk() perform the initial expand.

  protected final static int  blk0(int block[], int i) {
    return (block[i] = ( (rol(block[i],24)&0xFF00FF00) |
			 (rol(block[i],8) &0x00FF00FF)));
  }

  protected final static int blk(int block[], int i) {
    return (block[i&15] = rol(block[(i+13)&15]^block[(i+8)&15]^block[(i+2)&15]^block[i&15],1));
  }

  // (R0+R1), R2, R3, R4 are the different operations (rounds) used in SHA
  protected final static void R0(int block[], int data[], int v,int w,int x,int y,int z,int i)
  {
    data[z]+=((data[w]&(data[x]^data[y]))^data[y])+blk0(block,i)+0x5A827999+rol(data[v],5);
    data[w]=rol(data[w],30);
  }
  protected final static void R1(int block[], int data[], int v,int w,int x,int y,int z,int i)
  {
    data[z]+=((data[w]&(data[x]^data[y]))^data[y])+blk(block,i)+0x5A827999+rol(data[v],5);
    data[w]=rol(data[w],30);
  }

  protected final static void R2(int block[], int data[], int v,int w,int x,int y,int z,int i)
  {
    data[z]+=(data[w]^data[x]^data[y])+blk(block,i)+0x6ED9EBA1+rol(data[v],5);
    data[w]=rol(data[w],30);
  }

  protected final static void R3(int block[], int data[],  int v,int w,int x,int y,int z,int i)
  {
    data[z]+=(((data[w]|data[x])&data[y])|(data[w]&data[x]))+blk(block,i)+0x8F1BBCDC+rol(data[v],5);
    data[w]=rol(data[w],30);
  }
  protected final static void R4(int block[], int data[], int v,int w,int x,int y,int z,int i)
  {
    data[z]+=(data[w]^data[x]^data[y])+blk(block,i)+0xCA62C1D6+rol(data[v],5);
    data[w]=rol(data[w],30);
  }

  // working integers, which must be declared out of the transform function.
  int[] dd = new int[5];

  // Hash a single 512-bit block. This is the core of the algorithm.
  void transform()
  {
    dd[0] = state[0];
    dd[1] = state[1];
    dd[2] = state[2];
    dd[3] = state[3];
    dd[4] = state[4];

    /* 4 rounds of 20 operations each. Loop unrolled. */
    R0(block,dd,0,1,2,3,4,0); R0(block,dd,4,0,1,2,3,1); R0(block,dd,3,4,0,1,2,2); R0(block,dd,2,3,4,0,1,3);
    R0(block,dd,1,2,3,4,0,4); R0(block,dd,0,1,2,3,4,5); R0(block,dd,4,0,1,2,3,6); R0(block,dd,3,4,0,1,2,7);
    R0(block,dd,2,3,4,0,1,8); R0(block,dd,1,2,3,4,0,9); R0(block,dd,0,1,2,3,4,10); R0(block,dd,4,0,1,2,3,11);
    R0(block,dd,3,4,0,1,2,12); R0(block,dd,2,3,4,0,1,13); R0(block,dd,1,2,3,4,0,14); R0(block,dd,0,1,2,3,4,15);
    R1(block,dd,4,0,1,2,3,16); R1(block,dd,3,4,0,1,2,17); R1(block,dd,2,3,4,0,1,18); R1(block,dd,1,2,3,4,0,19);
    R2(block,dd,0,1,2,3,4,20); R2(block,dd,4,0,1,2,3,21); R2(block,dd,3,4,0,1,2,22); R2(block,dd,2,3,4,0,1,23);
    R2(block,dd,1,2,3,4,0,24); R2(block,dd,0,1,2,3,4,25); R2(block,dd,4,0,1,2,3,26); R2(block,dd,3,4,0,1,2,27);
    R2(block,dd,2,3,4,0,1,28); R2(block,dd,1,2,3,4,0,29); R2(block,dd,0,1,2,3,4,30); R2(block,dd,4,0,1,2,3,31);
    R2(block,dd,3,4,0,1,2,32); R2(block,dd,2,3,4,0,1,33); R2(block,dd,1,2,3,4,0,34); R2(block,dd,0,1,2,3,4,35);
    R2(block,dd,4,0,1,2,3,36); R2(block,dd,3,4,0,1,2,37); R2(block,dd,2,3,4,0,1,38); R2(block,dd,1,2,3,4,0,39);
    R3(block,dd,0,1,2,3,4,40); R3(block,dd,4,0,1,2,3,41); R3(block,dd,3,4,0,1,2,42); R3(block,dd,2,3,4,0,1,43);
    R3(block,dd,1,2,3,4,0,44); R3(block,dd,0,1,2,3,4,45); R3(block,dd,4,0,1,2,3,46); R3(block,dd,3,4,0,1,2,47);
    R3(block,dd,2,3,4,0,1,48); R3(block,dd,1,2,3,4,0,49); R3(block,dd,0,1,2,3,4,50); R3(block,dd,4,0,1,2,3,51);
    R3(block,dd,3,4,0,1,2,52); R3(block,dd,2,3,4,0,1,53); R3(block,dd,1,2,3,4,0,54); R3(block,dd,0,1,2,3,4,55);
    R3(block,dd,4,0,1,2,3,56); R3(block,dd,3,4,0,1,2,57); R3(block,dd,2,3,4,0,1,58); R3(block,dd,1,2,3,4,0,59);
    R4(block,dd,0,1,2,3,4,60); R4(block,dd,4,0,1,2,3,61); R4(block,dd,3,4,0,1,2,62); R4(block,dd,2,3,4,0,1,63);
    R4(block,dd,1,2,3,4,0,64); R4(block,dd,0,1,2,3,4,65); R4(block,dd,4,0,1,2,3,66); R4(block,dd,3,4,0,1,2,67);
    R4(block,dd,2,3,4,0,1,68); R4(block,dd,1,2,3,4,0,69); R4(block,dd,0,1,2,3,4,70); R4(block,dd,4,0,1,2,3,71);
    R4(block,dd,3,4,0,1,2,72); R4(block,dd,2,3,4,0,1,73); R4(block,dd,1,2,3,4,0,74); R4(block,dd,0,1,2,3,4,75);
    R4(block,dd,4,0,1,2,3,76); R4(block,dd,3,4,0,1,2,77); R4(block,dd,2,3,4,0,1,78); R4(block,dd,1,2,3,4,0,79);
    state[0] +=dd[0];
    state[1] +=dd[1];
    state[2] +=dd[2];
    state[3] +=dd[3];
    state[4] +=dd[4];
  } /* transform */



  public void init() {
    state[0] = 0x67452301;   // SHA-1 initial hash values
    state[1] = 0xEFCDAB89;
    state[2] = 0x98BADCFE;
    state[3] = 0x10325476;
    state[4] = 0xC3D2E1F0;
    count = 0;
    result = new byte[20];
    digestValid = false;
    blockIndex = 0;
  }

  synchronized public void update(byte b) {
    // SHA-1 prep
    int mask = (8* (blockIndex&3));
    count += 8;
    block[blockIndex>>2] &= ~(0xff << mask);
    block[blockIndex>>2] |= (b&0xFF) << mask;

    blockIndex++;

    if (blockIndex == 64) { // a complete block is ready. Let's transform it.
      transform();
      blockIndex = 0;
    }
  }

  /**
   * finish - Do last block of SHA-1 - including
   * the padding and the 64-bit message length.
   *
   * This is the last digest operation.
   */
  public void finish() {
    // Most sig. byte first.
    // total 8 bytes to contain: # of data bytes * 8 bits/byte
    byte[] bits=new byte[8];
    for (int i = 0; i < 8; i++) {

      bits[i] = (byte) ((count >>>  (7-i)*8) & 0xFF);
    }
    // not checking total length of digest

    this.update((byte)0x80);
    while (blockIndex !=56) {
      update((byte)0);
    }
    this.update(bits);

    // Unload state to big endian result.
    for (int i = 0; i < 20; i++) {
      result[i] = (byte) ((state[i>>2] >> ((3-(i&3)) * 8) ) & 0xFF);
    }

    digestValid = true;

  }


  /**
   * Returns a Hex-String(lowercase [a-f] ) of the message digest, ie
   * 160-bit result as 40 chars.
   */
  public String toHexString() {
    return toHexString(false);
  }

  /**
   * Returns a Hex-String of the message digest, ie
   * 160-bit result as 40 chars.
   */
  public String toHexString(boolean uppercase) {
    char c = uppercase?'A':'a';
    char c1, c2;
    StringBuffer sb = new StringBuffer();
    for (int i=0; i < 20; i++) {
      c1 = (char)((result[i]>>>4)&0x0F);
      c2 = (char)(result[i]&0x0F);
      c1=(char)((c1> 9)? c+(c1-10) : 48 + c1);
      c2=(char)((c2> 9)? c+(c2-10) : 48 + c2);
      sb.append(c1);
      sb.append(c2);
    }

    return sb.toString();
  }


    // args[0] = "-test" - do a self test
    public static void main(String [] args) throws IOException {
    SHA1 s = new SHA1();

    Logger.init();
    Logger.setLevel(1);

    String z;
    String answer;

    if (args.length == 0) {
      Logger.log("Usage: java oracle.xdo.common.security.SHA1 <string1 [string2 [ string3...]] | -test | -file <filename [file2 ...]>>",
                 5);
      System.exit(0);
    } else if ( (args.length >= 2) && "-file".equals(args[0]) ) {
      byte buffer[] = new byte[8192];
      File file = null;
      FileInputStream fis = null;
      for(int l=1; l <args.length; l++) {
        file = new File(args[l]);
        fis = new FileInputStream(file);
        s.init();
        for(int i; (i = fis.read(buffer)) >= 0 ; ) {
          s.update(buffer, 0, i);
        }
        fis.close();
        s.finish();
        Logger.log(s.toHexString() + " *" + file.getName(), 1);
      }
    } else if ((args.length == 1) && ("-test".equals(args[0]))) {
        z= "abc";
        answer = "A9993E364706816ABA3E25717850C26C9CD0D89D";
        Logger.log("First test is '" + z + "'", 1);
        s.init();
        s.update((byte)(z.charAt(0)&0xFF));
        s.update((byte)(z.charAt(1)&0xFF));
        s.update((byte)(z.charAt(2)&0xFF));
        s.finish();
        Logger.log(s.toHexString(), 1);
        Logger.log(answer.equals(s.toHexString(true)) ? "correct"  : "wrong!", 1);
        s.init();
        z = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq";
        answer = "84983E441C3BD26EBAAE4AA1F95129E5E54670F1";
        Logger.log("Next Test is '" + z + "'", 1);
        s.updateString(z);
        s.finish();
        Logger.log(s.toHexString(), 1);
        Logger.log(answer.equals(s.toHexString(true)) ? "correct" : "wrong!", 1);
        Logger.log("Last test is 1 million 'a' characters.", 1);
        s.init();
        for (int i=0; i < 1000000; i++) {
            s.update((byte)('a'));
        }
        s.finish();
        answer= "34AA973CD4C4DAA4F61EEB2BDBAD27316534016F";
        Logger.log(s.toHexString(), 1);
        Logger.log(answer.equals(s.toHexString(true)) ? "correct" : "wrong!", 1);
    } else if ((args.length > 1) && ("-single".equals(args[0]))) {
        s.init();
        for (int i=1; i < args.length; i++) {
            s.updateString(args[i]);
        }
        s.finish();
        Logger.log("SHA1()=" + s.toHexString(true), 1);
    } else {
      for(int i=0;i<args.length;i++) {

        s.init();
        s.updateString(args[i]);

        s.finish();
        Logger.log("SHA1('" + args[i] + "')=" + s.toHexString(true), 1);
      }
    }
  }

}
