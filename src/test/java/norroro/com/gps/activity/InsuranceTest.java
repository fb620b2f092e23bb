/*
 * Drives the insurance web pages end to end in Robolectric, with TestServer started once for the
 * class to serve them. link asks TestServer for the page the web view last loaded and takes an
 * href from that HTML. pay chains the my-insurance page, a product's detail page and its pay link.
 * It hands each link to the web view client's shouldOverrideUrlLoading and reads the activity that
 * call starts. Each test logs an owner in through TrackerOwner before it drives the pages.
 */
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
        // Only the first matching href is returned; when none matches, the result is null.
        return m.find() ? m.group(1) : null;
    }

    /** My insurance page → a product's page (its link there) → its pay link, as the page's script completes it with plate and ID number. */
    static ProductDetailActivity pay(String product, String plateAndId) throws Exception {
        MyInsuranceActivity mine = Robolectric.buildActivity(MyInsuranceActivity.class).setup().get();
        final WebView page = (WebView) mine.findViewById(R.id.webview);
        // The web view loads its page asynchronously, and link can only fetch it once a URL has
        // been recorded.
        TrackerOwner.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The product link's host includes the gps.url2 system property, so that property must
        // match the one the page was built with or no link is found.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                link(page, "https://tapProductDetail_Phone_" + System.getProperty("gps.url2") + "/news/product" + product + ".jsp"));
        // The client's handling of the product link starts ProductDetailActivity; its intent
        // carries the page URL in the "url" extra.
        Intent detail = shadowOf(mine).getNextStartedActivity();
        ProductDetailActivity productPage = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        WebView web = (WebView) productPage.findViewById(R.id.webview);
        // The product page's script appends a quoted literal after idnumber.value. The regex
        // captures it, so the pay URL ends exactly as the page's own would, and assertTrue fails
        // if the script no longer has that shape.
        Matcher rest = Pattern.compile("idnumber.value\\+'([^']*)'").matcher(TestServer.post(detail.getStringExtra("url").replaceAll("^http://[^/]*", "")));
        assertTrue(rest.find());
        // plateAndId is already percent-encoded, with '+' between plate and ID number, so it is
        // appended to the query as is.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://payMoneyForInsurance?" + plateAndId + rest.group(1));
        return productPage;
    }

    /** My insurance page → a product's page → its pay link with plate and ID number: the order is made and stays unpaid. */
    @Test
    public void productFromInsurancePageIsPaidForUnpaid() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        ProductDetailActivity productPage = pay("1", "%E6%B2%AAA12345+110101199001011234");
        // The detail URL carries the member's phone and the tracker's IMEI as query parameters, in
        // that order.
        assertTrue(productPage.getIntent().getStringExtra("url").endsWith("/product1.jsp?phone=" + SettingTest.phone(owner) + "&imei=" + owner.imei));
        // The pay link starts PaymentTypeActivity; building it from that intent shows the price
        // the product page passed on.
        PaymentTypeActivity pay = Robolectric.buildActivity(PaymentTypeActivity.class, shadowOf(productPage).getNextStartedActivity()).setup().get();
        assertEquals("支付金额：60.0元", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        pay.findViewById(R.id.alipay).performClick();
        TrackerOwner.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // After the unfinished-payment toast, no further screen has been started from the payment
        // page.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /** A 15-digit ID number: the payment page still gets the member's phone and the price. */
    @Test
    public void fifteenDigitIdNumberKeepsPhoneAndPrice() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        // Same product as above, but with a 15-digit ID number; the started intent's "imei" extra
        // holds the member's phone, as the next assertion checks.
        Intent next = shadowOf(pay("1", "%E6%B2%AAA12345+110101900101123")).getNextStartedActivity();
        assertEquals(SettingTest.phone(owner), next.getStringExtra("imei"));
        PaymentTypeActivity pay = Robolectric.buildActivity(PaymentTypeActivity.class, next).setup().get();
        assertEquals("支付金额：60.0元", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
    }

    /** The free product's pay link applies at once: the application waits under 待审中 with its plate decoded. */
    @Test
    public void freeProductIsAppliedForAndWaitsWithItsPlate() throws Exception {
        TrackerOwner.login();
        // Product 3's pay link submits an application and shows a toast rather than opening a
        // payment screen.
        pay("3", "%E6%B2%AAB67890+110101199001011234");
        TrackerOwner.waitFor(() -> "申请已提交，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // A "wait" title makes ToExamineActivity list pending applications; its adapter fills
        // asynchronously, hence the wait for exactly one row.
        ToExamineActivity waiting = Robolectric.buildActivity(ToExamineActivity.class, new Intent().putExtra("title", "wait")).setup().get();
        TrackerOwner.waitFor(() -> waiting.mAdapter.getCount() == 1);
        assertEquals("沪B67890", ((TextView) waiting.mAdapter.getView(0, null, waiting.mListView).findViewById(R.id.name)).getText().toString());
    }

    /** The page's order links open the member's insurances by state. */
    @Test
    public void ordersFromInsurancePage() throws Exception {
        TrackerOwner.login();
        MyInsuranceActivity mine = Robolectric.buildActivity(MyInsuranceActivity.class).setup().get();
        final WebView page = (WebView) mine.findViewById(R.id.webview);
        TrackerOwner.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The '?' in this start is literal because link quotes it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link(page, "https://tapMyorder_?on"));
        ToExamineActivity list = Robolectric.buildActivity(ToExamineActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The order link for "on" opens the list titled 保障中.
        assertEquals("保障中", ((TextView) list.findViewById(R.id.title)).getText().toString());
    }
}
