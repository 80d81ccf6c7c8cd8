package com.qualara.util.jms.connector.providers;

import com.qualara.util.Copyright;

import java.util.Hashtable;
import java.util.Map;

/**
 * Makes the JNDI environment out of a bridge's parameters.
 */
@Copyright("Licensed Materials - Property of Example Vendor")
public interface EnvironmentProvider
{
    Hashtable getEnvironment(
        final Map inParameters
        );
}
