/*
 * Runs MessageProducerBridgeSupport and MessageConsumerBridgeSupport against an in-memory ActiveMQ
 * broker that is started fresh for each test. Messages are sent through the producer, and whatever
 * the consumer hands to a MessageProcessor is collected. Both bridges read the same parameters
 * map, which names the JNDI factory, the broker URL, the connection factory and the queue; tests
 * that need other settings change the map before building what they test. Delivery happens on the
 * bridges' own threads, so tests poll with awaitReceived and check that those threads end by
 * scanning every thread's stack.
 */
package com.qualara.util.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualara.util.jms.bridge.MessageConsumerBridgeSupport;
import com.qualara.util.jms.bridge.MessageProducerBridgeSupport;
import com.qualara.util.jms.connector.ConnectorSupport;
import com.qualara.util.jms.connector.providers.EnvironmentFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;
import javax.naming.Context;

import org.apache.activemq.broker.BrokerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BridgeTest
{
    private BrokerService broker;
    private MessageProducerBridgeSupport producer;
    private MessageConsumerBridgeSupport consumer;
    /**
     * The bridges and the lookup and environment tests all read this map; later puts override the
     * defaults set in startBroker.
     */
    private final Map<String, String> parameters = new HashMap<String, String>();
    /**
     * Synchronized because the consumer's thread adds elements while the test thread reads the
     * size and the elements.
     */
    private final List<Message> received = Collections.synchronizedList(new ArrayList<Message>());
    private final MessageProcessor processor = new MessageProcessor()
    {
        public void process(Message inMessage)
        {
            // Only non-null messages are recorded, so a null handed to the processor does not
            // count toward the awaited total.
            if (inMessage != null)
            {
                received.add(inMessage);
            }
        }
    };

    @Before
    public void startBroker() throws Exception
    {
        // A name unique to each run keeps the vm URL from reaching a broker left from an earlier
        // test.
        final String name = "bridge" + System.nanoTime();
        broker = new BrokerService();
        broker.setBrokerName(name);
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.start();
        broker.waitUntilStarted();
        parameters.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        // With create=false the vm transport only connects to the broker started above and never
        // starts one of its own, so stopping that broker really leaves the bridges without one.
        parameters.put(Context.PROVIDER_URL, "vm://" + name + "?create=false");
        parameters.put("CONNECTION_FACTORY_NAME", "ConnectionFactory");
        // The dynamicQueues prefix makes ActiveMQ's JNDI context create the queue on lookup, so no
        // queue needs to be declared.
        parameters.put("DESTINATION_NAME", "dynamicQueues/BRIDGE.TEST");
        producer = new MessageProducerBridgeSupport(parameters);
        consumer = new MessageConsumerBridgeSupport(parameters);
        // The processor is set before start, so no early message is missed.
        consumer.setMessageProcessor(processor);
        producer.start();
        consumer.start();
    }

    @After
    public void stopBroker() throws Exception
    {
        // Stops the consumer, then the producer, then the broker. Some tests have already stopped
        // the bridges by now, so a second stop must be harmless.
        consumer.stop();
        producer.stop();
        broker.stop();
        broker.waitUntilStopped();
    }

    /**
     * Polls every 50 ms until count messages have arrived or the time runs out. It never fails by
     * itself; the caller's assertEquals does.
     */
    private void awaitReceived(int count, long millis) throws InterruptedException
    {
        final long deadline = System.currentTimeMillis() + millis;
        while (received.size() < count && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(50);
        }
    }

    /**
     * Returns true when any live thread has a frame whose class name ends with the given suffix,
     * e.g. MessageConsumerBridgeSupport$RunnableConsumer for a nested runnable.
     */
    private static boolean running(String inRunnable)
    {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
        {
            for (StackTraceElement frame : stack)
            {
                if (frame.getClassName().endsWith(inRunnable))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Waits up to millis for the named runnable to leave every thread's stack, then reports
     * whether it is still there.
     */
    private static boolean stillRunningAfter(String inRunnable, long millis) throws InterruptedException
    {
        final long deadline = System.currentTimeMillis() + millis;
        while (running(inRunnable) && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(50);
        }
        return running(inRunnable);
    }

    @Test
    public void messagesAndPropertiesPassThroughBothBridges() throws Exception
    {
        // A String becomes a TextMessage carrying the property map; a null map sends no
        // properties.
        producer.sendMessage("hello", Collections.singletonMap("origin", "test"));
        producer.sendMessage("world", null);
        // A non-String body such as Integer arrives as an ObjectMessage.
        producer.sendMessage(Integer.valueOf(42), null);
        awaitReceived(3, 10000);
        assertEquals(3, received.size());
        assertEquals("hello", ((TextMessage) received.get(0)).getText());
        assertEquals("test", received.get(0).getObjectProperty("origin"));
        assertEquals("world", ((TextMessage) received.get(1)).getText());
        assertEquals(42, ((ObjectMessage) received.get(2)).getObject());
    }

    @Test
    public void stoppedConsumerProcessesNoMore() throws Exception
    {
        producer.sendMessage("before", null);
        awaitReceived(1, 10000);
        assertEquals(1, received.size());
        consumer.stop();
        // The consumer's runnable must be gone within five seconds, and a message sent afterwards
        // must not arrive within one second.
        assertFalse(stillRunningAfter("MessageConsumerBridgeSupport$RunnableConsumer", 5000));
        producer.sendMessage("after", null);
        awaitReceived(2, 1000);
        assertEquals(1, received.size());
    }

    @Test
    public void unsendableBodiesAreDroppedAndLaterMessagesSent() throws Exception
    {
        producer.sendMessage(new HashMap<String, String>(), null);
        producer.sendMessage(new byte[] { 1 }, null);
        // The test expects these three bodies to be dropped without stopping the producer, so only
        // the String sent after them arrives.
        producer.sendMessage(new Object(), null);
        producer.sendMessage("after", null);
        awaitReceived(1, 10000);
        assertEquals(1, received.size());
        assertEquals("after", ((TextMessage) received.get(0)).getText());
    }

    @Test
    public void stoppedBridgesEndWhileTheBrokerIsDown() throws Exception
    {
        producer.sendMessage("before", null);
        awaitReceived(1, 10000);
        broker.stop();
        broker.waitUntilStopped();
        // This message is sent while no broker runs. The 300 ms pause gives the producer's thread
        // time to start trying before both bridges are stopped, and both threads must then end.
        producer.sendMessage("lost", null);
        Thread.sleep(300);
        producer.stop();
        consumer.stop();
        assertFalse(stillRunningAfter("MessageProducerBridgeSupport$RunnableMessage", 5000));
        assertFalse(stillRunningAfter("MessageConsumerBridgeSupport$RunnableConsumer", 5000));
    }

    @Test
    public void interruptEndsTheWaitForALookup() throws Exception
    {
        // The factory name matches nothing in JNDI, so the connector keeps retrying the lookup
        // with a short retry timeout.
        parameters.put("CONNECTION_FACTORY_NAME", "NoSuchFactory");
        parameters.put("CONNECTOR_RETRY_TIMEOUT", "100");
        final Thread starting = new Thread()
        {
            public void run()
            {
                new ConnectorSupport(parameters);
            }
        };
        starting.start();
        Thread.sleep(300);
        // The interrupt must end the retry loop so that the constructor returns within five
        // seconds.
        starting.interrupt();
        starting.join(5000);
        assertFalse(starting.isAlive());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void credentialsAreCopiedOnlyWithAPrincipal()
    {
        parameters.put(Context.SECURITY_CREDENTIALS, "secret");
        // Credentials without a principal are left out of the environment. Once a principal is
        // set, both are copied, along with the provider URL.
        assertFalse(EnvironmentFactory.getEnvironment(parameters).containsKey(Context.SECURITY_CREDENTIALS));
        parameters.put(Context.SECURITY_PRINCIPAL, "user");
        final Hashtable<String, String> environment = EnvironmentFactory.getEnvironment(parameters);
        assertEquals("user", environment.get(Context.SECURITY_PRINCIPAL));
        assertEquals("secret", environment.get(Context.SECURITY_CREDENTIALS));
        assertTrue(environment.containsKey(Context.PROVIDER_URL));
    }
}
