/*
 * Stand-in for WebSphere Application Server's ContextManagerFactory, which no registry serves. It
 * is written from the calls of MBeanInvoker alone and is left out of the jar.
 */
package com.ibm.ws.security.core;

public class ContextManagerFactory
{
    private static final ContextManager CONTEXT_MANAGER = new ContextManager();

    public static ContextManager getInstance()
    {
        return CONTEXT_MANAGER;
    }
}
