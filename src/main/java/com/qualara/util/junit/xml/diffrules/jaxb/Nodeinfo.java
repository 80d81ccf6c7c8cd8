package com.qualara.util.junit.xml.diffrules.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * XML node context descriptor
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "xpath", "rule" })
@XmlRootElement(name = "nodeinfo")
public class Nodeinfo {

    // The schema requires this element but allows it to be nil, so null is a valid value after
    // unmarshalling.
    @XmlElement(required = true, nillable = true)
    protected String xpath;

    // Each rule child element is appended to this list in document order.
    @XmlElement(required = true)
    protected List<Rule> rule;

    /**
     * Gets the value of the xpath property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getXpath() {
        return xpath;
    }

    /**
     * Sets the value of the xpath property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setXpath(final String value) {
        xpath = value;
    }

    /**
     * Gets the value of the rule property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the rule property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getRule().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Rule }
     *
     *
     */
    public List<Rule> getRule() {
        // The list is created on first access, so callers never get null; a node with no rule
        // elements yields an empty list.
        if (rule == null) {
            rule = new ArrayList<Rule>();
        }
        return rule;
    }

}
