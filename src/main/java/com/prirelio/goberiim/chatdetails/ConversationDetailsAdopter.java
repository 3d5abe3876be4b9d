/*
 * Binds a cursor of conversation messages to a RecyclerView, one row per message, and lets each
 * row play, download or open the media it carries. Every row inflates one layout holding a sent
 * and a received variant for text, contact, location, audio, image, video, PDF and APK messages,
 * and bindCursor shows only the variant that the row's direction and content type select. Audio
 * runs through one shared MediaPlayer, while PlaybackUpdater repaints the seek bar and button of
 * the row at mPlayingPosition. Received media is stored in per-type folders on external storage
 * and found again by insert_time plus an extension.
 */
package com.prirelio.goberiim.chatdetails;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._customui.CustomMenuNew;
import com.prirelio.goberiim._imageview.LoadImageFullView;
import com.prirelio.goberiim._messagingDatabase.MessageDataType;
import com.prirelio.goberiim._messagingDatabase.MessageTable;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;
import com.prirelio.goberiim._property.UtilitesData;
import com.prirelio.goberiim._thread.MultiSelectConversationActivity;
import com.prirelio.goberiim._user.LoginInformation;
import com.prirelio.goberiim.chatdetails.adopter.RecyclerViewCursorAdapterConversation;
import com.prirelio.goberiim.chatdetails.adopter.RecyclerViewCursorViewHolderConversation;
import com.prirelio.goberiim.chatdetails.model.UserType;
import com.prirelio.goberiim.chatdetails.widgets.Emoji;
import com.prirelio.goberiim.multithreaddownload.CallBack;
import com.prirelio.goberiim.multithreaddownload.DownloadException;
import com.prirelio.goberiim.multithreaddownload.DownloadManager;
import com.prirelio.goberiim.multithreaddownload.DownloadRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Adapter over the shared conversation cursor. The base class wraps a cursor adapter
 * (mCursorAdapter) and a context (mContext); both are used here but declared there. The adapter
 * also owns the playback state shared by all rows: the MediaPlayer, the Handler, the
 * PlaybackUpdater and mPlayingPosition. Only one audio message can play at a time because every
 * row goes through that one player.
 */
