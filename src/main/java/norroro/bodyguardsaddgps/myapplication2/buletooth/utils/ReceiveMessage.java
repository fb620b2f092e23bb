/*
 * Decodes one received Bluetooth frame, held in mReceiveData, into readable fields, with the
 * frame's length and first byte deciding which layout applies. setDetailData reads live ride data.
 * isTireSize and Corelock read a settings frame, write it to shared preferences and then broadcast
 * REFRESH_SETTING. voiceBroadcast turns event and fault frames into spoken prompts, history rows
 * and fault reports. Each instance wraps one frame, so a getter returns only what an earlier parse
 * call on the same instance filled in. splitSettingInfo is the shared step that unpacks the
 * settings byte into five stored flags.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ble.api.DataUtil;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.constant.Actions;
import norroro.bodyguardsaddgps.myapplication2.buletooth.db.dao.dao.BrokenHistoryDao;
import norroro.bodyguardsaddgps.myapplication2.buletooth.db.dao.dao.BrokenHistoryUploadDao;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackInteger;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackReader;
import norroro.com.gps.utils.SharePerferenceUtils;

public class ReceiveMessage {


    private final String TAG = ".utils.ReceiveMessage";

    /**
     * Raw frame given to the constructor and never replaced. Every parse method reads it from
     * offset 0, so one instance decodes exactly one frame.
     */
    private byte[] mReceiveData;
    private Context mContext;
    /**
     * Status byte. Both layouts of setDetailData set it, and isStartAlarm tests its low bits.
     */
    private int mState;
    private int mGears;
    private int mEnergy;
    private int mCurrent;
    private int mProtectstate;
    private int mResidualcapacity;

    /**
     * Only the inner timer task touches this field; it cancels it and clears it.
     */
    private Timer mTimer;

    private int mSpeed;

    private int mTemperature;
    private int mVoltage;
    private int mCalibration;
    private int mTireSize;

    private int mChargeTimes;
    private int mUnderFillChargetimes;
    private int mOverChargetimes;

    private int mMaxSpeed;
    private int mMaxElectricity;
    /**
     * Packed flag byte, filled by isTireSize or Corelock and unpacked by splitSettingInfo.
     */
    private int mSettingInfo;
    /**
     * Both fields are reassigned on every voiceBroadcast call. Each is null unless sound or
     * history logging is enabled for that call, and every use below checks for null first.
     */
    private MusicPlayer musicPlayer = null;
    private BrokenHistoryDao historyDao = null;


    /**
     * Three-byte count read from the end of the 19-byte frame. It stays 0 until that layout has
     * been parsed on this instance.
     */
    private long mPulse;


    public long getTotalOdo() {
        return mTotalOdo;
    }

    public long getmPulse() {
        return mPulse;
    }

    /**
     * Four-byte total from the 13-byte frame. setDetailData also saves it divided by 1000, with
     * the remainder dropped.
     */
    private long mTotalOdo;

    public void setTotalOdo(long totalOdo) {
        mTotalOdo = totalOdo;
    }

    public int getTrip() {
        return mTrip;
    }

    public void setTrip(int trip) {
        mTrip = trip;
    }

    /**
     * Two-byte value read from the last two bytes of the 13-byte frame.
     */
    private int mTrip;

    public int getEnduranceDistance() {
        return mEnduranceDistance;
    }

    public void setEnduranceDistance(int enduranceDistance) {
        mEnduranceDistance = enduranceDistance;
    }

    /**
     * No parser here writes this field, so it holds only what setEnduranceDistance stores,
     * otherwise 0.
     */
    private int mEnduranceDistance;

    public int getGears() {
        return mGears;
    }


    public void setGears(int gears) {
        mGears = gears;
    }

    /**
     * Stores the frame and context used for parsing and preference writes. address and activity
     * are used only by voiceBroadcast, which files or sends a fault report and skips it when
     * address is empty.
     */
    public ReceiveMessage(byte[] receiveData, Context context, String address, Activity activity) {
        mReceiveData = receiveData;
        mContext = context;
        this.activity = activity;
        this.address = address;
    }

    private String address;
    private Activity activity;

    /**
     * Falls back to 60 unless the stored value is exactly 48, 60, 72 or 84. For example, 0 or 36
     * give 60 and 72 gives 72.
     */
    public int getmVoltage() {
        int _voltage = 60;
        if (mVoltage != 48 && mVoltage != 60 && mVoltage != 72 && mVoltage != 84) {

            return _voltage;
        }
        _voltage = mVoltage;

        return _voltage;
    }

    /**
     * Any value other than 10 or 16 reads as 16, so an instance that was never parsed (0) also
     * reports 16.
     */
    public int getmTireSize() {
        return mTireSize == 16 || mTireSize == 10 ? mTireSize : 16;
    }

    public int getMenergy() {
        return mEnergy;
    }

    public int getmResidualcapacity() {
        return mResidualcapacity;
    }

    public int getTemperature() {
        return mTemperature;
    }

    /**
     * Set only by the 13-byte layout of setDetailData, so it stays 0 after a 19-byte frame.
     */
    public int getSpeed() {
        return mSpeed;
    }

    public int getmState() {
        return mState;
    }

    /**
     * Returns the value after the zero and snapping rules in isTireSize. Corelock reads a
     * calibration byte but does not store it here.
     */
    public int getmCalibration() {
        return mCalibration;
    }

    /**
     * 解析详细的数据
     */
    public boolean setDetailData() {

        // A 19-byte frame holds a header, state, gears, two-byte energy, current and protect
        // state, two further two-byte values, two-byte residual capacity, one more byte and a
        // three-byte pulse count: 1+1+1+2+2+2+2+2+2+1+3 = 19.
        if (mReceiveData.length == 19) {
            // Every read receives the same StackInteger, both as its start offset and as the
            // cursor. Fields must therefore be read in wire order; reordering or dropping a read
            // shifts every later field.
            StackInteger stackInteger = new StackInteger(0);
            // ReadUint8 gives an unsigned value, and the byte cast makes 196 compare equal to -60.
            // That is how the header is matched.
            byte head = (byte) StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            if (head != -60) {
                Log.e(TAG, head + "");
                return false;
            }
            mState = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mGears = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mEnergy = StackReader.ReadBig2Uint16(mReceiveData, stackInteger.getValue(), stackInteger);
            mCurrent = StackReader.ReadBig2Uint16(mReceiveData, stackInteger.getValue(), stackInteger);
            mProtectstate = StackReader.ReadBig2Uint16(mReceiveData, stackInteger.getValue(), stackInteger);
            // These values and the single byte after residual capacity are read only to move the
            // cursor past their bytes; none of them is stored.
            int huanbao = StackReader.ReadBig2Uint16(mReceiveData, stackInteger.getValue(), stackInteger);
            int pinshuv = StackReader.ReadBig2Uint16(mReceiveData, stackInteger.getValue(), stackInteger);
            mResidualcapacity = StackReader.ReadBig2Uint16(mReceiveData, stackInteger.getValue(), stackInteger);
            int penganshuv = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mPulse = StackReader.ReadBig2Uint24(mReceiveData, stackInteger.getValue(), stackInteger);
            return true;
        }

        // A 13-byte frame holds a header, two-byte energy, then one byte each for controller
        // current, speed, state and gears, a four-byte total and a two-byte trip: 1+2+1+1+1+1+4+2
        // = 13. The 19-byte layout never sets mSpeed, mTotalOdo or mTrip; this one does.
        if (mReceiveData.length == 13) {
            StackInteger stackInteger = new StackInteger(0);
            byte head = (byte) StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            if (head != -60) {
                Log.e(TAG, "字节数头不对" + head + "");
                return false;
            }
            mEnergy = StackReader.ReadBig2Uint16(mReceiveData, stackInteger.getValue(), stackInteger);

            int controlerElectricity = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);//控制器电流
            setmControlerElectricity(controlerElectricity);

            mSpeed = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mState = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mGears = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mTotalOdo = StackReader.ReadBig2Uint32(mReceiveData, stackInteger.getValue(), stackInteger);
            mTrip = StackReader.ReadBig2Uint16(mReceiveData, stackInteger.getValue(), stackInteger);

            // The total is divided by 1000 in integer arithmetic before saving, so 25600 is saved
            // as "25" and 999 as "0".
            Parameter.savaToSharedStr(mContext, "", "" + (int) (mTotalOdo / 1000));

            SharePerferenceUtils.getIns().putString("bleversion", "1.9");
            Log.e(TAG, head + " " + DataUtil.byteArrayToHex(mReceiveData));
            Log.i(TAG, Arrays.toString(mReceiveData));
            return true;
        }
        // Any length other than 19 or 13 changes no field and returns false.
        return false;
    }

    /**
     * Runs only when the stored antiTheft flag is "1". It rebuilds a settings command from stored
     * maxSpeed and maxStartElectricity (each defaulting to 100) and from noChargeBoost,
     * noChargeGoing and rideMode (each defaulting to "1"). The three flags are joined in that
     * order, so "1", "0", "1" become "101", and the command goes out through the app's Bluetooth
     * service. The flags it reads are the ones splitSettingInfo writes.
     */
    private void antiTheft() {
        if (Parameter.getToShareStr(mContext, "antiTheft").equals("1")){

            //防盗模式
            int maxSpeed = Parameter.getToShareInt(mContext, "maxSpeed", 100);
            int maxStartElectricity = Parameter.getToShareInt(mContext, "maxStartElectricity", 100);

            String noChargeBoost = Parameter.getToShareStr(mContext, "noChargeBoost", "1");
            String noChargeGoing = Parameter.getToShareStr(mContext, "noChargeGoing", "1");
            String rideMode = Parameter.getToShareStr(mContext, "rideMode", "1");

            byte[] b = SendMessage.updateSettings(maxSpeed, maxStartElectricity, noChargeBoost + noChargeGoing + rideMode);

            MyApp.getmBluetoothService().sendMessage(b, true);


            System.out.println("");
        }
    }


    /**
     * 胎号
     */
    public boolean isTireSize() {
        String intArrayStrin1 = Arrays.toString(mReceiveData);
        System.out.println("mReceiveData1  " + intArrayStrin1);

        // A 12-byte frame with header 0x43 followed by eleven one-byte fields in the order read
        // below: 1 + 11 = 12. Any other length returns false without touching stored settings.
        if (mReceiveData.length == 12) {

            Log.i(TAG, "mReceiveData1 - " + DataUtil.byteArrayToHex(mReceiveData));
            StackInteger stackInteger = new StackInteger(0);
            long head = StackReader.ReadUint8ForLong(mReceiveData, stackInteger.getValue(), stackInteger);
            if (head != 0x43) {
                Log.e(TAG, "不是轮胎信息");
                Log.e(TAG, "head:" + head);
                Log.e(TAG, "");
                return false;
            }
            // Eleven single-byte reads in wire order. The last two go through their setters, so
            // the getters used when saving below return this frame's values.
            mVoltage = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mTireSize = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mCalibration = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);

            mChargeTimes = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mUnderFillChargetimes = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mOverChargetimes = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);

            mMaxSpeed = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mMaxElectricity = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            mSettingInfo = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            int batteryCapactiy = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);//电池容量
            setmBatteryCapactiy(batteryCapactiy);
            int rangeCalibration = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);//续航里程标定
            setmRangeCalibration(rangeCalibration);

            // Zero counts as unset, so tire 0 becomes 16, voltage 0 becomes 60 and calibration 0
            // becomes 10 before anything is saved.
            if (mTireSize == 0) {
                mTireSize = 16;
            }
            if (mVoltage == 0) {
                mVoltage = 60;
            }
            if (mCalibration == 0) {
                mCalibration = 10;
            }
            // Calibration snapping: 31 to 39 and anything above 40 become 40 first, then 21 to 29
            // become 30. Values up to 20, and exactly 30 or 40, pass unchanged. Order matters: 35
            // gives 40 here, but would give 30 if the second test ran first.
            if (mCalibration > 30 && mCalibration != 40) {
                mCalibration = 40;
            }
            if (mCalibration > 20 && mCalibration != 30 && mCalibration < 40) {
                mCalibration = 30;

            }

            // The tire entry is saved as the number followed by the R.string.cun text, not as a
            // bare number.
            Parameter.savaToSharedStr(mContext, "tire", mTireSize + mContext.getResources().getString(R.string.cun));
            Parameter.savaToSharedStr(mContext, "carVoltage", mVoltage + "");
            Parameter.savaToSharedInt(mContext, "calibrationseekBar", mCalibration);//标定

            Parameter.savaToSharedInt(mContext, "chargeTimes", mChargeTimes);//系统使用计数器//记录正常充电次数
            Parameter.savaToSharedInt(mContext, "underFillChargetimes", mUnderFillChargetimes);//充电欠压使用计数器
            Parameter.savaToSharedInt(mContext, "overChargetimes", mOverChargetimes);//充电过压使用计数器
            // Whatever its value, zero included, the stored maxSpeed ends up equal to the received
            // byte.
            if (mMaxSpeed > 0) {
                Parameter.savaToSharedInt(mContext, "maxSpeed", mMaxSpeed);
            }
            Parameter.savaToSharedInt(mContext, "maxSpeed", mMaxSpeed);

            System.out.println("去到的速度值 " + mMaxSpeed);


            // maxSpeed and maxStartElectricity are the keys antiTheft reads back when it rebuilds
            // the settings command. batteryCapactiy is stored as a string, while rangeCalibration
            // is stored as an int.
            Parameter.savaToSharedInt(mContext, "maxStartElectricity", mMaxElectricity);//启动电流
            Parameter.savaToSharedStr(mContext, "batteryCapactiy", getmBatteryCapactiy() + "");
            Parameter.savaToSharedInt(mContext, "rangeCalibration", getmRangeCalibration());

            // Writes the five flags from mSettingInfo to shared preferences, and these writes
            // happen before the broadcast below.
            String[] strings = splitSettingInfo(mSettingInfo);


            // Sent after every preference write, so a receiver that reads the preferences sees
            // this frame's values.
            Parameter.sendBroadCast(Actions.REFRESH_SETTING, 1, mContext);
            return true;
        }
        return false;
    }

    /**
     * 拿到标定信息
     */
    public boolean Corelock() {
        StackInteger stackInteger = new StackInteger(0);
        long head = StackReader.ReadUint8ForLong(mReceiveData, stackInteger.getValue(), stackInteger);
        if (head != 0xc9) {
            Log.e(TAG, "head:" + head);
            return false;
        }

        int carVoltage = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);//设置车电压
        int calibration = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);//标定
        mSettingInfo = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);


        String[] strings = splitSettingInfo(mSettingInfo);


        Parameter.sendBroadCast(Actions.REFRESH_SETTING, 1, mContext);
        return true;
    }

    /**
     * Left-pads with '0' until the length reaches strLength. For example, ("110", 5) gives
     * "00110", and a string already that long or longer comes back as is. A null str throws
     * NullPointerException at length().
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        while (strLen < strLength) {
            StringBuffer sb = new StringBuffer();
            sb.append("0").append(str);// 左补0
            str = sb.toString();
            strLen = str.length();
        }
        return str;
    }

    /**
     * 拆分settingInfo
     */
    private String[] splitSettingInfo(int settingInfo) {
        // Positions are counted from the left of the padded binary string. Index 4 is bit 0
        // (rideMode), 3 is bit 1 (noChargeGoing), 2 is bit 2 (noChargeBoost), 1 is bit 3
        // (antiTheft) and 0 is bit 4 (autoOff). For example, 6 pads to "00110", so noChargeGoing
        // and noChargeBoost are "1". For 32 or more the string has over five characters and these
        // positions read higher bits: 33 gives "100001" and rideMode reads "0".
        String s = Integer.toBinaryString(settingInfo);

        String settingInfoStr = addZeroForNum(s, 5);//不够补0

        String rideMode = settingInfoStr.substring(4, 5);
        String noChargeGoing = settingInfoStr.substring(3, 4);
        String noChargeBoost = settingInfoStr.substring(2, 3);
        String antiTheft = settingInfoStr.substring(1, 2);
        String autoOff = settingInfoStr.substring(0, 1);


        System.out.println("" + settingInfoStr);

        // Each flag is saved as "0" or "1". Every character of a binary string is a single digit,
        // so parseInt cannot fail here.
        if (Integer.parseInt(noChargeBoost) == 0) {
            Parameter.savaToSharedStr(mContext, "noChargeBoost", "0");
        } else {
            Parameter.savaToSharedStr(mContext, "noChargeBoost", "1");
        }
        if (Integer.parseInt(noChargeGoing) == 0) {
            Parameter.savaToSharedStr(mContext, "noChargeGoing", "0");
        } else {
            Parameter.savaToSharedStr(mContext, "noChargeGoing", "1");
        }

        if (Integer.parseInt(rideMode) == 0) {
            Parameter.savaToSharedStr(mContext, "rideMode", "0");
        } else {
            Parameter.savaToSharedStr(mContext, "rideMode", "1");
        }

        if (Integer.parseInt(antiTheft) == 0) {
            Parameter.savaToSharedStr(mContext, "antiTheft", "0");
        } else {
            Parameter.savaToSharedStr(mContext, "antiTheft", "1");
        }

        if (Integer.parseInt(autoOff) == 0) {
            Parameter.savaToSharedStr(mContext, "autoOff", "0");
        } else {
            Parameter.savaToSharedStr(mContext, "autoOff", "1");
        }


        // The returned array mirrors the low three bits, most significant first, so 5 gives
        // {"1","0","1"}. Above 7 no case matches, and all three entries stay null.
        String[] strings = new String[3];
        switch (settingInfo) {
            case 0:
                strings[0] = "0";
                strings[1] = "0";
                strings[2] = "0";
                break;
            case 1:
                strings[0] = "0";
                strings[1] = "0";
                strings[2] = "1";
                break;
            case 2:
                strings[0] = "0";
                strings[1] = "1";
                strings[2] = "0";
                break;
            case 3:
                strings[0] = "0";
                strings[1] = "1";
                strings[2] = "1";
                break;
            case 4:
                strings[0] = "1";
                strings[1] = "0";
                strings[2] = "0";
                break;
            case 5:
                strings[0] = "1";
                strings[1] = "0";
                strings[2] = "1";
                break;
            case 6:
                strings[0] = "1";
                strings[1] = "1";
                strings[2] = "0";
                break;
            case 7:
                strings[0] = "1";
                strings[1] = "1";
                strings[2] = "1";
                break;
        }
        return strings;
    }

    /**
     * 拿到清除串口
     */
    public boolean isClear() {
        // The same length test and whole-frame comparison with array b appear unchanged in
        // isVerify, isNoVerify, isLearn, isLearned, isLock, isUnlock, isStart, ismute and
        // isStopAlarm.
        if (mReceiveData.length != 3) {
            return false;
        }
        byte[] b = new byte[]{};
        return Arrays.equals(mReceiveData, b);
    }

    /**
     * 验证防盗
     */
    public boolean isVerify() {
        if (mReceiveData.length != 3) {
            return false;
        }
        byte[] b = new byte[]{};
        return Arrays.equals(mReceiveData, b);
    }

    /**
     * 不验证
     */
    public boolean isNoVerify() {
        if (mReceiveData.length != 3) {
            return false;
        }
        byte[] b = new byte[]{};
        return Arrays.equals(mReceiveData, b);
    }


    /**
     * 拿到学习串口
     */
    public boolean isLearn() {
        if (mReceiveData.length != 3) {
            return false;
        }
        byte[] b = new byte[]{};
        return Arrays.equals(mReceiveData, b);
    }

    /**
     * 拿到学习成功串口
     */
    public boolean isLearned() {
        if (mReceiveData.length != 3) {
            return false;
        }
        byte[] b = new byte[]{};
        return Arrays.equals(mReceiveData, b);
    }

    /**
     * 拿到启动自启串口
     */
    public boolean isStartAlarm() {
        // Reads no frame bytes. It tests the low four bits of mState, which only setDetailData
        // sets, so it must follow that call on the same instance. For example, 0x1F or 0x0F give
        // true, while 0x0E and an unparsed 0 give false.
        boolean  startAlarm = false;

        if ((mState & 0xf)==0xf) {
            System.out.println("");
            startAlarm = true;
        }
        return startAlarm;
    }

    /**
     * 拿到锁车串口
     */
    public boolean isLock() {
        if (mReceiveData.length != 3) {
            return false;
        }
        byte[] b = new byte[]{};
        return Arrays.equals(mReceiveData, b);
    }

    /**
     * 拿到去锁车串口
     */
    public boolean isUnlock() {
        if (mReceiveData.length != 3) {
            return false;
        }
        byte[] b = new byte[]{};
        return Arrays.equals(mReceiveData, b);
    }

    /**
     * 拿到去启动串口
     */
    public boolean isStart() {
        if (mReceiveData.length != 3) {
            return false;
        }
        byte[] b = new byte[]{};
        return Arrays.equals(mReceiveData, b);
    }

    /**
     * 拿到消音交点
     */
    public boolean ismute() {
        if (mReceiveData.length != 3) {
            return false;
        }
        byte[] b = new byte[]{};
        return Arrays.equals(mReceiveData, b);
    }

    /**
     * 拿到停止报警
     */
    public boolean isStopAlarm() {
        if (mReceiveData.length != 3) {
            return false;
        }
        byte[] b = new byte[]{};
        return Arrays.equals(mReceiveData, b);
    }


    /**
     * Handles a three-byte event frame. isAlram enables the spoken prompt and isGetTimes enables
     * the history row. The frame is compared against fixed event arrays first and otherwise
     * decoded as a fault bitmask. The reason codes gathered on the way decide whether a fault
     * report is stored or sent.
     */
    public boolean voiceBroadcast(boolean isAlram, boolean isGetTimes) {
        if (mReceiveData.length != 3) {
            return false;
        }
        historyDao = isGetTimes ? new BrokenHistoryDao(mContext) : null;
        String mIsAlarm = Parameter.getToShareStr(mContext, "speakTips");
        // A stored speakTips of "false" overrides the caller and silences every prompt for this
        // call; any other stored value leaves isAlram as passed.
        if ("false".equals(mIsAlarm)) {
            isAlram = false;
        }
        String reason = "";
        // A null player means no sound for this call. MusicPlayer.getInstance is used, so every
        // call shares one player.
        musicPlayer = isAlram ? MusicPlayer.getInstance(mContext) : null;
        Long currentTime = System.currentTimeMillis();
        String format = DateAndTimeFormat.milliseconds2Time(currentTime, "yyyy-MM-dd HH:mm:ss");
        // In each event branch, an idle player starts the clip at once and the field is cleared.
        // If a clip is still playing, the new one is queued with setSecondMusic instead.
        if (Arrays.equals(mReceiveData, new byte[]{})) {//启动
            if (historyDao != null) {
                historyDao.addData(mContext.getResources().getString(R.string.start_app), format);
            }
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.start_app);
                    musicPlayer = null;
                } else {
                    musicPlayer.setSecondMusic(R.raw.start_app);
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//防盗系统启动
            if (historyDao != null) {
                historyDao.addData(mContext.getResources().getString(R.string.start_ACS_system), format);
                // Reason codes are only appended while historyDao exists, so fault reports are
                // made only when isGetTimes is true.
                if (reason.length() == 0) {
                    reason = "8";
                } else {
                    reason += ",8";
                }
            }
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.start_acs_system);
                    musicPlayer = null;
                } else {
                    musicPlayer.setSecondMusic(R.raw.start_acs_system);
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//电压过低
            if (historyDao != null) {
                historyDao.addData(mContext.getResources().getString(R.string.battery_low), format);
                if (reason.length() == 0) {
                    reason = "8";
                } else {
                    reason += ",8";
                }
            }
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.battery_low);
                    musicPlayer = null;
                } else {
                    musicPlayer.setSecondMusic(R.raw.battery_low);
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//控制杆上电
            if (historyDao != null) {
                historyDao.addData(mContext.getResources().getString(R.string.electricize), format);
                if (reason.length() == 0) {
                    reason = "6";
                } else {
                    reason += ",6";
                }
            }
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.electricize);
                    musicPlayer = null;
                } else {
                    musicPlayer.setSecondMusic(R.raw.electricize);
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//刹车断线
            if (historyDao != null) {
                historyDao.addData(mContext.getResources().getString(R.string.brake_broken), format);
                if (reason.length() == 0) {
                    reason = "2";
                } else {
                    reason += ",2";
                }
            }
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.brake_broken);
                    musicPlayer = null;
                } else {
                    musicPlayer.setSecondMusic(R.raw.brake_broken);
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//转把断线
            if (historyDao != null) {
                historyDao.addData(mContext.getResources().getString(R.string.speed_broken), format);
                if (reason.length() == 0) {
                    reason = "3";
                } else {
                    reason += ",3";
                }
            }
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.speed_broken);
                    musicPlayer = null;
                } else {
                    musicPlayer.setSecondMusic(R.raw.speed_broken);
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//电机断线
            if (historyDao != null) {
                historyDao.addData(mContext.getResources().getString(R.string.motor_broken), format);
                if (reason.length() == 0) {
                    reason = "7";
                } else {
                    reason += ",7";
                }
            }
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.motor_broken);
                    musicPlayer = null;
                } else {
                    musicPlayer.setSecondMusic(R.raw.motor_broken);
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//综合故障
            if (historyDao != null) {
                historyDao.addData(mContext.getResources().getString(R.string.comprehensive_broken), format);
                if (reason.length() == 0) {
                    reason = "4";
                } else {
                    reason += ",4";
                }
            }
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.comprehensive_broken);
                    musicPlayer = null;
                } else {
                    musicPlayer.setSecondMusic(R.raw.comprehensive_broken);
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//电门关闭
            if (historyDao != null) {
                historyDao.addData(mContext.getResources().getString(R.string.shut_down), format);
                if (reason.length() == 0) {
                    reason = "9";
                } else {
                    reason += ",9";
                }
            }
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.shut_down);
                    musicPlayer = null;
                } else {
                    musicPlayer.setSecondMusic(R.raw.shut_down);
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//电门打开
            if (historyDao != null) {
                historyDao.addData(mContext.getResources().getString(R.string.open_power), format);
            }
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.open_power);
                    musicPlayer = null;
                } else {
                    musicPlayer.setSecondMusic(R.raw.open_power);
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//车离手机过远
            // This event and the unlock event below play only when the player is idle. If a clip
            // is already playing, the prompt is dropped rather than queued.
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.over_far);
                    musicPlayer = null;
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//解锁
            if (musicPlayer != null) {
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.unlock_speke);
                }
            }
        } else if (Arrays.equals(mReceiveData, new byte[]{})) {//控制器具保护中
            if (historyDao != null) {
                historyDao.addData(mContext.getResources().getString(R.string.control_broken) + mContext.getResources().getString(R.string.delay), format);
                if (reason.length() == 0) {
                    reason = "5";
                } else {
                    reason += ",5";
                }
            }
            if (musicPlayer != null) {
                // The local copy keeps a reference for the background thread, because the field is
                // cleared right after play.
                final MusicPlayer player = musicPlayer;
                if (musicPlayer.isEnd()) {
                    musicPlayer.play(R.raw.control_broken);
                    musicPlayer = null;
                    // After 5000 ms the thread calls setSecondPlay(true) and plays the delay clip
                    // only if the player is idle by then. Otherwise that second clip is skipped.
                    new Thread() {
                        @Override
                        public void run() {
                            SystemClock.sleep(5000);
                            player.setSecondPlay(true);
                            if (player.isEnd()) {
                                player.play(R.raw.delay);
                                musicPlayer = null;
                            }
                        }
                    }.start();
                } else {
                    musicPlayer.setSecondMusic(R.raw.control_broken);
                    // When the first clip is queued, second play is set to false now and back to
                    // true by the thread after 5 s.
                    musicPlayer.setSecondPlay(false);
                    new Thread() {
                        @Override
                        public void run() {
                            SystemClock.sleep(5000);
                            player.setSecondPlay(true);
                            if (player.isEnd()) {
                                player.play(R.raw.delay);
                                musicPlayer = null;
                            }
                        }
                    }.start();
                }
            }
        } else {
            // Fallback for any other frame: byte 0 must be 0xC3 (195) and byte 1 must be 0x03.
            // Otherwise the frame is rejected with no sound, history row or report.
            StackInteger stackInteger = new StackInteger(0);
            int head = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            if (head != 0xc3) {
                return false;
            }
            int contentType = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            if (contentType != 0x03) {
                return false;
            }

            boolean isSpeak = false;//是否判断有未知报错

            // Byte 2 is a bitmask. Each set bit plays or queues its clip, adds a history row and
            // appends its code, so several faults in one byte accumulate. For example, 0x09 gives
            // motor_broken then low_protect, and reason "7,6".
            int state = StackReader.ReadUint8(mReceiveData, stackInteger.getValue(), stackInteger);
            int dianji = state & 0x08;
            int qianya = state & 0x01;
            int kongzhiqi = state & 0x04;
            int zhuanba = state & 0x02;
            int huoer = state & 0x40;

            if (dianji == 8) {
                isSpeak = true;
                // Unlike the event branches above, these blocks do not clear the player field
                // after play, so later bits in the same byte still reach the player.
                if (musicPlayer != null) {
                    if (musicPlayer.isEnd()) {
                        musicPlayer.play(R.raw.motor_broken);
                    } else {
                        musicPlayer.setSecondMusic(R.raw.motor_broken);
                    }
                }
                if (historyDao != null) {
                    historyDao.addData(mContext.getResources().getString(R.string.motor_broken), format);
                    if (reason.length() == 0) {
                        reason = "7";
                    } else {
                        reason += ",7";
                    }
                }
            }
            if (qianya == 1) {
                isSpeak = true;
                if (musicPlayer != null) {
                    if (musicPlayer.isEnd()) {
                        musicPlayer.play(R.raw.low_protect);
                    } else {
                        musicPlayer.setSecondMusic(R.raw.low_protect);
                    }
                }
                if (historyDao != null) {
                    historyDao.addData(mContext.getResources().getString(R.string.low_protect), format);
                    if (reason.length() == 0) {
                        reason = "6";
                    } else {
                        reason += ",6";
                    }
                }
            }
            if (kongzhiqi == 4) {
                isSpeak = true;
                if (musicPlayer != null) {
                    if (musicPlayer.isEnd()) {
                        musicPlayer.play(R.raw.control_broken_2);
                    } else {
                        musicPlayer.setSecondMusic(R.raw.control_broken_2);
                    }
                }
                if (historyDao != null) {
                    historyDao.addData(mContext.getResources().getString(R.string.control_broken_2), format);
                    if (reason.length() == 0) {
                        reason = "5";
                    } else {
                        reason += ",5";
                    }
                }
            }
            if (zhuanba == 2) {
                isSpeak = true;
                if (musicPlayer != null) {
                    if (musicPlayer.isEnd()) {
                        musicPlayer.play(R.raw.speed_broken);
                    } else {
                        musicPlayer.setSecondMusic(R.raw.speed_broken);
                    }
                }
                if (historyDao != null) {
                    historyDao.addData(mContext.getResources().getString(R.string.speed_broken), format);
                    if (reason.length() == 0) {
                        reason = "10";
                    } else {
                        reason += ",10";
                    }
                }
            }

            // Both this 0x40 bit and the 0x08 bit append code 7, so the reason string alone does
            // not tell them apart.
            if (huoer == 64) {
                isSpeak = true;
                if (musicPlayer != null) {
                    if (musicPlayer.isEnd()) {
                        musicPlayer.play(R.raw.huoer_broken);
                    } else {
                        musicPlayer.setSecondMusic(R.raw.huoer_broken);
                    }
                }
                if (historyDao != null) {
                    historyDao.addData(mContext.getResources().getString(R.string.huoer_broken), format);
                    if (reason.length() == 0) {
                        reason = "7";
                    } else {
                        reason += ",7";
                    }
                }
            }
            // Tested for equality, not as a mask, so the brake prompt fires only when the byte is
            // exactly 16 (0x10). For example, 0x18 triggers the motor prompt but not this one.
            if (state == 16) {
                isSpeak = true;
                if (musicPlayer != null) {
                    if (musicPlayer.isEnd()) {
                        musicPlayer.play(R.raw.brake_broken);
                    } else {
                        musicPlayer.setSecondMusic(R.raw.brake_broken);
                    }
                }
                if (historyDao != null) {
                    historyDao.addData(mContext.getResources().getString(R.string.brake_broken), format);
                    if (reason.length() == 0) {
                        reason = "2";
                    } else {
                        reason += ",2";
                    }
                }
            }
            // A matching header and type with no recognised condition still returns false, and no
            // report is made.
            if (!isSpeak) {
                return false;
            }
        }
        // A report needs both a reason and a non-empty address. Without a network it is stored
        // with the current time in BrokenHistoryUploadDao. With one, LocationUtils receives the
        // reason, address and activity and is started.
        if (!TextUtils.isEmpty(reason)&&!TextUtils.isEmpty(address)){
            if (!Check.checkNetwork(mContext)) {
                BrokenHistoryUploadDao dao = new BrokenHistoryUploadDao(mContext);
                String time = DateUtil.getCurrentDate("");
                dao.addData(reason,address,time);
            } else {
                //有网络就直接提交数据
                LocationUtils locationUtils = new LocationUtils(reason,address,activity);
                locationUtils.initLocationManagerProxy();
            }
        }
        // Every matched event branch returns true, including those that add no reason code.
        return true;
    }


    public int getmControlerElectricity() {
        return mControlerElectricity;
    }

    public void setmControlerElectricity(int mControlerElectricity) {
        this.mControlerElectricity = mControlerElectricity;
    }

    /**
     * One-byte controller current, set only by the 13-byte layout of setDetailData through its
     * setter.
     */
    private int mControlerElectricity;

    public int getmBatteryCapactiy() {
        return mBatteryCapactiy;
    }

    public void setmBatteryCapactiy(int mBatteryCapactiy) {
        this.mBatteryCapactiy = mBatteryCapactiy;
    }

    /**
     * Filled by isTireSize from the second-to-last byte of the 12-byte frame.
     */
    private int mBatteryCapactiy;

    public int getmRangeCalibration() {
        return mRangeCalibration;
    }

    public void setmRangeCalibration(int mRangeCalibration) {
        this.mRangeCalibration = mRangeCalibration;
    }

    /**
     * Filled by isTireSize from the last byte of the 12-byte frame.
     */
    private int mRangeCalibration;


    /**
     * When run, cancels mTimer if one is set and clears the field, so a second run finds null and
     * does nothing.
     */
    class timer extends TimerTask {
        @Override
        public void run() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

        }

    }
}
