/*
 * UI helpers for Android: icon sizing scaled by screen density, picking a dialog style by API
 * level, and posting a status-bar notification.
 */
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
		// Scales a 32 px baseline at 160 dpi: at 480 dpi the result is 480 / 160 * 32 = 96.
		return dm.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * 32;
	}

	public static int getDialogTheme() {
		// Devices at API 11 or newer get the honeycomb style; older ones get the legacy style.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? R.style.honeycomb
				: R.style.legacy;
	}

	public static void showNotification(final Context context, int iconId,
			CharSequence tickerText, CharSequence titleText, CharSequence text,
			int notificationID) {
		// iconId is the status-bar icon; reusing notificationID replaces the earlier notification.
		// The empty intent names no activity; FLAG_AUTO_CANCEL removes the notification when
		// tapped.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(), 0);
		Notification notification = new Notification.Builder(context).setSmallIcon(iconId)
				.setTicker(tickerText).setWhen(System.currentTimeMillis())
				.setContentTitle(titleText).setContentText(text)
				.setContentIntent(contentIntent).build();
		// Assigning rather than OR-ing replaces every default with vibration alone, so no default
		// sound or light is used.
		notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Send notification to status bar
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				notificationID, notification);
	}

}
