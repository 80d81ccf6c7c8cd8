package com.qualara.util.junit.xml.diffrules.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.qualara.util.junit.xml.diffrules.jaxb package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes
 * representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.qualara.util.junit.xml.diffrules.jaxb
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Rule }
     *
     */
    public Rule createRule() {
        // JAXB finds this class through @XmlRegistry. Each method returns a fresh object whose
        // fields are all null.
        return new Rule();
    }

    /**
     * Create an instance of {@link XmlDifferenceRules }
     *
     */
    public XmlDifferenceRules createXmlDifferenceRules() {
        // The new root has no nodeinfo list until getNodeinfo is first called.
        return new XmlDifferenceRules();
    }

    /**
     * Create an instance of {@link Nodeinfo }
     *
     */
    public Nodeinfo createNodeinfo() {
        // xpath stays null until set.
        return new Nodeinfo();
    }

}
