package com.qualara.util.junit.xml.diffrules.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A difference rule, given by its type, an optional pattern and its usage.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "type", "pattern", "usage" })
@XmlRootElement(name = "rule")
public class Rule {

    // type is the only element the schema requires here.
    @XmlElement(required = true)
    protected String type;
    // Without an annotation, field access still maps pattern as an optional element, so it stays
    // null when absent.
    protected String pattern;
    // JAXB applies this default only when the element is present but empty; when it is absent the
    // field stays null. The spelling must match the UsageType member string "sufficent".
    @XmlElement(defaultValue = "sufficent")
    protected String usage;

    /**
     * Gets the value of the type property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setType(final String value) {
        type = value;
    }

    /**
     * Gets the value of the pattern property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the value of the pattern property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setPattern(final String value) {
        pattern = value;
    }

    /**
     * Gets the value of the usage property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getUsage() {
        return usage;
    }

    /**
     * Sets the value of the usage property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setUsage(final String value) {
        usage = value;
    }

}
