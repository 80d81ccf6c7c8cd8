/*
 * Resolves, once when the class loads, constants of Apache CXF and of the JDK's internal JAX-WS
 * implementation by reflection, so callers can use them without a compile-time dependency on
 * either. The first static block reads Message.ATTACHMENTS and, only when that yields a string,
 * looks up AttachmentImpl's (String, DataHandler) constructor. The second static block gathers
 * whichever timeout property names resolve into a read-only set. A lookup that fails leaves its
 * field null or its name out of the set.
 */
package com.qualara.util.jaxws;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.activation.DataHandler;

/**
 * Looks up Apache CXF and JAX-WS implementation specific property names and
 * classes by reflection, so that they can be used when they are present on
 * the classpath.
 */
public class ApacheCXFWorkaround{

    /**
     * Value of CXF's Message.ATTACHMENTS property, or null when it is not available.
     */
    public static final String CXF_ATTACHMENT_PROPERTY;

    /**
     * Constructor of CXF's AttachmentImpl(String, DataHandler), or null when it is not available.
     */
    public static final Constructor<?> CXF_ATTACHMENT_IMPL_CONSTRUCTOR;

    static{
        // Values are built in locals and copied to the final fields after the try, because a final
        // static field must be assigned exactly once on every path, including the one through the
        // empty catch.
        String tempAttachmentFieldValue = null;
        Constructor<?> tempAttachmentImplConstructor = null;
        try {
            final Class<?> messageClazz = Class.forName("org.apache.cxf.message.Message");
            final Field attachmentField = messageClazz.getField("ATTACHMENTS");
            // Field.get(null) can only read a static field, so a non-static ATTACHMENTS is skipped
            // and the property stays null.
            if (Modifier.isStatic(attachmentField.getModifiers())) {
                tempAttachmentFieldValue = (String)attachmentField.get(null);
            }
            // Because of this guard, a non-null constructor always comes with a non-null property
            // name.
            if (tempAttachmentFieldValue != null) {
                final Class<?> attachmentImplClazz = Class.forName(
                     "org.apache.cxf.attachment.AttachmentImpl");
                tempAttachmentImplConstructor =
                    attachmentImplClazz.getConstructor(String.class, DataHandler.class);
            }
        } catch (Exception ex) {
        }
        CXF_ATTACHMENT_PROPERTY = tempAttachmentFieldValue;
        CXF_ATTACHMENT_IMPL_CONSTRUCTOR = tempAttachmentImplConstructor;
    }

    public static final Set<String> TIMEOUT_PROPERTIES_SET;

    static {
        final Set<String> tempTimeoutPropertiesSet = new HashSet<String>();
        // Each lookup has its own try, so a missing JDK class does not stop the CXF name from
        // being added. The set ends with up to two names, and with one if both resolve to the same
        // string.
        try {
            final Class<?> messageClazz = Class.forName("com.sun.xml.internal.ws.developer.JAXWSProperties");
            final Field requestTimeoutField = messageClazz.getField("REQUEST_TIMEOUT");
            if (Modifier.isStatic(requestTimeoutField.getModifiers())) {
                tempTimeoutPropertiesSet.add((String)requestTimeoutField.get(null));
            }
        } catch (Exception ex) {
        }
        try {
            final Class<?> messageClazz = Class.forName("org.apache.cxf.message.Message");
            final Field receiveTimeoutField = messageClazz.getField("RECEIVE_TIMEOUT");
            if (Modifier.isStatic(receiveTimeoutField.getModifiers())) {
                tempTimeoutPropertiesSet.add((String)receiveTimeoutField.get(null));
            }
        } catch (Exception ex) {
        }

        TIMEOUT_PROPERTIES_SET = Collections.unmodifiableSet(tempTimeoutPropertiesSet);
    }
}
