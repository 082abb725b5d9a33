package oracle.xdo.common.security;

import oracle.xdo.common.log.Logger;

public class PDFPermissions {
    public static final String RCS_ID = "$Header$";
    public PDFPermissions() {
    }

    public static int bitSet(int val, int bit) {
        int mask = 1 << (bit-1);
        return val | mask;
    }

    /** Returns 40-bit encryption permissions
     * Permissions have somewhat counter intuitively-named meanings.
     * Bit 3: printing is allowed when set.
     * Bit 4: when bit 4 is cleared, no modification is allowed.
     * Bit 5: when bit 5 is cleared, no copying is allowed.
     * Bit 6: when bit 6 is cleared, no annotations or form filling allowed.
     */
    public static int get40BitPermissions(boolean noPrinting, boolean noChanging,
                                      boolean noCopying, boolean noFormFields) {
        /*
         * bits 1 to 6 (from right to left) start cleared, all others set.
         * turn on bit 3 if printing is allowed.
         * turn on bit 4 if changing is allowed.
         * turn on bit 5 if copying is allowed.
         * turn on bit 6 if annotations (i.e., form fill-in is allowed).
        */
        int perm = 0xffffffc0;
        if (!noPrinting)
            perm = bitSet(perm,3);

        if (!noChanging)
            perm = bitSet(perm,4);

        if (!noCopying)
            perm = bitSet(perm,5);

        if (!noFormFields)
            perm = bitSet(perm,6);

        return perm;
    }

    /*******************************************************
     * Returns 128-bit encryption permissions
     * Permissions have somewhat counter intuitively-named meanings.
     * Bit 1:   Reserved. Must be 0
     * Bit 2:   Reserved. Must be 0
     * Bit 3:   A value of 1 will set "can't print to faithful
                degree" flag.
                Permissions to print to faithful degree is in
                bit 12
     * Bit 4:   Modification of contents allowed (see Bit 6)
                This lets us whether a title can be modified.
     * Bit 5:   When value is 0, contents can't be copied.
     * Bit 6:   When value is 0, modifying annotations, filling
                 in form fields are also disallowed. When value
                 is 1 , Document Assembly is allowed.
     * Bit 7-8:   Reserved. Must be 1
     * Bit 9:   Permissions to fill in form fields. Is this
                 Setting Unused if Bit 6 is 1 allowed?
     * Bit 10:  Permission to extract text and GRAPHICS in
                 support of accessibility to disabled
                 applications (screen reader).
     * Bit 11:  Permissions to modify document. Is this Setting
                 Unused if Bit 6 is 1 allowed?
     * Bit 12:  Permissions to print to faithful degree
     * Bit 13-32:    Reserved. Must be 1
     *
     */
    public static int get128BitPermissions(int printingAllowed, int changesAllowed,
                                       boolean enableCopying, boolean screenReader) {
        // printingAllowed:
        // 0=no printing , 1 = lowresolution only , 2 = fully
        // changesAllowed:
        // 0=no modifications , 1 = document assembly only
        // 2 = fill in form fields only 3 = fill in form fields and comments
        // 4 = any modifications except extraction for accessibility
        int perm = 0xfffff0c0; // reserved bits set, all permissions off
        switch(printingAllowed) {
        case 0:
            break;
        case 1:
            perm = bitSet(perm,3);
            break;
        case 2:
            perm = bitSet(perm,3);
            perm = bitSet(perm,12);
            break;
        }
        switch(changesAllowed) {
        case 0:
            break;
        case 1:
            perm = bitSet(perm, 11);
            break;
        case 2:
            perm = bitSet(perm, 9);
            break;
        case 3:
            perm = bitSet(perm, 6);
            perm = bitSet(perm, 9);
            break;
        case 4:
            perm = bitSet(perm, 4);
            perm = bitSet(perm, 6);
            perm = bitSet(perm, 9);
            break;
        }
        if (enableCopying)
            perm = bitSet(perm, 5);

        if (screenReader)
            perm = bitSet(perm, 10);
        return perm;
    }

    private static void printBin(int val)
    {
        Logger.log(val+"",1);
        String bin = Integer.toBinaryString(val);
        Logger.log("                    11          ",1);
        Logger.log("                    210987654321",1);
        Logger.log(bin,1);
        Logger.log("                   (    11    00)",1);
    }

    public static void main(String[] args)
    {
        Logger.setLevel(1);
        int perm = 0xffffffff;
        perm = get128BitPermissions(2,4,true,true);
        printBin(perm);
        perm = get128BitPermissions(0,0,false,true);
        printBin(perm);
        perm = get128BitPermissions(2,0,false,true);
        printBin(perm);
        perm = get40BitPermissions(false,false,false,false);
        printBin(perm);
        perm = get40BitPermissions(true,true,true,true);
        printBin(perm);
    }
}
