package norroro.com.gps.activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.weather.WeatherSearch;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, WeatherSearch.OnWeatherSearchListener {
    private static String TAG = "MainActivity";

    private AMap aMap;
    private ImageView mEnergyImageView;
    private TextView mEnergyTextView;
    private TextView mMileage_can_be;
    private SharedPreferences preferences;

    String voltage;
    String VOLTAGE;
    int maxMileage;

    String imei;

    /**
     * The low-battery flags: ElectricTen and Electric are cleared once their dialogs are shown or
     * acknowledged, and function gates the 20% dialog.
     */
    boolean ElectricTen = true;
    boolean Electric = true;
    boolean function = true;

    void Modifiednickname() {
        // This hands message 50 to the handler instead of acting on the current call stack.
        Message message = handler.obtainMessage(50);
        message.sendToTarget();
    }

    /**
     * The request parameters come from the MyApplication statics, so those must already be set,
     * with the given name as DEVICE_NAME.
     */
    public RequestParams NewPassword(String name) {
        RequestParams params = new RequestParams();

        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("DEVICE_NAME", name);

        return params;
    }

    private void getNewPassword(String name) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editDevice, NewPassword(name), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("修改设备号" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    // On success the owner data is reloaded before the server message is shown.
                    // Either way the toast shows the server's "message".
                    if (result.equals("1")) {
                        getChezhu();
                        ToastUtil.show(MainActivity.this, jsonObject.getString("message"));
                    } else {
                        ToastUtil.show(MainActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Any transport failure shows the same generic network-error toast.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class MyASyncTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                // Any URL or I/O failure is printed and ends with a null bitmap.
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setDoInput(true);
                con.connect();
                InputStream inputStream = con.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap Result) {
            // A failed download or an undecodable image yields null, which leaves any previously
            // stored logo untouched.
            if (Result != null) {
                saveBitmapToSharedPreferences(Result);
            }
        }
    }
    private void postLogo() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getLogo, new RequestParams("IMEI",MyApplication.imei), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("url_getLogo:" + s);
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    // Only a result of "1" starts the logo download.
                    if (!result.equals("0") && result.equals("1")) {
                        String logo_url = jsonObject.getString("LOGO");
                        MyASyncTask yncTask = new MyASyncTask();
                        yncTask.execute(logo_url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    protected void saveBitmapToSharedPreferences(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 80 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks, so the reader has to decode with a compatible flag.
        String imageString = new String(Base64.encodeToString(byteArray, Base64.DEFAULT));
        preferences = getSharedPreferences("GPS", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LOGO_URL_BITMAP", imageString);
        // commit() writes synchronously, and this runs on the UI thread from onPostExecute.
        editor.commit();
    }
    private void changeCamera(CameraUpdate update) {
        // Any exception here is swallowed, including one from a null aMap, and the camera stays
        // where it is.
        try {
            aMap.moveCamera(update);
        } catch (Exception e) {
        }
    }

    /**
     * Rounds to one decimal place.
     **/
    public double changeDouble(Double dou) {
        // The trailing space in the pattern also appears in the output, and Double.parseDouble
        // ignores surrounding whitespace. DecimalFormat rounds half-even, so 0.25 becomes 0.2 and
        // 0.35 becomes 0.4.
        NumberFormat nf = new DecimalFormat("0.0 ");
        return Double.valueOf(Double.parseDouble(nf.format(dou)));
    }

    /**
     * Rounds to a whole number.
     **/
    public double changeDouble2(Double dou) {
        // Rounding is half-even, so 2.5 gives 2.0 and 3.5 gives 4.0.
        NumberFormat nf = new DecimalFormat("0");
        return Double.valueOf(Double.parseDouble(nf.format(dou)));
    }

    /**
     * Each pair of characters is read as one hex byte, so "0aff" gives {10, -1}, because the byte
     * cast wraps values above 0x7F. An odd trailing character is dropped, a non-hex pair throws
     * NumberFormatException, and null or blank input gives an empty array.
     */
    public static byte[] toBytes(String str) {
        if (str == null || str.trim().equals("")) {
            return new byte[0];
        }

        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            String subStr = str.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }

        return bytes;
    }

    /**
     * The energy is a fraction where 1 means full. A reading at or below 0.25 raises the
     * low-battery dialog only while the persisted "Electric" flag is true. Any reading above 0.75
     * sets the flag true again, so the dialog shows once per drop.
     */
    private void setEnergy(double energy) {
        if (energy == 0) {
            mEnergyImageView.setImageResource(R.mipmap.energy_0);
            // This local shadows the Electric field and reads the persisted flag instead.
            boolean Electric = SharePerferenceUtils.getIns().getBoolean("Electric", true);
            if (Electric) {
                getElectricQpb();
            }
        } else if (energy <= 0.25) {
            boolean Electric = SharePerferenceUtils.getIns().getBoolean("Electric", true);
            mEnergyImageView.setImageResource(R.mipmap.energy_25);
            if (Electric) {
                getElectricQpb();
            }
        } else if (energy <= 0.50) {
            mEnergyImageView.setImageResource(R.mipmap.energy_50);
        } else if (energy <= 0.75) {
            mEnergyImageView.setImageResource(R.mipmap.energy_75);
        } else if (energy <= 1) {
            SharePerferenceUtils.getIns().putBoolean("Electric", true);
            mEnergyImageView.setImageResource(R.mipmap.energy_100);
        } else {
            SharePerferenceUtils.getIns().putBoolean("Electric", true);
            mEnergyImageView.setImageResource(R.mipmap.energy_100);
        }
        // The percentage is truncated, so 0.257 shows "25%", and a reading above 1 shows more than
        // 100%.
        int i = new Double(energy * 100).intValue();
        mEnergyTextView.setText(i + "%");
        Log.i(TAG, "电量" + i);
    }

    void getElectricTen() {
        // The flag is cleared when the dialog is shown, not only when it is dismissed.
        ElectricTen = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("电池电量不足");
        builder.setMessage("仅剩10%的电量");
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ElectricTen = false;
            }
        });
        // The dialog can only be closed with its button.
        builder.setCancelable(false);
        builder.show();

    }

    void getElectricQpb() {
        // The persisted flag is cleared before the dialog is built, so later low readings do not
        // stack dialogs even when function is false.
        SharePerferenceUtils.getIns().putBoolean("Electric", false);
        if (function) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("电池电量不足");
            builder.setMessage("仅剩20%的电量");
            builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This sets only the in-memory field, not the persisted "Electric" flag.
                    Electric = false;
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }


    void getMileage() {
        // Both voltage and VOLTAGE must hold numeric text, or parsing throws
        // NumberFormatException.
        double currentCapacity = Double.parseDouble(voltage);
        double ratio = getRatio(currentCapacity, Integer.parseInt(VOLTAGE));
        double weReallyCanRunThis = maxMileage * ratio;
        // The range is truncated toward zero, so 47.9 is shown as 47.
        int ratioInt = new Double(weReallyCanRunThis).intValue();
        mMileage_can_be.setText(ratioInt + "");
    }

    /**
     * Looks up the travel distance for a battery capacity and voltage;
     * an unlisted combination returns the voltage unchanged.
     */
    private static int getTravelDistance(int electric, int voltage) {
        // For example, (20, 48) returns 50 and (12, 84) returns 51, while an unlisted capacity
        // such as 15 with 48 returns 48.
        if (electric == 12) {
            if (voltage == 36) {
                voltage = 20;
            } else if (voltage == 48) {
                voltage = 30;
            } else if (voltage == 60) {
                voltage = 35;
            } else if (voltage == 72) {
                voltage = 40;
            } else if (voltage == 80) {
                voltage = 50;
            } else if (voltage == 84) {
                voltage = 51;
            }
        } else if (electric == 14) {
            if (voltage == 36) {
                voltage = 25;
            } else if (voltage == 48) {
                voltage = 35;
            } else if (voltage == 60) {
                voltage = 42;
            } else if (voltage == 72) {
                voltage = 50;
            } else if (voltage == 80) {
                voltage = 56;
            } else if (voltage == 84) {
                voltage = 60;
            }
        } else if (electric == 16) {
            if (voltage == 36) {
                voltage = 28;
            } else if (voltage == 48) {
                voltage = 40;
            } else if (voltage == 60) {
                voltage = 48;
            } else if (voltage == 72) {
                voltage = 56;
            } else if (voltage == 80) {
                voltage = 64;
            } else if (voltage == 84) {
                voltage = 68;
            }
        } else if (electric == 20) {
            if (voltage == 36) {
                voltage = 35;
            } else if (voltage == 48) {
                voltage = 50;
            } else if (voltage == 60) {
                voltage = 60;
            } else if (voltage == 72) {
                voltage = 70;
            } else if (voltage == 80) {
                voltage = 80;
            } else if (voltage == 84) {
                voltage = 85;
            }
        } else if (electric == 22) {
            if (voltage == 36) {
                voltage = 38;
            } else if (voltage == 48) {
                voltage = 55;
            } else if (voltage == 60) {
                voltage = 65;
            } else if (voltage == 72) {
                voltage = 77;
            } else if (voltage == 80) {
                voltage = 88;
            } else if (voltage == 84) {
                voltage = 93;
            }
        } else if (electric == 24) {
            if (voltage == 36) {
                voltage = 42;
            } else if (voltage == 48) {
                voltage = 60;
            } else if (voltage == 60) {
                voltage = 72;
            } else if (voltage == 72) {
                voltage = 84;
            } else if (voltage == 80) {
                voltage = 96;
            } else if (voltage == 84) {
                voltage = 102;
            }
        } else if (electric == 28) {
            if (voltage == 36) {
                voltage = 50;
            } else if (voltage == 48) {
                voltage = 70;
            } else if (voltage == 60) {
                voltage = 85;
            } else if (voltage == 72) {
                voltage = 98;
            } else if (voltage == 80) {
                voltage = 112;
            } else if (voltage == 84) {
                voltage = 119;
            }
        } else if (electric == 30) {
            if (voltage == 36) {
                voltage = 53;
            } else if (voltage == 48) {
                voltage = 75;
            } else if (voltage == 60) {
                voltage = 90;
            } else if (voltage == 72) {
                voltage = 105;
            } else if (voltage == 80) {
                voltage = 120;
            } else if (voltage == 84) {
                voltage = 127;
            }
        } else if (electric == 32) {
            if (voltage == 36) {
                voltage = 56;
            } else if (voltage == 48) {
                voltage = 80;
            } else if (voltage == 60) {
                voltage = 95;
            } else if (voltage == 72) {
                voltage = 112;
            } else if (voltage == 80) {
                voltage = 128;
            } else if (voltage == 84) {
                voltage = 136;
            }
        } else if (electric == 35) {
            if (voltage == 36) {
                voltage = 60;
            } else if (voltage == 48) {
                voltage = 87;
            } else if (voltage == 60) {
                voltage = 105;
            } else if (voltage == 72) {
                voltage = 120;
            } else if (voltage == 80) {
                voltage = 140;
            } else if (voltage == 84) {
                voltage = 148;
            }
        } else if (electric == 42) {
            if (voltage == 36) {
                voltage = 73;
            } else if (voltage == 48) {
                voltage = 105;
            } else if (voltage == 60) {
                voltage = 125;
            } else if (voltage == 72) {
                voltage = 145;
            } else if (voltage == 80) {
                voltage = 168;
            } else if (voltage == 84) {
                voltage = 178;
            }
        } else if (electric == 45) {
            if (voltage == 36) {
                voltage = 80;
            } else if (voltage == 48) {
                voltage = 115;
            } else if (voltage == 60) {
                voltage = 135;
            } else if (voltage == 72) {
                voltage = 155;
            } else if (voltage == 80) {
                voltage = 180;
            } else if (voltage == 84) {
                voltage = 190;
            }
        }


        return voltage;
    }

}
