/*
 * Records a voice clip of up to 120 seconds with a one-second countdown on screen, then returns
 * the clip's paths to the calling activity. A click on StartRecording switches between
 * startRecording and a stop, and clicks under a second apart are dropped. A drag that ends also
 * calls stopRecording. The flags _isRecordingComplete and _isDataSend are shared by the click
 * handler, the countdown and stopRecording, and they decide whether stopRecording still has work
 * to do. When VoiceMedia reports completion, voiceRecordingCompleted moves the file under AfroChat
 * on external storage, sets the result with both paths and finishes the activity.
 */
package com.prirelio.goberiim;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirelio.goberiim._dragrecording.DragController;
import com.prirelio.goberiim._dragrecording.DragLayer;
import com.prirelio.goberiim._dragrecording.DragSource;
import com.prirelio.goberiim._property.AppUtils;
import com.prirelio.goberiim._property.LogFile;
import com.prirelio.goberiim._recorder.VoiceMedia;
import com.prirelio.goberiim._recorder.VoiceMediaHandler;
import com.prirelio.goberiim._recorder.VoiceMediaHandlerRecordPlayer;
import com.prirelio.goberiim._view.CustomCircleView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Among the callbacks, only voiceRecordingCompleted does work. The activity is passed as both
 * arguments to new VoiceMedia.
 */
public class RecordingAudioActivity extends AppCompatActivity implements VoiceMediaHandler, VoiceMediaHandlerRecordPlayer {
    /**
     * startRecording and the stop click set this false; stopRecording and the countdown's end set
     * it true. Together with _isDataSend it decides whether stopRecording acts.
     */
    private boolean _isRecordingComplete = true;
    /**
     * Once this is true, stopRecording does nothing while a VoiceMedia exists. The stop click, the
     * countdown's end and stopRecording all set it true, and startRecording clears it.
     */
    private boolean _isDataSend = false;
    private CustomCircleView _recordingView;
    private VoiceMedia _voiceMediaObject;
    /**
     * Gates the whole body of startRecording. While true, a start records, runs the countdown and
     * ends by starting a drag. When false, startRecording returns true without recording.
     */
    private boolean _longClickStartsDrag = true;
    private Timer _audioTimerCountDown = null;
    /**
     * Also the value the countdown starts from.
     */
    private int  _maximumRecordingTime = 120; // time in sec
    /**
     * Seconds left in the countdown. It reaches -1 on the tick that stops the recording.
     */
    private int _remainingSecondsInTimer;
    /**
     * Counts countdown ticks since the last start and is passed to AppUtils.getDuration in
     * voiceRecordingCompleted.
     */
    int audioDuerationDefalut = 0;
    /**
     * Created in onCreate on the main thread, so the runnables posted to it run there.
     */
    Handler handler;

    // Drag Related
    private DragController _dragController;
    private DragLayer _dragLayer;
    /**
     * Time of the last accepted click in milliseconds; 0 means no click has been accepted yet.
     */
    long clickTime;

