/*
 * An activity that keeps the socket connection in step with network state and tells the user with
 * a snackbar. It registers itself with AppController as the connectivity listener in onCreate and
 * again in onResume. When the network is up, the user is logged in (CONTACTNUMBER set) and
 * DEVICECONNECTED is stored as 0, it calls socketConnect. When the network is lost, it stops the
 * connection, disposes mConsumer and stores 0. Two private helpers publish a push on/off status
 * message through MessageSender.
 */
package com.prirelio.goberiim;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._connectionlayer.MessageSender;
import com.prirelio.goberiim._connectionlayer.RequestTypeJsonGenrator;
import com.prirelio.goberiim._connectionlayer.SocketRequestType;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._reciever.ConnectivityReceiver;
import com.prirelio.goberiim._thread.model.PushNotificationModel;
import com.prirelio.goberiim._user.LoginInformation;

/**
 * Holds no state of its own; the connection state lives in AppController and in the
 * DEVICECONNECTED key.
 */
public class UiActivitClass extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

     @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register network connectivity listener
        AppController.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // While online with DEVICECONNECTED not 0, nothing connects here, but the snackbar is
        // still shown.
        if(isConnected && LoginInformation.getInstance().CONTACTNUMBER!=null && KeyValue.getInt(this, KeyValue.DEVICECONNECTED)==0){
            try {
                AppController.getInstance().socketConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(!isConnected){
            try {
                AppController.getInstance().stopConnection();
                if (AppController.getInstance().mConsumer != null) {
                    AppController.getInstance().mConsumer.dispose();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            KeyValue.setInt(this, KeyValue.DEVICECONNECTED,0);
        }
        showSnack(isConnected);
    }

    /**
     * Besides showing the message, this repeats the connect check when online, and the dispose and
     * flag reset when offline. If DEVICECONNECTED is still 0 after the caller's connect,
     * socketConnect is called again here.
     */
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        if (isConnected) {
            message = "Good! Connected to Internet";
            color = Color.WHITE;
            if(isConnected){
                try {
                    if (LoginInformation.getInstance().CONTACTNUMBER!=null && KeyValue.getInt(this, KeyValue.DEVICECONNECTED)==0) {
                        AppController.getInstance().socketConnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
                try {
                    if (AppController.getInstance().mConsumer != null) {
                        AppController.getInstance().mConsumer.dispose();
                    }
                    KeyValue.setInt(this, KeyValue.DEVICECONNECTED,0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message = "Sorry! Not connected to internet";
                color = Color.RED;
        }

        // The snackbar is anchored on R.id.fab. If building or showing it fails, the exception is
        // printed and no message appears.
        try {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.fab), message, Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            // Colors the message text white when connected and red when not.
            textView.setTextColor(color);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front gets the connectivity changes, also after coming back to it.
        AppController.getInstance().setConnectivityListener(this);
        // Coming back to the screen retries the connection if the user is logged in and the flag
        // is still 0, without waiting for a network change.
        if(LoginInformation.getInstance().CONTACTNUMBER!=null && KeyValue.getInt(this, KeyValue.DEVICECONNECTED)==0){
            try {
                AppController.getInstance().socketConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Publishes a push-on status. The model's JSON from JsonEngine becomes the value of a
     * deviceStatus key and is sent with MESSAGE_TYPE_PUSH_ON_OFF; any failure is printed.
     */
    private void onPushNotification(){
        try {
            final PushNotificationModel pushNotificationModel = new PushNotificationModel();
            pushNotificationModel.setIsPush("true");
            pushNotificationModel.setSource(LoginInformation.getInstance().CONTACTNUMBER);
            pushNotificationModel.setType("14");
            pushNotificationModel.setSubType("85");
            RequestTypeJsonGenrator genrator = new RequestTypeJsonGenrator();
            String str = genrator.JsonEngine(SocketRequestType.MESSAGE_TYPE_PUSH_ON_OFF, "", "", "", pushNotificationModel);
            // For example, an engine output of {"x":1} is sent as {"deviceStatus":{"x":1}}.
            str ="{\"deviceStatus\":" + str + "}";
            MessageSender messageSender = new MessageSender();
            messageSender.Publish(str, SocketRequestType.MESSAGE_TYPE_PUSH_ON_OFF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same message as onPushNotification, but with isPush "false" and sub-type "86" in
     * place of "true" and "85".
     */
    private void offPushNotification(){
        try {
            final PushNotificationModel pushNotificationModel = new PushNotificationModel();
            pushNotificationModel.setIsPush("false");
            pushNotificationModel.setSource(LoginInformation.getInstance().CONTACTNUMBER);
            pushNotificationModel.setType("14");
            pushNotificationModel.setSubType("86");
            RequestTypeJsonGenrator genrator = new RequestTypeJsonGenrator();
            String str = genrator.JsonEngine(SocketRequestType.MESSAGE_TYPE_PUSH_ON_OFF, "", "", "", pushNotificationModel);
            str ="{\"deviceStatus\":" + str + "}";
            MessageSender messageSender = new MessageSender();
            messageSender.Publish(str, SocketRequestType.MESSAGE_TYPE_PUSH_ON_OFF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
