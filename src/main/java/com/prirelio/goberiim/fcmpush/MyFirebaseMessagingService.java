/*
 * Turns incoming Firebase Cloud Messaging data payloads into tray notifications that open
 * ConversationThreadActivity when tapped. onMessageReceived wraps the data map in a JSONObject,
 * flattens nested chat payloads into plain keys, and passes the message text and the JSON to
 * createNotification. createNotification pulls the known keys out with empty-string defaults and
 * starts a sendNotification task. That task downloads one image off the main thread. In
 * onPostExecute it bumps a stored push counter and builds a notification whose layout depends on
 * the API level, the notification type and whether a profile image must first be fetched through
 * Picasso. The message field is state shared between onMessageReceived and createNotification.
 */
package com.prirelio.goberiim.fcmpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._thread.ConversationThreadActivity;
import com.prirelio.goberiim._thread.model.AboutUsActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Holds the text of the latest message, shared across calls on this service instance.
     * onMessageReceived sets it from the payload, and createNotification overwrites it only when
     * the JSON it receives still has a "message" key.
     */
    String message = "";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Map<String, String> mapData = remoteMessage.getData();

            // Wraps the FCM data map, whose values are all strings, so the payload can be read
            // with has/getString and later replaced by a rebuilt object.
            JSONObject json = new JSONObject(mapData);

            try {

                if (json.has("message")) {
                    // Cleared first so a value left over from an earlier push cannot be reused if
                    // the following getString throws.
                    message = "";
                    message = json.getString("message");
                    Log.d(TAG, "String message--->" + message);

                    try {
                        // Sendbird payloads carry the recipient and sender as nested JSON strings.
                        if (json.has("sendbird")){
                            json.getString("sendbird");
                            // The nested value arrives as a JSON string, so it is parsed again
                            // here, and recipient and sender inside it are parsed a third time.
                            String jsonString = json.getString("sendbird");
                            JSONObject jsonObj = null;
                            // Collects the flattened keys. For example, a payload whose recipient
                            // name is "7" and whose sender has a profile_url ends up as
                            // {"user_id":"7","notificationType":"4","image_url":<profile_url>}.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObj = new JSONObject(jsonString);
                                if (jsonObj.has("recipient")) {
                                    String recipient = jsonObj.getString("recipient");
                                    JSONObject recipientObject = new JSONObject(recipient);
                                    if (recipientObject.has("name")) {
                                        jsonObject.put("user_id", recipientObject.getString("name"));
                                        // Type "4" is set only when the recipient has a name.
                                        // Otherwise notificationType stays absent and
                                        // createNotification falls back to an empty string.
                                        jsonObject.put("notificationType", "4");

                                    }
                                }

                                if (jsonObj.has("sender")) {
                                    String sender = jsonObj.getString("sender");
                                    JSONObject senderObject = new JSONObject(sender);

                                    if (senderObject.has("profile_url")) {
                                        jsonObject.put("image_url", senderObject.getString("profile_url"));
                                    }
                                }
                                // The rebuilt object replaces the whole payload, so it no longer
                                // has a "message" key. The text read at the start of this branch
                                // survives only in the message field, and createNotification
                                // leaves that field untouched.
                                json= jsonObject;
                            } catch (Exception js) {
                                // On a parse failure the payload still becomes the partial object,
                                // keeping whatever keys were added before the exception, for
                                // example user_id without image_url.
                                json = jsonObject;
                                js.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (json.has("message")) {
                        message = json.getString("message");
                        Log.d(TAG, "String message--->" + message);
                    }
                    Log.d(TAG, "message--->" + json.getString("message"));
                    if (json.has("image_url")) {
                        Log.d(TAG, "image_url--->" + json.getString("image_url"));
                    }
                    if (json.has("product_id")) {
                        Log.d(TAG, "product_id--->" + json.getString("product_id"));
                    }
                    if (json.has("user_id")) {
                        Log.d(TAG, "user_id--->" + json.getString("user_id"));
                    }
                    if (json.has("amount")) {
                        Log.d(TAG, "amount--->" + json.getString("amount"));
                    }


                    if (json.has("profile_image_url")) {
                        Log.d(TAG, "profile_image_url---->" +
                                json.getString("profile_image_url"));
                    }
                    if (json.has("notificationType")) {
                        Log.d(TAG, "notificationType---->" +
                                json.getString("notificationType"));
                    }
                }

                // Reached only if no getString above threw, because the outer catch skips this
                // call.
                createNotification(message, json);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs whether or not a notification was started, and logs the JSON after any rewrite.
            Log.e("JSON_OBJECT", json.toString());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A notification payload is only logged here. This method builds no tray entry for it.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Copies each known key into a local, defaulting to an empty string, so the task never
     * receives null for an absent key and its equalsIgnoreCase and length calls can run. When the
     * JSON has a "message" key it also refreshes the shared message field, and that field, not
     * msg, is what the task displays.
     */
    private void createNotification(String msg, JSONObject json) {
        try {
            String image_url = "";
            String product_id = "";
            String user_id = "";
            String amount = "";
            String notificationType = "";
            String profile_image_url = "";
            String name = "";

            if (json.has("message")) {
                message = json.getString("message");
            }
            if (json.has("image_url")) {
                image_url = json.getString("image_url");
            }
            if (json.has("product_id")) {
                product_id = json.getString("product_id");
            }
            if (json.has("user_id")) {
                user_id = json.getString("user_id");
            }
            if (json.has("amount")) {
                amount = json.getString("amount");
            }
            if (json.has("notificationType")) {
                notificationType = json.getString("notificationType");
            }
            if (json.has("profile_image_url")) {
                profile_image_url = json.getString("profile_image_url");
            }
            if (json.has("name")) {
                name = json.getString("name");
            }
            // The position of each argument matters: doInBackground reads indexes 1 to 8 in this
            // exact order, so a new value has to be added at the same position on both sides.
            new sendNotification(MyFirebaseMessagingService.this).execute(msg, message, image_url, product_id, user_id, amount,
                    notificationType, profile_image_url, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a single image in the background, then on the main thread builds and posts the
     * notification. Each instance carries one message's values in its fields between the two
     * phases, so a new instance is created for each push.
     */
    private class sendNotification extends AsyncTask<String, Void, Bitmap> {

        Context ctx;
        String image_url, product_id, user_id, amount, notificationType,
                profile_image_url, name;
        String message;
        /**
         * Starts null and stays null in the branches that post from a Picasso callback or post
         * directly, which is how the shared notify at the end of onPostExecute knows to skip.
         */
        Notification notif;
        /**
         * Filled in onPostExecute from the sender name, or the app name when that is empty.
         */
        String title = "";

        public sendNotification(Context context) {
            super();
            this.ctx = context;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Index 0, the msg argument, is not read. The body text comes from index 1.
            message = strings[1];
            image_url = strings[2];
            product_id = strings[3];
            user_id = strings[4];
            amount = strings[5];
            notificationType = strings[6];
            profile_image_url = strings[7];
            name = strings[8];
            URL url = null;
            try {
                // Type "1" downloads the profile image, and every other type downloads image_url.
                // An empty string makes new URL throw MalformedURLException, so the task returns
                // null and onPostExecute falls through to the text-only layout.
                if (notificationType.equalsIgnoreCase("1")) {
                    url = new URL(strings[7]);
                } else {
                    url = new URL(strings[2]);
                }

                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // BitmapFactory returns null for data it cannot decode, which leads onPostExecute
                // to the same text-only layout as a failed download.
                return BitmapFactory.decodeStream(input);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            try {
                // Read, increment and write back, so the stored counter grows by one with each
                // notification built here. In this class it is read and raised only, never reset.
                int notifcount = KeyValue.getInt(ctx, KeyValue.PUSH_COUNT);
                notifcount++;

                KeyValue.setInt(ctx, KeyValue.PUSH_COUNT, notifcount);

                // The tap target receives every value as an extra. product_id is sent under the
                // key "booking_id", so the receiving activity must read that name.
                Intent intent = new Intent(ctx, ConversationThreadActivity.class);
                intent.putExtra("message", message);
                intent.putExtra("image_url", image_url);
                intent.putExtra("booking_id", product_id);
                intent.putExtra("user_id", user_id);
                intent.putExtra("amount", amount);
                intent.putExtra("notificationType", notificationType);
                intent.putExtra("profile_image_url", profile_image_url);
                intent.putExtra("name", name);

                // PendingIntent identity ignores extras, so FLAG_UPDATE_CURRENT puts this message's
                // extras into a PendingIntent not yet tapped. FLAG_ONE_SHOT lets the tap intent fire
                // only once.
                PendingIntent contentIntent = PendingIntent.getActivity(ctx,
                        100, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                // Prefers a sender name from the payload for the title. Sendbird-flattened
                // payloads have no "name" key, so they get the app name.
                if (name != null && name.length() > 0) {
                    title = name;
                } else {
                    title = getString(R.string.app_name);
                }
                NotificationManager notificationManager = (NotificationManager) ctx
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                // A non-null result means an image was downloaded and decoded, so this branch can
                // use it as the large icon or big picture.
                if (result != null) {

                    // Before Lollipop, type "1" (or any type without a profile image) builds with
                    // DEFAULT_ALL and PRIORITY_HIGH. The other types wait for the profile image
                    // through Picasso and post from its callback.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                        // With a counter of 3 the body becomes "3+ Messages". The first
                        // notification, with a counter of 1, keeps the real text.
                        if (notifcount > 1) {
                            message = notifcount + "+ Messages";
                        }

                        // An empty profile_image_url means there is nothing for Picasso to fetch,
                        // so this case uses the picture already downloaded, the same as type "1".
                        if (notificationType.equalsIgnoreCase("1") || profile_image_url.length() == 0) {
                            // The later setStyle call replaces the BigTextStyle one, so the
                            // expanded view shows the downloaded picture and not the long text.
                            notif = new Notification.Builder(ctx)
                                    .setContentIntent(contentIntent).setContentTitle(title)
                                    .setContentText(message)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setPriority(Notification.PRIORITY_HIGH)
                                    .setAutoCancel(true).setSmallIcon(getNotificationIcon(notificationType))
                                    .setLargeIcon(result).setSubText("Reply")
                                    .setStyle(new Notification.BigTextStyle().bigText(message))
                                    .setStyle(new Notification.BigPictureStyle()
                                            .bigPicture(result)).build();
                            notif.flags |= Notification.FLAG_AUTO_CANCEL;
                        } else {

                            // notif is left null here, so the shared notify below skips this case.
                            // The notification exists only once Picasso calls onBitmapLoaded, and
                            // nothing is posted if loading fails.
                            Picasso.with(ctx).load(profile_image_url)
                                    .into(new Target() {
                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                                        }

                                        @Override
                                        public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom loadedFrom) {
                                            // Uses the Picasso bitmap as the large icon and sets
                                            // no defaults or priority, so this variant comes
                                            // without the sound and vibration of the DEFAULT_ALL
                                            // builds. The count text is not applied in this path.
                                            notif = new Notification.Builder(ctx)
                                                    .setContentIntent(contentIntent)
                                                    .setContentTitle(title)
                                                    .setContentText(message).setAutoCancel(true)
                                                    .setSmallIcon(getNotificationIcon(notificationType))
                                                    .setLargeIcon(bm).setSubText("Reply")
                                                    .setStyle(new Notification.BigTextStyle().bigText(message)).build();

                                            notif.flags |= Notification.FLAG_AUTO_CANCEL;
                                            // Posts with the same id 1234 as the other variants,
                                            // replacing whatever is already in the tray under that
                                            // id.
                                            notificationManager.notify(1234, notif);

                                        }

                                        @Override
                                        public void onBitmapFailed(Drawable errorDrawable) {
                                        }
                                    });

                        }

                    } else {

                        // On Lollipop and above, type "1" (or any type without a profile image to
                        // wait for) posts here with id 1234 and returns, so it skips the shared
                        // notify at the end.
                        if (notificationType.equalsIgnoreCase("1") || profile_image_url.length() == 0) {

                            // Same count substitution as the other paths. For example, a counter
                            // of 5 turns the body into "5+ Messages".
                            if (notifcount > 1) {
                                message = notifcount + "+ Messages";
                            }

                            // The second setSmallIcon call overrides the launcher icon set first,
                            // so getNotificationIcon decides the small icon. setColor tints the
                            // notification's accent.
                            Notification.Builder notificationBuilder = new Notification.Builder(ctx)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setContentIntent(contentIntent)
                                    .setContentTitle(title)
                                    .setContentText(message).setAutoCancel(true).setPriority(Notification.PRIORITY_DEFAULT)
                                    .setColor(Color.parseColor("#135185"))
                                    .setSmallIcon(getNotificationIcon(notificationType))
                                    .setLargeIcon(result).setSubText("Reply")
                                    .setStyle(new Notification.BigTextStyle().bigText(message));

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE);
                            }

                            // Builds a second intent to the same activity with the same extras,
                            // this time with FLAG_ACTIVITY_NEW_TASK because it is launched as a
                            // full-screen intent outside any task.
                            Intent push = new Intent();
                            push.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            push.setClass(ctx, ConversationThreadActivity.class);
                            push.putExtra("message", message);
                            push.putExtra("image_url", image_url);
                            push.putExtra("booking_id", product_id);
                            push.putExtra("user_id", user_id);
                            push.putExtra("amount", amount);
                            push.putExtra("notificationType", notificationType);
                            push.putExtra("profile_image_url", profile_image_url);
                            push.putExtra("name", name);
                            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier
                            // full-screen PendingIntent that matches, so only the newest
                            // notification's full-screen intent stays usable.
                            PendingIntent fullScreenPendingIntent = PendingIntent.
                                    getActivity(ctx, 0, push,
                                            PendingIntent.FLAG_CANCEL_CURRENT);

                            // Passing true marks the intent as high priority, which on Lollipop
                            // and later shows the notification as a heads-up popup.
                            notificationBuilder.setFullScreenIntent(fullScreenPendingIntent, true);

                            NotificationManager mNotificationManager =
                                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                            notificationBuilder.getNotification().flags |= Notification.
                                    FLAG_AUTO_CANCEL;
                            // The notification is posted here, and the return that follows keeps
                            // it from being posted a second time by the shared notify at the end.
                            mNotificationManager.notify(1234, notificationBuilder.build());
                            return;

                        } else {
                            // Like the pre-Lollipop branch, this case posts only from the callback
                            // once Picasso has loaded the profile image. notif stays null, so the
                            // code after this if-else posts nothing.
                            Picasso.with(ctx).load(profile_image_url)
                                    .into(new Target() {
                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                                        }

                                        @Override
                                        public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom from) {
                                            // The large icon and big picture come from the task's
                                            // downloaded result and not from the Picasso bitmap.
                                            // No count text is applied in this path.
                                            Notification.Builder notificationBuilder = new Notification.Builder(ctx)
                                                    .setSmallIcon(R.mipmap.ic_launcher)
                                                    .setContentIntent(contentIntent)
                                                    .setContentTitle(title)
                                                    .setContentText(message).setAutoCancel(true).setPriority(Notification.PRIORITY_DEFAULT)
                                                    .setColor(Color.parseColor("#135185"))
                                                    .setSmallIcon(getNotificationIcon(notificationType))
                                                    .setLargeIcon(result).setSubText("Reply")
                                                    .setStyle(new Notification.BigTextStyle().bigText(message))
                                                    .setStyle(new Notification.BigPictureStyle().bigPicture(result));

                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                                notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE);
                                            }

                                            Intent push = new Intent();
                                            push.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            push.setClass(ctx, ConversationThreadActivity.class);
                                            push.putExtra("message", message);
                                            push.putExtra("image_url", image_url);
                                            push.putExtra("booking_id", product_id);
                                            push.putExtra("user_id", user_id);
                                            push.putExtra("amount", amount);
                                            push.putExtra("notificationType", notificationType);
                                            push.putExtra("profile_image_url", profile_image_url);
                                            push.putExtra("name", name);
                                            PendingIntent fullScreenPendingIntent = PendingIntent.
                                                    getActivity(ctx, 0, push,
                                                            PendingIntent.FLAG_CANCEL_CURRENT);

                                            notificationBuilder.setFullScreenIntent(fullScreenPendingIntent, true);

                                            NotificationManager mNotificationManager =
                                                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                                            notificationBuilder.getNotification().flags |= Notification.
                                                    FLAG_AUTO_CANCEL;
                                            // Id 12345 differs from the 1234 used elsewhere, so
                                            // this notification sits beside the others instead of
                                            // replacing them, and a later notification in this
                                            // branch replaces only this one.
                                            mNotificationManager.notify(12345, notificationBuilder.build());

                                        }

                                        @Override
                                        public void onBitmapFailed(Drawable errorDrawable) {
                                        }
                                    });
                        }
                    }

                } else {
                    // Reached when no image was decoded: an empty or malformed URL, an I/O
                    // failure, or unreadable data.
                    if (notifcount > 1) {
                        message = notifcount + "+ Messages";
                    }
                    // Text only, with DEFAULT_ALL for sound, vibration and lights and
                    // PRIORITY_HIGH, on every API level.
                    notif = new Notification.Builder(ctx)
                            .setContentIntent(contentIntent)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSmallIcon(getNotificationIcon(notificationType))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setAutoCancel(true).setSubText("Reply")
                            .setStyle(new Notification.BigTextStyle().bigText(message)).build();
                    notif.flags |= Notification.FLAG_AUTO_CANCEL;
                }
                // Fixed id 1234 makes each new notification replace the previous one in the tray.
                // That is why the body shows a running count rather than the latest text. A
                // notification still waiting for Picasso is posted from its callback instead.
                if (notif != null) notificationManager.notify(1234, notif);

            } catch (Exception e) {
                // Any exception while building or posting is printed and dropped, so that push
                // shows nothing. The counter may already have been incremented by then.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a sample notification without posting it and returns it to the caller. With heads_up
     * true it adds a full-screen intent to AboutUsActivity and different text, and on Lollipop and
     * later that marks it for heads-up display.
     */
    Notification createNotification(boolean heads_up) {
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentTitle("Sample Notification")
                .setContentText("This is a normal notification.");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        }

        if (heads_up) {
            Intent push = new Intent();
            push.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            push.setClass(this, AboutUsActivity.class);
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that
            // matches this intent.
            PendingIntent fullScreenPendingIntent = PendingIntent.
                    getActivity(this, 0, push,
                            PendingIntent.FLAG_CANCEL_CURRENT);

            notificationBuilder.setContentText("Heads-Up Notification on Android L or above.")
                    .setFullScreenIntent(fullScreenPendingIntent, true);
        }

        return notificationBuilder.build();
    }

    /**
     * Picks the small icon by type: "1" and "11" map to fcm_icon, and every other value, including
     * an empty string, maps to notification_message. For example, Sendbird type "4" gets
     * notification_message. The argument must not be null, because equalsIgnoreCase is called on
     * it.
     */
    private int getNotificationIcon(String notificationType) {
        int fcmicon = R.drawable.fcm_icon;
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

        if (!notificationType.equalsIgnoreCase("1")) {
            if (notificationType.equalsIgnoreCase("11")) {
                fcmicon = R.drawable.fcm_icon;
            } else {
                fcmicon = R.drawable.notification_message;
            }
        } else {
            fcmicon = R.drawable.fcm_icon;
        }
        return fcmicon;
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void showNotification(String messageBody) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing ConversationThreadActivity to the front and
        // clears the activities above it, instead of stacking another copy.
        Intent intent = new Intent(this, ConversationThreadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT allows this PendingIntent to be sent only once, and request code 0 matches
        // any other PendingIntent built here for the same activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The device's default notification sound is set on this builder explicitly, because it
        // does not use DEFAULT_ALL.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 differs from the ids used by sendNotification, so this notification never replaces
        // theirs, though repeated calls replace each other.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
