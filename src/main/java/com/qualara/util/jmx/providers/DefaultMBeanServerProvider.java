/*
 * Supplies the JVM-wide platform MBeanServer from ManagementFactory, which creates it on the first
 * call and returns that same instance on later calls; a found server is logged at debug level.
 */
package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

import org.apache.log4j.Logger;

/**
 *  
 * Default MBeanServer provider
 *
 */
@Copyright("")
public class DefaultMBeanServerProvider implements MBeanServerProvider
{
    private static final Logger fLogger = Logger.getLogger(DefaultMBeanServerProvider.class);

    @Override
    public MBeanServer getMBeanServer()
    {
        MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
        // Checking the debug level first avoids building the log string when debug output is off.
        if (fLogger.isDebugEnabled() && mbeanServer != null)
        {
            fLogger.debug("The MBeanServer " + mbeanServer);
        }
        return mbeanServer;
    }

}
