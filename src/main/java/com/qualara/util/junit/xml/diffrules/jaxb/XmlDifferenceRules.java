package com.qualara.util.junit.xml.diffrules.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * XML Difference Rules
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "annotation", "nodeinfo" })
@XmlRootElement(name = "xmlDifferenceRules")
public class XmlDifferenceRules {

    // Both fields are mapped as optional elements through field access. They are written in
    // propOrder order, annotation first.
    protected String annotation;
    protected List<Nodeinfo> nodeinfo;
    // A boxed Boolean keeps an absent attribute as null, distinct from an explicit false.
    @XmlAttribute
    protected Boolean ignoreDefaultRules;

    /**
     * Gets the value of the annotation property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAnnotation() {
        return annotation;
    }

    /**
     * Sets the value of the annotation property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setAnnotation(final String value) {
        annotation = value;
    }

    /**
     * Gets the value of the nodeinfo property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the nodeinfo property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getNodeinfo().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Nodeinfo }
     *
     *
     */
    public List<Nodeinfo> getNodeinfo() {
        // The list is created lazily, so the getter never returns null and an empty document body
        // gives an empty list.
        if (nodeinfo == null) {
            nodeinfo = new ArrayList<Nodeinfo>();
        }
        return nodeinfo;
    }

    /**
     * Gets the value of the ignoreDefaultRules property.
     *
     * @return the value, or false if it is not set
     *
     */
    public boolean isIgnoreDefaultRules() {
        // Returning false here avoids the NullPointerException that unboxing a null Boolean would
        // throw.
        if (ignoreDefaultRules == null) {
            return false;
        }
        return ignoreDefaultRules;
    }

    /**
     * Sets the value of the ignoreDefaultRules property.
     *
     * @param value
     *            allowed object is {@link Boolean }
     *
     */
    public void setIgnoreDefaultRules(final Boolean value) {
        // Passing null removes the attribute on marshalling.
        ignoreDefaultRules = value;
    }

}
