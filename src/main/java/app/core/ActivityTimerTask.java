/*
 * A TimerTask that runs on its Timer's thread and does one of two periodic jobs on MainActivity,
 * chosen by mode. Mode 0 counts active usage minutes in SecurePrefs. Any other mode advances a
 * tick counter that sometimes triggers a user-data send. Each run ends by stamping the activity
 * with the current time, in lastActiveTime or in lastSendTime.
 */
package app.core;

import com.zenlabex.android.homenetworklink.MainActivity;

import logging.Logger;

import java.util.TimerTask;

public final class ActivityTimerTask extends TimerTask {
    public final int mode;
    public final MainActivity activity;

    public ActivityTimerTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                // Reads the count, adds one and writes it back, so a stored 41 becomes 42. The
                // count is only raised while it is below 14776335, so the stored value stops
                // growing once it reaches that cap.
                int activeMinutes = SecurePrefs.getIntPref(mainActivity, PrefKey.ACTIVE_MINUTES);
                StringBuilder sb = new StringBuilder();
                sb.append("[UserPropertyGroup1] load activeMinutes: ").append(activeMinutes);
                String string = sb.toString();
                Logger.log(string);
                if (activeMinutes < 14776335) {
                    SecurePrefs.putIntPref(mainActivity, PrefKey.ACTIVE_MINUTES, activeMinutes + 1);
                    Logger.log("[UserPropertyGroup1] save activeMinutes(+1): " + (activeMinutes + 1));
                }
                this.activity.lastActiveTime = System.currentTimeMillis();
                break;
            default:
                MainActivity timerActivity = this.activity;
                Logger.log("[startSendTimer] sendTimerCount: " + timerActivity.sendTimerCount);
                int count = timerActivity.sendTimerCount;
                // The tick count starts at 1. Fourteen runs raise it to
                // 15, and the fifteenth run sends (only on Wi-Fi) and resets it to 1.
                if (count >= 15) {
                    // When not on Wi-Fi the send is skipped, but the counter below still resets.
                    // The next attempt therefore waits a whole cycle.
                    if (timerActivity.isWifiConnected()) {
                        this.activity.sendAppVisorUserData();
                    }
                    this.activity.sendTimerCount = 1;
                } else {
                    timerActivity.sendTimerCount = count + 1;
                }
                this.activity.lastSendTime = System.currentTimeMillis();
                break;
        }
    }
}
