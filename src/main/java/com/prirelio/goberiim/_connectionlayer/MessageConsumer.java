/*
 * Consumes the logged-in user's broker queue and turns each delivery into an app broadcast.
 * connectToRabbitMQ builds on the superclass connection and works on the channel held by
 * AppController. It declares and purges the user's queue, registers a QueueingConsumer with a
 * rising priority, binds the routing key for direct exchanges, then sets Running and posts
 * mConsumeRunner. That runner starts a worker thread that blocks on each delivery, acknowledges it
 * and posts the body back to the handler thread. There mReturnMessage broadcasts it under
 * IpConfig.SETEXTRA. dispose clears Running to end the loop.
 */
package com.prirelio.goberiim._connectionlayer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rabbitmq.client.QueueingConsumer;
import com.prirelio.goberiim._app.AppController;
import com.prirelio.goberiim._property.KeyValue;
import com.prirelio.goberiim._property.LogFile;
import com.prirelio.goberiim._user.LoginInformation;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

	/**
	 * The class MessageConsumer that implements the consumer. This
	 * class connects and registers to a queue and waits for the messages
	 * that come in, broadcasting each one to the app.
	 */
	public class MessageConsumer extends IConnectToRabbitMQ {
		private static final String TAG = "RabbitMQDemo";
		private static final boolean D = true;
		String mExchange;
		String MyExchangeType;
		Context mContext;

		private Gson gson;
		private Type mapType;
		private HashMap<String, String> msgObj;

		public MessageConsumer(String aServer, String mExchange,
				String type, String RecvQueue, String SendQueue , Context aContext) {
			super(aServer, mExchange, type, aContext);
			this.mExchange = mExchange ;
			this.MyExchangeType=type;
			this.mContext = aContext ;

			gson = new Gson();
			mapType = new TypeToken<HashMap<String, String>>(){}.getType();

		}

		public interface OnReceiveMessageHandler {
			public void onReceiveMessage(byte[] message);
		};

		private OnReceiveMessageHandler mOnReceiveMessageHandler;
		public void setOnReceiveMessageHandler(OnReceiveMessageHandler handler) {
			mOnReceiveMessageHandler = handler;

		}

		public boolean connectToRabbitMQ() {
			if (super.connectToRabbitMQ()) {
				if (D)
					Log.e(TAG, "super connection successful");
				try {
					// The queue name is the prefix plus the contact number, the same name
					// AddBinding and RemoveBinding rebuild, so the number must stay the same while
					// connected.
					String queueName=IpConfig.queueType+ LoginInformation.getInstance().CONTACTNUMBER;
					if (D)
						Log.e(TAG, "queueName===" + queueName);

					// Declared non-durable, non-exclusive and not auto-deleted, then purged, so
					// any messages left in the queue before this connect are discarded.
					AppController.getInstance().currentChannel.queueDeclare(queueName, false, false, false, null);
					AppController.getInstance().currentChannel.queuePurge(queueName);
					if (D)
						Log.e(TAG, "connection: queue declared and purged");
					AppController.getInstance().MySubscription = new QueueingConsumer(AppController.getInstance().currentChannel);
					Map<String, Object> args = new HashMap<String, Object>();
					// The priority rises on every connect and also makes the consumer tag unique.
					// For example, starting from 0 the first connect uses priority 1 and tag
					// Android_<number>_1, and a reconnect uses 2.
					AppController.getInstance().periority++;
					args.put("x-priority", AppController.getInstance().periority);
					String ConsumerTag="Android_"+ LoginInformation.getInstance().CONTACTNUMBER+"_"+AppController.getInstance().periority;
					// autoAck is false, so each delivery stays unacknowledged until Consume calls
					// basicAck.
					AppController.getInstance().currentChannel.basicConsume(queueName, false, ConsumerTag, false, false, args, AppController.getInstance().MySubscription);

				} catch (IOException e1) {
					// A failure here marks the device disconnected and returns false without
					// setting Running or starting the consume loop.
					e1.printStackTrace();
					KeyValue.setInt(mContext, KeyValue.DEVICECONNECTED, 0);
					return false;
				}
				if("direct".equals(MyExchangeType)){
					AddBinding(("gobarimessaging.routingkey."+ LoginInformation.getInstance().CONTACTNUMBER+".*"));
				}
				// Running must be true before the consume loop starts, or its while test fails at
				// once.
				Running = true ;
				mConsumeHandler.post( mConsumeRunner );
				return true ;
			}
			else {
				if (D)
					Log.e(TAG, "super connection failed");
				return false ;
			}

		}

		/**
		 * Errors are only printed; the caller is not told when binding fails.
		 */
		public void AddBinding(String routingKey) {
			try {
				String queueName=IpConfig.queueType+ LoginInformation.getInstance().CONTACTNUMBER;
				AppController.getInstance().currentChannel.queueBind(queueName, mExchange, routingKey);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void RemoveBinding(String routingKey) {

			try {
				String queueName=IpConfig.queueType+ LoginInformation.getInstance().CONTACTNUMBER;
				AppController.getInstance().currentChannel.queueUnbind(queueName, mExchange, routingKey);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		private void Scan(){

			Thread thread = new Thread() {};
			thread.start();


		}

		private byte[] mLastMessage;
		/**
		 * Both handlers bind to the thread that constructs this object, so it must be built on a
		 * thread with a Looper. Broadcasts and the start of the consume loop run on that thread.
		 */
		private Handler mMessageHandler = new Handler();
		private Handler mConsumeHandler = new Handler();

		final Runnable mReturnMessage = new Runnable(){

			@Override
			public void run() {
				// Decoded with the platform default charset, UTF-8 on Android. The intent is
				// restricted to this app's package and is not sent when there is no context.
				String msg = new String(mLastMessage) ;

				Log.e(TAG,"msg received: " + msg);


				if (LogFile.LoggerFlag) {
					LogFile.requestResponse("PostDetailsResponse MessageConsumer:=" + msg);
				}
				Intent mIntent = new Intent("prirelio.intent.action.consumemessage");
				if (mContext!=null){
					mIntent.setPackage(mContext.getPackageName());
					mIntent.putExtra(IpConfig.SETEXTRA, msg);
					mContext.sendBroadcast(mIntent);
				}

			}
		} ;

		final Runnable mConsumeRunner = new Runnable(){
			@Override
			public void run() {
				Consume();
			}
		};

		private void Consume(){

			Thread t = new Thread(){
				public void run(){
					Log.e(TAG, "consume1");
					// nextDelivery blocks until a message arrives, so clearing Running takes
					// effect only after the next delivery or an exception.
					while(Running){
						try{
							QueueingConsumer.Delivery msgDelivery = AppController.getInstance().MySubscription.nextDelivery();

							try {
								// The ack is sent before the body is handed on, so a message
								// counts as acknowledged even if its broadcast never happens.
								AppController.getInstance().currentChannel.basicAck(msgDelivery.getEnvelope().getDeliveryTag(), false);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							final byte[] body = msgDelivery.getBody();
							Log.e(TAG, "msg received: "+ new String(body)) ;

							// Each delivery hands its own body to the main thread; one shared field lost messages in a burst.
							mMessageHandler.post(new Runnable() { public void run() { mLastMessage = body; mReturnMessage.run(); } });
						} catch ( Exception ie ) {
							// Any error, including an interrupted wait, marks the device
							// disconnected and ends the loop; consuming resumes only after a new
							// connect.
							KeyValue.setInt(mContext, KeyValue.DEVICECONNECTED, 0);
							Running = false;
							ie.printStackTrace();
						}
					}
				}
			};

			t.start();

		}


		public void dispose() {
			Running = false ;

		}

	}
