/*
 * Shows short status notifications, at most one per 3 seconds. The singleton `NotificationHelper`
 * sets `shown` when it posts, and a `ResetShownTask` scheduled on a `Timer` clears it 3 seconds
 * later. Calls in between return without doing anything.
 */
package com.elveza.android.fund.util.share.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elveza.android.fund.base.Drawables;

import java.util.Timer;

public class NotificationHelper {
    /**
     * A fixed id, so each post replaces any earlier notification from this helper.
     */
    public static int notifyId = 545099885;
    private Context context;
    private NotificationManager notificationManager;
    private boolean enabled=true;
    public static NotificationHelper instance;
    boolean shown = false;
    
    private NotificationHelper(Context context) {
        this.context = context;
    }
    
    /**
     * The first call's context is kept for the process lifetime, and later calls ignore their
     * argument. The check is not synchronized.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }
    
    public void showNotification(String msg) {
        if (!enabled) return;
        if (shown) return;
        shown = true;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty `Intent` gives the `PendingIntent` no target activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);

        Notification notification = new Notification(Drawables.triangle, msg, System.currentTimeMillis());
        
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.setLatestEventInfo(context, "示例应用", msg, pendingIntent);
        // The notification is posted and then at once cancelled under the same id, so it does not
        // remain in the notification list.
        notificationManager.notify(notifyId, notification);
        notificationManager.cancel(notifyId);
        Timer timer = new Timer();
        // This clears `shown` after 3000 ms, reopening the gate for the next message.
        timer.schedule(new ResetShownTask(this), 3000);
    }
}
