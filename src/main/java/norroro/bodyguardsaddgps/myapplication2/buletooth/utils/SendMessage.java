/*
 * Builds the byte arrays sent to a Bluetooth device as commands. Each array-building method is
 * static and returns a new array. The public static fields are shared arrays. Most commands are
 * two fixed leading bytes followed by argument bytes narrowed with a cast; some are assembled
 * through StackWriter, with each returned write index fed into the next call. The MAC commands run
 * learnMacAddress or verifyMacAddress, then getMacFromHardware, then address2Byte. updateSettings
 * hands off to Bytes, which scrambles four argument bytes and adds an XOR checksum, when the
 * stored "temp" value is empty.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.ble.api.DataUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackWriter;
import norroro.com.gps.utils.SharePerferenceUtils;

public class SendMessage {
    /**
     * These fields are public and mutable, so writing into one changes the bytes every later
     * caller sends; several of them are zero-length arrays.
     */
    public static byte[] closeReaction = {};
    public static byte[] lock = {};
    public static byte[] lockdog = {};
    public static byte[] unlock = {};
    public static byte[] findCar = {};
    public static byte[] start = {};

    public static byte[] reaction = {0x00, 0x00};

    public static byte[] batteryinfoFeedback = {};

    public static byte[] ControllerVersion = {};

    /**
     * Fixed two-byte commands; those sharing a first byte differ only in the second.
     */
    public static byte[] add_fingerprint = {(byte) 0xC6, 0x02};
    public static byte[] queryadd_fingerprint = {(byte) 0xC6, 0x00};
    public static byte[] delete_fingerprint = {(byte) 0xC6, 0x01};
    public static byte[] QueryRingtone = {(byte) 0xC5, 0x00};
    public static byte[] Close_Maintenance_Tips = {(byte) 0xC7, 0x06};
    public static byte[] delete_Maintenance = {(byte) 0xC7, 0x05};
    public static byte[] state_Maintenance = {(byte) 0xC7, 0x00};
    /**
     * Produces six bytes: the fixed pair 0xC3, 0x16, then index, then the three ints each cut to
     * their low eight bits.
     */
    public static byte[] Vehiclecolor(byte index, int mAddress_1_1, int mAddress_1_2, int mAddress_1_3) {
        byte[] addressByte = null;
        byte temp4 = (byte) index;//车辆颜色
        byte temp1 = (byte) mAddress_1_1;
        byte temp2 = (byte) mAddress_1_2;
        byte temp3 = (byte) mAddress_1_3;

        addressByte = new byte[]{(byte) 0xC3, 0x16, temp4, temp1, temp2, temp3};

        System.out.println("" + temp1 + " " + temp2 + " " + temp3);

        return addressByte;
    }

    /**
     * Produces five bytes with zeros at positions 2 and 4; both ints keep only their low eight
     * bits.
     */
    public static byte[] CarRingtone(int mAddress_1_1, int mAddress_1_2) {
        byte[] addressByte = null;
        byte temp1 = (byte) mAddress_1_1;
        byte temp2 = (byte) mAddress_1_2;

        addressByte = new byte[]{(byte) 0xC5, temp1, 0x00, temp2, 0x00};

        return addressByte;
    }

    public static byte[] volume(int mAddress_1_1) {
        byte[] addressByte = null;
        byte temp1 = (byte) mAddress_1_1;
        addressByte = new byte[]{(byte) 0xC3, 0x17, temp1};
        System.out.println("" + mAddress_1_1);

        return addressByte;
    }

    /**
     * Maps the strings "1" to "4" onto bytes 1 to 4; any other non-null string gives 0, and null
     * throws NullPointerException because equals is called on the argument.
     */
    public static byte[] Maintain(String mAddress_) {
        byte[] addressByte = null;
        byte temp1 = 0x00;
        if (mAddress_.equals("1")) {
            temp1 = 0x01;
        } else if (mAddress_.equals("2")) {
            temp1 = 0x02;
        } else if (mAddress_.equals("3")) {
            temp1 = 0x03;
        } else if (mAddress_.equals("4")) {
            temp1 = 0x04;
        }
        addressByte = new byte[]{(byte) 0xC7, temp1};
        return addressByte;
    }

    /**
     * 第一个字节0x33表示指令，后6个字节由蓝牙Mac地址生成
     */
    public static byte[] learnMacAddress(Context context){
        byte[] addressByte = new byte[7];
        System.arraycopy(new byte[] { (byte) 0x33 }, 0, addressByte, 0, 1);
        String mMac_address = MyApp.getBluetoothAdapter().getAddress();
        mMac_address = getMacFromHardware();
        // Only six of the eight bytes from address2Byte are copied, so the command carries the
        // first MAC byte, a zero, then the second to fifth MAC bytes; the sixth MAC byte and the
        // trailing zero are not included.
        System.arraycopy(address2Byte(mMac_address), 0, addressByte, 1, 6);
        System.out.println(""+mMac_address+" "+DataUtil.byteArrayToHex(addressByte));
        return addressByte;
    }

    /**
     * 第一个字节0x23表示指令，后6个字节由蓝牙Mac地址生成
     */
    public static byte[] verifyMacAddress(Context context){
        byte[] addressByte = new byte[7];
        System.arraycopy(new byte[] { (byte) 0x23 }, 0, addressByte, 0, 1);
        String mMac_address = MyApp.getBluetoothAdapter().getAddress();
        mMac_address = getMacFromHardware();
        // Same six-byte copy as in learnMacAddress; only the leading command byte differs.
        System.arraycopy(address2Byte(mMac_address), 0, addressByte, 1, 6);
        System.out.println(""+mMac_address+" "+DataUtil.byteArrayToHex(addressByte));
        return addressByte;
    }

    /**
     * Strips colons, parses six two-digit hex pairs and lays them out as first byte, 0x00, bytes
     * two to six, 0x00. Null input returns null. Fewer than twelve characters after stripping
     * throws StringIndexOutOfBoundsException, and a non-hex pair throws NumberFormatException. The
     * pair "FF" parses to 255 and casts to byte -1.
     */
    public static byte[] address2Byte(String address) {
        byte[] addressByte = null;

        if (address != null) {
            address = address.replace(":", "");
            byte mAddress_1_1 = (byte) Integer.parseInt(address.substring(0, 2), 16);
            byte mAddress_1_2 = (byte) Integer.parseInt(address.substring(2, 4), 16);
            byte mAddress_1_3 = (byte) Integer.parseInt(address.substring(4, 6), 16);
            byte mAddress_1_4 = (byte) Integer.parseInt(address.substring(6, 8), 16);
            byte mAddress_1_5 = (byte) Integer.parseInt(address.substring(8, 10), 16);
            byte mAddress_1_6 = (byte) Integer.parseInt(address.substring(10, 12), 16);
            addressByte = new byte[]{mAddress_1_1,0x00,mAddress_1_2,mAddress_1_3,mAddress_1_4,mAddress_1_5,mAddress_1_6,0x00};
        }
        return addressByte;
    }

    /**
     * Fills a seven-byte buffer in the order speed, temperature, energy, tyre, handing each
     * StackWriter call the index the previous one returned; any byte those writes do not reach
     * stays zero.
     */
    public static byte[] settingData(int speed, int temperature, long energy, int tyre) {
        byte[] writeResponse = new byte[7];
        int index = 0;
        index = StackWriter.WriteUint8(writeResponse, index, speed);
        index = StackWriter.WriteUint8(writeResponse, index, temperature);
        index = StackWriter.WriteUint16ToLittle(writeResponse, index, energy);
        StackWriter.WriteUint16ToLittle(writeResponse, index, tyre);
        return writeResponse;
    }

    public static byte[] resetBatteryInfo() {
        byte[] resetBatteryInfo = {};
        return resetBatteryInfo;
    }

    public static byte[] openReaction(int level) {
        byte[] writeResponse = new byte[3];
        int index = 0;
        // The index returned by the header write is not used; the argument goes at the fixed
        // offset 2, right after the two header bytes.
        StackWriter.WriteByteArray(writeResponse, index, new byte[]{(byte) 0xc3, 0x02});
        StackWriter.WriteUint8(writeResponse, 2, level);
        return writeResponse;
    }

    public static byte[] setSensitivity(int sensitivity) {
        byte[] writeResponse = new byte[3];
        int index = 0;
        StackWriter.WriteByteArray(writeResponse, index, new byte[]{(byte) 0xc3, 0x03});
        StackWriter.WriteUint8(writeResponse, 2, sensitivity);
        return writeResponse;
    }

    public static byte[] setStart(boolean start) {
        byte[] writeResponse = new byte[3];
        int index = 0;
        StackWriter.WriteByteArray(writeResponse, index, new byte[]{(byte) 0xc3, 04});
        if (start) {
            StackWriter.WriteUint8(writeResponse, 2, 0x01);
        } else {
            StackWriter.WriteUint8(writeResponse, 2, 0x02);
        }

        return writeResponse;
    }

    /**
     * Unlike setStart, true maps to 0x02 and false to 0x01 here and in the next two builders,
     * while oUtageLock maps true to 0x00 and false to 0x01.
     */
    public static byte[] noChargeBoost(boolean nochargeboost) {
        byte[] writeResponse = new byte[3];
        int index = 0;
        StackWriter.WriteByteArray(writeResponse, index, new byte[]{(byte) 0xc3, 14});
        if (nochargeboost) {
            StackWriter.WriteUint8(writeResponse, 2, 0x02);
        } else {
            StackWriter.WriteUint8(writeResponse, 2, 0x01);
        }
        return writeResponse;
    }

    public static byte[] noChargeGoing(boolean nochargegoing) {
        byte[] writeResponse = new byte[3];
        int index = 0;
        StackWriter.WriteByteArray(writeResponse, index, new byte[]{(byte) 0xc3, 13});
        if (nochargegoing) {
            StackWriter.WriteUint8(writeResponse, 2, 0x02);
        } else {
            StackWriter.WriteUint8(writeResponse, 2, 0x01);
        }
        return writeResponse;
    }

    public static byte[] softANDhardStart(boolean softOrhard) {
        byte[] writeResponse = new byte[3];
        int index = 0;
        StackWriter.WriteByteArray(writeResponse, index, new byte[]{(byte) 0xc3, 12});
        if (softOrhard) {
            StackWriter.WriteUint8(writeResponse, 2, 0x02);
        } else {
            StackWriter.WriteUint8(writeResponse, 2, 0x01);
        }
        return writeResponse;
    }

    public static byte[] oUtageLock(boolean softOrhard) {
        byte[] writeResponse = new byte[3];
        int index = 0;
        StackWriter.WriteByteArray(writeResponse, index, new byte[]{(byte) 0xc3, 11});
        if (softOrhard) {
            StackWriter.WriteUint8(writeResponse, 2, 0x00);
        } else {
            StackWriter.WriteUint8(writeResponse, 2, 0x01);
        }
        return writeResponse;
    }


    /**
     * The int is narrowed to its low byte, so 300 (0x12C) is sent as 44 (0x2C).
     */
    public static byte[] setMaxStartElectricity(int startElectricity) {
        return new byte[]{(byte) 0xc3, 10, (byte) startElectricity};
    }

    public static byte[] setSpeed(int value) {
        return new byte[]{(byte) 0xc3, 9, (byte) value};
    }

    /**
     * gears must be a three-character binary string from "000" to "111", read as the number 0 to
     * 7; any other non-null string sends 0, and null throws NullPointerException.
     */
    public static byte[] updateSettings(int highSpeed, int powerValue, String gears) {
        byte temp4 = 0x00;
        if (gears.equals("000")) {
            temp4 = 0x00;
        } else if (gears.equals("001")) {
            temp4 = 0x01;
        } else if (gears.equals("010")) {
            temp4 = 0x02;
        } else if (gears.equals("011")) {
            temp4 = 0x03;
        } else if (gears.equals("100")) {
            temp4 = 0x04;
        } else if (gears.equals("101")) {
            temp4 = 0x05;
        } else if (gears.equals("110")) {
            temp4 = 0x06;
        } else if (gears.equals("111")) {
            temp4 = 0x07;
        }
        // An empty stored "temp" selects the ten-byte scrambled form from Bytes, with 0x01 placed
        // before the arguments. A non-empty or null value sends the plain five-byte command. The
        // two forms can be told apart by length.
        String key = SharePerferenceUtils.getIns().getString("temp","");
        if (key != null && key.equals("")){
            return Bytes(new byte[]{(byte)0x01, (byte)highSpeed, (byte)powerValue, temp4});
        }
        else
           return new byte[]{(byte) 0xc3, 0x0e, (byte) highSpeed, (byte) powerValue, temp4};
    }

    /**
     * Reads only value[0] to value[3], so the argument needs at least four bytes, and extra bytes
     * are ignored. Each of the four is shifted by a fixed add, XOR or subtract. The last byte is
     * the XOR of the fixed bytes at positions 3 and 4 with the four shifted bytes, so positions 0
     * to 2 are outside the checksum. For example, {0x01, 0, 0, 0} gives 0x66, 0x1A, 0x44, 0xB8 and
     * checksum 0xF1.
     */
    public static byte[] Bytes(byte[] value){

        byte[] resultPackage = new byte[10];//组成最终数据
        byte header1 = (byte)0xc3;
        byte header2 = (byte)0x0e;
        // Equals the count of bytes after it, positions 3 to 9.
        byte header3 = (byte)7;
        byte header4 = (byte)0xec;
        byte header5 = (byte)0x9d;
        byte PN1 = (byte) (value[0] + 0x65);
        byte PN2 = (byte) (value[1] ^ 0x1a);
        byte PN3 = (byte) (value[2] ^ 0x44);
        byte PN4 = (byte) (value[3] - 72);
        byte SIGN = (byte)((PN1)^(header4)^(header5)^(PN2)^(PN3)^(PN4));
        resultPackage[0] = header1;//0xc3
        resultPackage[1] = header2;//0x0e
        resultPackage[2] = header3;//防盗加密数据长度
        resultPackage[3] = header4;//SN1
        resultPackage[4] = header5;//SN2
        resultPackage[5] = PN1;//PN1
        resultPackage[6] = PN2;//PN2
        resultPackage[7] = PN3;//PN3
        resultPackage[8] = PN4;//PN4
        resultPackage[9] = SIGN;//SIGN
        return resultPackage;

    }

    public static byte[] Antithefton() {
        return Bytes(new byte[]{});
    }

    public static byte[] Antitheftoff() {
        return Bytes(new byte[]{});
    }

    public static byte[] batteryCapacity(int Capacity){
        Parameter.d("SendMessage","***********",new byte[]{(byte) 0xC3, 0x13, (byte) Capacity});
        return new byte[]{(byte) 0xC3, 0x13, (byte) Capacity};
    }

    /**
     * Both branches here, and in mute and autoCalibration, return a new zero-length array, so the
     * flag does not change the result.
     */
    public static byte[] seatCushion(boolean open) {
        if (open) {
            return new byte[]{};  //坐垫开启
        } else {
            return new byte[]{};//坐垫回归
        }
    }

    public static byte[] mute(boolean open) {
        if (open) {
            return new byte[]{};   //开机静音
        } else {
            return new byte[]{};
        }
    }

    public static byte[] autoCalibration(boolean open) {
        if (open) {
            return new byte[]{};  //自动标定开启
        } else {
            return new byte[]{};//自动标定关闭
        }
    }

    /**
     * The byte order differs from the parameter order: the fixed value 67 first, then Energy,
     * wheelDiamter and tyre.
     */
    public static byte[] tireAndEnergy(int wheelDiamter, int Energy, int tyre) {
        byte[] writeResponse = new byte[4];
        int index = 0;
        index = StackWriter.WriteUint8(writeResponse, index, 67);
        index = StackWriter.WriteUint8(writeResponse, index, Energy);
        index = StackWriter.WriteUint8(writeResponse, index, wheelDiamter);
        StackWriter.WriteUint8(writeResponse, index, tyre);
        return writeResponse;
    }


    /**
     * Reads the private mService field of the default adapter by reflection and calls getAddress
     * on it. A null service yields null, while a non-String result or any exception yields "".
     * Either empty outcome falls through to the fallback below.
     */
    public static String getMacFromHardware() {
        String mac = "";
        try {
           BluetoothAdapter bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();

            Field mServiceField = bluetoothAdapter.getClass().getDeclaredField("mService");
            mServiceField.setAccessible(true);

            Object btManagerService = mServiceField.get(bluetoothAdapter);

            if (btManagerService != null) {
                Method addressMethod = btManagerService.getClass().getMethod("getAddress");
                Object address = addressMethod.invoke(btManagerService);

                if (address != null && address instanceof String) {
                    mac = (String) address;
                } else {
                    mac = "";
                }
            } else {
                mac = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mac = "";
        }
        // When the lookup fails, the adapter's own address stands in for it.
        if (mac == null || mac.length() == 0) {
            mac = BluetoothAdapter.getDefaultAdapter().getAddress();
        }

        return mac;
    }

}
