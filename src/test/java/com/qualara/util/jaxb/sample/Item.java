/*
 * A root element named item with field-bound children, a name and a Note, in the package's
 * namespace.
 */
package com.qualara.util.jaxb.sample;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "item")
public class Item
{
    public String name;

    public Note note;
}
