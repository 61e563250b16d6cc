/*
 * Calls GCMIntentService.RemoveNotificationIcon when created; sets no layout of its own.
 */
package com.dalberio.oman.app.gcm;

import android.app.Activity;
import android.os.Bundle;

public class NotificationResultActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GCMIntentService.RemoveNotificationIcon();
  }
}
