/*
 * Checks that JBossMBeanServerProvider and WebLogicMBeanServerProvider each return a server only
 * when they find the one they look for, and null otherwise. The first case uses a server created
 * with the default domain jboss. The second points the JNDI initial context factory at Naming,
 * which serves a test server under java:comp/env/jmx/runtime, and expects the provider to accept
 * that server only once a runtime service MBean is registered in it.
 */
package com.qualara.util.jmx;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.qualara.util.jmx.providers.JBossMBeanServerProvider;
import com.qualara.util.jmx.providers.WebLogicMBeanServerProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.junit.Test;

public class MBeanServerProvidersTest
{
    /**
     * Management interface for the StandardMBean registered as the runtime service;
     * getServerRuntime gives it one readable attribute.
     */
    public interface RuntimeService
    {
        ObjectName getServerRuntime();
    }

    /**
     * Stands in for WebLogic's naming: java:comp/env/jmx/runtime is the server of the test.
     */
    public static class Naming implements InitialContextFactory
    {
        /**
         * Static because JNDI builds Naming from its class name, so the test can hand it the
         * server only through this field.
         */
        static MBeanServer server;

        public Context getInitialContext(Hashtable<?, ?> environment)
        {
            return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
                new InvocationHandler()
                {
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        // Only a lookup of java:comp/env/jmx/runtime is answered with the server;
                        // any other call or name gets null.
                        return method.getName().equals("lookup") && "java:comp/env/jmx/runtime".equals(args[0]) ? server
                            : null;
                    }
                });
        }
    }

    @Test
    public void jbossProviderFindsTheJBossServer()
    {
        // No server with the domain jboss exists yet, so null is expected.
        assertNull(new JBossMBeanServerProvider().getMBeanServer());
        final MBeanServer server = MBeanServerFactory.createMBeanServer("jboss");
        try
        {
            assertSame(server, new JBossMBeanServerProvider().getMBeanServer());
        }
        finally
        {
            // Releasing the server drops it from MBeanServerFactory's list, so later tests don't
            // find it.
            MBeanServerFactory.releaseMBeanServer(server);
        }
    }

    @Test
    public void webLogicProviderKeepsOnlyAServerWithItsRuntimeService() throws Exception
    {
        // setProperty returns the earlier value, which is kept so that finally can restore it.
        final String previous = System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
        try
        {
            // newMBeanServer keeps no reference in MBeanServerFactory, so only the naming lookup
            // reaches this server.
            Naming.server = MBeanServerFactory.newMBeanServer();
            // The server holds no runtime service yet, so the provider must reject it.
            assertNull(new WebLogicMBeanServerProvider().getMBeanServer());

            Naming.server.registerMBean(new StandardMBean(new RuntimeService()
            {
                public ObjectName getServerRuntime()
                {
                    return ObjectName.WILDCARD;
                }
            }, RuntimeService.class),
                new ObjectName("com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean"));
            assertSame(Naming.server, new WebLogicMBeanServerProvider().getMBeanServer());
        }
        finally
        {
            if (previous == null)
            {
                System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
            }
            else
            {
                System.setProperty(Context.INITIAL_CONTEXT_FACTORY, previous);
            }
        }
    }
}
