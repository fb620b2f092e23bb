// Stands in for the payment provider the app hands its orders to (the wallet app and its SDK behind the
// "支付宝"/"微信" choices). It is no payment SDK and moves no money: every order answers unpaid. Only a test's own
// call to paidForTests(true) makes it answer paid; then, as a provider does, it tells the merchant's server at the
// order's notify_url that the order is paid. Nothing in the app sets it paid.
package billing;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class Billing {
    /** The provider's answers: paid, the user left without paying, the order could not be paid. */
    public static final String PAID = "9000", UNPAID = "6001", FAILED = "4000";
    private static volatile boolean paid;

    private Billing() {
    }

    /** Tests only: from now on the user pays in the wallet (true) or leaves it without paying (false). */
    public static void paidForTests(boolean pays) {
        paid = pays;
    }

    /**
     * Hands an order ("out_trade_no=..&total_amount=..&notify_url=..", as the merchant's server made it) to the
     * wallet and answers PAID, UNPAID or FAILED. Blocks: call it off the main thread.
     */
    public static String pay(String order) {
        if (!paid) return UNPAID;
        try {
            Map<String, String> o = new HashMap<String, String>();
            for (String kv : order.split("&"))
                if (kv.indexOf('=') > 0) o.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
            String notice = "trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(o.get("out_trade_no"), "UTF-8")
                    + "&trade_no=" + System.currentTimeMillis() + "&receipt_amount=" + URLEncoder.encode(o.get("total_amount"), "UTF-8")
                    + "&gmt_close=" + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(o.get("notify_url")).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(notice.getBytes("UTF-8"));
            out.close();
            return c.getResponseCode() == 200 ? PAID : FAILED;
        } catch (Exception e) {
            return FAILED;
        }
    }
}
