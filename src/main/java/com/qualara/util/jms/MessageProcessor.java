package com.qualara.util.jms;

import javax.jms.Message;

/**
 * Processes the messages that a consumer bridge receives.
 */
public interface MessageProcessor {

	/**
	 * @param inMessage The message received, or null when a receive timed out.
	 */
	void process(Message inMessage);
}
