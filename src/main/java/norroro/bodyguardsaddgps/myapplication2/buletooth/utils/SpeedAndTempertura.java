/*
 * Converts raw device readings into display values. speed2Angle turns a speed count into an angle
 * via getSpeed, which scales the count by a stored voltage and tire size, and then applies a
 * stored calibration factor. getTemperrature applies the beta thermistor equation to a reading out
 * of 4096, and getEnergy is a linear scale. Stored settings are read through Parameter on every
 * call, so nothing is cached.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.content.Context;
import android.util.Log;

import norroro.bodyguardsaddgps.myapplication2.R;

public class SpeedAndTempertura {
    static double kelvinOffset = 273.15;
    /**
     * Equals 298.15 K, the 25 °C reference point of the beta equation.
     */
    static double referenceTemperature = kelvinOffset+25;
    private static int seriesResistance = 5600;                //分压电阻
    private static int thermistorResistance = 150000;          //阻值  监测端阻值
    private static int betaCoefficient = 3950;                 //贝塔系数
    private static double referenceVoltage = 3.3;              //参考电压

    /**
     *
     * @param context
     * @param speedNumber  传入的速度Number值
     * @return 由当前速度换算的角度
     */
    public static int speed2Angle(Context context, int speedNumber) {
        int speed1 =0;
        if (speedNumber == 0) {
            speed1 = 0;
        } else {
            double speed = getSpeed(context, speedNumber);
            Log.e("aaaaa",""+speed);
            double a1 = 3.5;

            // A stored -1 is treated as 10, giving a factor of 1.0; any other value n scales the
            // speed by n/10. For example, getSpeed 20.0 with n = 12 gives 24.0, and times 3.5 that
            // is 84.
            int seekbar = Parameter.getToShareInt(context, "calibrationseekBar");
            switch (seekbar) {
                case -1:
                    seekbar = 10;
                    break;
            }

            double s = ((double)seekbar)/10;
            speed = speed * s;
            speed1 = (int) (a1 * speed);
        }
        return speed1;
    }

    private static double getSpeed(Context context, int speedNumber) {

        String voltage = Parameter.getToShareStr(context, "carVoltage");

        if (voltage == null || "".equals(voltage)){
            voltage = "";
        } else {
            // Drops the stored value's last character before parsing. The tire default also loses
            // its last character, which leaves "16" only when the string resource is one character
            // long.
            voltage = voltage.substring(0,voltage.length()-1);
        }

        String tire = Parameter.getToShareStr(context, "tire");
        if (tire == null || "".equals(tire)){
            tire = "16"+context.getResources().getString(R.string.cun);
        }
        tire = tire.substring(0,tire.length()-1);
        int num_voltage;//电压
        int num_spokes;//轮圈尺寸

        try {
            // If either parse fails, both values fall back to 60 and 16 together, even when the
            // other one parsed; an empty voltage string always takes this path.
            num_voltage = Integer.parseInt(voltage);
            num_spokes = Integer.parseInt(tire);
        } catch (Exception e) {
            e.printStackTrace();
            num_voltage = 60;
            num_spokes = 16;
        }

        double tire_MPH_num = 60.0;//轮胎是英里每小时的倍数
        // Tire sizes other than 16 and 10 keep the 60.0 multiplier.
        if (num_spokes == 16) {
            tire_MPH_num = 60.0;
        } else if (num_spokes == 10) {
            tire_MPH_num = 37.5;
        }

        // Full count 4095 with voltage 60 and tire 16 gives 33.3 × 4095 / 4095 × 60 / 60 = 33.3.
        double v = 33.3 * speedNumber;
        v = v/4095;
        v = v*tire_MPH_num/num_voltage;
        return v;
    }

    /**
     * 获得温度
     * @param tem 温度值
     * @return 返回温度
     */
    public static double getTemperrature(int tem) {
        double temperatureValue;
        /**温度*/
        double thermistorOut = (tem*10000) / (4096-tem)/10000.0;
        double temp = 1 / referenceTemperature + Math.log(thermistorOut) / betaCoefficient;
        temperatureValue = 1 / temp - kelvinOffset;
        return temperatureValue;
    }

    public static double getEnergy(int speedNumber)
    {
        // A count of 4096 gives 1.25 × 76 = 95.0.
        double v = 1.25 * speedNumber * 76;
        v = v/4096;
        return  v;
    }

}
