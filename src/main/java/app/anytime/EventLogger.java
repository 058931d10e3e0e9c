/*
 * Wraps Firebase Analytics so that each sendEvent call logs one select-content event carrying an
 * item name and a content type.
 */
package app.anytime;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EventLogger {

    private Context context;
    private FirebaseAnalytics analytics;

    private String tag = EventLogger.class.getName();

    public EventLogger(Context aContext) {
        this.context = aContext;
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void sendEvent(String itemName, String itemType) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, itemType);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
