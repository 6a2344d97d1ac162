package com.valdaza.file.manager.files;

import com.valdaza.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;


public final class UiUtils {

	public static float getIconSize(final Context context) {
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Converts 32 dp to pixels: 240 dpi gives 240 / 160 × 32 = 48.0.
		final float density = dm.densityDpi / 160.0f * 32;

		return density;
	}

	public static int getLayoutFlag() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? R.style.honeycomb
				: R.style.legacy;
	}

	public static void showNotification(final Context context, int id,
			CharSequence tickerText, CharSequence titleText, CharSequence text,
			int notificationID) {
		// id is the status-bar icon; reusing notificationID replaces the earlier notification.
		// The empty intent names no activity; FLAG_AUTO_CANCEL removes the notification when
		// tapped.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(), 0);
		Notification notification = new Notification.Builder(context).setSmallIcon(id)
				.setTicker(tickerText).setWhen(System.currentTimeMillis())
				.setContentTitle(titleText).setContentText(text)
				.setContentIntent(contentIntent).build();
		notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Send notification to status bar
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				notificationID, notification);
	}

}