public class ConversationDetailsAdopter
        extends RecyclerViewCursorAdapterConversation<ConversationDetailsAdopter.ConversationViewHolderConversation> {
    /**
     * Projection of the columns fetched from the conversation Cursor.
     */
    public static final String[] CONVERSATION_COLUMNS = {
            "Conversation._id", // 0
            "msgText", // 1
            "CONVERSATION_ID",
            "destinations",
            "profileUrl",
            "autoPlay",
            "responseTime",
            "messageCategory",
            "duration",
            "picture_type",
            "video_type",
            "audio_type",
            "more",
            "sending_state",
            "DIRECTION",
            "sort_time",
            "insert_time",
            "date_time",
            "isSent",
            "clientMsgId",
            "destinations",
            "source",
            "subtype",
            "type",
            "drmFlags",
            "refMsgId",
            "refMsgId",
            "contentType",
            MessageTable.USMId,
            MessageTable.MFU_ID,
            MessageTable.MESSAGE_ID,
            MessageTable.HAS_BEEN_VIEWED_BY_SIP,
            MessageTable.HAS_BEEN_VIEWED,
            "PARENTID",
            "contactName",
            "contactNumber",
            "latitude",
            "lognitude",
            "address",
            "imageUrl",
            "audioUrl",
            "videoUrl",
            "ISSENTMEDIAURL",
            "SEND",
            "display_name",
            "thread_name",
            "thread_profile",
            "PARENTID",
            "contentThumbUrl",
            "contactInfo"};

    /**
     * Index 1 of CONVERSATION_COLUMNS is msgText. The binding code below reads every column by
     * name through getColumnIndex, so its reads do not depend on this index or on the order of the
     * projection.
     */
    private static final int NAME_INDEX = 1;

    /**
     * Reused instance of the MediaPlayer class.
     */
    public final MediaPlayer mPlayer = new MediaPlayer();
    /**
     * The activity passed to the adopter.
     */
    private Activity mActivity;
    /**
     * OnItemClickListener used for the conversation items.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Holds the position of the current playing item in the list.
     */
    private int mPlayingPosition = NOT_PLAYING;

    /**
     * Value indicating no item is currently playing.
     */
    private static final int NOT_PLAYING = -1;

    /**
     * Handler used for calling the run() method with a delay.
     */
    private Handler mHandler = new Handler();

    /**
     * The Runnable posted by the Handler to update the playback progress.
     */
    private PlaybackUpdater mProgressUpdater = new PlaybackUpdater();

    /**
     * Adapter that loads the messages of a conversation into the list.
     *  @param context              The context.
     * @param onItemClickListener  The OnItemClickListener for the list.
     * @param activity             The activity used to show the option menus.
     */
    public ConversationDetailsAdopter(final Context context,
                                      final AdapterView.OnItemClickListener onItemClickListener,
                                      Activity activity) {
        // The base class keeps this context as mContext, which the holders use for Picasso loads,
        // for starting activities and for the shared image loader.
        super(context);
        // Kept so that long-click option sheets can be shown on an Activity; openRowOptionNew
        // receives it from onLongClick.
        this.mActivity = activity;

        // Every holder forwards its plain clicks and several per-type clicks to this listener,
        // tagging the clicked view with the positioned cursor first.
        this.onItemClickListener = onItemClickListener;
        // Starts with a null cursor and registers conversation_details_screen as the row layout.
        // That one layout serves every message kind, because the variants are toggled by
        // visibility in bindCursor rather than chosen by view type.
        setupCursorAdapter(null, 0, R.layout.conversation_details_screen, false);
    }

    /**
     * Creates the view holder for a row.
     */
    @Override
    public ConversationViewHolderConversation onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row is built from the same layout through the wrapped cursor
        // adapter's newView, whatever kind of message it will later show. A recycled holder can
        // therefore switch from, say, an audio row to a text row, which is why each branch of
        // bindCursor hides all the other variants.
        return new ConversationViewHolderConversation(
                mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), parent));
    }

    /**
     * The cursor is shared by every row, so it has to be moved to this position before anything
     * reads it; binding reads whatever row the cursor currently points at. The holder is
     * registered with setViewHolder before bindView runs, and bindView receives null for its view
     * argument, so these three calls must stay in this order.
     */
    @Override
    public void onBindViewHolder(final ConversationViewHolderConversation holder, int position) {
        /*
         * First set the correct position in the Cursor
         */
        mCursorAdapter.getCursor().moveToPosition(position);
        /*
         * And then set the view holder.
         */
        setViewHolder(holder);
        /*
         * Finally we bind the data in the database to the row
         */
        mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());
    }

    /**
     * Returns 1 when the file named filename + ext exists in the given subfolder of the app's
     * folder on external storage, and 0 otherwise. Any exception while building or checking the
     * path is printed and also gives 0. bindCursor calls this with insert_time as the file name to
     * decide between showing a download button and the local open or play action.
     */
    public int checkFile(String filename, String ext, String folder) {
        int bool = 0;

        try {
            // For filename "12345", ext ".aac" and folder "audio", the checked file is <external
            // storage>/<app folder>/audio/12345.aac. The same path formula is repeated in delete
            // and getPathFile and matches the folders the download code creates, so all four must
            // change together.
            File f = new File(Environment.getExternalStorageDirectory() + "/AfroChat/" + folder, filename + ext);
            if (f.exists()) {
                bool = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Removes the file at the same path checkFile uses. It returns 1 when the file existed before
     * the call and 0 when it did not or an exception was thrown; the result reflects only the
     * existence check, not the outcome of File.delete.
     */
    public int delete(String filename, String ext, String folder) {
        int bool = 0;

        try {
            File f = new File(Environment.getExternalStorageDirectory() + "/AfroChat/" + folder, filename + ext);
            if (f.exists()) {
                // The boolean returned by File.delete is not read.
                f.delete();
                bool = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Returns the path of the stored file when it exists and an empty string when it does not or
     * an exception occurred. bindCursor stores this value as a view tag, so a click handler for a
     * file that has not been downloaded would receive "".
     */
    public String getPathFile(String filename, String ext, String folder) {

        String filepath = "";
        try {
            File f = new File(Environment.getExternalStorageDirectory() + "/AfroChat/" + folder, filename + ext);
            if (f.exists()) {
                filepath = f.getPath();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return filepath;
    }

    /**
     * Stop playing the media and reset the view.
     */
    public void stopPlayback() {

        // Cleared first so that any PlaybackUpdater run already queued on the handler finds
        // NOT_PLAYING and stops re-posting itself.
        mPlayingPosition = NOT_PLAYING;

            // Puts the play icon back on the button the updater was driving, if any. PlayButton
            // itself is not cleared here; the play click handlers set it to null after calling
            // this.
            if (mProgressUpdater.PlayButton != null)
            {
                mProgressUpdater.PlayButton.setImageResource(R.drawable.addplay);
            }
            if (mProgressUpdater.mBarToUpdate != null)
            {
                mProgressUpdater.mBarToUpdate.setProgress(0);
            }
            // Detaching the bar makes the updater's run check fail even if mPlayingPosition is set
            // again before a rebind attaches a new bar.
            mProgressUpdater.mBarToUpdate = null;
        // stop() leaves the player in its stopped state; startPlay calls reset() before reusing
        // it, which the MediaPlayer state machine requires before a new data source can be set.
        mPlayer.stop();

    }

    /**
     * Will start a new playback.
     *
     * @param path The path to the audio file.
     * @param position The adapter position of the playing item.
     */
    public void startPlay(String path, int position) {
        try {
            // reset() returns the shared player to its idle state from any previous state, so
            // setDataSource is accepted whether a clip was playing, stopped or never started.
            mPlayer.reset();
            mPlayer.setDataSource(path);
            // prepare() is synchronous and blocks the calling thread until the file is ready;
            // start() is only valid after it succeeds.
            mPlayer.prepare();
            mPlayer.start();

            // Stored after start() succeeds, so a failing path never marks a row as playing.
            // bindCursor compares each holder's adapter position with this value to decide which
            // row's bar and button the updater drives.
            mPlayingPosition = position;

            // start updating the progress after 500ms
            mHandler.postDelayed(mProgressUpdater, 500);

            // Rebinding every visible row lets the holder at mPlayingPosition attach its seek bar
            // and button to mProgressUpdater and lets the other rows reset theirs.
            notifyDataSetChanged();
        } catch (IOException e) {
            Log.e("ConversationDetails", "unable to play: " + path);
            e.printStackTrace();
            // Only IOException is handled here; it logs the path and resets the playback state as
            // if a stop had been requested. Other exceptions thrown by setDataSource, prepare or
            // start leave this method uncaught.
            stopPlayback();
        }

    }

    /**
     * Decodes the whole file at full size, then crops and scales it to width by height.
     * BitmapFactory.decodeFile returns null when the file cannot be decoded.
     */
    private Bitmap createThumbnailFromBitmap(String filePath, int width, int height) {
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(filePath), width, height);
    }

    /**
     * Opens the video with a new MediaMetadataRetriever and returns one frame near the given
     * second. send-video rows call it with 1, which becomes 1,000,000 microseconds;
     * OPTION_CLOSEST_SYNC returns the nearest sync frame, so the frame may not sit exactly at one
     * second. The product is computed in int, so values above 2147 seconds overflow.
     */
    private Bitmap createThumbnailAtTime(String filePath, int timeInSeconds) {
        MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
        // setDataSource with a path that cannot be opened throws; the send-video binding wraps
        // this call in its own try block.
        mMMR.setDataSource(filePath);
        // time is given in microseconds
        return mMMR.getFrameAtTime(1000000 * timeInSeconds, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * Shows the options for a long-clicked message: unsent messages can be deleted or
     * re-sent, other messages deleted or forwarded. The picked option first moves the cursor back
     * to the long-clicked row, from which binding may have moved it while the options were open.
     */
    public void openRowOptionNew(int type, View v, final Cursor cursor, final Context mContext, Activity activity) {
        // Captured now because the shared cursor keeps moving while rows bind; both menu callbacks
        // move back to this row before acting. A null cursor gives -1 here and makes the check
        // below pick the Delete and Forward menu.
        final int position = cursor != null ? cursor.getPosition() : -1;
        // A SEND value of "false", in any letter case, selects the unsent-message menu; a null
        // value or any other text falls through to the Delete and Forward menu.
        if (cursor != null && cursor.getString(cursor.getColumnIndex("SEND")) != null
                && cursor.getString(cursor.getColumnIndex("SEND")).equalsIgnoreCase("false")) {
            // Keys are the selection numbers passed back to the listener: 0 deletes, 1 re-sends
            // and 2 cancels. Key 2 and any other value reach the default branch, which does
            // nothing.
            HashMap<Integer, String> menuItems = new HashMap<>();
            menuItems.put(0, "Delete");
            menuItems.put(1, "Re-Send");
            menuItems.put(2, "Cancel");
            openActionSheet(menuItems, new CustomMenuNew.OnMenuItemSelectedListenerNew() {
                @Override
                public void MenuItemSelectedEvent(Integer selection) {
                    switch (selection) {
                        case 0: {
                            // The cursor is set back to the long-clicked row and then stepped one
                            // row back, so deleteMessage receives, twice, a cursor positioned on
                            // the row before the long-clicked one. On the first row moveToPrevious
                            // moves the cursor before the start of the result set.
                            cursor.moveToPosition(position);
                            cursor.moveToPrevious();
                            new MessageManipulation().deleteMessage(cursor, cursor, mContext);
                            break;
                        }
                        case 1: {
                            cursor.moveToPosition(position);
                            // Re-send works on the long-clicked row itself; no step back is made
                            // here.
                            new MessageManipulation().resendMessage(cursor, mContext);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }, null, activity);
        } else {
            // Same selection numbers as the unsent menu, with 1 meaning Forward instead of
            // Re-Send.
            HashMap<Integer, String> menuItems = new HashMap<>();
            menuItems.put(0, "Delete");
            menuItems.put(1, "Forward");
            menuItems.put(2, "Cancel");
            openActionSheet(menuItems, new CustomMenuNew.OnMenuItemSelectedListenerNew() {
                @Override
                public void MenuItemSelectedEvent(Integer selection) {
                    switch (selection) {
                        case 0: {
                            // Same positioning as the unsent Delete case: back to the stored row,
                            // then one row earlier, before deleteMessage is called.
                            cursor.moveToPosition(position);
                            cursor.moveToPrevious();
                            new MessageManipulation().deleteMessage(cursor, cursor, mContext);
                            break;
                        }
                        case 1: {
                            cursor.moveToPosition(position);
                            // Forward reads MESSAGE_ID from the long-clicked row and starts
                            // MultiSelectConversationActivity with it, using the column name
                            // itself as the extra key.
                            Intent intent = new Intent(mContext, MultiSelectConversationActivity.class);
                            String messageId = cursor.getString(cursor.getColumnIndex(MessageTable.MESSAGE_ID));
                            intent.putExtra(MessageTable.MESSAGE_ID, messageId);
                            mContext.startActivity(intent);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }, null, activity);
        }
    }

    /**
     * Passes the menu labels, the listener and an optional icon map straight to CustomMenuNew.show
     * on the given activity; openRowOptionNew always passes null for the icons.
     */
    public void openActionSheet(HashMap<Integer, String> menuItems,
                                CustomMenuNew.OnMenuItemSelectedListenerNew onMenuItemSelectedListenernew,
                                HashMap<Integer, Integer> drableIcon, Activity activity) {
        CustomMenuNew.show(activity, menuItems, onMenuItemSelectedListenernew, drableIcon);
    }

    /**
     * Holds a view holder. Just note that a controller is implemented to handle
     * the click event.
     */
    public class ConversationViewHolderConversation extends RecyclerViewCursorViewHolderConversation  implements
            View.OnClickListener, View.OnLongClickListener {
        /**
         * Fields come in pairs per message kind: a send include layout and a receive include
         * layout, each with its own time, avatar, tick or name, progress and download views.
         * bindCursor shows exactly one of these layouts (or the plain text or hint views) and
         * hides the rest.
         */
        private TextView audio_counter_max_left;
        private TextView audio_counter_time_left;
        private TextView audio_sender_address;
        private TextView audio_sender_time;
        TextView message_text_sender_time;
        /**
         * Created when the holder is built, from the shared request queue obtained with the
         * adapter's context.
         */
        private ImageLoader mImageLoader = CustomVolleyRequestQueue.getInstance(mContext).getImageLoader();
        private View hintmessage;
        private TextView hintmessagetext;
        RelativeLayout replyrelative, senderrelative;
        TextView chat_company_reply_author, message_text_other, time_text_auth, message_text_sender,
                time_text_sender_time;
        ImageView user_img, my_img, sendertick;

        //contact
        private View contactSendIncludeLayout;
        private TextView contact_sender_time;
        private TextView contact_send_name_tv;
        private TextView contact_send_number_tv;
        private ImageView contact_sender_profile_image;
        ImageView contact_sendertick;
        private View contactReceiveIncludeLayout;
        private TextView contact_receive_time_text;
        private TextView contact_receive_name_tv;
        private TextView contact_receive_number_tv;
        private ImageView contact_receiver_profile_img;
        TextView contact_receiver_user_name;

        //location
        private View locationSendIncludeLayout;
        private TextView location_sender_address;
        private TextView location_sender_time;
        private ImageView location_sender_my_img;
        ImageView location_sender_sendertick;
        private View locationReceiverIncludeLayout;
        private TextView location_receiver_address;
        private TextView location_receiver_time;
        private ImageView location_receiver_profile_img;
        TextView location_receiver_user_name;

        //audio
        private View audioSendIncludeLayout;
        private SeekBar mediavoicePlayingDialog_progressbar_right;
        private ImageView media_play_right;
        private ImageView profile_Image_chat_my;
        ImageView audio_sender_sendertick;
        private View audioReceiverIncludeLayout;
        private SeekBar mediavoicePlayingDialog_progressbar_left;
        private ImageView media_play_left;
        private ImageView profile_Image_chat_other;
        private TextView audio_receiver_user_name;
        private ProgressBar audio_receive_progress;
        private ImageView downloadaudio_receive;
        private TextView txtProgressAudio;

        //image
        private View imageSendIncludeLayout;
        private ImageView send_image_my_img;
        private ImageView message_image_sender;
        private TextView time_image_sender_time;
        ImageView send_image_image_sendertick;
        private View imageReceiveIncludeLayout;
        private ImageView receive_image_user_img;
        private ImageView message_image_reply;
        private TextView receive_img_time_text_auth;
        private TextView receive_image_reply_author;
        private ProgressBar image_receive_progress;
        private View downloadimage_receive;
        private TextView txtProgress;

        //video
        private View videoSendIncludeLayout;
        private ImageView send_video_thumb_image_sender;
        private RelativeLayout send_video_paly_button_layout;
        private ImageView send_video_paly_button;
        private ImageView send_video_my_img;
        private TextView send_video_sender_time;
        ImageView send_video_image_sendertick;
        private View videoReceiveIncludeLayout;
        private ImageView receive_video_image_reply_tumb;
        private RelativeLayout receive_video_paly_button_layout;
        private ImageView receive_video_paly_button;
        private TextView receive_video_time_text_auth;
        private ImageView receive_video_user_img;
        private TextView receive_video_reply_author;
        private ProgressBar video_receive_progress;
        private TextView txtProgressVideo;
        private View downloadvideo_receive;

        //pdf
        private View pdfSendIncludeLayout;
        private ImageView send_pdf_my_img;
        private TextView time_pdf_sender_time;
        ImageView send_pdf_image_sendertick;
        private View pdfReceiveIncludeLayout;
        private ImageView receive_pdf_user_img;
        private TextView receive_pdf_reply_author;
        private TextView receive_pdf_time_text_auth;
        private ProgressBar pdf_receive_progress;
        private View downloadpdf_receive;
        private TextView txtProgressPdf;

        //apk
        private View apkSendIncludeLayout;
        private ImageView send_apk_my_img;
        private TextView time_apk_sender_time;
        ImageView send_apk_image_sendertick;
        private View apkReceiveIncludeLayout;
        private ImageView receive_apk_user_img;
        private TextView receive_apk_reply_author;
        private TextView receive_apk_time_text_auth;
        private ProgressBar apk_receive_progress;
        private View downloadapk_receive;
        private TextView txtProgressApk;

        /**
         * Looks up every view of every variant once, since the same row can later be bound to any
         * message kind. A missing id in the layout would leave its field null and make the first
         * bind that touches it throw.
         */
        public ConversationViewHolderConversation(View v) {
            super(v);
            hintmessage=v.findViewById(R.id.hintmessage);
            hintmessagetext=(TextView)v.findViewById(R.id.hintmessagetext);
            replyrelative = (RelativeLayout) v.findViewById(R.id.replyrelative);
            chat_company_reply_author = (TextView) v.findViewById(R.id.chat_company_reply_author);
            message_text_other = (TextView) v.findViewById(R.id.message_text_other);
            time_text_auth = (TextView) v.findViewById(R.id.time_text_auth);
            user_img = (ImageView) v.findViewById(R.id.user_img);
            sendertick = (ImageView) v.findViewById(R.id.sendertick);
            senderrelative = (RelativeLayout) v.findViewById(R.id.senderrelative);
            time_text_sender_time = (TextView) v.findViewById(R.id.time_text_sender_time);
            message_text_sender = (TextView) v.findViewById(R.id.message_text_sender);
            my_img = (ImageView) v.findViewById(R.id.my_img);

            //contact
            contactSendIncludeLayout = v.findViewById(R.id.contact_send_include);
            contact_sender_time = (TextView) v.findViewById(R.id.contact_sender_time);
            contact_send_name_tv = (TextView) v.findViewById(R.id.contact_send_name_tv);
            contact_send_number_tv = (TextView) v.findViewById(R.id.contact_send_number_tv);
            contact_sender_profile_image = (ImageView) v.findViewById(R.id.contact_sender_profile_image);
            contact_sendertick = (ImageView) v.findViewById(R.id.contact_sendertick);

            contactReceiveIncludeLayout = v.findViewById(R.id.contact_receiver_include);
            contact_receive_time_text = (TextView) v.findViewById(R.id.contact_receive_time_text);
            contact_receive_name_tv = (TextView) v.findViewById(R.id.contact_receive_name_tv);
            contact_receive_number_tv = (TextView) v.findViewById(R.id.contact_receive_number_tv);
            contact_receiver_profile_img = (ImageView) v.findViewById(R.id.contact_receiver_profile_img);

            contact_receiver_user_name = (TextView) v.findViewById(R.id.contact_receiver_user_name);

            //location
            locationSendIncludeLayout = v.findViewById(R.id.location_send_include);
            location_sender_address = (TextView) v.findViewById(R.id.location_sender_address);
            location_sender_time = (TextView) v.findViewById(R.id.location_sender_time);
            location_sender_my_img = (ImageView) v.findViewById(R.id.location_sender_my_img);
            location_sender_sendertick = (ImageView) v.findViewById(R.id.location_sender_sendertick);

            locationReceiverIncludeLayout = v.findViewById(R.id.location_receiver_include);
            location_receiver_address = (TextView) v.findViewById(R.id.location_receiver_address);
            location_receiver_time = (TextView) v.findViewById(R.id.location_receiver_time);
            location_receiver_profile_img = (ImageView) v.findViewById(R.id.location_receiver_profile_img);
            location_receiver_user_name = (TextView) v.findViewById(R.id.location_receiver_user_name);

            //Audio
            audioSendIncludeLayout = v.findViewById(R.id.audio_send_layout_include);
            mediavoicePlayingDialog_progressbar_right = (SeekBar) v.findViewById(R.id.mediavoicePlayingDialog_progressbar_right);
            media_play_right = (ImageView) v.findViewById(R.id.media_play_right);
            profile_Image_chat_my = (ImageView) v.findViewById(R.id.profile_Image_chat_my);
            audio_sender_sendertick = (ImageView) v.findViewById(R.id.audio_sender_sendertick);

            audioReceiverIncludeLayout = v.findViewById(R.id.audio_receive_layout_include);
            mediavoicePlayingDialog_progressbar_left = (SeekBar) v.findViewById(R.id.mediavoicePlayingDialog_progressbar_left);
            media_play_left = (ImageView) v.findViewById(R.id.media_play_left);
            profile_Image_chat_other = (ImageView) v.findViewById(R.id.profile_Image_chat_other);
            audio_receiver_user_name = (TextView) v.findViewById(R.id.audio_receiver_user_name);
            audio_receive_progress = (ProgressBar) v.findViewById(R.id.audio_receive_progress);
            downloadaudio_receive = (ImageView) v.findViewById(R.id.downloadaudio_receive);
            txtProgressAudio = (TextView) v.findViewById(R.id.txtProgressAudio);

            //image
            imageSendIncludeLayout = v.findViewById(R.id.image_send_layout_include);
            send_image_my_img = (ImageView) v.findViewById(R.id.send_image_my_img);
            message_image_sender = (ImageView) v.findViewById(R.id.message_image_sender);
            time_image_sender_time = (TextView) v.findViewById(R.id.time_image_sender_time);

            send_image_image_sendertick = (ImageView) v.findViewById(R.id.send_image_image_sendertick);


            imageReceiveIncludeLayout = v.findViewById(R.id.image_receive_layout_include);
            receive_image_user_img = (ImageView) v.findViewById(R.id.receive_image_user_img);
            message_image_reply = (ImageView) v.findViewById(R.id.message_image_reply);
            receive_img_time_text_auth = (TextView) v.findViewById(R.id.receive_img_time_text_auth);
            receive_image_reply_author = (TextView) v.findViewById(R.id.receive_image_reply_author);
            image_receive_progress = (ProgressBar) v.findViewById(R.id.image_receive_progress);
            downloadimage_receive = v.findViewById(R.id.downloadimage_receive);
            txtProgress = (TextView) v.findViewById(R.id.txtProgress);

            //video
            videoSendIncludeLayout = v.findViewById(R.id.video_send_layout_include);
            send_video_thumb_image_sender = (ImageView) v.findViewById(R.id.send_video_thumb_image_sender);
            send_video_paly_button_layout = (RelativeLayout) v.findViewById(R.id.send_video_paly_button_layout);
            send_video_paly_button = (ImageView) v.findViewById(R.id.send_video_paly_button);

            send_video_my_img = (ImageView) v.findViewById(R.id.send_video_my_img);
            send_video_sender_time = (TextView) v.findViewById(R.id.send_video_sender_time);
            send_video_image_sendertick = (ImageView) v.findViewById(R.id.send_video_image_sendertick);

            videoReceiveIncludeLayout = v.findViewById(R.id.video_receive_layout_include);
            receive_video_image_reply_tumb = (ImageView) v.findViewById(R.id.receive_video_image_reply_tumb);
            receive_video_paly_button_layout = (RelativeLayout) v.findViewById(R.id.receive_video_paly_button_layout);
            receive_video_paly_button = (ImageView) v.findViewById(R.id.receive_video_paly_button);
            receive_video_time_text_auth = (TextView) v.findViewById(R.id.receive_video_time_text_auth);
            receive_video_user_img = (ImageView) v.findViewById(R.id.receive_video_user_img);

            receive_video_reply_author = (TextView) v.findViewById(R.id.receive_video_reply_author);
            video_receive_progress = (ProgressBar) v.findViewById(R.id.video_receive_progress);
            txtProgressVideo=(TextView)v.findViewById(R.id.txtProgressVideo);
            downloadvideo_receive = v.findViewById(R.id.downloadvideo_receive);

            //pdf
            pdfSendIncludeLayout = v.findViewById(R.id.pdf_send_layout_include);
            send_pdf_my_img = (ImageView) v.findViewById(R.id.send_pdf_my_img);
            time_pdf_sender_time = (TextView) v.findViewById(R.id.time_pdf_sender_time);
            send_pdf_image_sendertick = (ImageView) v.findViewById(R.id.send_pdf_image_sendertick);

            pdfReceiveIncludeLayout = v.findViewById(R.id.pdf_receive_layout_include);
            receive_pdf_user_img = (ImageView) v.findViewById(R.id.receive_pdf_user_img);
            receive_pdf_reply_author = (TextView) v.findViewById(R.id.receive_pdf_reply_author);
            receive_pdf_time_text_auth = (TextView) v.findViewById(R.id.receive_pdf_time_text_auth);
            pdf_receive_progress = (ProgressBar) v.findViewById(R.id.pdf_receive_progress);
            downloadpdf_receive = v.findViewById(R.id.downloadpdf_receive);
            txtProgressPdf=(TextView)v.findViewById(R.id.txtProgressPdf);

            //apk
            apkSendIncludeLayout = v.findViewById(R.id.apk_send_layout_include);
            send_apk_my_img = (ImageView) v.findViewById(R.id.send_apk_my_img);
            time_apk_sender_time = (TextView) v.findViewById(R.id.time_apk_sender_time);
            send_apk_image_sendertick = (ImageView) v.findViewById(R.id.send_apk_image_sendertick);

            apkReceiveIncludeLayout = v.findViewById(R.id.apk_receive_layout_include);
            receive_apk_user_img = (ImageView) v.findViewById(R.id.receive_apk_user_img);
            receive_apk_reply_author = (TextView) v.findViewById(R.id.receive_apk_reply_author);
            receive_apk_time_text_auth = (TextView) v.findViewById(R.id.receive_apk_time_text_auth);
            apk_receive_progress = (ProgressBar) v.findViewById(R.id.apk_receive_progress);
            downloadapk_receive = v.findViewById(R.id.downloadapk_receive);
            txtProgressApk=(TextView)v.findViewById(R.id.txtProgressApk);

            // Plain clicks on the whole row go to onClick below, which forwards them to the
            // adapter's OnItemClickListener.
            v.setOnClickListener(this);
        }

        /**
         * Called with the cursor already moved to this holder's row. The isSent column, compared
         * case-insensitively with UserType.OTHER or UserType.SELF, picks the received or sent
         * side, and contentType picks the variant. isSent must be non-null or the equalsIgnoreCase
         * call throws. When contentType is null or matches no known type, or isSent matches
         * neither value, nothing is changed, so the recycled views keep whatever the previous row
         * showed.
         */
        @Override
        public void bindCursor(Cursor cursor) {

            // Received messages: every branch on this side loads the avatar from the row's
            // profileUrl column and shows the contactName column as the author.
            if(cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase(UserType.OTHER))
            {
                String msgcontenttype = "";
                msgcontenttype = cursor.getString(cursor.getColumnIndex("contentType"));
                // msgcontenttype is checked for null in every branch, so a row without a content
                // type simply matches none of them.
                if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeText)) {


                    // All sixteen include layouts plus the two text bubbles are set explicitly in
                    // every branch because holders are recycled; a layout left visible from a
                    // previous row would otherwise show beside this one.
                    replyrelative.setVisibility(View.VISIBLE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);

                    // Rows whose subtype is 100, 102 or 103 show their text in the centred hint
                    // view instead of the received bubble, and the avatar is hidden; any other
                    // subtype shows the normal bubble. The message text below is still written
                    // into the hidden bubble.
                    if(cursor.getInt(cursor.getColumnIndex("subtype"))==100||cursor.getInt(cursor.getColumnIndex("subtype"))==102||
                            cursor.getInt(cursor.getColumnIndex("subtype"))==103) {
                        user_img.setVisibility(View.GONE);
                        hintmessage.setVisibility(View.VISIBLE);
                        replyrelative.setVisibility(View.GONE);
                        hintmessagetext.setText(Emoji.replaceEmoji(cursor.getString(cursor.getColumnIndex("msgText")),hintmessagetext.getPaint().getFontMetricsInt(), AndroidUtilities.dp(16)));

                    }else {
                        user_img.setVisibility(View.VISIBLE);
                        hintmessage.setVisibility(View.GONE);
                        replyrelative.setVisibility(View.VISIBLE);
                    }
                    // Emoji.replaceEmoji receives the text together with the view's font metrics
                    // and a 16 dp size from AndroidUtilities.dp, so emoji are sized to this
                    // TextView.
                    message_text_other.setText(Emoji.replaceEmoji(cursor.getString(cursor.getColumnIndex("msgText")),message_text_other.getPaint().getFontMetricsInt(), AndroidUtilities
                            .dp(16)));
                    // date_time is stored as text and parsed as a long before
                    // UtilitesData.compareDate formats it. A null or non-numeric value makes
                    // Long.parseLong throw; this line is outside any try block, so the exception
                    // leaves bindCursor.
                    time_text_auth.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));

                    // Picasso loads the avatar at 150 by 150 pixels, showing the default profile
                    // image while loading and when the load fails. The try block keeps an
                    // exception from the load setup from aborting the rest of the binding.
                    try {
                        String profileurl = cursor.getString(cursor.getColumnIndex("profileUrl"));
                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(user_img);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    chat_company_reply_author.setText(cursor.getString(cursor.getColumnIndex("contactName")));

                    // Long clicks on the bubble open the row options through onLongClick, which
                    // positions the cursor before calling openRowOptionNew.
                    replyrelative.setOnLongClickListener(this);
                }else if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeAudio)) {
                    // Received audio. The download button is hidden first and shown again only if
                    // the file is not on disk yet, so a recycled holder never keeps a stale
                    // download button.
                    audioReceiverIncludeLayout.setVisibility(View.VISIBLE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);
                    downloadaudio_receive.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setOnLongClickListener(this);


                    try {
                        String profileurl = cursor.getString(cursor.getColumnIndex("profileUrl"));
                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(profile_Image_chat_other);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    audio_receiver_user_name.setText(cursor.getString(cursor.getColumnIndex("contactName")));
                    // The download URL and target file name are stored on the download button
                    // because the click happens later, when the shared cursor may point at another
                    // row. The file name is insert_time plus ".aac", for example "12345.aac", the
                    // same name checkFile and getPathFile look for.
                    ContentValues values = new ContentValues();
                    values.put("url", cursor.getString(cursor.getColumnIndex("audioUrl")));
                    values.put("name", cursor.getString(cursor.getColumnIndex("insert_time"))+".aac");
                    downloadaudio_receive.setTag(values);

                    // No local file yet: show the download button and hide the play button, so
                    // nothing can be played until the download completes.
                    if(checkFile(cursor.getString(cursor.getColumnIndex("insert_time")),".aac","audio") == 0) {

                        try {
                            downloadaudio_receive.setVisibility(View.VISIBLE);
                            media_play_left.setVisibility(View.GONE);
                            downloadaudio_receive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button is hidden at once so a second tap cannot start a
                                // second download of the same file.
                                downloadaudio_receive.setVisibility(View.GONE);
                                audio_receive_progress.setVisibility(View.VISIBLE);

                                ContentValues values = new ContentValues();
                                // Read back from the tag set during binding, not from the cursor,
                                // so the values belong to the row this holder showed when the
                                // button was bound.
                                values = (ContentValues) downloadaudio_receive.getTag();
                                String Url = values.getAsString("url");
                                String Name = values.getAsString("name");
                                try {

                                    // mkdir creates only the last folder level; it succeeds only
                                    // when the app folder on external storage already exists.
                                    File mDownloadDir = new File(Environment.getExternalStorageDirectory(), "AfroChat/audio");
                                    if (!mDownloadDir.exists()) {
                                        mDownloadDir.mkdir();
                                    }
                                    // The request names the file and the folder, so the finished
                                    // download lands exactly where checkFile will look on the next
                                    // bind.
                                    final DownloadRequest request = new DownloadRequest.Builder()
                                            .setName(Name)
                                            .setUri(Url)
                                            .setFolder(mDownloadDir)
                                            .build();
                                    // The URL is also passed as the request's key to the shared
                                    // DownloadManager. The callbacks write to this holder's views,
                                    // whichever row the holder is bound to when they arrive.
                                    DownloadManager.getInstance().download(request, Url, new CallBack() {
                                        @Override
                                        public void onStarted() {
                                            audio_receive_progress.setVisibility(View.VISIBLE);
                                            txtProgressAudio.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onConnecting() {

                                        }

                                        @Override
                                        public void onConnected(long total, boolean isRangeSupport) {

                                        }

                                        @Override
                                        public void onProgress(long finished, long total, int progress) {
                                            // progress arrives as a whole percentage and is shown
                                            // as text, for example 42 becomes "42%".
                                            txtProgressAudio.setText(progress + "%");

                                        }

                                        @Override
                                        public void onCompleted() {
                                            // After hiding the progress views, a full rebind lets
                                            // bindCursor find the new file with checkFile and
                                            // switch this row to the play button.
                                            audio_receive_progress.setVisibility(View.GONE);
                                            txtProgressAudio.setVisibility(View.GONE);
                                            notifyDataSetChanged();

                                        }

                                        @Override
                                        public void onDownloadPaused() {
                                            // Pause, cancel and failure all show the download
                                            // button again so the user can retry, while the
                                            // progress bar and percentage stay visible.
                                            audio_receive_progress.setVisibility(View.VISIBLE);
                                            txtProgressAudio.setVisibility(View.VISIBLE);
                                            downloadaudio_receive.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onDownloadCanceled() {
                                            audio_receive_progress.setVisibility(View.VISIBLE);
                                            txtProgressAudio.setVisibility(View.VISIBLE);
                                            downloadaudio_receive.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onFailed(DownloadException e) {
                                            audio_receive_progress.setVisibility(View.VISIBLE);
                                            txtProgressAudio.setVisibility(View.VISIBLE);
                                            downloadaudio_receive.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        });
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // The file exists, so the play button is shown. The progress bar
                        // visibility is set to GONE twice here; the download button was already
                        // hidden at the top of the branch.
                        audio_receive_progress.setVisibility(View.GONE);
                        audio_receive_progress.setVisibility(View.GONE);
                        media_play_left.setVisibility(View.VISIBLE);
                        // This holder shows the row that is playing, so the updater is pointed at
                        // this row's bar and button and a run is posted after 100 ms. Each post
                        // adds another scheduled run; a chain ends only when PlaybackUpdater's
                        // check fails.
                        if (getAdapterPosition() == mPlayingPosition) {
                            mProgressUpdater.mBarToUpdate = mediavoicePlayingDialog_progressbar_left;
                            mProgressUpdater.PlayButton = media_play_left;
                            mHandler.postDelayed(mProgressUpdater, 100);
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                mProgressUpdater.PlayButton.setImageResource(R.drawable.pause);
                            }
                        } else {
                            // Not the playing row. The icon of whatever button the updater holds
                            // is reset to play, and this row's bar is zeroed. If the updater still
                            // points at this holder's bar from an earlier row, both references are
                            // cleared so the updater no longer paints a recycled view.
                            if (mProgressUpdater.PlayButton != null)
                            {
                                mProgressUpdater.PlayButton.setImageResource(R.drawable.addplay);
                            }
                            mediavoicePlayingDialog_progressbar_left.setProgress(0);
                            if (mProgressUpdater.mBarToUpdate == mediavoicePlayingDialog_progressbar_left) {
                                mProgressUpdater.mBarToUpdate = null;
                                mProgressUpdater.PlayButton = null;
                            }
                        }
                    // The local path of the downloaded file, found by insert_time plus ".aac", is
                    // what the play click passes to startPlay.
                    media_play_left.setTag(getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")),".aac","audio"));
                        // A click on the button the updater is already driving stops playback; any
                        // other click starts this row's file. Because PlayButton is only set
                        // during a rebind, the toggle works after startPlay's notifyDataSetChanged
                        // has rebound the playing row.
                        media_play_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // a second click on the playing item stops it
                                if ((mProgressUpdater.PlayButton) != null &&
                                        mProgressUpdater.PlayButton == media_play_left
                                        ) {
                                    stopPlayback();
                                    mProgressUpdater.PlayButton = null;
                                } else {
                                    // getAdapterPosition is read at click time, so the stored
                                    // playing position matches the holder's current place in the
                                    // list.
                                    startPlay(media_play_left.getTag().toString(), getAdapterPosition());
                                }
                                // Any button the updater still holds after the toggle gets the tag
                                // 0, replacing the path set during binding until the next rebind
                                // sets it again.
                                if ((mProgressUpdater.PlayButton) != null) {
                                    (mProgressUpdater.PlayButton).setTag(0);
                                }

                        }});
                    }

                        // Item clicks re-read the shared cursor at this holder's current adapter
                        // position and attach it to the clicked view as its tag, so the listener
                        // can read the row without holding a position of its own. The listener
                        // gets a null parent and the view's id.
                        imageReceiveIncludeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Cursor cursor = mCursorAdapter.getCursor();
                                cursor.moveToPosition(getAdapterPosition());

                                view.setTag(cursor);
                                onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
                            }
                        });
                }
                else if(msgcontenttype != null && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeContact))
                {
                    // Received contact: the display_name and contactNumber columns fill the card,
                    // and contactName shows the author.
                    contactReceiveIncludeLayout.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setOnLongClickListener(this);
                    contact_receiver_user_name.setText(cursor.getString(cursor.getColumnIndex("contactName")));
                    contact_receive_name_tv.setText(cursor.getString(cursor.getColumnIndex("display_name")));

                    contact_receive_number_tv.setText(cursor.getString(cursor.getColumnIndex("contactNumber")));
                    contact_receive_time_text.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));
                    try {
                        String profileurl = cursor.getString(cursor.getColumnIndex("profileUrl"));
                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(contact_receiver_profile_img);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Same click path as the other item clicks: the cursor is positioned, set as
                    // the view tag and passed on with the adapter position.
                    contactReceiveIncludeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Cursor cursor = mCursorAdapter.getCursor();
                            cursor.moveToPosition(getAdapterPosition());

                            view.setTag(cursor);
                            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
                        }
                    });

                }  else if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeLocation)) {
                    // Received location: the address column is shown as text; a click passes the
                    // positioned cursor to the item listener.
                    locationReceiverIncludeLayout.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setOnLongClickListener(this);
                    location_receiver_address.setText(cursor.getString(cursor.getColumnIndex("address")));
                    location_receiver_time.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));
                    try {
                        String profileurl = cursor.getString(cursor.getColumnIndex("profileUrl"));
                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(location_receiver_profile_img);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    locationReceiverIncludeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Cursor cursor = mCursorAdapter.getCursor();
                            cursor.moveToPosition(getAdapterPosition());

                            view.setTag(cursor);
                            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
                        }
                    });

                    location_receiver_user_name.setText(cursor.getString(cursor.getColumnIndex("contactName")));
                }
                else if(msgcontenttype != null && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypePicture))
                {
                    // Received image. The thumbnail comes from imageUrl through Picasso at 150 by
                    // 150, while the full-size view opens only from a downloaded local file.
                    imageReceiveIncludeLayout.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);
                    downloadimage_receive.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setOnLongClickListener(this);
                    receive_img_time_text_auth.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));

                    try {
                        String profileurl = cursor.getString(cursor.getColumnIndex("profileUrl"));
                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(receive_image_user_img);
                        receive_image_reply_author.setText(cursor.getString(cursor.getColumnIndex("contactName")));
                        String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));

                        // No placeholder or error image here, so the previous row's bitmap can
                        // remain until the new load delivers.
                        Picasso.with(mContext).load(imageUrl).resize(150, 150)
                                .into(message_image_reply);
                        // As with audio, the URL and the target name (insert_time plus ".jpg")
                        // live on the download button's tag so the later click does not depend on
                        // where the shared cursor is.
                        ContentValues values = new ContentValues();
                        values.put("url", cursor.getString(cursor.getColumnIndex("imageUrl")));
                        values.put("name", cursor.getString(cursor.getColumnIndex("insert_time"))+".jpg");
                    downloadimage_receive.setTag(values);

                        // Not downloaded: the download button appears and the thumbnail's click
                        // listener is removed, so tapping the thumbnail does nothing until the
                        // file is on disk.
                        if(checkFile(cursor.getString(cursor.getColumnIndex("insert_time")),".jpg","picture") == 0) {

                    downloadimage_receive.setVisibility(View.VISIBLE);
                    message_image_reply.setOnClickListener(null);
                    downloadimage_receive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadimage_receive.setVisibility(View.GONE);
                            try {

                                ContentValues values = new ContentValues();
                                values = (ContentValues) downloadimage_receive.getTag();
                                String Url = values.getAsString("url");
                                String Name = values.getAsString("name");
                                File mDownloadDir = new File(Environment.getExternalStorageDirectory(), "AfroChat/picture");
                                if (!mDownloadDir.exists()) {
                                    mDownloadDir.mkdir();
                                }

                                final DownloadRequest request = new DownloadRequest.Builder()
                                        .setName(Name)
                                        .setUri(Url)
                                        .setFolder(mDownloadDir)
                                        .build();
                                // Same callback handling as the audio download: completion
                                // triggers a full rebind, and pause, cancel or failure bring the
                                // download button back.
                                DownloadManager.getInstance().download(request, Url, new CallBack() {
                                    @Override
                                    public void onStarted() {
                                        image_receive_progress.setVisibility(View.VISIBLE);
                                        txtProgress.setVisibility(View.VISIBLE);

                                    }

                                    @Override
                                    public void onConnecting() {

                                    }

                                    @Override
                                    public void onConnected(long total, boolean isRangeSupport) {

                                    }

                                    @Override
                                    public void onProgress(long finished, long total, int progress) {
                                        txtProgress.setText(progress+"%");

                                    }

                                    @Override
                                    public void onCompleted() {
                                        image_receive_progress.setVisibility(View.GONE);
                                        txtProgress.setVisibility(View.GONE);
                                        notifyDataSetChanged();

                                    }

                                    @Override
                                    public void onDownloadPaused() {
                                        image_receive_progress.setVisibility(View.VISIBLE);
                                        txtProgress.setVisibility(View.VISIBLE);
                                        downloadimage_receive.setVisibility(View.VISIBLE);

                                    }

                                    @Override
                                    public void onDownloadCanceled() {
                                        image_receive_progress.setVisibility(View.VISIBLE);
                                        txtProgress.setVisibility(View.VISIBLE);
                                        downloadimage_receive.setVisibility(View.VISIBLE);

                                    }

                                    @Override
                                    public void onFailed(DownloadException e) {
                                        image_receive_progress.setVisibility(View.VISIBLE);
                                        txtProgress.setVisibility(View.VISIBLE);
                                        downloadimage_receive.setVisibility(View.VISIBLE);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                        }
                        else
                        {
                            // Downloaded: the thumbnail opens LoadImageFullView with the local
                            // file path as the "path" extra. Everything in this try block runs in
                            // order, so an exception while building the thumbnail skips the
                            // download or open setup below it.
                            image_receive_progress.setVisibility(View.GONE);
                            downloadimage_receive.setVisibility(View.GONE);
                            message_image_reply.setTag(getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")),".jpg","picture"));
                            message_image_reply.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, LoadImageFullView.class);
                                    intent.putExtra("path", v.getTag().toString());
                                    mContext.startActivity(intent);

                                }
                            });

                        }
                }catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                    // Set after the try block so item clicks on the image layout are wired even
                    // when the media setup above threw.
                    imageReceiveIncludeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Cursor cursor = mCursorAdapter.getCursor();
                            cursor.moveToPosition(getAdapterPosition());

                            view.setTag(cursor);
                            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
                        }
                    });

                }else if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeVideo)) {
                    // Received video. The download button is hidden first, the thumbnail and
                    // author are filled, and then the on-disk check decides between download and
                    // open.
                    videoReceiveIncludeLayout.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setOnLongClickListener(this);
                    downloadvideo_receive.setVisibility(View.GONE);
                    try {
                        String profileurl = cursor.getString(cursor.getColumnIndex("profileUrl"));

                            Picasso.with(mContext).load(profileurl).resize(150, 150)
                                    .placeholder(R.drawable.default_profile_img)
                                    .error(R.drawable.default_profile_img)
                                    .into(receive_video_user_img);
                            receive_video_reply_author.setText(cursor.getString(cursor.getColumnIndex("contactName")));
                            // The preview is loaded from contentThumbUrl, a separate column from
                            // videoUrl, which is the file the download button fetches.
                            String imageUrl = cursor.getString(cursor.getColumnIndex("contentThumbUrl"));
                            Picasso.with(mContext).load(imageUrl).resize(150, 150)
                                    .into(receive_video_image_reply_tumb);
                            receive_video_time_text_auth.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));
                            ContentValues values = new ContentValues();
                            values.put("url", cursor.getString(cursor.getColumnIndex("videoUrl")));
                            values.put("name", cursor.getString(cursor.getColumnIndex("insert_time"))+".mp4");
                        downloadvideo_receive.setTag(values);

                            // The video file name is insert_time plus ".mp4" in the video folder,
                            // matching what the download request writes.
                            if(checkFile(cursor.getString(cursor.getColumnIndex("insert_time")),".mp4","video") == 0) {

                            try {
                        downloadvideo_receive.setVisibility(View.VISIBLE);
                        // While the video is missing, the thumbnail click is cleared so it cannot
                        // try to open a file that is not there.
                        receive_video_image_reply_tumb.setOnClickListener(null);
                        downloadvideo_receive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ContentValues values = new ContentValues();
                                    values = (ContentValues) downloadvideo_receive.getTag();
                                    String url = values.getAsString("url");
                                    String Name = values.getAsString("name");

                                    downloadvideo_receive.setVisibility(View.GONE);
                                    File mDownloadDir = new File(Environment.getExternalStorageDirectory(), "AfroChat/video");
                                    if (!mDownloadDir.exists()) {
                                        mDownloadDir.mkdir();
                                    }
                                    final DownloadRequest request = new DownloadRequest.Builder()
                                            .setName(Name)
                                            .setUri(url)
                                            .setFolder(mDownloadDir)
                                            .build();
                                    DownloadManager.getInstance().download(request, url, new CallBack() {
                                        @Override
                                        public void onStarted() {
                                            video_receive_progress.setVisibility(View.VISIBLE);
                                            txtProgressVideo.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onConnecting() {
                                            Log.d("Video","connecting");
                                        }

                                        @Override
                                        public void onConnected(long total, boolean isRangeSupport) {
                                            Log.d("Video","started");

                                        }

                                        @Override
                                        public void onProgress(long finished, long total, int progress) {
                                            txtProgressVideo.setText(progress+"%");

                                        }

                                        @Override
                                        public void onCompleted() {
                                            video_receive_progress.setVisibility(View.GONE);
                                            txtProgressVideo.setVisibility(View.GONE);

                                            notifyDataSetChanged();

                                        }

                                        @Override
                                        public void onDownloadPaused() {
                                            video_receive_progress.setVisibility(View.VISIBLE);
                                            txtProgressVideo.setVisibility(View.VISIBLE);
                                            downloadvideo_receive.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onDownloadCanceled() {
                                            video_receive_progress.setVisibility(View.VISIBLE);
                                            txtProgressVideo.setVisibility(View.VISIBLE);
                                            downloadvideo_receive.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onFailed(DownloadException e) {
                                            video_receive_progress.setVisibility(View.VISIBLE);
                                            txtProgressVideo.setVisibility(View.VISIBLE);
                                            downloadvideo_receive.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                            }catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                            }
                                else {

                            video_receive_progress.setVisibility(View.GONE);
                            downloadvideo_receive.setVisibility(View.GONE);
                                    // Downloaded: the local path becomes the thumbnail's tag, read
                                    // at click time.
                                    receive_video_image_reply_tumb.setTag(getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")),".mp4","video"));
                                    receive_video_image_reply_tumb.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the file with ACTION_VIEW and type video/mp4,
                                            // leaving the choice of player to the system;
                                            // startActivity throws if no app can handle the
                                            // intent.
                                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                            Uri data = Uri.parse(v.getTag().toString());
                                            intent.setDataAndType(data, "video/mp4");
                                            mContext.startActivity(intent);
                                        }
                                    });

                                }

                        } catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                }else if (msgcontenttype!= null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypePdf)) {
                    // Received PDF. The file name is insert_time plus ".pdf" in the DocPdf folder;
                    // the download URL is read from the pdfUrl column.
                    pdfReceiveIncludeLayout.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setOnLongClickListener(this);
                    downloadpdf_receive.setVisibility(View.GONE);

                    receive_pdf_reply_author.setText(cursor.getString(cursor.getColumnIndex("contactName")));
                    receive_pdf_time_text_auth.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));


                    try {
                        String profileurl = cursor.getString(cursor.getColumnIndex("profileUrl"));

                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(receive_pdf_user_img);
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    try {
                        ContentValues values = new ContentValues();
                        values.put("url", cursor.getString(cursor.getColumnIndex("pdfUrl")));
                        values.put("name", cursor.getString(cursor.getColumnIndex("insert_time")) + ".pdf");
                        downloadpdf_receive.setTag(values);
                        // This whole block sits in one try, so an exception while reading columns
                        // or checking the file leaves the PDF row without either a download or an
                        // open handler.
                        if (checkFile(cursor.getString(cursor.getColumnIndex("insert_time")), ".pdf", "DocPdf") == 0) {


                            downloadpdf_receive.setVisibility(View.VISIBLE);
                            // Clearing the layout's click listener while the file is missing stops
                            // a stale open handler from a recycled row from firing.
                            pdfReceiveIncludeLayout.setOnClickListener(null);
                            downloadpdf_receive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                        ContentValues values = new ContentValues();
                                        values = (ContentValues) downloadpdf_receive.getTag();
                                        String Url = values.getAsString("url");
                                        String Name = values.getAsString("name");


                                        downloadpdf_receive.setVisibility(View.GONE);
                                        try {

                                            File mDownloadDir = new File(Environment.getExternalStorageDirectory(), "AfroChat/DocPdf");
                                            if (!mDownloadDir.exists()) {
                                                mDownloadDir.mkdir();
                                            }
                                            final DownloadRequest request = new DownloadRequest.Builder()
                                                    .setName(Name)
                                                    .setUri(Url)
                                                    .setFolder(mDownloadDir)
                                                    .build();
                                            DownloadManager.getInstance().download(request, Url, new CallBack() {
                                                @Override
                                                public void onStarted() {
                                                    pdf_receive_progress.setVisibility(View.VISIBLE);
                                                    txtProgressPdf.setVisibility(View.VISIBLE);

                                                }

                                                @Override
                                                public void onConnecting() {
                                                    Log.d("Video", "connecting");
                                                }

                                                @Override
                                                public void onConnected(long total, boolean isRangeSupport) {
                                                    Log.d("Video", "started");

                                                }

                                                @Override
                                                public void onProgress(long finished, long total, int progress) {
                                                    txtProgressPdf.setText(progress+"%");

                                                }

                                                @Override
                                                public void onCompleted() {
                                                    pdf_receive_progress.setVisibility(View.GONE);
                                                    txtProgressPdf.setVisibility(View.GONE);
                                                    notifyDataSetChanged();

                                                }

                                                @Override
                                                public void onDownloadPaused() {
                                                    pdf_receive_progress.setVisibility(View.VISIBLE);
                                                    txtProgressPdf.setVisibility(View.VISIBLE);
                                                    downloadpdf_receive.setVisibility(View.VISIBLE);

                                                }

                                                @Override
                                                public void onDownloadCanceled() {
                                                    pdf_receive_progress.setVisibility(View.VISIBLE);
                                                    txtProgressPdf.setVisibility(View.VISIBLE);
                                                    downloadpdf_receive.setVisibility(View.VISIBLE);

                                                }

                                                @Override
                                                public void onFailed(DownloadException e) {
                                                    pdf_receive_progress.setVisibility(View.VISIBLE);
                                                    txtProgressPdf.setVisibility(View.VISIBLE);
                                                    downloadpdf_receive.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                            });
                        }
                        else
                        {

                            downloadpdf_receive.setVisibility(View.GONE);
                            pdf_receive_progress.setVisibility(View.GONE);
                            // The open handler reads this tag at click time and turns it into a
                            // file URI.
                            pdfReceiveIncludeLayout.setTag(getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")),".pdf","DocPdf"));
                           pdfReceiveIncludeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    String path = v.getTag().toString();
                                    File file = new File(path);
                                    Uri url = Uri.fromFile(file);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(url, "application/pdf");
                                    // FLAG_ACTIVITY_NO_HISTORY keeps the viewer activity out of
                                    // the back stack once the user leaves it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    mContext.startActivity(intent);
                                }
                            });



                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }else if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeApk)) {
                    // Received APK, handled like PDF: name insert_time plus ".apk" in the APK
                    // folder, URL from the apkUrl column, download button while missing, open
                    // handler once stored.
                    apkReceiveIncludeLayout.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);

                    apkReceiveIncludeLayout.setOnLongClickListener(this);
                    downloadapk_receive.setVisibility(View.GONE);


                    receive_apk_reply_author.setText(cursor.getString(cursor.getColumnIndex("contactName")));
                    receive_apk_time_text_auth.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));

                    try {
                        String profileurl = cursor.getString(cursor.getColumnIndex("profileUrl"));

                            Picasso.with(mContext).load(profileurl).resize(150, 150)
                                    .placeholder(R.drawable.default_profile_img)
                                    .error(R.drawable.default_profile_img)
                                    .into(receive_apk_user_img);
                        }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    try {
                        ContentValues values = new ContentValues();
                        values.put("url", cursor.getString(cursor.getColumnIndex("apkUrl")));
                        values.put("name", cursor.getString(cursor.getColumnIndex("insert_time"))+".apk");
                        downloadapk_receive.setTag(values);
                        // When the file is missing, the layout's click listener is cleared and the
                        // download button is shown; the click below reads its values from that
                        // button's tag.
                        if(checkFile(cursor.getString(cursor.getColumnIndex("insert_time")),".apk","APK") == 0) {

                        downloadapk_receive.setVisibility(View.VISIBLE);
                        apkReceiveIncludeLayout.setOnClickListener(null);
                        downloadapk_receive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                    ContentValues values = new ContentValues();
                                    values = (ContentValues) downloadapk_receive.getTag();
                                    String Url = values.getAsString("url");
                                    String Name = values.getAsString("name");

                                    downloadapk_receive.setVisibility(View.GONE);
                                    try {

                                        File mDownloadDir = new File(Environment.getExternalStorageDirectory(), "AfroChat/APK");
                                        if (!mDownloadDir.exists()) {
                                            mDownloadDir.mkdir();
                                        }
                                        final DownloadRequest request = new DownloadRequest.Builder()
                                                .setName(Name)
                                                .setUri(Url)
                                                .setFolder(mDownloadDir)
                                                .build();
                                        DownloadManager.getInstance().download(request, Url, new CallBack() {
                                            @Override
                                            public void onStarted() {
                                                apk_receive_progress.setVisibility(View.VISIBLE);
                                                txtProgressApk.setVisibility(View.VISIBLE);

                                            }

                                            @Override
                                            public void onConnecting() {
                                                Log.d("Video", "connecting");
                                            }

                                            @Override
                                            public void onConnected(long total, boolean isRangeSupport) {
                                                Log.d("Video", "started");

                                            }

                                            @Override
                                            public void onProgress(long finished, long total, int progress) {
                                                txtProgressApk.setText(progress+"%");

                                            }

                                            @Override
                                            public void onCompleted() {
                                                apk_receive_progress.setVisibility(View.GONE);
                                                txtProgressApk.setVisibility(View.GONE);
                                                notifyDataSetChanged();

                                            }

                                            @Override
                                            public void onDownloadPaused() {
                                                apk_receive_progress.setVisibility(View.VISIBLE);
                                                txtProgressApk.setVisibility(View.VISIBLE);
                                                downloadapk_receive.setVisibility(View.VISIBLE);

                                            }

                                            @Override
                                            public void onDownloadCanceled() {
                                                apk_receive_progress.setVisibility(View.VISIBLE);
                                                txtProgressApk.setVisibility(View.VISIBLE);
                                                downloadapk_receive.setVisibility(View.VISIBLE);

                                            }

                                            @Override
                                            public void onFailed(DownloadException e) {
                                                apk_receive_progress.setVisibility(View.VISIBLE);
                                                txtProgressApk.setVisibility(View.VISIBLE);
                                                downloadapk_receive.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                        });
                    }
                        else
                        {
                            downloadapk_receive.setVisibility(View.GONE);
                            apk_receive_progress.setVisibility(View.GONE);
                            // The stored path is kept on the layout, and the click handler reads
                            // it from this field rather than from the clicked view; both are the
                            // same view.
                            apkReceiveIncludeLayout.setTag(getPathFile(cursor.getString(cursor.getColumnIndex("insert_time")),".apk","APK"));
                            apkReceiveIncludeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The file URI is given the Android package archive MIME type,
                                    // so ACTION_VIEW hands it to whichever app the system picks
                                    // for that type.
                                    intent.setDataAndType(Uri.fromFile(new File(apkReceiveIncludeLayout.getTag().toString())), "application/vnd.android.package-archive");
                                    // FLAG_ACTIVITY_NEW_TASK starts the target in its own task,
                                    // which startActivity on a non-Activity context requires.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    mContext.startActivity(intent);
                                }
                            });
                        }
                }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
            else if(cursor.getString(cursor.getColumnIndex("isSent")).equalsIgnoreCase(UserType.SELF))
            {

                // Sent messages: every branch on this side loads the avatar from
                // LoginInformation's PROFILEIMAGE instead of a cursor column, and sets a tick icon
                // from the SEND column.
                String msgcontenttype = "";

                msgcontenttype = cursor.getString(cursor.getColumnIndex("contentType"));
                if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeText)) {


                    senderrelative.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);

                    // Set before the subtype check, so the long click is wired on the sender
                    // bubble even when that bubble ends up hidden.
                    senderrelative.setOnLongClickListener(this);
                    // Subtypes 100, 102 and 103 are shown in the hint view with the bubble and
                    // avatar hidden, the same rule as for received text.
                    if(cursor.getInt(cursor.getColumnIndex("subtype"))==100||cursor.getInt(cursor.getColumnIndex("subtype"))==102||
                            cursor.getInt(cursor.getColumnIndex("subtype"))==103) {
                        hintmessage.setVisibility(View.VISIBLE);
                        senderrelative.setVisibility(View.GONE);
                        my_img.setVisibility(View.GONE);
                        hintmessagetext.setText(Emoji.replaceEmoji(cursor.getString(cursor.getColumnIndex("msgText")),hintmessagetext.getPaint().getFontMetricsInt(), AndroidUtilities.dp(16)));

                    }
                    else
                    {
                        hintmessage.setVisibility(View.GONE);
                        my_img.setVisibility(View.VISIBLE);
                        senderrelative.setVisibility(View.VISIBLE);
                    }

                    message_text_sender.setText(Emoji.replaceEmoji(cursor.getString(cursor.getColumnIndex("msgText")),message_text_sender.getPaint().getFontMetricsInt(), AndroidUtilities
                            .dp(16)));
                    time_text_sender_time.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));
                    try {
                        // The signed-in user's image URL comes from the LoginInformation singleton
                        // and is the same for every sent row.
                        String profileurl =  LoginInformation.getInstance().PROFILEIMAGE;
                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(my_img);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    // SEND equal to "false" in any letter case shows the mail_open_send icon; any
                    // other value shows the single tick. SEND must be non-null here, since this
                    // check sits outside any try block.
                    if(cursor.getString(cursor.getColumnIndex("SEND")).equalsIgnoreCase("false"))
                    {
                        sendertick.setBackgroundResource(R.drawable.mail_open_send);
                    }
                    else
                    {
                        sendertick.setBackgroundResource(R.drawable.ic_single_tick);
                    }
                }else if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeAudio)) {

                    // Sent audio plays straight from the local file in ISSENTMEDIAURL, so there is
                    // no download button or on-disk check on this side.
                    audioSendIncludeLayout.setVisibility(View.VISIBLE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);

                    audioSendIncludeLayout.setOnLongClickListener(this);
                    try {
                    String profileurl =  LoginInformation.getInstance().PROFILEIMAGE;

                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(profile_Image_chat_my);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Same rules as for received audio, applied to the right-hand bar and button:
                    // the playing row attaches them to the updater, any other row resets them and
                    // detaches them if the updater still holds this bar.
                    if (getAdapterPosition() == mPlayingPosition) {
                        mProgressUpdater.mBarToUpdate = mediavoicePlayingDialog_progressbar_right;
                        mProgressUpdater.PlayButton = media_play_right;
                        mHandler.postDelayed(mProgressUpdater, 100);
                        if (mPlayer != null && mPlayer.isPlaying()

                                ) {
                            mProgressUpdater.PlayButton.setImageResource(R.drawable.pause);
                        }
                    } else {
                        if (mProgressUpdater.PlayButton != null)
                        {
                            mProgressUpdater.PlayButton.setImageResource(R.drawable.addplay);
                        }
                        mediavoicePlayingDialog_progressbar_right.setProgress(0);
                        if (mProgressUpdater.mBarToUpdate == mediavoicePlayingDialog_progressbar_right) {
                            mProgressUpdater.mBarToUpdate = null;
                            mProgressUpdater.PlayButton = null;
                        }
                    }




                    // The tag is the ISSENTMEDIAURL value itself. A null value here would make the
                    // click's getTag().toString() throw.
                    media_play_right.setTag(cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")));
                    media_play_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // a second click on the playing item stops it
                            if ((mProgressUpdater.PlayButton) != null &&
                                    mProgressUpdater.PlayButton == media_play_right
                                    )
                                 {
                                stopPlayback();
                                mProgressUpdater.PlayButton = null;
                            } else {
                                startPlay(media_play_right.getTag().toString(), getAdapterPosition());
                            }
                            if ((mProgressUpdater.PlayButton) != null) {
                                (mProgressUpdater.PlayButton).setTag(0);
                            }

                        }
                    });




                    if(cursor.getString(cursor.getColumnIndex("SEND")).equalsIgnoreCase("false"))
                    {
                        audio_sender_sendertick.setBackgroundResource(R.drawable.mail_open_send);
                    }
                    else
                    {
                        audio_sender_sendertick.setBackgroundResource(R.drawable.ic_single_tick);
                    }



                } else if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeContact)) {
                    // Sent contact: display_name and contactNumber fill the card and the tick
                    // follows SEND; there is no click handler on this side.
                    contactSendIncludeLayout.setVisibility(View.VISIBLE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    contactSendIncludeLayout.setOnLongClickListener(this);
                    hintmessage.setVisibility(View.GONE);
                    contact_send_name_tv.setText(cursor.getString(cursor.getColumnIndex("display_name")));
                    contact_send_number_tv.setText(cursor.getString(cursor.getColumnIndex("contactNumber")));
                    contact_sender_time.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));

                    try {
                        String profileurl =  LoginInformation.getInstance().PROFILEIMAGE;
                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(contact_sender_profile_image);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    if(cursor.getString(cursor.getColumnIndex("SEND")).equalsIgnoreCase("false"))
                    {
                        contact_sendertick.setBackgroundResource(R.drawable.mail_open_send);
                    }
                    else
                    {
                        contact_sendertick.setBackgroundResource(R.drawable.ic_single_tick);
                    }
                }
                else if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeLocation)) {
                    // Sent location: shows the address, forwards clicks with the positioned cursor
                    // like the received side, and sets the tick from SEND.
                    locationSendIncludeLayout.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);
                    locationSendIncludeLayout.setOnLongClickListener(this);
                    location_sender_address.setText(cursor.getString(cursor.getColumnIndex("address")));
                    location_sender_time.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));
                    try {
                        String profileurl =  LoginInformation.getInstance().PROFILEIMAGE;
                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(location_sender_my_img);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The cursor comes from the wrapped adapter at click time, not from the
                    // bindCursor argument, because that cursor has moved on to other rows since
                    // binding.
                    locationSendIncludeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Cursor cursor = mCursorAdapter.getCursor();
                            cursor.moveToPosition(getAdapterPosition());

                            view.setTag(cursor);
                            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
                        }
                    });
                    if(cursor.getString(cursor.getColumnIndex("SEND")).equalsIgnoreCase("false"))
                    {
                        location_sender_sendertick.setBackgroundResource(R.drawable.mail_open_send);
                    }
                    else
                    {
                        location_sender_sendertick.setBackgroundResource(R.drawable.ic_single_tick);
                    }
                }
                else if(msgcontenttype != null && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypePicture))
                {
                    // Sent image: the picture is decoded from the local file in ISSENTMEDIAURL
                    // when it exists, and a click opens it in LoadImageFullView.
                    imageSendIncludeLayout.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);


                    hintmessage.setVisibility(View.GONE);
                    imageSendIncludeLayout.setOnLongClickListener(this);
                    time_image_sender_time.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));

                    try {
                        String profileurl =  LoginInformation.getInstance().PROFILEIMAGE;

                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(send_image_my_img);

                        try
                        {
                        // The file is decoded at full size into the view. When the file does not
                        // exist the image view is left unchanged, so a recycled holder can keep
                        // the previous row's picture.
                        File fImage = new File(cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")));
                        if (fImage.exists()) {
                            message_image_sender.setImageBitmap(BitmapFactory.decodeFile(fImage.getAbsolutePath()));
                        }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The full-view click reads this tag, which is the same local path used for
                    // decoding above.
                    message_image_sender.setTag(cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")));
                    message_image_sender.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, LoadImageFullView.class);
                            intent.putExtra("path", v.getTag().toString());
                            mContext.startActivity(intent);

                        }
                    });
                    if(cursor.getString(cursor.getColumnIndex("SEND")).equalsIgnoreCase("false"))
                    {
                        send_image_image_sendertick.setBackgroundResource(R.drawable.mail_open_send);
                    }
                    else
                    {
                        send_image_image_sendertick.setBackgroundResource(R.drawable.ic_single_tick);
                    }

                }else if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeVideo)) {
                    // Sent video: the thumbnail is taken from the local file and a click opens it
                    // with ACTION_VIEW as video/mp4.
                    videoSendIncludeLayout.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);

                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);



                    videoSendIncludeLayout.setOnLongClickListener(this);
                    send_video_sender_time.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));
                    try {
                        String profileurl =  LoginInformation.getInstance().PROFILEIMAGE;

                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(send_video_my_img);

                            try {

                                // A null path skips the thumbnail and leaves the image view as it
                                // was; a path that cannot be opened throws inside the inner try
                                // and is only printed.
                                String videoPath = cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL"));
                                if(videoPath!=null) {
                                    send_video_thumb_image_sender.setImageBitmap(createThumbnailAtTime(videoPath, 1));
                                }

                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        // The tag and click are set inside the outer try, so an exception from the
                        // avatar load would leave this row without an open handler.
                        send_video_thumb_image_sender.setTag(cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")));
                        send_video_thumb_image_sender.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                Uri data = Uri.parse(v.getTag().toString());
                                intent.setDataAndType(data, "video/mp4");
                                mContext.startActivity(intent);
                            }
                        });

                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    if(cursor.getString(cursor.getColumnIndex("SEND")).equalsIgnoreCase("false"))
                    {
                        send_video_image_sendertick.setBackgroundResource(R.drawable.mail_open_send);
                    }
                    else
                    {
                        send_video_image_sendertick.setBackgroundResource(R.drawable.ic_single_tick);
                    }


                }
                else if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypePdf)) {
                    // Sent PDF: no download; the local path from ISSENTMEDIAURL is the layout's
                    // tag and a click opens it as application/pdf.
                    pdfSendIncludeLayout.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    apkSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);
                    hintmessage.setVisibility(View.GONE);

                    pdfSendIncludeLayout.setOnLongClickListener(this);

                    time_pdf_sender_time.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));
                    try {
                        String profileurl =  LoginInformation.getInstance().PROFILEIMAGE;

                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(send_pdf_my_img);
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Read back at click time and wrapped with Uri.fromFile, so a null tag would
                    // make toString throw on click.
                    pdfSendIncludeLayout.setTag(cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")));

                    pdfSendIncludeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String path = v.getTag().toString();
                            File file = new File(path);
                            Uri url = Uri.fromFile(file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(url, "application/pdf");
                            // Same flag as the received PDF: the viewer is not kept in the back
                            // stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            mContext.startActivity(intent);
                        }
                    });
                    if(cursor.getString(cursor.getColumnIndex("SEND")).equalsIgnoreCase("false"))
                    {
                        send_pdf_image_sendertick.setBackgroundResource(R.drawable.mail_open_send);
                    }
                    else
                    {
                        send_pdf_image_sendertick.setBackgroundResource(R.drawable.ic_single_tick);
                    }

                }else if (msgcontenttype != null  && msgcontenttype.equalsIgnoreCase(MessageDataType.messageTypeApk)) {
                    // Sent APK: the local path from ISSENTMEDIAURL opens as a package archive in a
                    // new task, and the tick follows SEND.
                    apkSendIncludeLayout.setVisibility(View.VISIBLE);
                    replyrelative.setVisibility(View.GONE);
                    senderrelative.setVisibility(View.GONE);
                    contactSendIncludeLayout.setVisibility(View.GONE);
                    contactReceiveIncludeLayout.setVisibility(View.GONE);
                    locationSendIncludeLayout.setVisibility(View.GONE);
                    locationReceiverIncludeLayout.setVisibility(View.GONE);
                    audioSendIncludeLayout.setVisibility(View.GONE);
                    audioReceiverIncludeLayout.setVisibility(View.GONE);
                    imageSendIncludeLayout.setVisibility(View.GONE);
                    imageReceiveIncludeLayout.setVisibility(View.GONE);
                    videoSendIncludeLayout.setVisibility(View.GONE);
                    videoReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfReceiveIncludeLayout.setVisibility(View.GONE);
                    pdfSendIncludeLayout.setVisibility(View.GONE);
                    apkReceiveIncludeLayout.setVisibility(View.GONE);

                    hintmessage.setVisibility(View.GONE);


                    apkSendIncludeLayout.setOnLongClickListener(this);


                    time_apk_sender_time.setText(UtilitesData.compareDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))));
                    try {
                        String profileurl =  LoginInformation.getInstance().PROFILEIMAGE;

                        Picasso.with(mContext).load(profileurl).resize(150, 150)
                                .placeholder(R.drawable.default_profile_img)
                                .error(R.drawable.default_profile_img)
                                .into(send_apk_my_img);
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    apkSendIncludeLayout.setTag(cursor.getString(cursor.getColumnIndex("ISSENTMEDIAURL")));

                    apkSendIncludeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = v.getTag().toString();
                            File file = new File(path);
                            Uri url = Uri.fromFile(file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(url, "application/vnd.android.package-archive");
                            // NEW_TASK is needed when startActivity is called on a context that is
                            // not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                    if(cursor.getString(cursor.getColumnIndex("SEND")).equalsIgnoreCase("false"))
                    {
                        send_apk_image_sendertick.setBackgroundResource(R.drawable.mail_open_send);
                    }
                    else
                    {
                        send_apk_image_sendertick.setBackgroundResource(R.drawable.ic_single_tick);
                    }
                }
            }
        }

        /**
         * Row clicks go to the adapter's listener with a null parent, this holder's adapter
         * position and the clicked view's id as the row id. Unlike the per-type clicks, the view
         * gets no cursor tag here.
         */
        @Override
        public void onClick(View view) {
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }

        @Override
        public boolean onLongClick(View v) {

            Cursor cursor = mCursorAdapter.getCursor();
            // openRowOptionNew records the cursor's position, so the cursor must be moved to this
            // holder's row before the call.
            cursor.moveToPosition(getAdapterPosition());

            openRowOptionNew(0, v, cursor, mContext, mActivity);
        // Returning false leaves the long press unconsumed, so the view can still treat the
        // release of the press as a click.
        return false;
        }
    }

    /**
     * Repaints the playing row's seek bar and play button from the shared MediaPlayer. bindCursor
     * and startPlay post it on mHandler, and each run re-posts itself every 500 ms for as long as
     * a row is playing and a bar is attached.
     */
    private class PlaybackUpdater implements Runnable {
        /**
         * The bar of the playing row; bindCursor sets it for the holder at mPlayingPosition and
         * clears it when that holder is rebound to another row.
         */
        public ProgressBar mBarToUpdate = null;
        /**
         * The button of the playing row, switched to the pause icon on every run and back to play
         * by stopPlayback.
         */
        public ImageView PlayButton = null;
        @Override
        public void run() {
            // Both conditions are needed: stopPlayback sets NOT_PLAYING and detaches the bar, and
            // either one ends the chain of re-posted runs.
            if (mPlayingPosition != NOT_PLAYING && mBarToUpdate!=null)
            {
                // Progress is an int percentage of the duration: 15,000 ms played of 60,000 ms
                // gives 15000 * 100 / 60000 = 25. A duration of 0 would make this integer division
                // throw.
                mProgressUpdater.PlayButton.setImageResource(R.drawable.pause);
                // progress as a percentage of the duration
                mBarToUpdate.setProgress(
                        mPlayer.getCurrentPosition() * 100 / mPlayer.getDuration());
                // The next run is posted before the end check, so after stopPlayback that queued
                // run finds NOT_PLAYING and returns without re-posting.
                mHandler.postDelayed(this, 500); // update again every 500ms
                // stop when the current second reaches the last second
                if ((mPlayer.getCurrentPosition() / 1000) == (mPlayer.getDuration()/1000))
                        {
                            // Compares whole seconds by integer division: with a 60,400 ms
                            // duration, playback stops once the position reaches 60,000 ms, since
                            // 60 equals 60. A clip shorter than one second gives 0 for both
                            // values, so it stops on the first run.
                            stopPlayback();
                        }

                }

            }
        }
    }
