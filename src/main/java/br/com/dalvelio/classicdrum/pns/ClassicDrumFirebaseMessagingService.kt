/*
 * Receives Firebase Cloud Messaging messages and turns them into feedback for the user. A message
 * with a notification payload only produces a toast, and only when its data holds a kit_id. A
 * data-only message of type "new_kit" or "generic" becomes a system notification that opens
 * MainActivity with the kit id as an extra. Both data paths end in showBackgroundNotification,
 * which registers a channel on Android O and later and posts under a fixed id, so each new
 * notification replaces the last. The companion adds static helpers to log the instance token,
 * open OpenKitActivity for a kit and subscribe to the "all" topic.
 */
package br.com.dalvelio.classicdrum.pns

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat

import br.com.dalvelio.classicdrum.MainActivity
import br.com.dalvelio.classicdrum.OpenKitActivity
import br.com.dalvelio.classicdrum.R

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.Serializable

class ClassicDrumFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * A message with a notification payload never reaches the type checks, and data messages with
     * any other or missing type are dropped.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        if (remoteMessage.notification != null) {
            remoteMessage.notification?.let {
                parseForegroundNotification(it, remoteMessage.data);
            }
        } else if (remoteMessage.data["type"] == "new_kit") {
            parseBackgroundNotificationNewKit(remoteMessage.data)
        } else if (remoteMessage.data["type"] == "generic") {
            parseBackgroundNotificationGeneric(remoteMessage.data)
        }
    }

    private fun parseForegroundNotification(notification: RemoteMessage.Notification, data: Map<String, String>) {
        Log.d("drum_notification", "Message Notification Body: ${notification.body}")

        if (data["kit_id"] != null) {
            // onMessageReceived runs off the main thread, so the toast is posted to a Handler on
            // the main looper.
            val h = Handler(mainLooper)
            val r = Runnable{
                // The body fills the placeholder of notification_new_kit, and the kit_id value
                // itself is only checked for presence.
                Toast.makeText(this, String.format(getString(R.string.notification_new_kit), notification.body) , Toast.LENGTH_LONG).show()
            }
            h.post(r)
        }
    }

    private fun parseBackgroundNotificationNewKit(data: Map<String, String>) {
        Log.d("drum_notification", "Message Notification Body: ${data}")

        val kitId = data["kit_id"]

        // A missing or non-numeric id such as "abc" ends here with no notification, while "12"
        // passes and is forwarded as the string.
        if (kitId?.toIntOrNull() == null) {
            return
        }

        // The title is notification_new_kit formatted with the app name, and a missing body also
        // suppresses the notification.
        data["body"]?.let {
            showBackgroundNotification(String.format(getString(R.string.notification_new_kit), getString(R.string.app_name)), it, kitId)
        }
    }

    private fun parseBackgroundNotificationGeneric(data: Map<String, String>) {
        Log.d("drum_notification", "Message Notification Body: ${data}")

        // Title and body are required, and an empty kit_id is treated as absent, so MainActivity
        // then receives a null extra.
        val title = data["title"] ?: return
        val body = data["body"] ?: return
        var kitId: String? = null

        if (!data["kit_id"].isNullOrEmpty()) {
            kitId = data["kit_id"]
        }

        showBackgroundNotification(title, body, kitId)
    }

    private fun showBackgroundNotification(title: String, message: String, kitId: String?) {
        // On O and later this id, passed to setChannelId, replaces the one given to the builder.
        val channelId = getString(R.string.app_name)
        val notificationBuilder = NotificationCompat.Builder(this, getString(R.string.channel_id))
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setNumber(1)

        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("kit_id", kitId)
        // With request code 0 and FLAG_CANCEL_CURRENT, each notification cancels the previous
        // PendingIntent, so only the latest kit_id is delivered.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notificationBuilder.setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs for every notification, and the title becomes the channel's user-visible
            // name.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    title,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
            notificationBuilder.setChannelId(channelId)
        }

        // The fixed id 1 makes each post replace any notification this service showed before.
        notificationManager.notify(1, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.w("drum_notification", token)
    }

    companion object {
        @JvmStatic
        fun readTokenFromServer(activity: Activity) {

            // Binding the listener to the activity drops the callback once that activity stops.
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(activity) { instanceIdResult ->
                val token = instanceIdResult.token
                Log.w("drum_notification", token)
            }
        }

        @JvmStatic
        fun navigateToOpenKit(context: Context, kitId: Int?) {
            val intent = Intent(context, OpenKitActivity::class.java)
            // Casting to Serializable? picks the Serializable overload of putExtra, so a null id
            // can still be stored.
            intent.putExtra("kit_id", kitId as Serializable?)
            intent.putExtra("type", 1)
            context.startActivity(intent)
        }

        @JvmStatic
        fun subscribeToAllTopic() {
            // The log runs on completion whether or not the subscription succeeded.
            FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnCompleteListener { task ->
                    Log.d("drum_notification", "Subscribed to all topic")
                }
        }
    }
}
