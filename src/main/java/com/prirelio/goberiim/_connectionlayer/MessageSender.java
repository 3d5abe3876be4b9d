/*
 * Publishes outgoing JSON messages to the broker, each on a newly started thread so callers never
 * block. Both branches of the switch use AppController's shared channel. They declare the
 * GobariServer queue and publish the bytes to EXCHANGE_NAME_IN with the fixed server routing key
 * and persistent text/plain properties. The only difference is that P2P text is also written to
 * the Android log. A type missing from the switch sends nothing.
 */
package com.prirelio.goberiim._connectionlayer;

import android.util.Log;

import com.rabbitmq.client.MessageProperties;
import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._property.LogFile;

public class MessageSender {
			private static final String TAG = "RabbitMQDemo";
			private static final boolean D = true;

			/**
			 * Returns at once; failures are printed on the worker thread and never reach the
			 * caller. With no open channel the message is dropped but still logged as a request.
			 */
			public void Publish(final String aMessage, final int messageType) {

				Thread thread = new Thread() {
					public void run() {
						switch(messageType){
							case SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TEXT: try {
								if (AppController.getInstance().currentChannel != null) {
									// The queue is declared before every publish, non-durable and
									// not auto-deleted; the broker accepts a repeated declare that
									// uses the same settings.
									AppController.getInstance().currentChannel.queueDeclare("GobariServer", false, false, false, null);
									// getBytes uses the platform default charset, UTF-8 on
									// Android.
									AppController.getInstance().currentChannel.basicPublish(IpConfig.EXCHANGE_NAME_IN, "gobarimessaging.routingkey.server.*", MessageProperties.PERSISTENT_TEXT_PLAIN, aMessage.getBytes());
								}
								if (D)
									Log.e(TAG, "msg sent: " + aMessage);
								if (LogFile.LoggerFlag) {
									LogFile.requestResponse("Request Publish:=" + aMessage);
								}


							} catch (Exception e) {

								e.printStackTrace();
							}
								break;

							case SocketRequestType.MESSAGE_TYPE_GROUP_CHAT_TEXT:
							case SocketRequestType.MESSAGE_TYPE_P2P_CHAT_TYPING:
							case SocketRequestType.MESSAGE_TYPE_USER_PROFILE_UPDATE:
							case SocketRequestType.MESSAGE_TYPE_USER_P2P_SENT:
							case SocketRequestType.MESSAGE_TYPE_USER_P2P_RECIEVED:
							case SocketRequestType.MESSAGE_TYPE_USER_P2P_READ:
							case SocketRequestType.MESSAGE_TYPE_USER_FULL_CONTACT:
							case SocketRequestType.MESSAGE_TYPE_USER_NEW_CONTACT:
							case SocketRequestType.MESSAGE_TYPE_USER_NEW_CONVERSATION:
							case SocketRequestType.MESSAGE_TYPE_USER_NEW_TYPING:
							case SocketRequestType.MESSAGE_TYPE_USER_SEND_CONTACT:
							case SocketRequestType.MESSAGE_TYPE_USER_SEND_LOCATION:
							case SocketRequestType.MESSAGE_TYPE_GROUP_CHAT_CREATE:
							case SocketRequestType.MESSAGE_TYPE_BROADCAST_CHAT_CREATE:
							case SocketRequestType.MESSAGE_TYPE_BROADCAST_HEARTBEAT_MESSAGE:
							case SocketRequestType.MESSAGE_TYPE_CHANGE_GROUP_NAME:
							case SocketRequestType.MESSAGE_TYPE_DELIVERY_RESPONSIVE:
							case SocketRequestType.MESSAGE_TYPE_ONLINE_STATUS:
							case SocketRequestType.MESSAGE_TYPE_TYPING_STATUS:
							case SocketRequestType.MESSAGE_TYPE_EXIT_GROUP_BY_USER:
							case SocketRequestType.MESSAGE_TYPE_DELETE_GROUP_BY_ADMIN:
							case SocketRequestType.MESSAGE_TYPE_ADD_GROUP_MEMBER_BY_ADMIN:
							case SocketRequestType.MESSAGE_TYPE_EXIT_GROUP_USER_BY_ADMIN:
							case SocketRequestType.MESSAGE_TYPE_DEVICE_KEY:
							case SocketRequestType.MESSAGE_TYPE_PUSH_ON_OFF:
								try {
							if (AppController.getInstance().currentChannel != null) {
								AppController.getInstance().currentChannel.queueDeclare("GobariServer", false, false, false, null);
								AppController.getInstance().currentChannel.basicPublish(IpConfig.EXCHANGE_NAME_IN, "gobarimessaging.routingkey.server.*", MessageProperties.PERSISTENT_TEXT_PLAIN, aMessage.getBytes());

							}
							if (LogFile.LoggerFlag) {
								LogFile.requestResponse("Request Publish:=" + aMessage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
								break;



						}

					};
				};

				thread.start();

			}

		}
