package norroro.bodyguardsaddgps.myapplication2.buletooth.stack;

/**
 * reads unsigned values from a byte array in big endian or little endian mode
 */
public class StackReader {
    /**
     * read 48 bit big endian data from byte array
     * @param msg bye Array to read
     * @param off offset
     * @param retOff int for store return offset
     * @return 48 bit data in off~off+5
     */
    public static long ReadBig2Uint48(byte[] msg, int off, StackInteger retOff) {
        // Callers pass retOff to get the offset just past the value, so reads can be chained. It
        // is set only after every byte was read, so an ArrayIndexOutOfBoundsException leaves it
        // unchanged.
        long data;
        int mOff = off;
        // Each byte is masked with 0xff to drop sign extension, then cast to long before shifting.
        // An int shift by 40 would use only 40 mod 32 = 8 and put the byte in the wrong place.
        data =       (long)(msg[mOff++] & 0xff) << 40;
        data = data | (long)(msg[mOff++] & 0xff) << 32;
        data = data | (long)(msg[mOff++] & 0xff) << 24;
        data = data | (long)(msg[mOff++] & 0xff) << 16;
        data = data | (long)(msg[mOff++] & 0xff) << 8;
        data = data | (long)(msg[mOff++] & 0xff) << 0;
        // The six bytes already fill only bits 0..47, so this mask changes nothing.
        data = data & (0xffffffffFFFFL);
        retOff.setValue(mOff);
        return data;
    }

    /**
     * read 32 bit big endian data from byte array
     * @param msg bye Array to read
     * @param off offset
     * @param retOff int for store return offset
     * @return 32 bit data in off~off+3
     */
    public static long ReadBig2Uint32(byte[] msg, int off, StackInteger retOff) {
        long data;
        int mOff = off;
        // Without the long cast, a first byte of 0x80 shifted by 24 as an int gives a negative
        // number that would sign-extend to 0xFFFFFFFF80000000.
        data =       (long)(msg[mOff++] & 0xff) << 24;
        data = data | (long)(msg[mOff++] & 0xff) << 16;
        data = data | (long)(msg[mOff++] & 0xff) << 8;
        data = data | (long)(msg[mOff++] & 0xff) << 0;
        data = data & (0xffffffffL);
        retOff.setValue(mOff);
        return data;
    }

    /**
     * read 24 bit from byte array
     * @param msg bye Array to read
     * @param off offset
     * @param retOff int for store return offset
     * @return 24 bit data in off~off+2
     */
    public static long ReadBig2Uint24(byte[] msg, int off, StackInteger retOff) {
        long data;
        int mOff = off;
        // The result ranges over 0..0xFFFFFF, and all shifts fit in an int, so no mask is needed.
        data =       (long)(msg[mOff++] & 0xff) << 16;
        data = data | (long)(msg[mOff++] & 0xff) << 8;
        data = data | (long)(msg[mOff++] & 0xff) << 0;
        retOff.setValue(mOff);
        return data;
    }

    /**
     * read 16 bit from byte array
     * @param msg bye Array to read
     * @param off offset
     * @param retOff int for store return offset
     * @return 16 bit data in off~off+1
     */
    public static int ReadBig2Uint16(byte[] msg, int off, StackInteger retOff) {
        int data;
        int mOff = off;
        data =     (msg[mOff++] & 0xff) << 8;
        data = data | (msg[mOff++] & 0xff);
        retOff.setValue(mOff);
        return data;
    }


    /**
     * read 64 bit little endian data from byte array
     * @param msg bye Array to read
     * @param off offset
     * @param retOff int for store return offset
     * @return 64 bit data in off~off+7
     */
    public static long ReadLittle2Uint64(byte[] msg, int off, StackInteger retOff) {
        long data;
        int mOff = off;
        // The first byte needs no long cast because it stays in 0..255 when widened.
        data =       (msg[mOff++] & 0xff);
        data = data | (long)(msg[mOff++] & 0xff) << 8;
        data = data | (long)(msg[mOff++] & 0xff) << 16;
        data = data | (long)(msg[mOff++] & 0xff) << 24;
        data = data | (long)(msg[mOff++] & 0xff) << 32;
        data = data | (long)(msg[mOff++] & 0xff) << 40;
        data = data | (long)(msg[mOff++] & 0xff) << 48;
        data = data | (long)(msg[mOff++] & 0xff) << 56;
        // The mask keeps all 64 bits. A last byte of 0x80 or more gives a negative long, since
        // Java has no unsigned 64-bit type.
        data = data & (0xffffffffFFFFFFFFL);
        retOff.setValue(mOff);
        return data;
    }

