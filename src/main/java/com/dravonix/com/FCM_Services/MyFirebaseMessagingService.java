/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification that opens the
 * Splash activity when tapped. onMessageReceived fills the utils and vibe fields, then hands the
 * notification body to sendMyNotification. That method plays the default notification sound,
 * vibrates the device for three seconds and posts the notification. On Android O and later it
 * registers a high-importance channel and posts under a fixed id. Older versions build through
 * NotificationCompat with a bundled sound and a time-based id.
 */
package com.dravonix.com.FCM_Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dravonix.com.Activity.Splash;
import com.dravonix.com.R;
import com.dravonix.com.Util.Utils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    Utils utils;
    /**
     * Set on every message before sendMyNotification runs, because each of its three version
     * branches calls vibe.vibrate(3000).
     */
    Vibrator vibe;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        utils = new Utils(getApplicationContext());
        vibe = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

        // Only the body of the notification payload is shown. The title is always the fixed app
        // name. A data-only message has no notification payload and shows nothing.
        if (remoteMessage.getNotification() != null)
            sendMyNotification(remoteMessage.getNotification().getBody());
    }


    private void sendMyNotification(String message) {


        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Sets the device-wide music stream to volume index 10. Flags 0 means no volume UI is
        // shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Plays the user's default notification sound through a separate MediaPlayer, apart from
        // any sound attached to the notification itself.
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), notification);
        // The player is released once the sound has played.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();

        Intent intent = new Intent(this, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
        // CLEAR_TOP drops any activities above an existing Splash in the task, so tapping returns
        // to it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        // Android O and later require a notification channel, so this branch builds a platform
        // Notification bound to channelId instead of posting through the compat builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = "my_channel_01";
            CharSequence channelName = "Pick Cart";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            final NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName, importance);

            final Notification notification1 = new Notification.Builder(getApplicationContext())
                    .setContentTitle("Pick Cart")
                    .setContentText(message)
                    .setStyle(new Notification.BigTextStyle().bigText( message))
                    .setSmallIcon(R.drawable.logo)
                    .setColor(getResources().getColor(R.color.colorAccent))
                    .setChannelId(channelId)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();

            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            vibe.vibrate(3000);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(
                            NOTIFICATION_SERVICE);

            // Creating a channel whose id already exists keeps the single existing channel, so
            // running this on every message does not add channels.
            notificationManager.createNotificationChannel(notificationChannel);

            // The fixed id 1 means each newer message replaces the previous notification instead
            // of adding another.
            notificationManager.notify(1, notification1);

        }


        else {

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                notificationBuilder.setSmallIcon(R.drawable.logo)
                        .setContentTitle("Pick Cart")
                        .setContentText(message)
                        .setColor(getResources().getColor(R.color.colorAccent))

                        .setStyle(new NotificationCompat.BigTextStyle().bigText(
                                message))
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://" +
                                getPackageName() + "/" + R.raw.order_ring))
                        .setContentIntent(pendingIntent);

                // In a vibrate pattern the first value is the delay before starting and the rest
                // alternate on and off times in milliseconds: wait 1 s, buzz 1 s, pause 1 s, buzz
                // 1 s, pause 1 s.
                notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                vibe.vibrate(3000);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.logo)
                        .setContentTitle("Pick Cart")
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setColor(getResources().getColor(R.color.colorAccent))

                        .setSound(Uri.parse("android.resource://" +
                                getPackageName() + "/" + R.raw.order_ring))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(
                                message))
                        .setContentIntent(pendingIntent);
                notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                vibe.vibrate(3000);
            }

            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // The id is the current time in milliseconds cast to int, which keeps only the low 32
            // bits. Messages arriving at different moments get different ids, so each stays as its
            // own notification.
            notificationManager.notify((int) System.currentTimeMillis() , notificationBuilder.build());
        }


    }

}
