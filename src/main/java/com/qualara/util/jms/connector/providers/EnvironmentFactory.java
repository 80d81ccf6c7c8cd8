/*
 * A static entry point that turns a bridge's parameter map into a JNDI environment table by
 * delegating to one shared EnvironmentProviderSupport.
 */
package com.qualara.util.jms.connector.providers;

import com.qualara.util.Copyright;

import java.util.Hashtable;
import java.util.Map;

/**
 * The way in to the JNDI environment of a bridge's parameters.
 */
@Copyright("Licensed Materials - Property of Example Vendor")
public final class EnvironmentFactory
{
    /**
     * The private constructor means no instances can be made; only the static method is used.
     */
    private EnvironmentFactory()
    {
    }

    public static Hashtable getEnvironment(
        final Map inParameters
        )
    {
        // The provider builds the table, so its rules decide the result.
        return fEnvironmentProvider.getEnvironment(inParameters);
    }

    /**
     * Created once when the class is initialized and shared by every call.
     */
    private final static EnvironmentProvider fEnvironmentProvider =
        new EnvironmentProviderSupport();
}
