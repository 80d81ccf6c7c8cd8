/*
 * Wraps a JMS Connection and passes each call through to it, except that close() leaves the
 * wrapped connection open and only forceClose() closes it. Failures from stop() and
 * setExceptionListener() are swallowed. The wrapper also tracks whether it is valid: it turns
 * invalid after invalidate() or once 60 seconds have passed since it was created, so whoever holds
 * it can decide when to close and replace it. The constructor is package-private, so only code in
 * this package creates these wrappers.
 */
package com.qualara.util.jms.pool;

import com.qualara.util.Copyright;

import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;

@Copyright("Licensed Materials - Property of Example Vendor")
public class BridgeConnection implements Connection
{
    BridgeConnection(
        final Connection inConnection
        )
    {
        fDelegator = inConnection;
    }

    public Session createSession(
        final boolean inTransacted,
        final int inAcknowledgeMode
        )
        throws JMSException
    {
        return fDelegator.createSession(inTransacted,inAcknowledgeMode);
    }

    public String getClientID()
        throws JMSException
    {
        return fDelegator.getClientID();
    }

    public void setClientID(
        final String clientID
        )
        throws JMSException
    {
        fDelegator.setClientID(clientID);
    }

    public ConnectionMetaData getMetaData()
        throws JMSException
    {
        return fDelegator.getMetaData();
    }

    public ExceptionListener getExceptionListener()
        throws JMSException
    {
        return fDelegator.getExceptionListener();
    }

    public void setExceptionListener(
        final ExceptionListener inExceptionListener
        )
        throws JMSException
    {
        // Any throwable from the wrapped connection, runtime errors included, is dropped, so the
        // caller never learns that the listener was not set.
        try {
        	fDelegator.setExceptionListener(inExceptionListener);
        } catch (Throwable t) {
        	// swallow the throwable.
        }
    }

    public void start()
        throws JMSException
    {
        fDelegator.start();
    }

    public void stop()
        throws JMSException
    {
        try {
        	// As in setExceptionListener(), failures here are swallowed, so stopping a broken
        	// connection still returns normally.
        	fDelegator.stop();
        } catch (Throwable t) {
        	// swallow the throwable.
        }
    }

    public void close()
        throws JMSException
    {
        // The underlying connection stays open; forceClose() closes it.
    }

    public void forceClose()
        throws JMSException
    {
        fDelegator.close();
    }

    public ConnectionConsumer createConnectionConsumer(
        Destination inDestination,
        String inMessageSelector,
        ServerSessionPool inSessionPool,
        int inMaxMessages
        )
        throws JMSException
    {
        return fDelegator.createConnectionConsumer(
            inDestination,
            inMessageSelector,
            inSessionPool,
            inMaxMessages
            );
    }

    public ConnectionConsumer createDurableConnectionConsumer(
        Topic inTopic,
        String inSubscriptionName,
        String inMessageSelector,
        ServerSessionPool inSessionPool,
        int inMaxMessages
        )
        throws JMSException
    {
        return fDelegator.createDurableConnectionConsumer(
            inTopic,
            inSubscriptionName,
            inMessageSelector,
            inSessionPool,
            inMaxMessages
            );
    }

    public void invalidate()
    {
    	this.fValid=false;
    }

    public boolean isValid()
    {
        // Age is measured from construction, not from last use. A wrapper created at time t
        // reports false from t + 60000 ms onward, even if invalidate() was never called.
        return this.fValid && ((System.currentTimeMillis()-this.fStartTime) < this.getTTL());
    }

    public String toString()
    {
        return fDelegator.toString();
    }

    private long getTTL()
    {
    	return 60000L;
    }

    private boolean fValid = true;
    private Connection fDelegator = null;
    /**
     * Set once when the wrapper is created and never updated.
     */
    private long fStartTime = System.currentTimeMillis();
}
