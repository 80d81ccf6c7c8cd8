/*
 * Sends messages to a JMS destination from a background thread. start() builds the connector and a
 * pool of at most one connection, and it must run before sendMessage(), because each task captures
 * the pool and connector as they are when it is submitted. sendMessage() queues a task on a lazily
 * created single-thread executor, so messages go out one at a time in submission order. Each task
 * borrows a connection, builds the message, copies the properties onto it, sends it and returns
 * the connection, retrying on failure. stop() shuts the executor down, which discards queued
 * tasks.
 */
package com.qualara.util.jms.bridge;

import com.qualara.util.Copyright;
import com.qualara.util.jms.connector.Connector;
import com.qualara.util.jms.connector.ConnectorSupport;
import com.qualara.util.jms.pool.PoolableObjectFactorySupport;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * JMS bridge that publishes JMS messages.
 */
@Copyright(value="\r\n\r\nLicensed Materials - Property of Examplesoft\r\n\r\nExamplesoft Products: Collaboration and Deployment " +
		"Services\r\n\r\n© Copyright Examplesoft Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, "
		+"duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Examplesoft Corp.\r\n\r\n")
public class MessageProducerBridgeSupport extends OneWayBridgeSupport implements MessageProducerBridge {

	public MessageProducerBridgeSupport(Map inParameters) {
		super(inParameters);
	}

	@Override
	public void sendMessage(Object inMessage, Map inProperties) {
		// The call returns as soon as the task is queued. When the bounded queue is full, or after
		// stop(), the executor's default policy throws RejectedExecutionException to the caller.
		final ExecutorService executorService = getExecutorService();
		executorService.execute(new RunnableMessage(executorService, fObjectPool, fConnector, inMessage, inProperties));
	}

	private int getMaxActive() {
		return 1;
	}

	private int getMaxIdle() {
		return 0;
	}

	private boolean isTestOnBorrow() {
		return true;
	}

	private boolean isTestOnReturn() {
		return true;
	}

	@Override
	public void start() {
		if (fLogger.isEnabledFor(fPriority)) {
			fLogger.log(fPriority, "Starting the bridge ...");
		}

		fConnector = new ConnectorSupport(getParameters());
		final PoolableObjectFactory poolableObjectFactory = new PoolableObjectFactorySupport(fConnector);

		final int maxActive = getMaxActive();
		final int maxIdle = getMaxIdle();
		final boolean testOnBorrow = isTestOnBorrow();
		final boolean testOnReturn = isTestOnReturn();
		// A maxWait of -1 makes a borrow block until the single connection is back. With maxIdle 0
		// a returned connection is destroyed, so each borrow creates a new one, which testOnBorrow
		// then validates.
		fObjectPool = new GenericObjectPool(poolableObjectFactory, maxActive, GenericObjectPool.WHEN_EXHAUSTED_BLOCK,
			-1, maxIdle, testOnBorrow, testOnReturn);

		if (fLogger.isEnabledFor(fPriority)) {
			fLogger.log(fPriority, "The bridge started.");
		}
	}

	@Override
	public void stop() {
		getExecutorService().shutdownNow();
	}

	/**
	 * The capacity comes from the MESSAGE_PRODUCER_QUEUE_CAPACITY parameter. For example, "50"
	 * gives 50, while a missing, unparsable, zero or negative value such as "-3" falls back to
	 * 1024.
	 */
	private int getQueueMax() {
		int queueMax = -1;
		Map parameters = getParameters();

		final String value = (String)parameters.get("MESSAGE_PRODUCER_QUEUE_CAPACITY");
		if (null != value) {
			try {
				queueMax = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				// ignore
			}
		}

		if (queueMax < 1) {
			queueMax = 1024;
		}

		return queueMax;
	}

	/**
	 * The method is synchronized so that concurrent first calls create a single executor. Later
	 * calls, including those after stop(), return that same instance.
	 */
	private synchronized ExecutorService getExecutorService() {
		if (null == fExecutorService) {
			// Core and maximum size are both 1, so one worker runs tasks in FIFO order. The
			// one-second keep-alive never ends that core thread.
			fExecutorService = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue(
				getQueueMax()));
		}

