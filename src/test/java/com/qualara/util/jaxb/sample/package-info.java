/**
 * A package of a caller's, with a default namespace.
 */
@XmlSchema(namespace = "urn:sample", elementFormDefault = XmlNsForm.QUALIFIED)
package com.qualara.util.jaxb.sample;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
