/*
 * Stand-in for WebSphere Application Server's AdminServiceFactory, which no registry serves. It is
 * written from the calls of WebSphereMBeanServerProvider alone and is left out of the jar.
 */
package com.ibm.websphere.management;

public class AdminServiceFactory
{
    private static final AdminService ADMIN_SERVICE = new AdminService();

    public static AdminService getAdminService()
    {
        return ADMIN_SERVICE;
    }
}
