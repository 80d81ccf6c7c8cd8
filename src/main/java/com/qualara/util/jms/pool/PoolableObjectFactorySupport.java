/*
 * A Commons Pool factory for bridge connections. The pool calls makeObject to get a connection
 * from the connector, start it and wrap it. It calls validateObject to ask the wrapper whether the
 * connection is still valid, and destroyObject to force it closed. Activation and passivation do
 * nothing, so a pooled connection stays started between borrows.
 */
package com.qualara.util.jms.pool;

import com.qualara.util.Copyright;
import com.qualara.util.jms.connector.Connector;

import javax.jms.Connection;

import org.apache.commons.pool.PoolableObjectFactory;

/**
 * Makes the pooled connections of the bridges: each one is created through the connector,
 * started and wrapped in a BridgeConnection.
 */
@Copyright("Licensed Materials - Property of Example Vendor")
public class PoolableObjectFactorySupport implements PoolableObjectFactory<BridgeConnection>
{
    public PoolableObjectFactorySupport(
        final Connector inConnector
        )
    {
        // The connector is set once here, and every later makeObject call uses it.
        fConnector = inConnector;
    }

    public BridgeConnection makeObject()
        throws Exception
    {
        final Connection connection = fConnector.createConnection();
        // A consumer receives only on a started connection.
        try
        {
            connection.start();
        }
        catch (final Exception e)
        {
            // A connection that fails to start is closed here so it does not stay open outside the
            // pool.
            connection.close();
            // The failure is rethrown so the pool knows that no object was made.
            throw e;
        }
        return new BridgeConnection(connection);
    }

    public void destroyObject(
        final BridgeConnection inObject
        )
        throws Exception
    {
        // The connection is force-closed rather than returned to any state.
        inObject.forceClose();
    }

    public boolean validateObject(
        final BridgeConnection inObject
        )
    {
        return inObject.isValid();
    }

    /**
     * Nothing to do, because makeObject already started the connection.
     */
    public void activateObject(
        final BridgeConnection inObject
        )
        throws Exception
    {
    }

    /**
     * Left empty, so a returned connection is kept as it is.
     */
    public void passivateObject(
        final BridgeConnection inObject
        )
        throws Exception
    {
    }

    private Connector fConnector = null;
}
