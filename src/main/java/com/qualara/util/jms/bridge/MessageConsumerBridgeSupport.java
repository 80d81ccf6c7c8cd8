package com.qualara.util.jms.bridge;

import com.qualara.util.Copyright;
import com.qualara.util.jms.MessageProcessor;
import com.qualara.util.jms.connector.Connector;
import com.qualara.util.jms.connector.ConnectorSupport;
import com.qualara.util.jms.pool.PoolableObjectFactorySupport;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Receives messages from the connector's destination on one background thread and hands each one
 * to the message processor.
 */
@Copyright(value="\r\n\r\nLicensed Materials - Property of Examplesoft\r\n\r\nExamplesoft Products: Collaboration and Deployment " +
		"Services\r\n\r\n© Copyright Examplesoft Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, "
		+"duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Examplesoft Corp.\r\n\r\n")
public class MessageConsumerBridgeSupport extends OneWayBridgeSupport implements MessageConsumerBridge {

	public MessageConsumerBridgeSupport(Map inParameters) {
		super(inParameters);
	}

	@Override
	public void setMessageProcessor(MessageProcessor inMessageProcessor) {
		// Read when start() builds the consumer task, so the processor must be set before start().
		// A running consumer keeps the reference it was given.
		fMessageProcessor = inMessageProcessor;
	}

	@Override
	public void start() {

		if (fLogger.isEnabledFor(fPriority)) {
			fLogger.log(fPriority, "Starting the bridge...");
		}

		final Connector connector = new ConnectorSupport(getParameters());
		final PoolableObjectFactory poolableObjectFactory = new PoolableObjectFactorySupport(connector);

		final int maxActive = getMaxActive();
		final int maxIdle = getMaxIdle();
		final boolean testOnBorrow = isTestOnBorrow();
		final boolean testOnReturn = isTestOnReturn();
		// In commons-pool 1.x, a maxWait of -1 waits without limit. With one active connection, a
		// borrow therefore waits until the previous connection is returned. A maxIdle of 0 keeps no
		// idle connections, so a returned connection is not reused.
		final ObjectPool objectPool = new GenericObjectPool(poolableObjectFactory, maxActive, GenericObjectPool.WHEN_EXHAUSTED_BLOCK,
			-1, maxIdle, testOnBorrow, testOnReturn);

		// The task never ends on its own, so it holds the executor's only thread until stop().
		final RunnableConsumer runnableConsumer = new RunnableConsumer(objectPool, connector, fMessageProcessor);
		final long startDelay = getStartDelay();
		// Scheduled once per start(). Calling start() after stop() throws
		// RejectedExecutionException, because the executor has been shut down.
		fScheduledExecutorService.schedule(runnableConsumer, startDelay, TimeUnit.MILLISECONDS);

		if (fLogger.isEnabledFor(fPriority)) {
			fLogger.log(fPriority, "The bridge started.");
		}

	}

	/**
	 * Delay in milliseconds before the consumer first connects.
	 */
	private long getStartDelay() {
		return 1000;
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
	public void stop() {
		// Interrupts the consumer thread. The executor is not recreated, so this bridge cannot be
		// started again.
		fScheduledExecutorService.shutdownNow();
	}

	private static final class RunnableConsumer implements Runnable {

		RunnableConsumer(ObjectPool inObjectPool, Connector inConnector, MessageProcessor inMessageProcessor) {
			fObjectPool = inObjectPool;
			fConnector = inConnector;
			fMessageProcessor = inMessageProcessor;
		}

		/**
		 * Consumes messages until stop() interrupts the thread; on any failure the connection is returned to the pool and a new one is borrowed.
		 */
		@Override
		public void run() {
			// Any failure, from borrowing through receiving, ends the receive loop, returns the
			// connection and starts over with a new borrow, unless the thread was interrupted.
			for (boolean interrupted = false; !interrupted;) {
				Connection connection = null;

				try {
					connection = (Connection)fObjectPool.borrowObject();
					Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
					Destination destination = fConnector.getDestination();
					MessageConsumer messageConsumer = session.createConsumer(destination);
					receiveMessage(messageConsumer);
				} catch (Exception e) {
					// Read before close(), which may clear the interrupt; an InterruptedException
					// has cleared it already.
					interrupted = Thread.currentThread().isInterrupted() || e instanceof InterruptedException;
					fLogger.error(e);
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

		/**
		 * Returns only by throwing, with InterruptedException once the thread is interrupted.
		 */
		private void receiveMessage(MessageConsumer inMessageConsumer) throws Exception {
			while (!Thread.currentThread().isInterrupted()) {
				// poll first, then block for up to the receive timeout; the result may be null

				Message message = inMessageConsumer.receiveNoWait();
				if (null == message) {
					final long receiveTimeout = getReceiveTimeout();
					message = inMessageConsumer.receive(receiveTimeout);
				}
				// A null message is passed on when the timeout expires, so the processor must
				// accept null.
				processMessage(message);
			}
			throw new InterruptedException();
		}

		private long getReceiveTimeout() {
			return 5000;
		}

		/**
		 * Processor failures are logged and swallowed, so one bad message does not drop the
		 * connection.
		 */
		private void processMessage(Message inMessage) {
			try {
				if (null != fMessageProcessor) {
					fMessageProcessor.process(inMessage);
				}
			} catch (Throwable inThrowable) {
				fLogger.error(inThrowable);
			}
		}

		private ObjectPool fObjectPool = null;
		private Connector fConnector = null;
		private MessageProcessor fMessageProcessor = null;
	}

	private ScheduledExecutorService fScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	private MessageProcessor fMessageProcessor = null;
	private static final Logger fLogger = Logger.getLogger(MessageConsumerBridgeSupport.class);
	private static final Priority fPriority = Priority.DEBUG;
}
