/*
 * Handles a callback that reaches the app through a custom URL scheme, carried in the launching
 * intent's data URI. If the URI begins with the success or cancel prefix, it finishes the shared
 * MainActivity instance and loads the rest of the URI in a JavaScript-enabled WebView. Any other
 * URI loads nothing. The back key walks the WebView's history before it leaves the activity.
 */
package quarinex.wow.threetempo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainBillingResultActivity extends Activity {

    //----------------------------------------------------------------------
    // クラス定義
    //----------------------------------------------------------------------
    private class BillingChromeClient extends WebChromeClient
    {
        /**
         * Defers to the default alert handling.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            return super.onJsAlert(view, url, message, result);
        }
    }
    private class BillingWebViewClient extends WebViewClient
    {
        /**
         * The default WebViewClient returns false, so links load inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // URLを読み込む
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    //----------------------------------------------------------------------
    // メンバ変数定義
    //----------------------------------------------------------------------
    // 課金ビュー定義
    private WebView webView;

    //----------------------------------------------------------------------
    // URLスキーム
    //----------------------------------------------------------------------
    private final String appName = "PayoneQ";
    private final String urlScheme = "poqapptest://";
    /**
     * Both prefixes share the scheme and differ only in the path segment that follows it.
     */
    private final String cancelUrlPrefix = urlScheme + "ISPCancel/";
    private final String successUrlPrefix = urlScheme + "ISPSuccess/";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面を構築する
        setContentView(R.layout.activity_main_billing_result);

        // 課金画面の基本設定
        webView = (WebView) findViewById(R.id.wv_request);
        webView.setWebChromeClient(new BillingChromeClient());
        webView.setWebViewClient(new BillingWebViewClient());

        // JAVAｽｸﾘﾌﾟﾄを有効化
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);

        // 自動拡大縮小設定
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // 外部のURLスキームからリクエストされている場合は処理する
        Uri uri = getIntent().getData();
        // Without a data URI the WebView stays empty.
        if(uri != null) {
            handleCallbackUri(uri);
        }
    }
    //----------------------------------------------------------------------
    // 内部処理
    //----------------------------------------------------------------------
    // コールバック処理
    private void handleCallbackUri(Uri uri) {
        // 事前に用意された URLスキーム から指定されている時のみ処理する
        String url = uri.toString();
        String proceedUrl;
        // Both branches act the same. For a URI made of successUrlPrefix followed by a page
        // address, MainActivity is finished and only that address is loaded.
        if(url.startsWith(successUrlPrefix)) {
            // メイン画面を終了する
            if(MainActivity.sharedActivity() != null) {
                MainActivity.sharedActivity().finish();
            }
            // Removing the prefix leaves the address that follows it, which the WebView then
            // loads.
            proceedUrl = url.substring(successUrlPrefix.length());
            webView.loadUrl(proceedUrl);
        }
        else if(url.startsWith(cancelUrlPrefix)) {
            // メイン画面を終了する
            if(MainActivity.sharedActivity() != null) {
                MainActivity.sharedActivity().finish();
            }
            proceedUrl = url.substring(cancelUrlPrefix.length());
            webView.loadUrl(proceedUrl);
        }
    }

    //----------------------------------------------------------------------
    // ライフサイクル処理
    //----------------------------------------------------------------------
    // 戻るボタンを押下する
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's history first and falls through to the default
        // handling, which closes the activity, when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // 履歴がある場合は戻る
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
