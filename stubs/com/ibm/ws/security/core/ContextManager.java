/*
 * Stand-in for WebSphere Application Server's ContextManager, which no registry serves. It is
 * written from the calls of MBeanInvoker alone and is left out of the jar. Its server subject is
 * a Subject of its own, and an action runs as a subject through Subject.doAs.
 */
package com.ibm.ws.security.core;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

public class ContextManager
{
    private final Subject fServerSubject = new Subject();

    public Subject getServerSubject()
    {
        return fServerSubject;
    }

    public Object runAsSpecified(Subject inSubject, PrivilegedExceptionAction inAction)
        throws PrivilegedActionException
    {
        return Subject.doAs(inSubject, inAction);
    }
}
