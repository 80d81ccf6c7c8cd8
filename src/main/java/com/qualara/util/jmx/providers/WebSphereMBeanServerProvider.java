package com.qualara.util.jmx.providers;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.MBeanFactory;
import com.qualara.util.Copyright;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.management.MBeanServer;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 *  
 * WebSphere specific implementation of the MBeanServerProvider
 *
 */
@Copyright("")
public class WebSphereMBeanServerProvider implements MBeanServerProvider 
{
    private static final Logger fLogger = Logger.getLogger(WebSphereMBeanServerProvider.class);
    
    private static final String MBEAN_SERVER = "com.ibm.spss.management.jmx.server";
    
    private static final String PLATFORM_MBEAN_SERVER = "javax.management.PlatformMBeanServer";
    
    /**
     * Cached answer of isPlatformMBeanServer(), where null means not yet computed. It is volatile
     * so the unsynchronized first read of double-checked locking sees a fully written value.
     */
    private static volatile Boolean PLATFORM_SERVER = null;
    
    /**
     * Reads one system property inside doPrivileged, so only this class's own permissions are
     * checked, not those of its callers. The result is kept for getValue() because callers ignore
     * the return value of doPrivileged.
     */
    private static final class GetPropertyAction implements PrivilegedAction
	{
		private String fProperty;
		private String fValue;
	
		public GetPropertyAction (String property) 
		{
			fProperty = property;
		}
	
		@Override
		public Object run() 
		{
			fValue = System.getProperty(fProperty);
			return fValue;
		}
		public String getValue ()
		{
			return fValue;
		}
	
	}

    /* (non-Javadoc)
     * @see com.qualara.util.jmx.providers.MBeanServerProvider#getMBeanServer()
     */
    @Override
    public MBeanServer getMBeanServer() 
    {
        MBeanServer mbeanServer = null;
        // Returns null outside WebSphere, or when WebSphere is configured to use the platform
        // MBeanServer.
        if (isWebSphere() && !isPlatformMBeanServer()) 
        {
            mbeanServer = getWebSphereMBeanServer();
        }
        if (fLogger.isDebugEnabled() && mbeanServer!=null)
        {
            fLogger.debug("The MBeanServer " + mbeanServer);
        }
        return mbeanServer;
    }
    
    /**
     * Check if are dealing with the platform MBeanServer
     * @return true if the platform MBeanServer should be used
     */
    private boolean isPlatformMBeanServer() 
    {
        if (PLATFORM_SERVER == null) {
            synchronized (WebSphereMBeanServerProvider.class) {
                // Rechecked under the class lock so that only one thread computes the value. It is
                // computed once, so later changes to the property or binding are not seen. The
                // system property is checked first, and the JNDI lookup runs only when the
                // property does not match.
                if (PLATFORM_SERVER == null) {
                   // check system properties first
                   PLATFORM_SERVER = 
                      isSystemPropertyPlatformMBeanServer() || 
                      isNameBindingPlatformMBeanServer();
                }
            }
        }
        return PLATFORM_SERVER;
    }
    
    /**
     * Return a boolean indicating if the platform server should be used 
     * @return true if the platform MBeanServer should be used
     */
    private boolean isSystemPropertyPlatformMBeanServer() 
    {
        GetPropertyAction get = new GetPropertyAction(MBEAN_SERVER);
        AccessController.doPrivileged(get); 
        String value = get.getValue();
        return PLATFORM_MBEAN_SERVER.equals(value);
    }
    
    /**
     * Return a boolean indicating if the platform server should be used 
     * @return true if the platform MBeanServer should be used
     */
    private boolean isNameBindingPlatformMBeanServer() 
    {
       boolean result = false;
       try 
       {
          InitialContext initialContext = new InitialContext();
          // A missing binding, a non-String value or any naming failure all count as false.
          String value = (String)initialContext.lookup(MBEAN_SERVER);
          result = PLATFORM_MBEAN_SERVER.equals(value);
       }
       catch (Throwable ignore)
       {
           
       }
       return result;
    }
    
    /**
     * Return a boolean indicating if WebSphere is running
     * @return true if WAS is running
     */
    private boolean isWebSphere() 
    {
        // The presence of this property, whatever its value, is the only test for running inside
        // WebSphere.
        GetPropertyAction get = new GetPropertyAction("was.repository.root");
        AccessController.doPrivileged(get); 
        String value=get.getValue();
        return value!=null;
    }
    
    /**
     * Return a reference to WebSphere's MBeanServer.  Returns
     * null if WebSphere internal classes are not available.
     * @return WebSphere's MBeanServer
     */
    private MBeanServer getWebSphereMBeanServer() 
    {
        MBeanServer mbeanServer = null;
        AdminService adminService = null;
        MBeanFactory mBeanFactory = null;
        try 
        {
            // Any failure, including the WebSphere classes being absent at runtime, returns null.
            adminService = AdminServiceFactory.getAdminService();
            mBeanFactory = adminService.getMBeanFactory();
            mbeanServer = mBeanFactory.getMBeanServer();
        }
        catch (Throwable ignore)
        {
            
        }
        return mbeanServer;
    }
}
