package com.qualara.util.jms.connector;

import com.qualara.util.Copyright;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;

/**
 * Finds a connection factory and a destination, and makes connections to it.
 */
@Copyright("Licensed Materials - Property of Example Vendor")
public interface Connector
{
    void connect();

    Connection createConnection()
        throws Exception;

    ConnectionFactory getConnectionFactory();

    Destination getDestination();
}
