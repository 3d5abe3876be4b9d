package com.prirelio.goberiim._reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IncomingReceiverSms extends BroadcastReceiver {

    public IncomingReceiverSms() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reacts only to this custom action string; any other action falls through with no effect.
        if (intent.getAction().equals("cource.wei.custom.intent.action.SMS")) {
        }
    }
}