    /**
     * Path reported by the last completed recording. startRecording refuses to start while it is
     * set, and the start click clears it first.
     */
    String mVoicePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voxthan_recording_ui);
        handler = new Handler();
        setupViews();
    }

    /**
     * The playback, stream, error, seek and recording-start callbacks below have empty bodies,
     * because this screen only acts when a recording completes.
     */
    @Override
    public void voicePlayStarted() {

    }

    @Override
    public void voicePlayStartedStream() {

    }

    @Override
    public void OnCompletedStream() {

    }

    @Override
    public void voicePlayCompleted() {

    }

    @Override
    public void voicePlayCompletedStream() {

    }

    @Override
    public void onError(int what) {

    }

    @Override
    public void onErrorStream(int what) {

    }

    @Override
    public void onDureationchanged(long totalDureation, long currentPosition) {

    }

    @Override
    public void onDureationchangedStream(long totalDureation, long currentPosition) {

    }

    @Override
    public void onSeekStream(SeekBar skbrecordseek) {

    }

    @Override
    public void voiceRecordingStarted(String path) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A recording still running is stopped with its countdown.
        stopRecording();
        super.onDestroy();
    }

    /**
     * All view changes are posted through handler, so they run on the main thread whatever thread
     * calls this.
     */
    @Override
    public void voiceRecordingCompleted(final String path) {

        // Resets the button tag so that the next click starts a new recording.
        handler.post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.StartRecording).setTag("0");
            }
        });

        // The destination is <external storage>/AfroChat/<current millis>.aac; a clock reading of
        // 123 ms would give .../AfroChat/123.aac.
        final String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = System.currentTimeMillis()+".aac";
        final String finalpath = folderPath + "/AfroChat/" + fileName;

        final File file = new File(path);
        // Size is read here, before the move, so it is the length of the file at the recorded
        // path.
        final long size = file.length();
        // Kept for the AUDIO_PATH extra. It also blocks startRecording until the next start click
        // clears it.
        mVoicePath = path;
        // The file is moved before the result is set: a failed move answers RESULT_CANCELED.
        int result = RESULT_OK;
        try {
            AppUtils.moveFile(path,finalpath);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = RESULT_CANCELED;
        }

        // Decides how far to reset the recorder views, based on the clip's size and duration.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();

                    // Creates the AfroChat folder if it is absent; the result of mkdir is ignored.
                    File dir = new File(storagePath + "/AfroChat/");
                    dir.mkdir();

                    // A failed duration lookup is treated like a long enough recording
                    boolean resetRecorder;
                    try {
                        // With 2048 bytes and a duration of 7 this is true. With 800 bytes it is
                        // false without calling getDuration, because && stops at the size test.
                        resetRecorder = size != 0 && size >= 1024
                                && AppUtils.getDuration(RecordingAudioActivity.this, finalpath, audioDuerationDefalut) > 5;
                    } catch (Exception e) {
                        e.printStackTrace();
                        resetRecorder = true;
                    }

                    // A long enough clip gets the full reset: button background and alpha
                    // restored, and the status text cleared and hidden. Otherwise only the
                    // animation is cleared and the background restored.
                    if (resetRecorder) {
                        try {
                            ((TextView) RecordingAudioActivity.this.findViewById(R.id.StartRecording)).setBackgroundResource( R.drawable.recorder_select);
                            ((TextView) RecordingAudioActivity.this.findViewById(R.id.StartRecording)).setAlpha(1);
                            ((TextView) RecordingAudioActivity.this.findViewById(R.id.StatusTextView)).setText("");
                            ((TextView) RecordingAudioActivity.this.findViewById(R.id.StatusTextView)).setVisibility(View.GONE);
                            ((TextView) RecordingAudioActivity.this.findViewById(R.id.StatusTextView)).clearAnimation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            ((TextView) RecordingAudioActivity.this.findViewById(R.id.StatusTextView)).clearAnimation();
                            ((TextView) RecordingAudioActivity.this.findViewById(R.id.StartRecording)).setBackgroundResource(R.drawable.recorder_select);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // The result and finish() do not wait for the posted work; that work may run after the
        // activity is finishing. AUDIO_PATH is the recorded path, AUDIO_PATH_ACTUAL the
        // destination path.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("AUDIO_PATH", mVoicePath);
        returnIntent.putExtra("AUDIO_PATH_ACTUAL", finalpath);
        setResult(result, returnIntent);
        finish();

    }

    /**
     * Shows the recording hint through AppUtils after a 300 ms delay, on the main thread.
     */
    public void recordingHint(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.recordingHint(RecordingAudioActivity.this,handler);
            }
        }, 300);
    }

    /**
     * Makes the same 300 ms delayed call, to AppUtils.recordingUpto.
     */
    public void recordingUpto(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.recordingUpto(RecordingAudioActivity.this,handler);
            }
        }, 300);
    }

    /**
     * Stops the recorder and the countdown and hides the status text. It does this only when no
     * VoiceMedia exists or the current recording is neither complete nor sent. Both flags are then
     * set true, so a second call with a VoiceMedia does nothing.
     */
    public void stopRecording() {
        try {

            // For example, just after startRecording (complete false, sent false) the body runs.
            // After the stop click or the countdown's end (sent true) it is skipped.
            if (_voiceMediaObject == null || (_isRecordingComplete == false && _isDataSend == false)) {
                _isRecordingComplete = true;
                if (_voiceMediaObject != null)_voiceMediaObject.stopRec();
                if (_audioTimerCountDown != null) {
                    _audioTimerCountDown.cancel();
                    _audioTimerCountDown = null;
                }
                ((TextView) findViewById(R.id.StatusTextView)).setText("");
                ((TextView) findViewById(R.id.StatusTextView)).setVisibility(View.GONE);
                _isDataSend = true;
            }
        } catch (Exception e) {
            // On failure the countdown is still cancelled, so the ticks stop.
            e.printStackTrace();
            if (_audioTimerCountDown != null) {
                _audioTimerCountDown.cancel();
                _audioTimerCountDown = null;
            }
        }
    }

    /**
     * Links the drag controller to the StartRecording layer and installs the click handler that
     * starts and stops recording.
     */
    private void setupViews() {

        _recordingView = (CustomCircleView) findViewById(R.id.recording);

        _dragController = new DragController(this);
        DragController dragController = _dragController;

        _dragLayer = (DragLayer) findViewById(R.id.StartRecordingLin);
        if (_dragLayer != null) {
            _dragLayer.setDragController(dragController);
        }
        dragController.addDropTarget(_dragLayer);

        final TextView StartRecording = (TextView) findViewById(R.id.StartRecording);

        // Set DragListener
        dragController.setDragListener(new DragController.DragListener() {


            @Override
            public void onDragStart(DragSource source, Object info, int dragAction) {

            }

            @Override
            public void onDragEnd() {
                stopRecording();
            }

            @Override
            public void onDragRelease() {
                stopRecording();
            }

            @Override
            public void onDragEndTouch() {
                stopRecording();
            }
        });

        StartRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("#############StartRecording onClick");

                if (mVoicePath == null) {
                    if (_longClickStartsDrag) {
                        recordingHint();
                        _isDataSend = true;
                    } else {
                        _isDataSend = false;
                    }
                }
            }
        });

        // Switches recording by the view's tag: null or "0" starts, and any other tag stops.
        StartRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within a second of the last accepted one are only logged. Because /1000
                // is integer division, 999 ms gives 0 and the click is dropped, while 1000 ms
                // gives 1 and it is accepted.
                if (clickTime!=0&&(System.currentTimeMillis() - clickTime)/1000 < 1) {
                    {
                        if (LogFile.requestResponse)
                            LogFile.requestResponse("++   AfroChat click clickTime lessthen 1:");

                    }
                } else {
                    // Only accepted clicks move clickTime, so dropped clicks do not extend the
                    // one-second window.
                    clickTime = System.currentTimeMillis();
                    try {
                        if (v.getTag() == null || ((String) v.getTag()).equalsIgnoreCase("0")) {
                            // Cleared so that the mVoicePath guard in startRecording lets the new
                            // recording start.
                            mVoicePath=null;
                            startRecording(v);
                            // The tag becomes "1" whatever startRecording returned.
                            v.setTag("1");

                        } else {
                            v.setTag("0");
                            // With _isDataSend set true below, stopRecording later skips this
                            // recording, so this branch stops the recorder and timer itself.
                            _isRecordingComplete = false;
                            if (_voiceMediaObject != null)_voiceMediaObject.stopRec();
                            if (_audioTimerCountDown != null) {
                                _audioTimerCountDown.cancel();
                                _audioTimerCountDown = null;
                            }
                            ((TextView) findViewById(R.id.StatusTextView)).setText("");
                            ((TextView) findViewById(R.id.StatusTextView)).setVisibility(View.GONE);
                            _isDataSend = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns false when a path is still held or the view is not in touch mode. Otherwise it
     * starts recording, the countdown and a drag, and returns the result of startDrag, which is
     * true.
     */
    protected boolean startRecording(View view) {

        if (mVoicePath != null) {
            return false;
        }

        if (_longClickStartsDrag) {
            _isDataSend = false;

            // If the user is on a keyboard or trackball, the view is not in touch mode and nothing
            // starts.
            if (!view.isInTouchMode()) return false;

            // One VoiceMedia is created lazily and then reused for later recordings.
            if (_voiceMediaObject == null) {
                _voiceMediaObject = new VoiceMedia(this,this);
            }

            ((TextView)findViewById(R.id.StartRecording)).setBackgroundResource(R.drawable.stop);
            ((TextView) findViewById(R.id.msg_info)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            ((TextView) findViewById(R.id.msg_info)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.msg_info)).setText("");


            ((TextView)findViewById(R.id.StatusTextView)).setText("");
            ((TextView)findViewById(R.id.StatusTextView)).setVisibility(View.VISIBLE);

            AppUtils.closeRecordinghint();

            _isRecordingComplete = false;
                if(_voiceMediaObject!=null)_voiceMediaObject.startRecording(_maximumRecordingTime);
                // If the engine flags an error on the first start, stopRecording resets the state
                // and a second start is made.
                if (_voiceMediaObject.mMediaEngine.errorInRecording) {
                    stopRecording();
                    _voiceMediaObject.startRecording(_maximumRecordingTime);
                    // stopRecording marked the first try complete and sent; the retry is neither.
                    _isRecordingComplete = false;
                    _isDataSend = false;
                }

                // The countdown starts at the maximum, so 120 is the first value shown.
                _remainingSecondsInTimer = _maximumRecordingTime;
                ((TextView)findViewById(R.id.StatusTextView)).setText(""+AppUtils.getSecToHumanReadableFormat(_remainingSecondsInTimer)+" Sec");
                ((TextView)findViewById(R.id.recorder)).setText(""+AppUtils.getSecToHumanReadableFormat(_remainingSecondsInTimer));
                audioDuerationDefalut = 0;
                // Runs on a daemon timer thread, so it does not keep the process alive. Each tick
                // posts its work to the UI thread through StatusTextView.
                _audioTimerCountDown = new Timer("SF", true);
                // The period is 1000 ms with no first delay, so the first tick drops 120 to 119 at
                // once. Tick 120 shows 0, and tick 121 reaches -1 and stops the recording, with
                // audioDuerationDefalut then at 121.
                _audioTimerCountDown.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ((TextView)findViewById(R.id.StatusTextView)).post(new Runnable() {
                            @Override
                            public void run() {
                                _remainingSecondsInTimer--;
                                audioDuerationDefalut++;
                                if(_remainingSecondsInTimer>-1) {
                                    ((TextView) findViewById(R.id.recorder)).setText(AppUtils.getSecToHumanReadableFormat(_remainingSecondsInTimer)+" Sec");
                                    ((TextView)findViewById(R.id.StatusTextView)).setText(""+AppUtils.getSecToHumanReadableFormat(_remainingSecondsInTimer));
                                    ((TextView)findViewById(R.id.StatusTextView)).invalidate();
                                }else {
                                    // At -1 the countdown ends itself: the timer is cancelled, the
                                    // recording stopped, and both flags set true so that
                                    // stopRecording skips it afterwards.
                                    try {

                                        if (_audioTimerCountDown != null) {
                                            _audioTimerCountDown.cancel();
                                            _audioTimerCountDown=null;
                                        }
                                        _isRecordingComplete = true;
                                        if (_voiceMediaObject != null)
                                            _voiceMediaObject.stopRec();
                                        ((TextView) findViewById(R.id.StatusTextView)).setVisibility(View.GONE);
                                        ((TextView) findViewById(R.id.StatusTextView)).clearAnimation();
                                        ((TextView) findViewById(R.id.StatusTextView)).setText("");
                                        _isDataSend = true;
                                    } catch (Exception e) {
                                        {
                                            if (LogFile.LoggerFlagException)
                                                ;
                                        }
                                        if (_audioTimerCountDown != null) {
                                            _audioTimerCountDown.cancel();
                                            _audioTimerCountDown=null;
                                        }
                                    }
                                }
                            }
                        });
                    }
                }, 0, 1000);


            return startDrag(view);
        }
        return true;
    }

    /**
     * Cancels the current drag through _dragController and returns true.
     */
    public boolean endDrag(View view)
    {
        _dragController.cancelDrag();
        return true;
    }

    /**
     * Starts a move drag of the view over _dragLayer, with the view itself as the drag info.
     */
    public boolean startDrag(View view) {
        Object dragInfo = view;
        _dragController.startDrag(view, _dragLayer, dragInfo, DragController.DRAG_ACTION_MOVE);
        return true;
    }

    /**
     * Shows a short toast through the application context.
     */
    public void toast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

}
