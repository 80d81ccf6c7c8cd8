package com.qualara.util.junit.xml.diffrules.types.descriptors;

import com.qualara.util.junit.xml.diffrules.types.TypeType;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

/**
 * Class TypeTypeDescriptor.
 * 
 */
@Deprecated
public class TypeTypeDescriptor extends XMLClassDescriptorImpl {
    // --------------------------/
    // - Class/Member Variables -/
    // --------------------------/

    private boolean _elementDefinition;

    /**
     * Neither namespace field is ever assigned, so both getters return null and the type is bound
     * without a namespace.
     */
    private String _nsPrefix;

    private String _nsURI;

    private String _xmlName;

    /**
     * This field is never assigned, so getIdentity always returns null and the type has no
     * identity field.
     */
    private XMLFieldDescriptor _identity;

    // ----------------/
    // - Constructors -/
    // ----------------/

    public TypeTypeDescriptor() {
        super();
        // This name must match the simple type name in the schema for Castor to bind it.
        _xmlName = "typeType";
        // The descriptor describes a named type, not a global element.
        _elementDefinition = false;
    }

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    @Override
    public AccessMode getAccessMode() {
        // Returning null declares no specific access mode for this class.
        return null;
    }

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no identity.
     */
    @Override
    public FieldDescriptor getIdentity() {
        return _identity;
    }

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    @Override
    public Class getJavaClass() {
        // Every instance of this descriptor binds to TypeType.
        return TypeType.class;
    }

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    @Override
    public String getNameSpacePrefix() {
        return _nsPrefix;
    }

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and unmarshaling as XML.
     */
    @Override
    public String getNameSpaceURI() {
        return _nsURI;
    }

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this ClassDescriptor.
     */
    @Override
    public TypeValidator getValidator() {
        // The descriptor is its own validator, through the TypeValidator that its superclass
        // implements.
        return this;
    }

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    @Override
    public String getXMLName() {
        return _xmlName;
    }

    /**
     * Method isElementDefinition.
     * 
     * @return true if XML schema definition of this Class is that of a global
     * element or element with anonymous type definition.
     */
    @Override
    public boolean isElementDefinition() {
        return _elementDefinition;
    }

}
