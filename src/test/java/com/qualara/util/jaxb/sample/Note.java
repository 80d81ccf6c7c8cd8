/*
 * Binds one required text element under a type named note in urn:note; having no root element,
 * marshalling takes the element name from this type.
 */
package com.qualara.util.jaxb.sample;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A class without @XmlRootElement.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "note", namespace = "urn:note")
public class Note
{
    @XmlElement(required = true)
    public String text;
}
