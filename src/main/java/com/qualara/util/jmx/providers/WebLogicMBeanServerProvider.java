/*
 * Finds WebLogic's runtime MBeanServer by looking it up in JNDI under the component environment
 * name. It then checks the server by reading the ServerRuntime attribute of the runtime service
 * MBean, and a null attribute or any failure yields null. The JNDI context is closed in the
 * finally block whether or not the lookup worked, and errors from closing are ignored.
 */
package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

@Copyright("")
public class WebLogicMBeanServerProvider implements MBeanServerProvider
{
    private static final Logger fLogger = Logger.getLogger(WebLogicMBeanServerProvider.class);
    private static final String RUNTIME_SERVICE_OBJECT_NAME =
            "com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean";
    private static final String MBEAN_SERVER_JNDI_KEY = "java:comp/env/jmx/runtime";

    @Override
    public MBeanServer getMBeanServer()
    {
        InitialContext initialContext = null;
        MBeanServer mbeanServer = null;
        try
        {
            initialContext = new InitialContext();
            // A bound object that is not an MBeanServer makes this cast throw, and the catch below
            // turns that into null.
            mbeanServer = (MBeanServer) initialContext.lookup(MBEAN_SERVER_JNDI_KEY);
            if (mbeanServer != null)
            {
                // If the runtime service name is not registered on this server, getAttribute
                // throws and the result becomes null.
                final ObjectName serverRuntimeObjectName =
                        (ObjectName) mbeanServer.getAttribute(new ObjectName(RUNTIME_SERVICE_OBJECT_NAME),
                                "ServerRuntime");
                if (serverRuntimeObjectName == null)
                {
                    mbeanServer = null;
                }
            }
        }
        catch (Throwable th)
        {
            mbeanServer = null;
        }
        finally
        {
            try
            {
                if (initialContext != null)
                {
                    initialContext.close();
                }
            }
            catch (Throwable th)
            {
            }
        }
        if (fLogger.isDebugEnabled() && mbeanServer != null)
        {
            fLogger.debug("The MBeanServer " + mbeanServer);
        }
        return mbeanServer;

    }
}
