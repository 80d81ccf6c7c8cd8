/*
 * Builds a JNDI environment by copying the initial context factory and the provider URL from the
 * parameter map. It also copies the security principal and, only when a principal is present, its
 * credentials.
 */
package com.qualara.util.jms.connector.providers;

import com.qualara.util.Copyright;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;

@Copyright("Licensed Materials - Property of Example Vendor")
class EnvironmentProviderSupport implements EnvironmentProvider
{
    @SuppressWarnings("unchecked")
    public Hashtable getEnvironment(
        final Map inParameters
        )
    {
        final Hashtable environment = new Hashtable();
        // Both this entry and the provider URL must be present in the map, since a Hashtable
        // rejects null values with a NullPointerException.
        environment.put(
            Context.INITIAL_CONTEXT_FACTORY,
            inParameters.get(Context.INITIAL_CONTEXT_FACTORY)
            );
        environment.put(
            Context.PROVIDER_URL,
            inParameters.get(Context.PROVIDER_URL)
            );
        final String securityPrincipal =
            (String)inParameters.get(Context.SECURITY_PRINCIPAL);
        if (securityPrincipal != null)
        {
            environment.put(Context.SECURITY_PRINCIPAL,securityPrincipal);
            final String securityCredentials =
                (String)inParameters.get(Context.SECURITY_CREDENTIALS);
            // Credentials given without a principal are dropped, because this check sits inside
            // the principal branch.
            if (securityCredentials != null)
            {
                environment.put(Context.SECURITY_CREDENTIALS,
                    securityCredentials);
            }
        }
        return environment;
    }
}
