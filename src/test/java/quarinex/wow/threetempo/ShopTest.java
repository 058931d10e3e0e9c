package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends StartJobTest {

    /** Opens the shop and taps the product that shows price; the store answers as it does here: unpaid. */
    private void buy(String price) throws Exception {
        startToHome();
        host.menu("3200");
        assertTrue("products", host.runUntil(() -> host.viewWithText(price) != null, 15));
        View row = host.viewWithText(price);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        host.touchAt(at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f);
        assertTrue("unpaid", host.runUntil(() -> ShadowToast.showedToast("1:User Canceled"), 10));
    }

    @Test
    public void aProductTappedShowsItsDetailsAndTheUnpaidPurchaseIsReported() throws Exception {
        buy("29,700원 결제하기 >");
        Object details = host.object("ctProductInfo");
        assertTrue("details", host.runUntil(() -> {
            try {
                return "매달 자동 결제로 종목 점수, 테마, 알림을 이용합니다.".equals(field(details, "m_strContent"));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, 10));
        // the picture, scaled to the form's width, is taller than the area under the text: it scrolls
        host.run(1);
        assertEquals(field(details, "m_nViewHeight"), ((View) field(details, "m_imageView")).getHeight());
    }

    @Test
    public void aPaidPurchaseIsVerifiedWithTheServer() throws Exception {
        buy("79,200원 결제하기 >");
        // the store's answer to a paid purchase, with the payload the app handed it
        String payload = (String) field(host.activity().getVoucherBilling(), "developerPayload");
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"tt3m0001\",\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"developerPayload\":\""
                        + payload + "\",\"orderId\":\"GPA.1\",\"purchaseTime\":" + System.currentTimeMillis() + "}");
        java.lang.reflect.Method result = MainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(host.activity(), 1001, Activity.RESULT_OK, data);
        assertTrue("verified", host.runUntil(() -> host.server.main.bought("U000001").contains("tt3m0001"), 10));
    }
}
