/*
 * Returns no MBeanServer: getMBeanServer returns null on every call, which callers must treat as
 * no server found.
 */
package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

import javax.management.MBeanServer;

import org.apache.log4j.Logger;

@Copyright("")
public class OracleMBeanServerProvider implements MBeanServerProvider
{
    private static final Logger fLogger = Logger.getLogger(OracleMBeanServerProvider.class);

    @Override
    public MBeanServer getMBeanServer()
    {
        MBeanServer mbeanServer = null;
        // TODO find where oracle keep their MBeanServer
        return mbeanServer;
    }
}