		return fExecutorService;
	}

	private static final class RunnableMessage implements Runnable {
		private RunnableMessage(ExecutorService inExecutorService, ObjectPool inObjectPool, Connector inConnector, Object inMessageObject, Map inMessageProperties) {
			fExecutorService = inExecutorService;
			fObjectPool = inObjectPool;
			fConnector = inConnector;
			fMessageObject = inMessageObject;
			fMessageProperties = inMessageProperties;
		}

		/**
		 * Retries sending the message until it has been delivered, or drops it once stop() has
		 * shut the executor down and interrupted the thread, or at once if its body cannot be sent.
		 */

		@Override
		public void run() {
			// delivered becomes true only after send() returns, so any failure leads to another
			// attempt with a newly borrowed connection, until stop(). The executor's state is read
			// rather than the interrupt, which closing a connection may clear.
			for (boolean delivered = false; !delivered && !fExecutorService.isShutdown();) {
				Connection connection = null;

				try {
					connection = (Connection)fObjectPool.borrowObject();
					Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
					Destination destination = fConnector.getDestination();
					MessageProducer messageProducer = session.createProducer(destination);
					Message message = null;

					// Strings become TextMessages, byte arrays and maps are refused with
					// UnsupportedOperationException, and any other object is sent as an
					// ObjectMessage.
					if (fMessageObject instanceof String) {
						message = session.createTextMessage((String)fMessageObject);
					} else if (fMessageObject instanceof byte[]) {
						throw new UnsupportedOperationException();
					} else if (fMessageObject instanceof Map) {
						throw new UnsupportedOperationException();
					} else {
						// Any other object must be Serializable; otherwise the cast throws and
						// the message is dropped.
						message = session.createObjectMessage((Serializable)fMessageObject);
					}

					if (null != message) {
						if (null != fMessageProperties) {
							for (Object property : fMessageProperties.entrySet()) {
								final Map.Entry entry = (Map.Entry)property;
								// A key that is not a String throws ClassCastException here, which
								// drops the message the same way an unsendable body does.
								message.setObjectProperty((String)entry.getKey(), entry.getValue());
							}
						}
						final int deliveryMode = getDeliveryMode();
						final int messagePriority = getMessagePriority();
						final long messageExpiration = getMessageExpiration();
						// The last argument is the time to live in milliseconds, so the provider
						// discards the message if it is not consumed in time.
						messageProducer.send(message, deliveryMode, messagePriority, messageExpiration);

						delivered = true;
					}
				} catch (UnsupportedOperationException | ClassCastException inException) {
					// A body of a refused or non-serializable type never sends, so it is dropped.
					fLogger.error(inException);
					break;
				} catch (Throwable inThrowable) {
					// Any other failure, such as a broken connection or a failed send, is logged,
					// and the loop tries again at once with no delay.
					fLogger.error(inThrowable);
				} finally {
					// The finally block runs after break too, so the borrowed connection returns
					// to the pool on every path and the next borrow cannot block forever.
					close(connection);
				}
			}
		}

		private void close(Connection inConnection) {
			if (null != inConnection) {
				try {
					fObjectPool.returnObject(inConnection);
				} catch (Throwable inThrowable) {
					fLogger.error(inThrowable);
				}
			}
		}

		private int getDeliveryMode() {
			return DeliveryMode.NON_PERSISTENT;
		}

		private int getMessagePriority() {
			return 5;
		}

		private long getMessageExpiration() {
			return 60000; // one minute
		}

		private ExecutorService fExecutorService = null;
		private ObjectPool fObjectPool = null;
		private Connector fConnector = null;
		private Object fMessageObject = null;
		private Map fMessageProperties = null;

	}

	/**
	 * start() sets these fields, and sendMessage() reads them when it creates each task;
	 * getExecutorService() creates fExecutorService on first use.
	 */
	private ExecutorService fExecutorService = null;
	private ObjectPool fObjectPool = null;
	private Connector fConnector = null;
	private static final Logger fLogger = Logger.getLogger(MessageProducerBridgeSupport.class);
	private static final Priority fPriority = Priority.DEBUG;
}
