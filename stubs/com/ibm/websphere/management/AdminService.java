/*
 * Stand-in for WebSphere Application Server's AdminService, which no registry serves. It is
 * written from the calls of WebSphereMBeanServerProvider alone and is left out of the jar.
 */
package com.ibm.websphere.management;

public class AdminService
{
    private final MBeanFactory fMBeanFactory = new MBeanFactory();

    public MBeanFactory getMBeanFactory()
    {
        return fMBeanFactory;
    }
}
