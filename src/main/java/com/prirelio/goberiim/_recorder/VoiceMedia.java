package com.prirelio.goberiim._recorder;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records a voice clip from the microphone into an AAC (ADTS) file in the app's cache folder.
 * The handler hears voiceRecordingStarted with that path when recording begins and
 * voiceRecordingCompleted with the same path when it ends (stopRec or the time limit).
 */
public class VoiceMedia {
    private final Context mContext;
    private final VoiceMediaHandlerRecordPlayer mHandler;
    public final MediaEngine mMediaEngine = new MediaEngine();

    public VoiceMedia(Context context, VoiceMediaHandlerRecordPlayer handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Starts a recording that stops by itself after maxSeconds.
     */
    public void startRecording(int maxSeconds) {
        String path = new File(mContext.getCacheDir(), "voice_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
        if (mMediaEngine.start(path, maxSeconds)) {
            mHandler.voiceRecordingStarted(path);
        } else {
            mHandler.onError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN);
        }
    }

    /**
     * Ends the running recording, if any, and hands its file to the handler.
     */
    public void stopRec() {
        String path = mMediaEngine.stop();
        if (path != null) {
            mHandler.voiceRecordingCompleted(path);
        }
    }

    /**
     * Wraps the MediaRecorder; errorInRecording tells whether the last start failed.
     */
    public class MediaEngine {
        public boolean errorInRecording;
        private MediaRecorder mRecorder;
        private String mPath;

        boolean start(String path, int maxSeconds) {
            stop();
            MediaRecorder recorder = new MediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(path);
                recorder.setMaxDuration(maxSeconds * 1000);
                recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                            stopRec();
                        }
                    }
                });
                recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {
                        errorInRecording = true;
                        mHandler.onError(what);
                    }
                });
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                e.printStackTrace();
                recorder.release();
                errorInRecording = true;
                return false;
            }
            errorInRecording = false;
            mRecorder = recorder;
            mPath = path;
            return true;
        }

        String stop() {
            if (mRecorder == null) {
                return null;
            }
            String path = mPath;
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet.
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
            mPath = null;
            return path;
        }
    }
}
