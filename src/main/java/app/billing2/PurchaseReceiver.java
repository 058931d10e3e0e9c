/*
 * Relays each received broadcast to the single listener given at construction, passing on neither
 * the context nor the intent.
 */
package app.billing2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 결제 진행 상태 통신 클래스
 */
public class PurchaseReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

    public interface PurchaseListener {

        void receivedBroadcast();
    }

    private final PurchaseListener listener;

    public PurchaseReceiver(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener every broadcast is ignored.
        if (listener != null){
            listener.receivedBroadcast();
        }
    }
}
