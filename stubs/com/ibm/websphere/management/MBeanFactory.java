/*
 * Stand-in for WebSphere Application Server's MBeanFactory, which no registry serves. It is
 * written from the calls of WebSphereMBeanServerProvider alone and is left out of the jar. It
 * holds one MBeanServer of its own, which is not the platform server.
 */
package com.ibm.websphere.management;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

public class MBeanFactory
{
    private final MBeanServer fMBeanServer = MBeanServerFactory.newMBeanServer();

    public MBeanServer getMBeanServer()
    {
        return fMBeanServer;
    }
}
