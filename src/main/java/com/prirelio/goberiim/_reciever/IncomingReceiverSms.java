package com.prirelio.goberiim._reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IncomingReceiverSms extends BroadcastReceiver {

    public IncomingReceiverSms() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reacts only to an incoming SMS; any other action falls through with no effect.
        if (intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
            // The 6-digit code of the message goes to the open code screen, which puts it in its field.
            for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                Matcher matcher = Pattern.compile("\\b(\\d{6})\\b").matcher(message.getMessageBody());
                if (matcher.find()) {
                    context.sendBroadcast(new Intent("source.soft.solutions.sms.action.gobari.otp")
                            .setPackage(context.getPackageName()).putExtra("some_msg", matcher.group(1)));
                }
            }
        }
    }
}
