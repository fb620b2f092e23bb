/*
 * Writes integers, floats and raw byte runs into a caller-supplied byte array at a given offset,
 * in big or little endian order, and returns the offset just past the written bytes so calls can
 * be chained to build a message field by field. Overloads taking a wider type cast it down to the
 * field width and delegate, while overloads taking a narrower type zero-pad the upper bytes.
 * Nothing checks bounds, so the caller must size the array, otherwise an index exception is
 * thrown. The byte layouts mirror the matching StackReader methods.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.stack;

public class StackWriter {

    // big endian
    // WriteUint64ToBig
    public static int WriteUint64ToBig(byte[] msg, int off, double data) {
        // Writes the IEEE 754 bit pattern, not the numeric value; for example 1.0 becomes 3F F0 00
        // 00 00 00 00 00.
        return WriteUint64ToBig(msg, off, Double.doubleToLongBits(data));
    }

    public static int WriteUint64ToBig(byte[] msg, int off, long data) {
        int mOff = off;
        // Each shift brings the wanted byte into the low 8 bits and the byte cast drops everything
        // above, so sign extension from the arithmetic shift never reaches the output.
        msg[mOff++] = (byte)(data >> 56);
        msg[mOff++] = (byte)(data >> 48);
        msg[mOff++] = (byte)(data >> 40);
        msg[mOff++] = (byte)(data >> 32);
        msg[mOff++] = (byte)(data >> 24);
        msg[mOff++] = (byte)(data >> 16);
        msg[mOff++] = (byte)(data >> 8);
        msg[mOff++] = (byte)(data >> 0);
        return mOff;
    }

    // WriteUint32ToBig
    public static int WriteUint32ToBig(byte[] msg, int off, long data) {
        // The int cast keeps only the low 32 bits; 0x100000005L writes 00 00 00 05.
        return WriteUint32ToBig(msg, off, (int)data);
    }

    public static int WriteUint32ToBig(byte[] msg, int off, float data) {
        // Float bits are written as-is, so 1.0f becomes 3F 80 00 00.
        return WriteUint32ToBig(msg, off, Float.floatToIntBits(data));
    }

    public static int WriteUint32ToBig(byte[] msg, int off, int data) {
        int mOff = off;
        msg[mOff++] = (byte)(data >> 24);
        msg[mOff++] = (byte)(data >> 16);
        msg[mOff++] = (byte)(data >> 8);
        msg[mOff++] = (byte)(data >> 0);
        return mOff;
    }

    public static int WriteUint32ToBig(byte[] msg, int off, short data) {
        int mOff = off;
        // The upper two bytes are zero whatever the sign, so the short is treated as unsigned 16
        // bit: -1 writes 00 00 FF FF.
        msg[mOff++] = 0;
        msg[mOff++] = 0;
        msg[mOff++] = (byte)(data >> 8);
        msg[mOff++] = (byte)(data >> 0);
        return mOff;
    }

    public static int WriteUint32ToBig(byte[] msg, int off, byte data) {
        int mOff = off;
        // A negative byte is stored as unsigned: -1 writes 00 00 00 FF.
        msg[mOff++] = 0;
        msg[mOff++] = 0;
        msg[mOff++] = 0;
        msg[mOff++] = (byte)(data >> 0);
        return mOff;
    }

    // WriteUint16ToBig
    public static int WriteUint16ToBig(byte[] msg, int off, long data) {
        // The short cast keeps the low 16 bits; 70000 (0x11170) writes 11 70.
        return WriteUint16ToBig(msg, off, (short)data);
    }

    public static int WriteUint16ToBig(byte[] msg, int off, int data) {
        return WriteUint16ToBig(msg, off, (short)data);
    }

    public static int WriteUint16ToBig(byte[] msg, int off, short data) {
        int mOff = off;
        msg[mOff++] = (byte)(data >> 8);
        msg[mOff++] = (byte)(data >> 0);
        return mOff;
    }

    public static int WriteUint16ToBig(byte[] msg, int off, byte data) {
        int mOff = off;
        // 0x80 writes 00 80, with no sign extension into the high byte.
        msg[mOff++] = 0;
        msg[mOff++] = (byte)(data >> 0);
        return mOff;
    }

    // little Endian
    // WriteUint64ToLittle
    public static int WriteUint64ToLittle(byte[] msg, int off, long data) {
        int mOff = off;
        // Least significant byte first; 0x0102030405060708 writes 08 07 06 05 04 03 02 01.
        msg[mOff++] = (byte)(data >> 0);
        msg[mOff++] = (byte)(data >> 8);
        msg[mOff++] = (byte)(data >> 16);
        msg[mOff++] = (byte)(data >> 24);
        msg[mOff++] = (byte)(data >> 32);
        msg[mOff++] = (byte)(data >> 40);
        msg[mOff++] = (byte)(data >> 48);
        msg[mOff++] = (byte)(data >> 56);
        return mOff;
    }


    /**
     * write long type data ( 48 bit ) to byte array in little endian mode
     * @param msg
     * @param off
     * @param data
     * @return offset + 6
     */
    public static int WriteUint48ToLittle(byte[] msg, int off, long data) {
        int mOff = off;
        // Only bits 0 to 47 are stored; anything in bits 48 to 63 is silently dropped.
        msg[mOff++] = (byte)(data >> 0);
        msg[mOff++] = (byte)(data >> 8);
        msg[mOff++] = (byte)(data >> 16);
        msg[mOff++] = (byte)(data >> 24);
        msg[mOff++] = (byte)(data >> 32);
        msg[mOff++] = (byte)(data >> 40);
        return mOff;
    }

    // WriteUint32ToLittle
    public static int WriteUint32ToLittle(byte[] msg, int off, long data) {
        return WriteUint32ToLittle(msg, off, (int)data);
    }

    public static int WriteUint32ToLittle(byte[] msg, int off, int data) {
        int mOff = off;
        msg[mOff++] = (byte)(data >> 0);
        msg[mOff++] = (byte)(data >> 8);
        msg[mOff++] = (byte)(data >> 16);
        msg[mOff++] = (byte)(data >> 24);
        return mOff;
    }

    /**
     * write short type data (16 bit) to byte array in little endian mode
     * @param msg
     * @param off
     * @param data
     * @return off + 4
     */
    public static int WriteUint32ToLittle(byte[] msg, int off, short data) {
        int mOff = off;
        // 0x1234 writes 34 12 00 00, with the zero padding after the value as little endian
        // requires.
        msg[mOff++] = (byte)(data >> 0);
        msg[mOff++] = (byte)(data >> 8);
        msg[mOff++] = 0;
        msg[mOff++] = 0;
        return mOff;
    }

    /**
     * write byte type data (8 bit) to byte array in little endian mode
     * @param msg
     * @param off
     * @param data
     * @return off + 4
     */
    public static int WriteUint32ToLittle(byte[] msg, int off, byte data) {
        int mOff = off;
        msg[mOff++] = (byte)(data >> 0);
        msg[mOff++] = 0;
        msg[mOff++] = 0;
        msg[mOff++] = 0;
        return mOff;
    }

    // WriteUint16ToLittle
    public static int WriteUint16ToLittle(byte[] msg, int off, long data) {
        // The short cast keeps the low 16 bits before writing low byte first.
        return WriteUint16ToLittle(msg, off, (short)data);
    }

    public static int WriteUint16ToLittle(byte[] msg, int off, int data) {
        return WriteUint16ToLittle(msg, off, (short)data);
    }

    public static int WriteUint16ToLittle(byte[] msg, int off, short data) {
        int mOff = off;
        msg[mOff++] = (byte)(data >> 0);
        msg[mOff++] = (byte)(data >> 8);
        return mOff;
    }

    public static int WriteUint16ToLittle(byte[] msg, int off, byte data) {
        int mOff = off;
        msg[mOff++] = (byte)(data >> 0);
        msg[mOff++] = 0;
        return mOff;
    }

    // WriteUint8
    public static int WriteUint8(byte[] msg, int off, long data) {
        // The byte cast keeps the low 8 bits; 300 writes 0x2C.
        return WriteUint8(msg, off, (byte)data);
    }

    public static int WriteUint8(byte[] msg, int off, int data) {
        return WriteUint8(msg, off, (byte)data);
    }

    public static int WriteUint8(byte[] msg, int off, short data) {
        return WriteUint8(msg, off, (byte)data);
    }

    public static int WriteUint8(byte[] msg, int off, byte data) {
        int mOff = off;
        msg[mOff++] = (byte)(data >> 0);
        return mOff;
    }

    public static int WriteByteArray(byte[] msg, int msgOff, byte[] data, int dataOff, int len) {
        int mOff = msgOff;
        // Copies len bytes starting at data[dataOff]; a len of zero writes nothing and returns
        // msgOff.
        System.arraycopy(data, dataOff, msg, mOff, len);
        return mOff + len;
    }

    public static int WriteByteArray(byte[] msg, int off, byte[] data) {
        int mOff = off;
        // The whole source array is appended; an empty array returns off unchanged.
        int mLength = data.length;
        System.arraycopy(data, 0, msg, mOff, mLength);
        return mOff + mLength;
    }

    // write BigInteger
    public static int WriteBigInteger2Byte(byte[] msg, int off, int mLength, byte[] data) {
        // Right-aligns data into a fixed field of mLength bytes, walking both arrays from their
        // last byte backwards. A shorter source is left-padded with zeros: {01,02} into 4 bytes
        // gives 00 00 01 02. A longer source keeps only its last mLength bytes: {00,FF,EE} into 2
        // bytes gives FF EE.
        int mOff = off;
        for (int i = 0; i < mLength; i++) {
            // True while index data.length-1-i is still inside the source array.
            if (data.length - i > 0) {
                msg[mOff + mLength - 1 - i] = data[data.length - 1 - i];
            } else {
                msg[mOff + mLength - 1 - i] = 0;
            }
        }
        // The offset always advances by mLength, regardless of how long data was.
        mOff = mOff + mLength;
        return mOff;
    }

    /**
     * write long type data ( 48 bit ) to byte array in big endian mode
     * @param msg
     * @param off
     * @param data
     * @return offset + 6
     */
    public static int WriteUint48ToBig(byte[] msg, int off, long data) {
        int mOff = off;
        // The high 16 bits of data are ignored; this layout matches what ReadBig2Uint48 reads
        // back.
        msg[mOff++] = (byte)(data >> 40);
        msg[mOff++] = (byte)(data >> 32);
        msg[mOff++] = (byte)(data >> 24);
        msg[mOff++] = (byte)(data >> 16);
        msg[mOff++] = (byte)(data >> 8);
        msg[mOff++] = (byte)(data);
        return mOff;
    }
}
