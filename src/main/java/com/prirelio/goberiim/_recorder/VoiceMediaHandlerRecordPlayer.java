/*
 * Callbacks for recording a voice clip to a path and playing it back, with errors and progress.
 */
package com.prirelio.goberiim._recorder;

public interface VoiceMediaHandlerRecordPlayer {
    void voiceRecordingStarted(String voiceTmpPath);
    void voiceRecordingCompleted(String recordedVoicePath);
    void voicePlayStarted();
    void voicePlayCompleted();
    void onError(int what);
    void onDureationchanged(long elapsedTime, long duration);
}
