/*
 * Posts push notifications, and also serves as an activity that cancels one. The first
 * showNotification opens the caller's intent with PN_VIEW "3400" under id PN_IDENTITY. The second
 * builds an intent for the main activity with optional PN_VIEW/PN_DATA extras and posts it on the
 * "axis_push" channel under id 1111. When launched, the activity cancels the notification whose id
 * is in the PN_ID extra, defaulting to PN_IDENTITY, and finishes at once.
 */
package axis.anytime.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class AxisPushNotification extends Activity
{
	public static final String PN_VIEW = "PN_VIEW";
	public static final String PN_DATA = "PN_DATA";
	public static final String PN_ID = "PN_ID";

	/**
	 * Every notification from the first showNotification uses this id, so a new one replaces the
	 * previous one instead of adding another.
	 */
	public static final int PN_IDENTITY = 1001;

	private static final String PN_CHANNEL_ID = "axis_push";

	/**
	 * Changes the caller's intent: it adds flags and always sets PN_VIEW to "3400", overwriting
	 * any earlier value.
	 */
	public static void showNotification( Context ctx, Intent intent, String title, String msg, String ticker, int iconId )
	{
		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		intent.putExtra( PN_VIEW, "3400" );
		
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)ctx.getSystemService(ns);
		
		// FLAG_CANCEL_CURRENT with request code 0 cancels any earlier matching pending intent, so
		// the notification opens with this call's extras. FLAG_IMMUTABLE stops those extras from
		// being changed later.
		PendingIntent contentIntent = PendingIntent.getActivity( ctx, 0, intent, 
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE );
		
		Notification.Builder  mBuilder = new Notification.Builder(ctx);
		mBuilder.setContentTitle( title )
				.setContentText( msg )
				.setSmallIcon( iconId )
				.setContentIntent( contentIntent )
				.setTicker( ticker )
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true);
		Notification notification = mBuilder.build();

		mNotificationManager.notify( PN_IDENTITY, notification );
	}

	/**
	 * The PN_VIEW and PN_DATA parameters shadow the class constants. Here the class-qualified
	 * names are the extra keys and the bare names are the values.
	 */
	public static void showNotification(Context ctx, String title, String msg, String ticker, int iconId,
										String PN_VIEW, String PN_DATA)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setClassName("quarinex.wow.threetempo","quarinex.wow.threetempo.MainActivity");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

		// Null, empty or whitespace-only values are left out, so the activity sees no extra rather
		// than a blank one.
		if( PN_VIEW != null && PN_VIEW.trim().length() > 0 )
			i.putExtra( AxisPushNotification.PN_VIEW, PN_VIEW );

		if( PN_DATA != null && PN_DATA.trim().length() > 0 )
			i.putExtra( AxisPushNotification.PN_DATA, PN_DATA );

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)ctx.getSystemService(ns);

		// Notification channels exist only from API 26. Creating the channel again with the same
		// id on later calls does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			mNotificationManager.createNotificationChannel(new NotificationChannel(PN_CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));

		// The fixed request code 111 with FLAG_UPDATE_CURRENT reuses one pending intent and
		// replaces its extras with those of the latest call.
		PendingIntent pi = PendingIntent.getActivity(ctx, 111, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx.getApplicationContext(), PN_CHANNEL_ID);
		builder.setContentTitle(title)                           // required
				.setContentText(msg)  // required
				.setSmallIcon(iconId)
				.setContentIntent(pi)
				.setTicker(ticker)
				.setAutoCancel(true);
		Notification notification = builder.build();

		// The fixed id 1111 differs from PN_IDENTITY. Each call replaces the previous notification
		// of this kind, and onCreate cancels it only when PN_ID is 1111.
		mNotificationManager.notify(1111, notification);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Uses PN_IDENTITY when the launching intent carries no PN_ID.
		int nID = getIntent().getIntExtra( PN_ID, PN_IDENTITY );
		
		NotificationManager mNotificationManager;
		mNotificationManager = (NotificationManager)getSystemService( Context.NOTIFICATION_SERVICE );
		mNotificationManager.cancel( nID );
		
		// The activity finishes right after cancelling, so it never stays on screen.
		finish();
	}
}
