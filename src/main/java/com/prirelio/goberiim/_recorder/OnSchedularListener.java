/*
 * Callback pair that hands back a result object with a byte identifier.
 */
package com.prirelio.goberiim._recorder;

public interface OnSchedularListener {
    void onTaskCallback(Object responseObject, byte ID);
    void onTaskCallbackSecond(Object responseObject, byte ID);
}
