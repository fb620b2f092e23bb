package norroro.com.gps.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.loopj.android.http.ShadowAsyncHttpResponseHandler;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowAsyncHttpResponseHandler.class)
public class InsuranceTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** A link of the page the web view shows, by the start of its address. */
    static String link(WebView page, String start) {
        Matcher m = Pattern.compile("href=\"(" + Pattern.quote(start) + "[^\"]*)\"").matcher(TestServer.post(shadowOf(page).getLastLoadedUrl().replaceAll("^http://[^/]*", "")));
        return m.find() ? m.group(1) : null;
    }

    /** My insurance page → a product's page → its pay link with plate and ID number: the order is made and stays unpaid. */
    @Test
    public void productFromInsurancePageIsPaidForUnpaid() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        MyInsuranceActivity mine = Robolectric.buildActivity(MyInsuranceActivity.class).setup().get();
        final WebView page = (WebView) mine.findViewById(R.id.webview);
        TrackerOwner.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link(page, "https://tapProductDetail_Phone_"));
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertTrue(detail.getStringExtra("url").endsWith("/product1.jsp?phone=" + SettingTest.phone(owner) + "&imei=" + owner.imei));

        ProductDetailActivity productPage = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        WebView web = (WebView) productPage.findViewById(R.id.webview);
        Matcher rest = Pattern.compile("idnumber.value\\+'([^']*)'").matcher(TestServer.post(detail.getStringExtra("url").replaceAll("^http://[^/]*", "")));
        assertTrue(rest.find()); // the page's pay link, as its script completes it with what the buyer typed
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://payMoneyForInsurance?%E6%B2%AAA12345+110101199001011234" + rest.group(1));
        PaymentTypeActivity pay = Robolectric.buildActivity(PaymentTypeActivity.class, shadowOf(productPage).getNextStartedActivity()).setup().get();
        assertEquals("支付金额：60.0元", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        pay.findViewById(R.id.alipay).performClick();
        TrackerOwner.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /** The page's order links open the member's insurances by state. */
    @Test
    public void ordersFromInsurancePage() throws Exception {
        TrackerOwner.login();
        MyInsuranceActivity mine = Robolectric.buildActivity(MyInsuranceActivity.class).setup().get();
        final WebView page = (WebView) mine.findViewById(R.id.webview);
        TrackerOwner.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link(page, "https://tapMyorder_?on"));
        ToExamineActivity list = Robolectric.buildActivity(ToExamineActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("保障中", ((TextView) list.findViewById(R.id.title)).getText().toString());
    }
}
