package quarinex.wow.threetempo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WebPaymentTest extends StartJobTest {

    /** A result page in the gateway's layout that approves the payment: only test code hands it over. */
    private static final String PAID = "<html>\n<head></head>\n<body>\n<div>\n<div><div>\n<div>\n<p>결제 결과</p>\n<table>\n<tbody>"
            + "<tr>\n<td><span><b>결제고유번호</b></span></td>\n<td>PG000000001</td>\n</tr>\n</tbody></table>\n</div>\n</div></div>\n</div>\n</body>\n</html>\n";

    /**
     * Chooses the way to pay in the shop, taps the product that shows price and pays on its payment
     * page; the result page is the gateway's (null) or the one given.
     */
    private void payOnTheWeb(String way, String price, String resultPage) throws Exception {
        startToHome();
        host.menu("3200");
        assertTrue("products", host.runUntil(() -> host.viewWithText(price) != null, 15));
        host.tap(way);
        View row = host.viewWithText(price);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        host.touchAt(at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f);
        assertTrue("payment page", host.runUntil(() -> host.object("ctPay") != null
                && String.valueOf(shadowOf((WebView) host.object("ctPay").getView()).getLastLoadedUrl()).contains("/pay/request?"), 10));
        host.payOnPage(resultPage);
    }

    @Test
    public void theGatewayApprovesNoCardPayment() throws Exception {
        payOnTheWeb("btCard", "29,700원 결제하기 >", null);
        assertTrue("not paid", host.runUntil(() -> ShadowToast.showedToast("결제 중 오류가 발생했습니다."), 10));
    }

    @Test
    public void anApprovedResultCompletesThePayment() throws Exception {
        payOnTheWeb("btCard", "29,700원 결제하기 >", PAID);
        assertTrue("paid", host.runUntil(() -> ShadowToast.showedToast("결제가 완료되었습니다."), 10));
    }

    @Test
    public void anAccountTransferSaysWhereToDeposit() throws Exception {
        payOnTheWeb("btAccount", "79,200원 결제하기 >", null);
        // the deposit details come once the server has the transfer (PIBOACCN)
        assertTrue("popup", host.runUntil(() -> host.viewWithText("농협은행 3010000000000001에\n79200원 입금바랍니다.") != null, 10));
    }

    @Test
    public void theCardAppReturnsToTheResultPage() throws Exception {
        startToHome();
        String page = "http://127.0.0.1:15901/pay/result/1/000000007/29700";
        host.view("poqapptest://ISPSuccess/" + page);
        host.run(1);
        assertTrue(host.texts().toString(), host.texts().contains("[page] " + page));
        assertTrue("main screen closed", host.activity().isFinishing());
    }
}
