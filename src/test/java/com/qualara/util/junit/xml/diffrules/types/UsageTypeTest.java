/*
 * Checks that UsageType keeps one instance per value through valueOf and Java serialization, that
 * it refuses names it does not define, and that Castor's XML resolver finds its descriptor.
 */
package com.qualara.util.junit.xml.diffrules.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qualara.util.junit.xml.diffrules.types.descriptors.UsageTypeDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.castor.mapping.BindingType;
import org.exolab.castor.xml.ClassDescriptorResolverFactory;
import org.exolab.castor.xml.XMLClassDescriptor;
import org.exolab.castor.xml.XMLClassDescriptorResolver;
import org.junit.Test;

@SuppressWarnings("deprecation")
public class UsageTypeTest
{
    @Test
    public void valueOfAndSerializationGiveTheConstants() throws Exception
    {
        assertSame(UsageType.OPTIONAL, UsageType.valueOf("optional"));
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(UsageType.SUFFICENT);
        out.close();
        // Identity must hold after deserialization, so code that compares values with == keeps
        // working on values read back.
        assertSame(UsageType.SUFFICENT,
            new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownValueIsRefused()
    {
        // Only the exact spelling of a defined value is accepted, and "sufficient" differs from
        // the constant's "sufficent".
        UsageType.valueOf("sufficient");
    }

    @Test
    public void castorResolvesTheDescriptor() throws Exception
    {
        // Castor looks the descriptor up by the class; the test expects UsageTypeDescriptor, with
        // the XML name usageType.
        final XMLClassDescriptorResolver resolver = (XMLClassDescriptorResolver) ClassDescriptorResolverFactory
            .createClassDescriptorResolver(BindingType.XML);
        final XMLClassDescriptor descriptor = (XMLClassDescriptor) resolver.resolve(UsageType.class);
        assertEquals(UsageTypeDescriptor.class, descriptor.getClass());
        assertEquals("usageType", descriptor.getXMLName());
    }
}
