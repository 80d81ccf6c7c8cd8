/*
 * Looks up a JMS connection factory and destination through JNDI and hands out connections made by
 * that factory. The constructor reads the lookup names, the JNDI environment, the retry pause and
 * the JMS credentials from a parameter map, then calls connect(), which repeats both lookups until
 * they succeed. The cached factory and destination count as valid only as a pair.
 * createConnection() calls invalidate() after a failed connection, so its next pass does the
 * lookups again. connect() and createConnection() are synchronized on the instance, so lookups and
 * connection attempts never overlap.
 */
package com.qualara.util.jms.connector;

import com.qualara.util.Copyright;
import com.qualara.util.jms.connector.providers.EnvironmentFactory;

import java.util.Hashtable;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

@Copyright("Licensed Materials - Property of Example Vendor")
public class ConnectorSupport implements Connector
{
    /**
     * Reads all settings first, then blocks in connect() until both JNDI lookups succeed, so a
     * constructed instance holds a valid factory and destination unless the thread was
     * interrupted.
     */
    public ConnectorSupport(
        final Map inParameters
        )
    {
        createEnvironment(inParameters);
        connect();
    }

    public synchronized void connect()
    {
        // Clearing both first forces fresh lookups even when the cached pair is still valid.
        invalidate();
        // There is no retry limit: the loop runs until both lookups succeed, pausing fRetryTimeout
        // ms after each failed pass, or until the thread is interrupted.
        while (!isValid())
        {
            InitialContext context = null;
            try
            {
                // A new context is built on each pass from the same environment and closed in the
                // finally block, so a failed pass leaves no open context behind.
                context = new InitialContext(fEnvironment);
                fConnectionFactory = (ConnectionFactory)context.lookup(fConnectionFactoryName);
                // If the factory lookup succeeds but this one fails, the factory stays set but
                // isValid() still reports false, so the next pass looks up both again.
                fDestination =
                    (Destination)context.lookup(fDestinationName);
            }
            catch (NamingException e)
            {
                fLogger.error(e);
            }
            finally
            {
                close(context);
            }
            if (!isValid())
            {
                try
                {
                    fLogger.error("Cannot connect to the destination, " +
                        "will retry in "+fRetryTimeout+" ms.");
                    Thread.sleep(fRetryTimeout);
                }
                catch (InterruptedException e)
                {
                    fLogger.error(e);
                    // Restoring the interrupt flag lets callers see it. The instance is left
                    // invalid, so getConnectionFactory() and getDestination() will throw
                    // IllegalStateException.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            else if (fLogger.isEnabledFor(fPriority))
            {
                fLogger.log(fPriority,"Connected successfully.");
            }
        }
    }

    private static void close(
        final Context inContext
        )
    {
        if (inContext != null)
        {
            try
            {
                // Any failure while closing, errors included, is dropped, so a failed close
                // neither ends the retry loop nor escapes connect().
                inContext.close();
            }
            catch (Throwable ignore)
            {
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void createEnvironment(
        final Map inParameters
        )
    {
        fEnvironment = EnvironmentFactory.getEnvironment(inParameters);
        fConnectionFactoryName =
            (String)inParameters.get(
                "CONNECTION_FACTORY_NAME"
                );
        fDestinationName =
            (String)inParameters.get(
                "DESTINATION_NAME"
                );
        if (fLogger.isEnabledFor(fPriority))
        {
            // Hide the credentials in the logged environment
            Object loggedEnvironment = fEnvironment;
            if (fEnvironment != null
                && fEnvironment.containsKey(Context.SECURITY_CREDENTIALS))
            {
                // Only the copy is masked, so fEnvironment keeps the real credentials for the next
                // InitialContext.
                final Hashtable maskedEnvironment = new Hashtable(fEnvironment);
                maskedEnvironment.put(Context.SECURITY_CREDENTIALS, "****");
                loggedEnvironment = maskedEnvironment;
            }
            fLogger.log(fPriority,loggedEnvironment);
        }
        // The pause changes only when this key is present; otherwise the 5000 ms field default
        // stays. A value that parses to a positive number is used as is, and anything else falls
        // back to 5000. For example, "2000" gives 2000 and "0" gives 5000, while "abc" leaves
        // retryTimeout at -1 and so also gives 5000.
        if (inParameters.get("CONNECTOR_RETRY_TIMEOUT")
            != null)
        {
        	long retryTimeout = -1;
        	try {
	            retryTimeout =
	                Long.parseLong(
	                    (String)inParameters.get(
	                        "CONNECTOR_RETRY_TIMEOUT"
	                        )
	                    );
        	} catch (NumberFormatException nfe) {
        		
        	}
            if (retryTimeout>0)
            {
                fRetryTimeout = retryTimeout;
            } else {
            	fRetryTimeout = 5000;
            }
        }
        // These JMS credentials come from their own keys, separate from any Context.SECURITY_*
        // entries in the same map.
        fUsername = (String)inParameters.get("CONNECTION_SECURITY_PRINCIPAL");
        fPassword = (String)inParameters.get("CONNECTION_SECURITY_CREDENTIALS");
    }

    /**
     * Loops until a connection is made. A JMSException drops the cached lookups, so the next pass,
     * fRetryTimeout ms later, looks them up again through connect(). An interrupt ends the loop
     * with an exception.
     */
    public synchronized Connection createConnection()
        throws Exception
    {
        Connection connection = null;
        while (connection == null)
        {
            if (!isValid())
            {
                connect();
            }
            try
            {
            	// Credentials are passed only when both are set; a username without a password
            	// falls back to the no-argument call.
            	if (fUsername != null && fPassword != null) {
            		connection = getConnectionFactory().createConnection(fUsername, fPassword);
            	} else {
                    connection = getConnectionFactory().createConnection();
            	}
            }
            catch(JMSException e)
            {
            	fLogger.error(e);
                invalidate();
                Thread.sleep(fRetryTimeout);
            }
        }
        return connection;
    }

    public ConnectionFactory getConnectionFactory()
    {
        // Both getters throw rather than return null, for example after an interrupted connect()
        // or after a failed connection before the next lookup.
        if (!isValid())
        {
            throw new IllegalStateException();
        }
        return fConnectionFactory;
    }

    public Destination getDestination()
    {
        if (!isValid())
        {
            throw new IllegalStateException();
        }
        return fDestination;
    }

    private void invalidate()
    {
        fDestination = null;
        fConnectionFactory = null;
    }

    private boolean isValid()
    {
        return ((fDestination != null) && (fConnectionFactory != null));
    }

    @SuppressWarnings("unchecked")
    private Hashtable fEnvironment = null;
    /**
     * Pause in milliseconds between failed lookup passes and between failed connection attempts.
     */
    private long fRetryTimeout = 5000;
    private Destination fDestination = null;
    private ConnectionFactory fConnectionFactory = null;
    private String fConnectionFactoryName = null;
    private String fDestinationName = null;
    private String fUsername = null;
    private String fPassword = null;
    private final static Logger fLogger =
        Logger.getLogger(ConnectorSupport.class);
    /**
     * Level used for the environment dump and the success message; failures are logged at error
     * level instead.
     */
    private final static Priority fPriority = Priority.DEBUG;
}
