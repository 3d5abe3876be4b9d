/*
 * Compresses a video passed in by the caller and previews the result before handing back its path.
 * onCreate starts a VideoCompressor task at once. The task creates the target file and a progress
 * dialog on the main thread and converts in the background. On success it sets compressed and
 * loads the file into the VideoView, where LoadFirstVideoFrame plays until the first frame shows
 * and then pauses at the start. Each result this screen sets carries a PATH extra holding the
 * compressed file's path only when compression succeeded, otherwise an empty string.
 */
package com.prirelio.goberiim.chatdetails;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.prirelio.goberiim.R;
import com.prirelio.goberiim.videocomression.video.MediaController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {
    VideoView view;
    Button cancle, send;
    String url;
    /**
     * Output file, named in onPreExecute; its path is handed back only once compressed is true.
     */
    File cacheFile;
    // Set once the compressed file is complete; until then Send answers an empty PATH.
    boolean compressed;
    ProgressDialog pDialog;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        url = getIntent().getStringExtra("videoUrl");
        // The task starts before the views are looked up. onPostExecute, the only step that
        // touches view, is posted to the main thread and runs after onCreate returns, so view is
        // set by then.
        new VideoCompressor(url).execute();
        view = (VideoView) findViewById(R.id.videoview);
        cancle = (Button) findViewById(R.id.cancle);
        send = (Button) findViewById(R.id.send);

        cancle.setOnClickListener(this);
        send.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            case R.id.action_video:
                Intent resultIntent = new Intent();
                // The menu action returns the same result as the Send button.
                resultIntent.putExtra("PATH", compressed ? cacheFile.getPath() : "");
                setResult(RESULT_OK, resultIntent);
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.videoview:
                Intent resultIntent = new Intent();
                // Tapping the video sets an empty-path result but keeps the screen open, so a
                // later Cancel finishes with this result instead of the default canceled one.
                resultIntent.putExtra("PATH", "");
                setResult(RESULT_OK, resultIntent);
                this.view.start();
                break;
            case R.id.cancle:
                // Cancel sets no result of its own, so the caller gets RESULT_CANCELED unless a
                // tap on the video already set one.
                finish();
                break;
            case R.id.send:
                Intent resultIntent1 = new Intent();
                resultIntent1.putExtra("PATH", compressed ? cacheFile.getPath() : "");
                setResult(RESULT_OK, resultIntent1);
                finish();
                break;


        }
    }

    class VideoCompressor extends AsyncTask<Void, Void, Boolean> {
        String file;

        public VideoCompressor(String file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The name uses a second-resolution timestamp formatted in a US locale, so its digits
            // stay ASCII whatever the device language.
            cacheFile = new File(Environment.getExternalStorageDirectory() + File.separator + "AfroChat/Compressed Videos/", "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
            pDialog = new ProgressDialog(VideoViewActivity.this);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("Processing...");
            pDialog.show();
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
           // Runs off the main thread; the returned Boolean becomes compressed in onPostExecute.
           return MediaController.getInstance().convertVideo(file,cacheFile);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (pDialog != null)
                pDialog.dismiss();
            compressed = aBoolean;
            if (aBoolean) {
                android.widget.MediaController mediaController = new android.widget.MediaController(VideoViewActivity.this);
                mediaController.setAnchorView(view);
                Uri uri = Uri.parse(cacheFile.getPath());

                view.setMediaController(mediaController);
                view.setVideoURI(uri);
                view.requestFocus();
                // The loader is not kept; it starts playback itself and stops polling once the
                // video is playing.
                new LoadFirstVideoFrame(view);
            }
        }
    }

    private Bitmap createThumbnailAtTime(String filePath, int timeInSeconds) {
        MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
        mMMR.setDataSource(filePath);
        // Seconds become microseconds, e.g. 3 gives 3,000,000; the int product overflows beyond
        // 2147 seconds. The nearest sync frame is returned, not an exact one.
        return mMMR.getFrameAtTime(timeInSeconds * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * Shows the first frame instead of a blank view. The constructor starts playback and posts run
     * to the main looper, and run reposts itself on each pass until playback is under way, then
     * pauses, rewinds to 0 and drops the view so it stops.
     */
    public class LoadFirstVideoFrame implements Runnable {
        private VideoView videoView;
        private Handler uiHandler = new Handler(Looper.getMainLooper());

        private LoadFirstVideoFrame(VideoView videoView) {
            this.videoView = videoView;
            videoView.start();
            videoView.resume();
            uiHandler.post(this);
        }

        /**
         * Cancels any pending poll; clearing videoView also makes an already queued run return at
         * once.
         */
        public void stop() {
            this.videoView = null;
            uiHandler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoView.seekTo(0);
                    videoView = null;
                } else {
                    uiHandler.post(this);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        // Back reports RESULT_OK with an empty path, so the caller sees no file even if
        // compression finished.
        resultIntent.putExtra("PATH", "");
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

}
