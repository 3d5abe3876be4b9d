/*
 * Callbacks for streamed voice playback: start, completion, errors, progress as elapsed and total
 * duration, and seeking.
 */
package com.prirelio.goberiim._recorder;

import android.widget.SeekBar;

public interface VoiceMediaHandler {
    void voicePlayStartedStream();
    void voicePlayCompletedStream();
    void onErrorStream(int what);
    void onDureationchangedStream(long elapsedTime, long duration);
    void OnCompletedStream();
    void onSeekStream(SeekBar seekBar);
}
