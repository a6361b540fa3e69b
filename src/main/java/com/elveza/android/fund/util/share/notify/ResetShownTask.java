/*
 * A timer task that reopens a `NotificationHelper`'s gate by clearing its package-private `shown`
 * flag once the helper's delay elapses.
 */
package com.elveza.android.fund.util.share.notify;

import java.util.TimerTask;

class ResetShownTask extends TimerTask {
    final NotificationHelper owner;

    ResetShownTask(NotificationHelper owner) {
        this.owner = owner;
    }

    public void run() {
        owner.shown = false;
    }
}
