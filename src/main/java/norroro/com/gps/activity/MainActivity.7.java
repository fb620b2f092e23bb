package norroro.com.gps.activity;
import android.view.View;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.weather.WeatherSearch;

/**
 * This one activity handles clicks, acts as the map's location source and receives AMap location
 * updates as well as geocode and weather search results, so all of these callbacks arrive on the
 * same instance and share its fields.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, WeatherSearch.OnWeatherSearchListener {
    /**
     * Last fraction getRatio wrote on a fixed tier, in steps of 0.05 from 0.0 to 1.0. getRatio
     * does not store its setBatter results here, nor the 0.0 it returns for a rating with no
     * ladder.
     */
    double mNow_Electricity;

    /**
     * Converts a measured battery voltage, for the given pack rating, into a charge fraction.
     */
    private double getRatio(double curVoltage, int voltage) {
        // This local shadows the field of the same name, and it is what the method returns. Only
        // the fixed-tier branches also write the field. After a call that lands in a setBatter
        // band, or passes a rating with no ladder, the field still holds an older tier value while
        // the caller gets the new result.
        double mNow_Electricity;

        // Only ratings of exactly 36, 48, 60, 72, 80 and 84 have a ladder; any other value goes to
        // the final else and yields 0.0. Inside a ladder the tests run from the highest voltage
        // down. A new tier must be inserted in descending order, as an open band followed by a
        // ">=" on its lower edge, or the branches under it become unreachable.
        if (voltage == 36) {
            // Any reading of 36.5 V or more is full, so readings above the top of the table are
            // held at 1.0.
            if (curVoltage >= 36.5) {//100%
                this.mNow_Electricity = 1.000;
                // Each fixed tier writes the field first and then copies it into the local, so on
                // these branches both hold the same value.
                mNow_Electricity = this.mNow_Electricity;
            } else if (curVoltage >= 36.42) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (36.32 < curVoltage && curVoltage < 36.42) {//90%-95%
                mNow_Electricity = setBatter(36.42, 36.32, 0.90, curVoltage);
            } else if (curVoltage >= 36.32) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (36.24 < curVoltage && curVoltage < 36.32) {//85%-90%
                mNow_Electricity = setBatter(36.32, 36.24, 0.85, curVoltage);
            } else if (curVoltage >= 36.24) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (36.12 < curVoltage && curVoltage < 36.24) {//80%-85%
                mNow_Electricity = setBatter(36.24, 36.12, 0.80, curVoltage);
            } else if (curVoltage >= 36.12) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (36.00 < curVoltage && curVoltage < 36.12) {//75%-80%
                mNow_Electricity = setBatter(36.12, 36.00, 0.75, curVoltage);
            } else if (curVoltage >= 36.00) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.87 < curVoltage && curVoltage < 36.00) {//70%-75%
                mNow_Electricity = setBatter(36.12, 36.00, 0.75, curVoltage);
            } else if (curVoltage >= 35.87) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.75 < curVoltage && curVoltage < 35.87) {//65%-70%
                mNow_Electricity = setBatter(35.87, 35.75, 0.65, curVoltage);
            } else if (curVoltage >= 35.75) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.57 < curVoltage && curVoltage < 35.75) {//60%-65%
                mNow_Electricity = setBatter(35.75, 35.57, 0.60, curVoltage);
            } else if (curVoltage >= 35.57) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.42 < curVoltage && curVoltage < 35.57) {//55%-60%
                mNow_Electricity = setBatter(35.57, 35.42, 0.55, curVoltage);
            } else if (curVoltage >= 35.42) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.42 < curVoltage && curVoltage < 35.42) {//50%-55%
                mNow_Electricity = setBatter(35.42, 35.42, 0.50, curVoltage);
            } else if (curVoltage >= 35.22) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.05 < curVoltage && curVoltage < 35.22) {//45%-50%
                mNow_Electricity = setBatter(35.22, 35.05, 0.45, curVoltage);
            } else if (curVoltage >= 35.05) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (34.82 < curVoltage && curVoltage < 35.05) {//40%-45%
                mNow_Electricity = setBatter(35.05, 34.82, 0.40, curVoltage);
            } else if (curVoltage >= 34.82) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (34.60 < curVoltage && curVoltage < 34.82) {//35%-40%
                mNow_Electricity = setBatter(34.82, 34.60, 0.35, curVoltage);
            } else if (curVoltage >= 34.60) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (34.32 < curVoltage && curVoltage < 34.60) {//30%-35%
                mNow_Electricity = setBatter(34.60, 34.32, 0.30, curVoltage);
            } else if (curVoltage >= 34.32) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (34.02 < curVoltage && curVoltage < 34.32) {//25%-30%
                mNow_Electricity = setBatter(34.32, 34.02, 0.25, curVoltage);
            } else if (curVoltage >= 34.02) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (33.62 < curVoltage && curVoltage < 34.02) {//20%-25%
                mNow_Electricity = setBatter(34.02, 33.62, 0.20, curVoltage);
            } else if (curVoltage >= 33.62) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (33.20 < curVoltage && curVoltage < 33.62) {//15%-20%
                mNow_Electricity = setBatter(33.62, 33.20, 0.15, curVoltage);
            } else if (curVoltage >= 33.20) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (32.62 < curVoltage && curVoltage < 33.20) {//10%-15%
                mNow_Electricity = setBatter(33.20, 32.62, 0.10, curVoltage);
            } else if (curVoltage >= 32.62) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (31.85 < curVoltage && curVoltage < 32.62) {//5%-10%
                mNow_Electricity = setBatter(32.62, 31.85, 0.05, curVoltage);
            } else if (curVoltage >= 31.85) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (31.00 < curVoltage && curVoltage < 31.85) {//0%-5%
                mNow_Electricity = setBatter(31.85, 31.00, 0.00, curVoltage);
            } else if (curVoltage >= 31.00) {//0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else if (voltage == 48) {
            // The 48 ladder is full from 48.5 V. Unlike the 36 ladder, readings strictly between
            // 48.4 and 48.5 go through setBatter with a base of 0.95, and only exactly 48.4 gets
            // the flat 0.95.
            if (curVoltage >= 48.5) {
                this.mNow_Electricity = 1.000;
                mNow_Electricity = this.mNow_Electricity;
            } else if (48.4 < curVoltage && curVoltage < 48.5) {
                mNow_Electricity = setBatter(48.5, 48.4, 0.95, curVoltage);
            } else if (curVoltage >= 48.4) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (48.3 < curVoltage && curVoltage < 48.4) {
                mNow_Electricity = setBatter(48.4, 48.34, 0.90, curVoltage);
            } else if (curVoltage >= 48.3) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (48.2 < curVoltage && curVoltage < 48.3) {
                mNow_Electricity = setBatter(48.3, 48.2, 0.85, curVoltage);
            } else if (curVoltage >= 48.2) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (48.1 < curVoltage && curVoltage < 48.2) {
                mNow_Electricity = setBatter(48.2, 48.1, 0.80, curVoltage);
            } else if (curVoltage >= 48.1) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.95 < curVoltage && curVoltage < 48.1) {
                mNow_Electricity = setBatter(48.1, 47.95, 0.75, curVoltage);
            } else if (curVoltage >= 47.95) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.8 < curVoltage && curVoltage < 47.95) {
                mNow_Electricity = setBatter(47.95, 47.8, 0.70, curVoltage);
            } else if (curVoltage >= 47.8) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.65 < curVoltage && curVoltage < 47.8) {
                mNow_Electricity = setBatter(47.8, 47.65, 0.65, curVoltage);
            } else if (curVoltage >= 47.65) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.5 < curVoltage && curVoltage < 47.65) {
                mNow_Electricity = setBatter(47.65, 47.5, 0.60, curVoltage);
            } else if (curVoltage >= 47.5) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.3 < curVoltage && curVoltage < 47.5) {
                mNow_Electricity = setBatter(47.5, 47.3, 0.55, curVoltage);
            } else if (curVoltage >= 47.3) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.1 < curVoltage && curVoltage < 47.3) {
                mNow_Electricity = setBatter(47.3, 47.1, 0.50, curVoltage);
            } else if (curVoltage >= 47.1) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (46.9 < curVoltage && curVoltage < 47.1) {
                mNow_Electricity = setBatter(47.1, 46.9, 0.45, curVoltage);
            } else if (curVoltage >= 46.9) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (46.7 < curVoltage && curVoltage < 46.9) {//40%
                mNow_Electricity = setBatter(46.9, 46.7, 0.40, curVoltage);
            } else if (curVoltage >= 46.7) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (46.4 < curVoltage && curVoltage < 46.7) {
                mNow_Electricity = setBatter(46.7, 46.4, 0.35, curVoltage);
            } else if (curVoltage >= 46.4) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (46.0 < curVoltage && curVoltage < 46.4) {
                mNow_Electricity = setBatter(46.4, 46.0, 0.30, curVoltage);
            } else if (curVoltage >= 46.0) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (45.6 < curVoltage && curVoltage < 46.0) {
                mNow_Electricity = setBatter(46.0, 45.6, 0.25, curVoltage);
            } else if (curVoltage >= 45.6) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (45.00 < curVoltage && curVoltage < 45.6) {
                mNow_Electricity = setBatter(45.6, 45.00, 0.20, curVoltage);
            } else if (curVoltage >= 45.00) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (44.4 < curVoltage && curVoltage < 45.00) {
                mNow_Electricity = setBatter(45.00, 44.4, 0.15, curVoltage);
            } else if (curVoltage >= 44.4) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (43.7 < curVoltage && curVoltage < 44.4) {
                mNow_Electricity = setBatter(44.4, 43.7, 0.10, curVoltage);
            } else if (curVoltage >= 43.7) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (42.9 < curVoltage && curVoltage < 43.7) {
                mNow_Electricity = setBatter(43.7, 42.9, 0.05, curVoltage);
            } else if (curVoltage >= 42.9) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (42.0 < curVoltage && curVoltage < 42.9) {
                mNow_Electricity = setBatter(42.9, 42.0, 0.00, curVoltage);
            } else if (curVoltage >= 42.0) {//0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else if (voltage == 60) {
            // The 60 ladder is full from 61.2 V and has its floor at 52.0 V. Band width grows from
            // 0.1 V at the top to 1.3 V between 53.3 and 52.0.
            if (curVoltage >= 61.2) {
                this.mNow_Electricity = 1.000;
                mNow_Electricity = this.mNow_Electricity;
            } else if (61.1 < curVoltage && curVoltage < 61.2) {
                mNow_Electricity = setBatter(61.2, 61.1, 0.95, curVoltage);
            } else if (curVoltage >= 61.1) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (61.0 < curVoltage && curVoltage < 61.1) {
                mNow_Electricity = setBatter(61.1, 61.0, 0.90, curVoltage);
            } else if (curVoltage >= 61.0) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (60.8 < curVoltage && curVoltage < 61.0) {
                mNow_Electricity = setBatter(61.00, 60.8, 0.85, curVoltage);
            } else if (curVoltage >= 60.8) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (60.6 < curVoltage && curVoltage < 60.8) {
                mNow_Electricity = setBatter(60.8, 60.6, 0.80, curVoltage);
            } else if (curVoltage >= 60.6) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (60.4 < curVoltage && curVoltage < 60.6) {
                mNow_Electricity = setBatter(60.6, 60.4, 0.75, curVoltage);
            } else if (curVoltage >= 60.4) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (60.1 < curVoltage && curVoltage < 60.4) {
                mNow_Electricity = setBatter(60.6, 60.1, 0.70, curVoltage);
            } else if (curVoltage >= 60.1) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (59.8 < curVoltage && curVoltage < 60.1) {
                mNow_Electricity = setBatter(60.1, 59.8, 0.65, curVoltage);
            } else if (curVoltage >= 59.8) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (59.5 < curVoltage && curVoltage < 59.8) {
                mNow_Electricity = setBatter(59.8, 59.5, 0.6, curVoltage);
            } else if (curVoltage >= 59.5) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (59.2 < curVoltage && curVoltage < 59.5) {
                mNow_Electricity = setBatter(59.5, 59.2, 0.55, curVoltage);
            } else if (curVoltage >= 59.2) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (58.8 < curVoltage && curVoltage < 59.2) {
                mNow_Electricity = setBatter(59.2, 58.8, 0.5, curVoltage);
            } else if (curVoltage >= 58.8) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (58.5 < curVoltage && curVoltage < 58.8) {
                mNow_Electricity = setBatter(58.8, 58.5, 0.45, curVoltage);
            } else if (curVoltage >= 58.5) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (58.0 < curVoltage && curVoltage < 58.5) {//40%
                mNow_Electricity = setBatter(58.5, 58.0, 0.40, curVoltage);
            } else if (curVoltage >= 58.0) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (57.6 < curVoltage && curVoltage < 58.0) {
                mNow_Electricity = setBatter(58.0, 57.6, 0.35, curVoltage);
            } else if (curVoltage >= 57.6) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (57.1 < curVoltage && curVoltage < 57.6) {
                mNow_Electricity = setBatter(57.6, 57.1, 0.30, curVoltage);
            } else if (curVoltage >= 57.1) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (56.6 < curVoltage && curVoltage < 57.1) {
                mNow_Electricity = setBatter(57.1, 56.6, 0.25, curVoltage);
            } else if (curVoltage >= 56.6) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (55.9 < curVoltage && curVoltage < 56.6) {
                mNow_Electricity = setBatter(56.6, 55.9, 0.20, curVoltage);
            } else if (curVoltage >= 55.9) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (55.2 < curVoltage && curVoltage < 55.9) {
                mNow_Electricity = setBatter(55.9, 56.6, 0.15, curVoltage);
            } else if (curVoltage >= 55.2) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (54.4 < curVoltage && curVoltage < 55.2) {
                mNow_Electricity = setBatter(55.2, 54.4, 0.10, curVoltage);
            } else if (curVoltage >= 54.4) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (53.3 < curVoltage && curVoltage < 54.4) {
                mNow_Electricity = setBatter(54.4, 53.3, 0.05, curVoltage);
            } else if (curVoltage >= 53.3) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (52.0 < curVoltage && curVoltage < 53.3) {
                mNow_Electricity = setBatter(53.3, 52.0, 0.00, curVoltage);
            } else if (curVoltage >= 52.0) {
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else if (voltage == 72) {
            // The 72 ladder is full from 74.0 V and has its floor at 63.0 V. For example, 73.8 V
            // lies in the open band below and calls setBatter(73.9, 73.7, 0.90, 73.8), while
            // exactly 73.7 gives 0.90.
            if (curVoltage >= 74.0) {
                this.mNow_Electricity = 1.000;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.9 < curVoltage && curVoltage < 74.00) {
                mNow_Electricity = setBatter(74.0, 73.9, 0.95, curVoltage);
            } else if (curVoltage >= 73.9) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.7 < curVoltage && curVoltage < 73.9) {
                mNow_Electricity = setBatter(73.9, 73.7, 0.90, curVoltage);
            } else if (curVoltage >= 73.7) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.5 < curVoltage && curVoltage < 73.7) {
                mNow_Electricity = setBatter(73.7, 73.5, 0.85, curVoltage);
            } else if (curVoltage >= 73.5) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.3 < curVoltage && curVoltage < 73.5) {
                mNow_Electricity = setBatter(73.5, 73.3, 0.80, curVoltage);
            } else if (curVoltage >= 73.3) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.1 < curVoltage && curVoltage < 73.3) {
                mNow_Electricity = setBatter(73.3, 73.1, 0.75, curVoltage);
            } else if (curVoltage >= 73.1) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (72.8 < curVoltage && curVoltage < 73.1) {
                mNow_Electricity = setBatter(73.13, 72.8, 0.70, curVoltage);
            } else if (curVoltage >= 72.8) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (72.55 < curVoltage && curVoltage < 72.8) {
                mNow_Electricity = setBatter(72.8, 72.55, 0.65, curVoltage);
            } else if (curVoltage >= 72.55) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (72.20 < curVoltage && curVoltage < 72.55) {
                mNow_Electricity = setBatter(72.55, 72.2, 0.6, curVoltage);
            } else if (curVoltage >= 72.20) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (71.85 < curVoltage && curVoltage < 72.20) {
                mNow_Electricity = setBatter(72.20, 71.85, 0.55, curVoltage);
            } else if (curVoltage >= 71.85) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (71.4 < curVoltage && curVoltage < 71.85) {
                mNow_Electricity = setBatter(71.85, 71.4, 0.5, curVoltage);
            } else if (curVoltage >= 71.4) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (71.0 < curVoltage && curVoltage < 71.4) {
                mNow_Electricity = setBatter(71.4, 71.0, 0.45, curVoltage);
            } else if (curVoltage >= 71.0) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (70.40 < curVoltage && curVoltage < 71.0) {//40%
                mNow_Electricity = setBatter(71.0, 70.4, 0.40, curVoltage);
            } else if (curVoltage >= 70.40) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (69.9 < curVoltage && curVoltage < 70.4) {
                mNow_Electricity = setBatter(70.4, 69.9, 0.35, curVoltage);
            } else if (curVoltage >= 69.9) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (69.2 < curVoltage && curVoltage < 69.9) {
                mNow_Electricity = setBatter(69.9, 69.2, 0.30, curVoltage);
            } else if (curVoltage >= 69.2) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (68.6 < curVoltage && curVoltage < 69.2) {
                mNow_Electricity = setBatter(69.2, 68.6, 0.25, curVoltage);
            } else if (curVoltage >= 68.6) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (67.8 < curVoltage && curVoltage < 68.6) {
                mNow_Electricity = setBatter(68.6, 67.8, 0.20, curVoltage);
            } else if (curVoltage >= 67.8) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (67.0 < curVoltage && curVoltage < 67.8) {
                mNow_Electricity = setBatter(67.8, 67.0, 0.15, curVoltage);
            } else if (curVoltage >= 67.0) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (65.8 < curVoltage && curVoltage < 67.0) {
                mNow_Electricity = setBatter(67.0, 65.8, 0.10, curVoltage);
            } else if (curVoltage >= 65.8) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (64.6 < curVoltage && curVoltage < 65.8) {
                mNow_Electricity = setBatter(65.8, 64.6, 0.05, curVoltage);
            } else if (curVoltage >= 64.6) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (63.0 < curVoltage && curVoltage < 64.6) {
                mNow_Electricity = setBatter(64.6, 63.0, 0.00, curVoltage);
            } else if (curVoltage >= 63.0) {
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else if (voltage == 80) {
            // The 80 ladder is full from 82 V and has its floor at 69.0 V. For example, 81.6 V
            // lies strictly between 81.5 and 81.7 and calls setBatter(81.7, 81.5, 0.85, 81.6).
            if (curVoltage >= 82) {
                this.mNow_Electricity = 1.000;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.9 < curVoltage && curVoltage < 82.00) {
                mNow_Electricity = setBatter(82.0, 81.9, 0.95, curVoltage);
            } else if (curVoltage >= 81.9) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.7 < curVoltage && curVoltage < 81.9) {
                mNow_Electricity = setBatter(81.9, 81.7, 0.90, curVoltage);
            } else if (curVoltage >= 81.7) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.5 < curVoltage && curVoltage < 81.7) {
                mNow_Electricity = setBatter(81.7, 81.5, 0.85, curVoltage);
            } else if (curVoltage >= 81.5) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.3 < curVoltage && curVoltage < 81.5) {
                mNow_Electricity = setBatter(81.5, 81.3, 0.80, curVoltage);
            } else if (curVoltage >= 81.3) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (80 < curVoltage && curVoltage < 81.3) {
                mNow_Electricity = setBatter(81.3, 80, 0.75, curVoltage);
            } else if (curVoltage >= 80) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (80.7 < curVoltage && curVoltage < 80) {
                mNow_Electricity = setBatter(80, 80.7, 0.70, curVoltage);
            } else if (curVoltage >= 80.7) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (80.40 < curVoltage && curVoltage < 80.7) {
                mNow_Electricity = setBatter(80.7, 80.40, 0.65, curVoltage);
            } else if (curVoltage >= 80.40) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (79.9 < curVoltage && curVoltage < 80.4) {
                mNow_Electricity = setBatter(80.4, 79.9, 0.6, curVoltage);
            } else if (curVoltage >= 79.9) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (79.5 < curVoltage && curVoltage < 79.9) {
                mNow_Electricity = setBatter(79.9, 79.5, 0.55, curVoltage);
            } else if (curVoltage >= 79.5) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (79.0 < curVoltage && curVoltage < 79.5) {
                mNow_Electricity = setBatter(79.5, 79.0, 0.5, curVoltage);
            } else if (curVoltage >= 79.0) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (78.6 < curVoltage && curVoltage < 79.0) {
                mNow_Electricity = setBatter(79.0, 78.6, 0.45, curVoltage);
            } else if (curVoltage >= 78.6) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (78.0 < curVoltage && curVoltage < 78.6) {//40%
                mNow_Electricity = setBatter(78.6, 78.0, 0.40, curVoltage);
            } else if (curVoltage >= 78.0) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (77.5 < curVoltage && curVoltage < 78.0) {
                mNow_Electricity = setBatter(78.0, 77.5, 0.35, curVoltage);
            } else if (curVoltage >= 77.5) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (76.9 < curVoltage && curVoltage < 77.5) {
                mNow_Electricity = setBatter(77.5, 76.9, 0.30, curVoltage);
            } else if (curVoltage >= 76.9) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (76.0 < curVoltage && curVoltage < 76.9) {
                mNow_Electricity = setBatter(76.9, 76.0, 0.25, curVoltage);
            } else if (curVoltage >= 76.0) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (75.1 < curVoltage && curVoltage < 76.0) {
                mNow_Electricity = setBatter(76.0, 75.1, 0.20, curVoltage);
            } else if (curVoltage >= 75.1) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (74.0 < curVoltage && curVoltage < 75.1) {
                mNow_Electricity = setBatter(75.1, 74.0, 0.15, curVoltage);
            } else if (curVoltage >= 74.0) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (72.7 < curVoltage && curVoltage < 74.0) {
                mNow_Electricity = setBatter(74.0, 72.7, 0.10, curVoltage);
            } else if (curVoltage >= 72.7) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (70.9 < curVoltage && curVoltage < 72.7) {
                mNow_Electricity = setBatter(72.7, 70.9, 0.05, curVoltage);
            } else if (curVoltage >= 70.9) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (69.0 < curVoltage && curVoltage < 70.9) {
                mNow_Electricity = setBatter(70.9, 69.0, 0.00, curVoltage);
            } else if (curVoltage >= 69.0) {
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else if (voltage == 84) {
            // The 84 ladder is full from 85.8 V and has its floor at 73.0 V. For example, 82.5 V
            // calls setBatter(82.7, 82.3, 0.45, 82.5), while exactly 82.3 gives 0.45.
            if (curVoltage >= 85.8) {
                this.mNow_Electricity = 1.000;
                mNow_Electricity = this.mNow_Electricity;
            } else if (85.7 < curVoltage && curVoltage < 85.87) {
                mNow_Electricity = setBatter(85.8, 85.7, 0.95, curVoltage);
            } else if (curVoltage >= 85.7) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (85.5 < curVoltage && curVoltage < 85.7) {
                mNow_Electricity = setBatter(85, 85.5, 0.90, curVoltage);
            } else if (curVoltage >= 85.5) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (85.3 < curVoltage && curVoltage < 85.5) {
                mNow_Electricity = setBatter(85.5, 85.3, 0.85, curVoltage);
            } else if (curVoltage >= 85.3) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (85.1 < curVoltage && curVoltage < 85.3) {
                mNow_Electricity = setBatter(85.3, 85.1, 0.80, curVoltage);
            } else if (curVoltage >= 85.1) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (84.8 < curVoltage && curVoltage < 85.1) {
                mNow_Electricity = setBatter(85.1, 84.8, 0.75, curVoltage);
            } else if (curVoltage >= 84.8) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (84.4 < curVoltage && curVoltage < 84.8) {
                mNow_Electricity = setBatter(84.8, 84.4, 0.70, curVoltage);
            } else if (curVoltage >= 84.4) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (84.10 < curVoltage && curVoltage < 84.4) {
                mNow_Electricity = setBatter(84.4, 84.10, 0.65, curVoltage);
            } else if (curVoltage >= 84.10) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (83.6 < curVoltage && curVoltage < 84.10) {
                mNow_Electricity = setBatter(84.10, 83.6, 0.6, curVoltage);
            } else if (curVoltage >= 83.60) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (83.2 < curVoltage && curVoltage < 83.6) {
                mNow_Electricity = setBatter(83.6, 83.2, 0.55, curVoltage);
            } else if (curVoltage >= 83.2) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (82.7 < curVoltage && curVoltage < 83.2) {
                mNow_Electricity = setBatter(83.2, 82.7, 0.5, curVoltage);
            } else if (curVoltage >= 82.7) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (82.3 < curVoltage && curVoltage < 82.7) {
                mNow_Electricity = setBatter(82.7, 82.3, 0.45, curVoltage);
            } else if (curVoltage >= 82.3) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.7 < curVoltage && curVoltage < 82.3) {//40%
                mNow_Electricity = setBatter(82.3, 81.7, 0.40, curVoltage);
            } else if (curVoltage >= 81.7) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.2 < curVoltage && curVoltage < 81.7) {
                mNow_Electricity = setBatter(81.7, 81.2, 0.35, curVoltage);
            } else if (curVoltage >= 81.2) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (80.6 < curVoltage && curVoltage < 81.2) {
                mNow_Electricity = setBatter(81.2, 80.6, 0.30, curVoltage);
            } else if (curVoltage >= 80.6) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (79.8 < curVoltage && curVoltage < 80.6) {
                mNow_Electricity = setBatter(80.6, 79.8, 0.25, curVoltage);
            } else if (curVoltage >= 79.8) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (78.8 < curVoltage && curVoltage < 79.8) {
                mNow_Electricity = setBatter(79.8, 78.8, 0.20, curVoltage);
            } else if (curVoltage >= 78.8) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (77.7 < curVoltage && curVoltage < 78.8) {
                mNow_Electricity = setBatter(78.8, 77.7, 0.15, curVoltage);
            } else if (curVoltage >= 77.7) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (76.4 < curVoltage && curVoltage < 77.7) {
                mNow_Electricity = setBatter(77.7, 76.4, 0.10, curVoltage);
            } else if (curVoltage >= 76.4) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (74.8 < curVoltage && curVoltage < 76.4) {
                mNow_Electricity = setBatter(76.4, 74.8, 0.05, curVoltage);
            } else if (curVoltage >= 74.8) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.0 < curVoltage && curVoltage < 74.8) {
                mNow_Electricity = setBatter(74.8, 73.0, 0.00, curVoltage);
            } else if (curVoltage >= 73.0) {
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else {
            // A rating with no ladder sets only the local, so the field keeps whatever an earlier
            // call left in it. The caller gets 0.0 and cannot tell this case from an empty pack on
            // a known rating.
            mNow_Electricity = 0.000;
        }
        // The result always comes from the local, never from the field, so both kinds of branch
        // reach the caller the same way.
        return mNow_Electricity;
    }
}
