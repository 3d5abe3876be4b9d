/*
 * Builds the JSON text sent over the socket for a request, choosing the payload by a
 * SocketRequestType selector byte. Most selectors hand the caller's bean straight to
 * UtilitesData.makeJson, so the bean's own class decides the JSON shape. Two cases build the
 * payload here instead: the full contact list and the heartbeat. Each is stamped with MessageType
 * and MessageSubType codes and with the logged-in user's number, read from the LoginInformation
 * singleton. The result is an empty string when no case matches or when the full-contact send has
 * no number.
 */
package com.prirelio.goberiim._connectionlayer;

import com.prirelio.goberiim._property.UtilitesData;
import com.prirelio.goberiim._thread.model.ContactBean;
import com.prirelio.goberiim._thread.model.ContactSendModel;
import com.prirelio.goberiim._user.LoginInformation;
import com.prirelio.goberiim.bean.HeartBeatConnection;

import java.util.ArrayList;

public class RequestTypeJsonGenrator {
    /**
     * Returns makeJson(bean) for every selector it handles, except full contact, which wraps bean
     * first; an unhandled selector or a missing login number leaves the result empty.
     */
    public String JsonEngine(byte RequestType, String language, String defaultString, String destination, Object bean) {
        // Stays empty when no case matches, for example MESSAGE_TYPE_USER_KEEPALIVE (0x14) or the
        // heartbeat selector 0x24, which only the other overload handles.
        String jsonstring = "";
        switch (RequestType) {
            // Pass-through case: the bean is serialized as given, with no type, subtype or source
            // added; every case below up to PUSH_ON_OFF does the same, except full contact.
            case SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT: {
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_USER_P2P_SENT:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_USER_P2P_RECIEVED:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_USER_P2P_READ:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_USER_NEW_CONVERSATION:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_USER_NEW_TYPING:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_USER_PROFILE_UPDATE:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TYPING:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_GROUP_CHAT_TEXT:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_USER_NEW_CONTACT:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_TYPING_STATUS:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_ONLINE_STATUS:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_EXIT_GROUP_BY_USER:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_DELETE_GROUP_BY_ADMIN:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_ADD_GROUP_MEMBER_BY_ADMIN:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_EXIT_GROUP_USER_BY_ADMIN:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_CHANGE_GROUP_NAME:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_CHANGE_GROUP_ICON:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_BROADCAST_CHAT_CREATE:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_BROADCAST_CHAT_MESSAGE:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            // Builds the full-contact payload here; bean must be the contact list itself.
            case SocketRequestType.MESSAGE_TYPE_USER_FULL_CONTACT: {
                ContactBean newContactInsertModel = new ContactBean();
                // With no logged-in number, the method returns an empty string before touching
                // bean; a CONTACTNUMBER of null or "" gives "" even for a non-empty list.
                if(LoginInformation.getInstance().CONTACTNUMBER == null || LoginInformation.getInstance().CONTACTNUMBER.length() <= 0){
                    jsonstring = "";
                    return jsonstring;
                }
                ContactBean contactBean = new ContactBean();
                ContactSendModel contactSendModel = new ContactSendModel();
                // A raw ArrayList cast: any other bean type throws ClassCastException, and the
                // element type is not checked here.
                contactSendModel.setContact((ArrayList) bean);
                // TYPE_ONE with SUB_TYPE_ONE (0x01, 0x01) marks this payload as the full contact
                // list, and the source is the number checked above.
                contactSendModel.setType(MessageType.TYPE_ONE);
                contactSendModel.setSubtype(MessageSubType.SUB_TYPE_ONE);
                contactSendModel.setSource(LoginInformation.getInstance().CONTACTNUMBER);
                // The send model is wrapped in a ContactBean, and only that outer bean is passed
                // to makeJson.
                contactBean.setContact(contactSendModel);
                jsonstring = UtilitesData.makeJson(contactBean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_USER_SEND_CONTACT:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_USER_SEND_AUDIO:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_USER_SEND_IMAGE:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_USER_SEND_VIDEO:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_USER_SEND_PDF:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_USER_SEND_APK:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_GROUP_CHAT_CREATE:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;
            case SocketRequestType.MESSAGE_TYPE_DELIVERY_RESPONSIVE:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_DEVICE_KEY:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

            case SocketRequestType.MESSAGE_TYPE_PUSH_ON_OFF:{
                jsonstring = UtilitesData.makeJson(bean);
            }break;

        }
        return jsonstring;
    }

    /**
     * Overload that takes no payload: it builds a heartbeat when RequestType is
     * MESSAGE_TYPE_BROADCAST_HEARTBEAT_MESSAGE and returns an empty string for every other
     * selector.
     */
    public String JsonEngine(byte RequestType, String language, String defaultString, String destination) {
        String jsonstring = "";

        switch (RequestType) {
            case SocketRequestType.MESSAGE_TYPE_BROADCAST_HEARTBEAT_MESSAGE:{
                HeartBeatConnection heartBeatConnection = new HeartBeatConnection();
                // TYPE_TWENY with SUB_TYPE_ONE_HUNDRED_TEN (0x14, 0x6e) identifies the heartbeat.
                heartBeatConnection.setType(MessageType.TYPE_TWENY);
                heartBeatConnection.setSubtype(MessageSubType.SUB_TYPE_ONE_HUNDRED_TEN);
                // Unlike the full-contact case, the number is not checked first, so a heartbeat is
                // built even when no login number is set.
                heartBeatConnection.setSource(LoginInformation.getInstance().CONTACTNUMBER);
                jsonstring = UtilitesData.makeJson(heartBeatConnection);
            }break;
        }
        return jsonstring;
    }
}
