/*
 * Turns incoming push broadcasts into status-bar notifications, choosing a picture layout when the
 * extras carry an imageUrl and a text layout otherwise. The text path builds and posts its
 * notification at once, while the picture path downloads the image on a background thread and
 * posts from onPostExecute on the main thread. If the download yields no bitmap, the picture path
 * falls back to the text path. Both paths open either the launcher screen or DetailPage for the
 * campaign when tapped. The shared static manager is assigned in show or showBig before any notify
 * call reads it.
 */
package com.dalberio.oman.app.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.dalberio.oman.app.DetailPage;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.SplashScreen;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
  
  public static int notificationID = 1;
  /**
   * Assigned by show and by showBig, so it is already set when LoadImage.onPostExecute later calls
   * notify.
   */
  private static NotificationManager manager;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Marks the broadcast result as OK, which the sender sees when the broadcast is ordered.
    setResultCode(Activity.RESULT_OK);
    
    Log.v("GCM BUNDLE", "" + intent.getExtras());
    Log.v("ddddd gcm", "-=======>msg comes==>" + intent.getExtras().getString("msg")
        + "==>" + intent.getExtras().getString("campaignId") + "==>" + intent.getExtras().getString("sound") );
    

      // The presence of an imageUrl extra alone picks the picture path; any other extras only
      // change what is shown.
      if (intent.getExtras()!=null && intent.getExtras().getString("imageUrl") != null)
          showBig(context, intent);
      else
    show( context, intent);
  }
  
  private void show(Context context, Intent intent) {
      manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      CharSequence contentText = intent.getExtras().getString("msg");
      
      String campaignId = intent.getExtras().getString("campaignId");
      // Refers to the bundled raw sound by resource id, so the notification plays it instead of
      // the default sound.
      Uri path = Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.notification_sound);

      
      Intent notificationIntent;
      // A missing, whitespace-only (for example "  ") or "0" campaign id opens the launcher
      // screen, while a value such as "42" opens DetailPage with id "42".
      if (campaignId == null || campaignId.trim().isEmpty()
              || "0".equals(campaignId)) {
          notificationIntent = new Intent(context, SplashScreen.class);
          notificationIntent.setAction(Intent.ACTION_MAIN);
          notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      } else {
          notificationIntent = new Intent(context, DetailPage.class);
          notificationIntent.putExtra("id", campaignId)
                  .putExtra("title", context.getResources().getString(R.string.promotions))
                  .putExtra("noti", true);
      }

  
      // The request code is the current time truncated to an int. Messages handled at different
      // moments then get separate PendingIntents, so FLAG_UPDATE_CURRENT does not overwrite an
      // earlier notification's extras. FLAG_ONE_SHOT lets each one fire only once.
      PendingIntent contentIntent = PendingIntent.getActivity(
              context,
              (int) System.currentTimeMillis(),
              notificationIntent,
              PendingIntent.FLAG_UPDATE_CURRENT
                  | PendingIntent.FLAG_ONE_SHOT);
      
      Notification notification;
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

      // The big text style lets a long msg expand in full instead of being cut to one line.
      android.support.v4.app.NotificationCompat.BigTextStyle bigTextStype = new NotificationCompat.BigTextStyle();
      bigTextStype.bigText(contentText); 
      bigTextStype.setBigContentTitle("eeZee"); 
      builder.setStyle(bigTextStype);

      // setAutoCancel removes the notification once it is tapped, and setWhen(0) gives it a zero
      // timestamp.
      notification = builder.setContentIntent(contentIntent)
              .setSmallIcon(R.drawable.app_icon)
              .setTicker("eeZee").setWhen(0).setAutoCancel(true)
              .setContentTitle("eeZee")
              .setSound(path).setContentText(contentText).build();
      
      Random r = new Random();
      
      // The id is random in 0 to 999, so most messages stay as separate entries. Two that draw the
      // same id replace each other.
      manager.notify(r.nextInt(1000), notification);
  }
  
  
  /**
   * Returns at once; the notification appears only when the download task finishes.
   */
  private void showBig(Context context, Intent intent) {
      manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

   // execute asynctask
      new LoadImage(intent, context).execute("");

  }
  
  
  
  
  /**
   * Its fields are filled in doInBackground and read in onPostExecute, and AsyncTask runs the two
   * in that order. The String argument passed to execute is ignored.
   */
  private class LoadImage extends AsyncTask<String, String, Bitmap> {
      String campImage;
      String campaignId;
      CharSequence contentText;
      NotificationCompat.BigPictureStyle notiStyle;
      Uri path;
      Intent intent;
      Context context;

      public LoadImage(Intent _intent, Context _context){
          context = _context;
          intent = _intent;
      }


      // Get Bitmap from Image URL
      protected Bitmap doInBackground(String... args) {
        Bitmap remote_picture = null;



          contentText = intent.getExtras().getString("msg");

          campaignId = intent.getExtras().getString("campaignId");
          // The image address is a fixed base with the imageUrl extra appended as the file part.
          campImage = "https://images.example/app/images/notification/"+intent.getExtras().getString("imageUrl");

          path = Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.notification_sound);

          notiStyle = new NotificationCompat.BigPictureStyle();
          notiStyle.setBigContentTitle("eeZee");
          notiStyle.setSummaryText(contentText);


          try {
          // decodeStream returns null for data it cannot decode, and a caught IOException also
          // leaves remote_picture null. Either case sends onPostExecute to the text fallback.
          remote_picture = BitmapFactory.decodeStream((InputStream) new URL(campImage).getContent());
              } catch (IOException e) {
                  e.printStackTrace();  }


          return remote_picture;
      }


      // Show the picture notification, or fall back to the text one
      protected void onPostExecute(Bitmap remote_picture) {
          Notification notification;
          // A null bitmap means the download or decode failed.
          if (remote_picture != null) {

                   notiStyle.bigPicture(remote_picture);

              Intent notificationIntent;
              if (campaignId == null || campaignId.trim().isEmpty()
                      || "0".equals(campaignId)) {
                  notificationIntent = new Intent(context, SplashScreen.class);
                  notificationIntent.setAction(Intent.ACTION_MAIN);
                  notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
              } else {
                  notificationIntent = new Intent(context, DetailPage.class);
                  notificationIntent.putExtra("id", campaignId)
                          .putExtra("title", context.getResources().getString(R.string.promotions))
                          .putExtra("noti", true);
              }


              PendingIntent contentIntent = PendingIntent.getActivity(
                      context,
                      (int) System.currentTimeMillis(),
                      notificationIntent,
                      PendingIntent.FLAG_UPDATE_CURRENT
                              | PendingIntent.FLAG_ONE_SHOT);


              // The downloaded bitmap serves both as the large icon and, through notiStyle, as the
              // expanded picture.
              notification = new NotificationCompat.Builder(context)
                      .setSmallIcon(R.drawable.app_icon).setTicker("eeZee")
                      .setLargeIcon(remote_picture).setContentIntent(contentIntent)
                      .setWhen(0).setAutoCancel(true).setContentTitle("eeZee")
                      .setSound(path).setContentText(contentText).setStyle(notiStyle).build();

              Random r = new Random();

              manager.notify(r.nextInt(1000), notification);
          }else{
              // show re-reads the extras and sets manager itself, so this fallback yields the same
              // notification a text-only message would.
              show( context, intent);
          }
      }
  }
  
  
}
