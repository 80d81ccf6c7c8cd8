package com.qualara.util.jaxb.sample;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A class without @XmlRootElement whose type takes the package's namespace and the class's name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class Memo
{
    @XmlElement(required = true)
    public String text;
}
