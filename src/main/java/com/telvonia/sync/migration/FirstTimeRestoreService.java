/*
 * Runs a foreground service that executes a WaitSyncTask and turns its callbacks into a progress
 * notification and GlobalController progress reports. onCreate builds the task around
 * syncCallback, and onStartCommand posts the ongoing notification under id 1 before starting the
 * task. onItemProgress grows the expected amount, onProgress grows the restored amount, and
 * onComplete marks the notification finished. onResult stores the outcome in AppPreferences and
 * stops the service.
 */
package com.telvonia.sync.migration;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.telvonia.R;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.WaitSyncTask;
import com.telvonia.sync.progress.SyncDetailCallback;
import com.telvonia.ui.activity.SplashActivity;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.AppUtils;

// Long running service which restores the app data from the server, showing its progress in a notification.
public class FirstTimeRestoreService extends Service {

  //variables for notification display
  private NotificationCompat.Builder restoreNotification;
  /**
   * Assigned in onStartCommand; updateNotification uses it to repost the notification.
   */
  private NotificationManager notificationManager;

  /**
   * restoredCount sums onItemProgress counts and serves as the bar maximum; restoredTotal sums
   * onProgress amounts and serves as the bar position.
   */
  private int restoredCount;
  private int restoredTotal = 0;
  private WaitSyncTask restoreTask;

  /**
   * True only when both checks are false, so a restore that ended with a failed result is needed
   * again.
   */
  public static boolean isRestoreNeeded() {
    return !AppUtils.isRestoreServiceRunning() && !AppPreferences.isRestoreFinished();
  }

  @Override public void onCreate() {
    super.onCreate();
    restoreTask = new WaitSyncTask(syncCallback);
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    Intent notificationIntent = new Intent(this, SplashActivity.class);
    // The content intent opens SplashActivity in a new task, clearing any existing task first.
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    PendingIntent pi = PendingIntent.getActivity(this, 0, notificationIntent, 0);

    // The app_name string is passed as the notification channel id; the bar stays indeterminate
    // until the first progress step, and the notification is ongoing while restoring.
    restoreNotification =
        new NotificationCompat.Builder(this, getString(R.string.app_name)).setSmallIcon(
            R.drawable.ic_notifications_black_48dp)
            .setContentTitle("Restoring data")
            .setProgress(0, 0, true)
            .setContentIntent(pi)
            .setOngoing(true);
    // Every later notify uses id 1, so each update replaces this notification instead of adding
    // another.
    startForeground(1, restoreNotification.build());

    //start restore
    restoreTask.execute(new Context[0]);

    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    notificationManager.notify(1, restoreNotification.build());

    // START_STICKY asks the system to restart the service if it is killed; onCreate then builds a
    // fresh task.
    return START_STICKY;
  }

  private void updateNotification(boolean post) {
    //update notification if needed
    if (post) {
      // Example: onItemProgress reports 40, then onProgress reports 10, giving the title "10/40"
      // and a bar at 10 of 40.
      String percentage = restoredTotal + "/" + restoredCount;
      restoreNotification.setProgress(restoredCount, restoredTotal, false);
      restoreNotification.setContentTitle(percentage);
      notificationManager.notify(1, restoreNotification.build());
    } else {
      // A zero max with indeterminate false removes the bar; the title keeps its last count text.
      restoreNotification.setOngoing(false);
      restoreNotification.setProgress(0, 0, false);
      // Posts the finished state under id 1, the same id the progress notification uses.
      notificationManager.notify(1, restoreNotification.build());
    }

    // Reached from both branches, so the final counts are also reported on completion.
    GlobalController.sendRestoreProgress(restoredTotal, restoredCount);
  }

  private void stopRestore() {
    // Passing true also removes the foreground notification.
    stopForeground(true);
    stopSelf();
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  private final SyncDetailCallback syncCallback = new SyncDetailCallback() {
    @Override public void onStart() {
    }

    @Override public void onProgress(int small, String table) {
      restoredTotal += small;
      updateNotification(true);
    }

    @Override public void onResult(boolean result) {
      if (result) {
        // The flag mirrors the result, so isRestoreNeeded stays true after a failure.
        AppPreferences.setRestoreFinished(true);
      } else {
        AppPreferences.setRestoreFinished(false);
      }
      stopRestore();
    }

    @Override public void onFinish() {
    }

    @Override public void onComplete() {
      // The hilo progress is only sent when at least one item count was reported.
      if (restoredCount > 0) {
        GlobalController.sendHiloProgress(0, ParseTableConstants.syncableTables.length);
      }
      updateNotification(false);
    }

    @Override public void onItemProgress(String localId, int count) {
      restoredCount += count;
    }
  };
}
