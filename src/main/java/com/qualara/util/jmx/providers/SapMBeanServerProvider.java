/*
 * Returns no MBeanServer: the local starts as null and nothing assigns it, so getMBeanServer
 * yields null on every call and callers must treat that as no server found.
 */
package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

import javax.management.MBeanServer;

import org.apache.log4j.Logger;

@Copyright("")
public class SapMBeanServerProvider implements MBeanServerProvider
{
    private static final Logger fLogger = Logger.getLogger(SapMBeanServerProvider.class);

    @Override
    public MBeanServer getMBeanServer()
    {
        MBeanServer mbeanServer = null;
        // TODO find where sap keep their MBeanServer
        if (fLogger.isDebugEnabled() && mbeanServer != null)
        {
            fLogger.debug("The MBeanServer " + mbeanServer);
        }
        return mbeanServer;
    }

}
