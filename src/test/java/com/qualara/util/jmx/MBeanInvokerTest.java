/*
 * Registers probe MBeans and checks that MBeanInvoker.invokeLocal calls one MBean by exact name
 * and every MBean that matches a pattern, and that it raises InstanceNotFoundException when a
 * pattern matches none. A second test sets was.repository.root. It expects
 * MBeanServerManagementFactory to return the admin service's server, calls to run under the server
 * subject, and a missing operation to raise MBeanException. Each test unregisters what it
 * registered.
 */
package com.qualara.util.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.security.core.ContextManagerFactory;

import java.lang.management.ManagementFactory;
import java.security.AccessController;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.security.auth.Subject;

import org.junit.Test;

public class MBeanInvokerTest
{
    public interface ProbeMBean
    {
        String hello(String name);
    }

    /**
     * A standard MBean: under the JMX rule, an interface named after the class plus MBean is what
     * exposes hello. calls counts invocations, and subject keeps the caller's Subject from the
     * last one.
     */
    public static class Probe implements ProbeMBean
    {
        int calls;
        Subject subject;

        public String hello(String name)
        {
            calls++;
            // Reads the Subject bound to the calling thread's access control context, which is how
            // the test sees whose identity invokeLocal used.
            subject = Subject.getSubject(AccessController.getContext());
            return "hello " + name;
        }
    }

    private static final Object[] PARAMS = { "you" };
    private static final String[] SIGNATURE = { String.class.getName() };

    @Test
    public void invokesOneMBeanByNameAndEveryMatchOfAPattern() throws Exception
    {
        final MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        final ObjectName nameA = new ObjectName("test.qualara:type=Probe,name=a");
        final ObjectName nameB = new ObjectName("test.qualara:type=Probe,name=b");
        final Probe probeA = new Probe();
        final Probe probeB = new Probe();
        server.registerMBean(probeA, nameA);
        server.registerMBean(probeB, nameB);
        try
        {
            assertEquals("hello you", MBeanInvoker.invokeLocal(nameA, "hello", PARAMS, SIGNATURE));
            assertEquals(1, probeA.calls);
            assertEquals(0, probeB.calls);

            // The pattern matches both probes, so each count rises by one (A to 2, B to 1), yet a
            // single "hello you" comes back.
            assertEquals("hello you",
                MBeanInvoker.invokeLocal(new ObjectName("test.qualara:type=Probe,*"), "hello", PARAMS, SIGNATURE));
            assertEquals(2, probeA.calls);
            assertEquals(1, probeB.calls);

            try
            {
                MBeanInvoker.invokeLocal(new ObjectName("test.qualara:type=None,*"), "hello", PARAMS, SIGNATURE);
                fail();
            }
            catch (InstanceNotFoundException expected)
            {
            }
        }
        finally
        {
            server.unregisterMBean(nameA);
            server.unregisterMBean(nameB);
        }
    }

    @Test
    public void underWebSphereRunsAsTheServerSubject() throws Exception
    {
        // With this property set, the test expects the factory to use the admin service's MBean
        // server instead of the platform one. The property is cleared in finally so that other
        // tests see the default.
        System.setProperty("was.repository.root", "/tmp");
        try
        {
            final MBeanServer server = MBeanServerManagementFactory.getMBeanServer();
            assertSame(AdminServiceFactory.getAdminService().getMBeanFactory().getMBeanServer(), server);
            final ObjectName name = new ObjectName("test.qualara:type=Probe");
            final Probe probe = new Probe();
            server.registerMBean(probe, name);

            assertEquals("hello you", MBeanInvoker.invokeLocal(name, "hello", PARAMS, SIGNATURE));
            assertSame(ContextManagerFactory.getInstance().getServerSubject(), probe.subject);
            try
            {
                // The probe has no such operation; the test expects the failure to arrive wrapped
                // as MBeanException.
                MBeanInvoker.invokeLocal(name, "missing", PARAMS, SIGNATURE);
                fail();
            }
            catch (MBeanException expected)
            {
            }
            server.unregisterMBean(name);
        }
        finally
        {
            System.clearProperty("was.repository.root");
        }
    }
}
