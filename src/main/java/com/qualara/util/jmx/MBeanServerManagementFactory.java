package com.qualara.util.jmx;

import com.qualara.util.Copyright;
import com.qualara.util.jmx.providers.DefaultMBeanServerProvider;
import com.qualara.util.jmx.providers.JBossMBeanServerProvider;
import com.qualara.util.jmx.providers.MBeanServerProvider;
import com.qualara.util.jmx.providers.OracleMBeanServerProvider;
import com.qualara.util.jmx.providers.SapMBeanServerProvider;
import com.qualara.util.jmx.providers.WebLogicMBeanServerProvider;
import com.qualara.util.jmx.providers.WebSphereMBeanServerProvider;

import javax.management.MBeanServer;

/**
 * Finds the MBeanServer of the application server that the code runs in. The providers are asked
 * in turn and the first server found is returned; the last one gives the platform MBeanServer.
 */
@Copyright("Licensed Materials - Property of Example Vendor")
public final class MBeanServerManagementFactory
{
    private static final MBeanServerProvider[] PROVIDERS =
    {
        new WebSphereMBeanServerProvider(),
        new JBossMBeanServerProvider(),
        new WebLogicMBeanServerProvider(),
        new OracleMBeanServerProvider(),
        new SapMBeanServerProvider(),
        new DefaultMBeanServerProvider()
    };

    private MBeanServerManagementFactory()
    {
    }

    public static MBeanServer getMBeanServer()
    {
        MBeanServer mbeanServer = null;
        for (int i = 0; i < PROVIDERS.length && mbeanServer == null; i++)
        {
            mbeanServer = PROVIDERS[i].getMBeanServer();
        }
        return mbeanServer;
    }
}
