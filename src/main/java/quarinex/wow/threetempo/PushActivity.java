package quarinex.wow.threetempo;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The light screen a push or the alarm poll opens while MainActivity is not running. It hands
 * the push (PN_VIEW, PN_DATA, msg, qKey, qTime, PUSH_SEARCH_KEY) on to MainActivity, which shows
 * it, and stays (transparent) until MainActivity closes it or the last push popup shown over it
 * closes. Popups open from it through startMainActivity and loadUrl.
 */
public class PushActivity extends Activity {
    /** The flags MainActivity reads launch extras under (NEW_TASK, CLEAR_TOP, SINGLE_TOP, NO_USER_ACTION). */
    public static final int LAUNCH_FLAGS = 0x34040000;
    private static PushActivity shared = null;
    private int popups = 0;

    public static PushActivity sharedActivity() {
        return shared;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shared = this;
        Intent main = new Intent(Intent.ACTION_VIEW);
        main.setClassName(getPackageName(), MainActivity.class.getName());
        if (getIntent().getExtras() != null)
            main.putExtras(getIntent().getExtras());
        main.setFlags(LAUNCH_FLAGS);
        // MainActivity reads a LOOP request only as a new intent: when it isn't running, it is
        // started first as the launcher starts it.
        if (getIntent().hasExtra("PUSH_SEARCH_KEY") && !MainActivity.PROGRAM_LIVE)
            startActivity(new Intent(Intent.ACTION_MAIN).setClassName(getPackageName(), MainActivity.class.getName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        startActivity(main);
    }

    @Override
    protected void onDestroy() {
        if (shared == this)
            shared = null;
        super.onDestroy();
    }

    public void exitActivity() {
        finish();
    }

    public void openPushPopup() {
        popups++;
    }

    public void closePushPopup() {
        if (--popups <= 0)
            finish();
    }

    public void deleteNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.cancelAll();
    }

    /**
     * Opens MainActivity on menu index view with data ("" and "" just opens it).
     */
    public void startMainActivity(String view, String data) {
        Intent main = new Intent(Intent.ACTION_VIEW);
        main.setClassName(getPackageName(), MainActivity.class.getName());
        if (view != null && !view.isEmpty()) {
            main.putExtra("PN_VIEW", view);
            main.putExtra("PN_DATA", data == null ? "" : data);
        }
        main.setFlags(LAUNCH_FLAGS);
        startActivity(main);
        finish();
    }

    public void loadUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