    /**
     * read 48 bit little endian data from byte array
     * @param msg bye Array to read
     * @param off offset
     * @param retOff int for store return offset
     * @return 48 bit data in off~off+5
     */
    public static long ReadLittle2Uint48(byte[] msg, int off, StackInteger retOff) {
        long data;
        int mOff = off;
        data =       (msg[mOff++] & 0xff);
        data = data | (long)(msg[mOff++] & 0xff) << 8;
        data = data | (long)(msg[mOff++] & 0xff) << 16;
        data = data | (long)(msg[mOff++] & 0xff) << 24;
        data = data | (long)(msg[mOff++] & 0xff) << 32;
        data = data | (long)(msg[mOff++] & 0xff) << 40;
        data = data & (0xffffffffFFFFL);
        retOff.setValue(mOff);
        return data;
    }

    /**
     * read 32 bit little endian data from byte array
     * @param msg bye Array to read
     * @param off offset
     * @param retOff int for store return offset
     * @return 32 bit data in off~off+3
     */
    public static long ReadLittle2Uint32(byte[] msg, int off, StackInteger retOff) {
        long data;
        int mOff = off;
        data =       (msg[mOff++] & 0xff);
        data = data | (long)(msg[mOff++] & 0xff) << 8;
        data = data | (long)(msg[mOff++] & 0xff) << 16;
        data = data | (long)(msg[mOff++] & 0xff) << 24;
        data = data & (0xffffffffL);
        retOff.setValue(mOff);
        return data;
    }

    /**
     * read 16 bit from byte array
     * @param msg bye Array to read
     * @param off offset
     * @param retOff int for store return offset
     * @return 16 bit data in off~off+1
     */
    public static int ReadLittle2Uint16(byte[] msg, int off, StackInteger retOff) {
        int data;
        int mOff = off;
        data =       (msg[mOff++] & 0xff);
        data = data | (msg[mOff++] & 0xff) << 8;
        retOff.setValue(mOff);
        return data;
    }

    /**
     * read 8 bit from byte array
     * @param msg bye Array to read
     * @param off offset
     * @param retOff int for store return offset
     * @return 8 bit data in off
     */
    public static short ReadUint8(byte[] msg, int off, StackInteger retOff) {
        short data;
        int mOff = off;
        data =       (short)(msg[mOff++] & 0xff);
        data = (short)(data & 0xff);
        retOff.setValue(mOff);
        return data;
    }

    /**
     * read 8 bit from byte array as long
     * @param msg bye Array to read
     * @param off offset
     * @param retOff int for store return offset
     * @return 8 bit data in off
     */
    public static long ReadUint8ForLong(byte[] msg, int off, StackInteger retOff) {
        long data;
        int mOff = off;
        data =       (msg[mOff++] & 0xff) & 0xffL;
        retOff.setValue(mOff);
        return data;
    }

    /**
     * read length bytes from byte array
     * @param msg bye Array to read
     * @param off offset
     * @param length number of bytes to read
     * @param retOff int for store return offset
     * @return copy of the bytes in off~off+length-1
     */
    public static byte[] ReadByteArray(byte[] msg, int off, int length, StackInteger retOff) {
        // A length of 0 returns an empty array and leaves the offset as it was. A negative length
        // throws NegativeArraySizeException here, and a range past msg throws from arraycopy, both
        // before retOff is set.
        byte[] data = new byte[length];
        System.arraycopy(msg, off, data, 0, length);
        off += length;
        retOff.setValue(off);
        return data;
    }

}
