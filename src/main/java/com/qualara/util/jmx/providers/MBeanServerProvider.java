package com.qualara.util.jmx.providers;

import com.qualara.util.Copyright;

import javax.management.MBeanServer;

/**
 * Finds the MBeanServer of one kind of application server.
 */
@Copyright("")
public interface MBeanServerProvider
{
    /**
     * @return the MBeanServer, or null if this provider cannot find one
     */
    MBeanServer getMBeanServer();
}
