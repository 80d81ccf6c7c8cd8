/*
 * Asks the JBoss MBeanServerLocator for the application server's MBeanServer, returns null when
 * none can be located, and logs a found server at debug level.
 */
package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

import javax.management.MBeanServer;

import org.apache.log4j.Logger;
import org.jboss.mx.util.MBeanServerLocator;

@Copyright("")
public class JBossMBeanServerProvider implements MBeanServerProvider
{
    private static final Logger fLogger = Logger.getLogger(JBossMBeanServerProvider.class);

    @Override
    public MBeanServer getMBeanServer()
    {
        MBeanServer mbeanServer = null;
        try
        {
            mbeanServer = MBeanServerLocator.locateJBoss();
        }
        catch (Throwable th)
        {
            // Throwable is caught rather than only Exception, so errors such as a missing JBoss
            // class also end in null instead of propagating.
            mbeanServer = null;
        }
        if (fLogger.isDebugEnabled() && mbeanServer != null)
        {
            fLogger.debug("The MBeanServer " + mbeanServer);
        }
        return mbeanServer;
    }
}
