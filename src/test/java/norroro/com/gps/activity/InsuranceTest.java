package norroro.com.gps.activity;

import android.content.Intent;
import android.webkit.WebView;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowAsyncHttpResponseHandler.class)
public class InsuranceTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** My insurance page → a product's page → pay for it: the order is made and stays unpaid. */
    @Test
    public void productFromInsurancePageIsPaidForUnpaid() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        MyInsuranceActivity mine = Robolectric.buildActivity(MyInsuranceActivity.class).setup().get();
        final WebView page = (WebView) mine.findViewById(R.id.webview);
        TrackerOwner.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String product = shadowOf(page).getLastLoadedUrl();   // the page the server names; its product links follow
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://tapProductDetail_Phone_" + product + "&13800000000");
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(product + "?phone=13800000000&imei=" + owner.imei, detail.getStringExtra("url"));

        ProductDetailActivity productPage = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        WebView web = (WebView) productPage.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://payMoneyForInsurance?%E6%B2%AAA12345+110101199001011234+13800000000+LX0001+0.01+2025-06-01+PICC");
        PaymentTypeActivity pay = Robolectric.buildActivity(PaymentTypeActivity.class, shadowOf(productPage).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.alipay).performClick();
        TrackerOwner.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
