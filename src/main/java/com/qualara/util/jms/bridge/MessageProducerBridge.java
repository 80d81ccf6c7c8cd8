package com.qualara.util.jms.bridge;

import com.qualara.util.Copyright;

import java.util.Map;

/**
 * A bridge that sends messages.
 */
@Copyright(value="\r\n\r\nLicensed Materials - Property of Examplesoft\r\n\r\nExamplesoft Products: Collaboration and Deployment " +
		"Services\r\n\r\n© Copyright Examplesoft Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, "
		+"duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Examplesoft Corp.\r\n\r\n")
public interface MessageProducerBridge {

	/**
	 * @param inMessage A String or a Serializable object; a Map or a byte[] is refused
	 * @param inProperties The properties set on the message, or null
	 */
	void sendMessage(Object inMessage, Map inProperties);

	void start();

	void stop();
}
