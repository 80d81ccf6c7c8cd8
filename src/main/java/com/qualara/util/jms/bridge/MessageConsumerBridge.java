package com.qualara.util.jms.bridge;

import com.qualara.util.Copyright;
import com.qualara.util.jms.MessageProcessor;

/**
 * A bridge that receives messages and hands each one to a message processor.
 */
@Copyright(value="\r\n\r\nLicensed Materials - Property of Examplesoft\r\n\r\nExamplesoft Products: Collaboration and Deployment " +
		"Services\r\n\r\n© Copyright Examplesoft Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, "
		+"duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Examplesoft Corp.\r\n\r\n")
public interface MessageConsumerBridge {

	void setMessageProcessor(MessageProcessor inMessageProcessor);

	void start();

	void stop();
}
