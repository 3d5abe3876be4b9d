package com.prirelio.goberiim._connectionlayer;

import android.util.Log;

import com.rabbitmq.client.MessageProperties;
import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._property.LogFile;

/**
 * Each Publish starts its own thread, so separate calls may reach the broker in any order.
 */
public class MessageSender {
			private static final String TAG = "RabbitMQDemo";
			private static final boolean D = true;

			public void Publish(final String aMessage, final int messageType) {

				Thread thread = new Thread() {
					public void run() {
						// The type only decides whether to send; both branches publish alike. An
						// unlisted type is dropped silently.
						switch(messageType){
							case 0: try {
								// Without a channel the message is discarded, not kept for later.
								if (AppController.getInstance().currentChannel != null) {
									AppController.getInstance().currentChannel.queueDeclare("GobariServer", false, false, false, null);
									// Sent as persistent text to the inbound exchange with a fixed
									// server routing key.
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

							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
							case 21:
							case 22:
							case 23:
							case 24:
							case 25:
							case 26:
							case 33:
							case 34:
							case 0x24:
							case 38:
							case 39:
							case 40:
							case 41:
							case 42:
							case 43:
							case 44:
							case 45:
							case 46:
							case 47:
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
