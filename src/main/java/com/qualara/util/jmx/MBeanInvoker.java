/*
 * Invokes an MBean operation on the local MBean server, either on one named MBean or on every
 * MBean that matches a wildcard name. invokeLocal() chooses the target names and calls invoke()
 * for each one. invoke() makes the call under the server subject through the ContextManager when
 * the was.repository.root system property is set, and calls the server directly otherwise. For a
 * wildcard, only the last call's result is returned.
 */
package com.qualara.util.jmx;

import com.ibm.ws.security.core.ContextManager;
import com.ibm.ws.security.core.ContextManagerFactory;
import com.qualara.util.Copyright;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.security.auth.Subject;

import org.apache.log4j.Logger;

@Copyright("Licensed Materials - Property of Example Vendor")
public final class MBeanInvoker
{
    private static final String WILDCARD = "*";

    public static Object invokeLocal(
            final ObjectName inObjectName,
            final String inOperationName,
            final Object[] inParams,
            final String[] inSignature
            )
        throws InstanceNotFoundException,MBeanException,ReflectionException
    {
        Object result = null;
        final MBeanServer mBeanServer =
            MBeanServerManagementFactory.getMBeanServer();
        final String canonicalName = inObjectName.getCanonicalName();
        if (fLogger.isDebugEnabled())
        {
            fLogger.debug("Canonical name:"+canonicalName);
        }
        // Only "*" selects the query path; any other name, including one with other pattern
        // characters, is invoked directly as given.
        if (canonicalName.contains(WILDCARD))
        {
            final Set mbeans = mBeanServer.queryMBeans(inObjectName,null);
            ObjectInstance objectInstance = null;
            // An empty match is reported as a missing instance rather than returned as null, so
            // callers can tell "no targets" apart from a null result.
            if (mbeans.size() == 0)
            {
                throw new InstanceNotFoundException(
                        inObjectName.getCanonicalName()
                        );
            }
            // Each match is invoked in turn and result is overwritten, so the returned value comes
            // from whichever MBean the set yields last. An exception from one call stops the loop,
            // and later MBeans are not invoked.
            for (final Iterator mbeanIter=mbeans.iterator();
                 mbeanIter.hasNext();)
            {
                objectInstance = (ObjectInstance)mbeanIter.next();
                final ObjectName currentObjectName =
                    objectInstance.getObjectName();
                if (fLogger.isDebugEnabled())
                {
                    fLogger.debug("Invoking:"+canonicalName);
                }
                result =
                    invoke(
                        mBeanServer,
                        currentObjectName,
                        inOperationName,
                        inParams,
                        inSignature
                        );
            }
        } else {
            if (fLogger.isDebugEnabled())
            {
                fLogger.debug("Invoking:"+inObjectName);
            }
            result =
                invoke(
                    mBeanServer,
                    inObjectName,
                    inOperationName,
                    inParams,
                    inSignature
                    );
        }
        return result;
    }

    public static Object invoke(
            final MBeanServer inMBeanServer,
            final ObjectName inObjectName,
            final String inOperationName,
            final Object[] inParams,
            final String[] inSignature
            )
        throws InstanceNotFoundException,MBeanException,ReflectionException
    {
        Object result = null;
        // When this property is set, the call runs through the ContextManager as the server
        // subject; when it is absent, the MBean server is called directly.
        if (System.getProperty("was.repository.root") != null)
        {
            final ContextManager contextManager =
                ContextManagerFactory.getInstance();
            try
            {
                final Subject subject = contextManager.getServerSubject();
                result = contextManager.runAsSpecified(subject,
                    new PrivilegedExceptionAction(){
                        public Object run()
                            throws Exception
                        {
                            return
                                inMBeanServer.invoke(
                                   inObjectName,
                                   inOperationName,
                                   inParams,
                                   inSignature
                                   );
                        }
                    });
            }
            catch(Exception e)
            {
                // Every exception from this branch arrives wrapped in an MBeanException, including
                // InstanceNotFoundException and ReflectionException from the MBean server. In the
                // direct branch these propagate as declared.
                throw new MBeanException(e);
            }
        } else {
            result = inMBeanServer.invoke(
                    inObjectName,
                    inOperationName,
                    inParams,
                    inSignature
                    );
        }
        return result;
    }

    private final static Logger fLogger  = Logger.getLogger(MBeanInvoker.class);
}
