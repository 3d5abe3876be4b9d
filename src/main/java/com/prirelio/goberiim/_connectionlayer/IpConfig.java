/*
 * Holds the broker connection settings and the names the messaging code shares: queue and
 * routing-key prefixes, exchange names and type, and intent extra keys.
 */
package com.prirelio.goberiim._connectionlayer;

public class IpConfig {


	/**
	 * Address of the RabbitMQ broker used by the app.
	 */
	public static String IpConnector = "203.0.113.10";
	/**
	 * 5672 is the standard AMQP port.
	 */
	public static int portConnector=5672;
	/**
	 * MessageConsumer appends the logged-in contact number to this prefix to name each user's
	 * queue.
	 */
	public static String queueType="prirelio.userqueue.";
	public static String routingType="prirelio.routingkey.";
			public static String EXCHANGE_NAME_IN = "prirelio.in.exchange";
			public static String EXCHANGE_NAME_OUT = "prirelio.out.exchange";
			public static String EXCHANGE_TYPE = "direct";
			public static String SETEXTRA = "message";
			/**
			 * The success and fail keys also serve as their own expected values, which Frame
			 * compares with equalsIgnoreCase.
			 */
			public static String SUCCESSEXTRA= "success";
			public static String FAILEXTRA="fail";



	
}
