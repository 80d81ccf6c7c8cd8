package com.qualara.util.jaxb;

import com.qualara.util.Copyright;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Namespace;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;
import javax.xml.stream.util.EventReaderDelegate;

import org.apache.log4j.Logger;

/**
 * Class to ensure that the root element of unmarshalled documents has a 
 * default namespace that maps to the given namespace uri
 */
@Copyright(
		"\r\n" + "\r\n" +
				"Licensed Materials - Property of IBM\r\n" + "\r\n" +
				"IBM SPSS Products: Collaboration and Deployment Services\r\n" + "\r\n" +
				"© Copyright IBM Corp. 2000, 2013\r\n" + "\r\n" +
				"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
				"Schedule Contract with IBM Corp." + "\r\n" +
				"\r\n")
class DefaultNamespaceEventReader extends EventReaderDelegate {

	private static final Logger LOGGER = Logger.getLogger(DefaultNamespaceEventReader.class);

	/**
	 * Only the finally block assigns this, so it is null if creation failed.
	 */
	private static final XMLEventFactory XML_EVENT_FACTORY;

	static {

		XMLEventFactory xmlEventFactory = null;

		try {

			xmlEventFactory = XMLEventFactory.newInstance();

		} catch (Exception ex) {

			LOGGER.fatal("Unable to create instance of " + XMLEventFactory.class.getName(), ex);

		} finally {

			XML_EVENT_FACTORY = xmlEventFactory;

		}

	}

	private final String i_namespaceUri;

	/**
	 * Current element depth. It becomes 1 exactly when the root start element has just been read.
	 */
	private int startElementCount = 0;

	/**
	 * Constructor.
	 * @param namespaceUri the namespace uri to use as the default namespace
	 * @param xmlEventReader the reader to delegate to
	 */
	public DefaultNamespaceEventReader(String namespaceUri, XMLEventReader xmlEventReader) {

		super(xmlEventReader);

		i_namespaceUri = namespaceUri;

	}

	@Override
	public XMLEvent nextEvent() throws XMLStreamException {

		XMLEvent event = super.nextEvent();

		if (event != null) {

			if (event.isStartElement()) {

				startElementCount++;

				if (startElementCount == 1) {

					// Only the root is rewritten. Nested elements pass through unchanged.
					event = ensureDefaultNamespace(event.asStartElement());

				}

			} else if (event.isEndElement()) {

				startElementCount--;

			}

		}

		return event;

	}

	@Override
	public XMLEvent peek() throws XMLStreamException {

		XMLEvent event = super.peek();

		// The root is rewritten only while no element has been consumed, so peek and nextEvent
		// both return the rewritten root. Each call builds a new event.
		if (startElementCount == 0 && event != null && event.isStartElement()) {

			event = ensureDefaultNamespace(event.asStartElement());

		}

		return event;

	}

	/**
	 * Overrides a Start Element event to ensure that the default namespace will always be the 
	 * mapped i_namespaceUri
	 * 
	 * @param inStartElement The start element to ensure the default namespace of
	 * @return the start element with a default namespace
	 */
	private StartElement ensureDefaultNamespace(
			StartElement inStartElement) {

		//Create a list of the namespaces for the element
		Iterator<Namespace> originalNamespaces = inStartElement.getNamespaces();
		// The namespaces are copied because the iterator can be read only once and the list is
		// reused for the new element.
		List<Namespace> elementNamespaceList = new ArrayList<Namespace>();
		boolean elementHasDefaultNamespace = false;

		while (originalNamespaces.hasNext()) {

			Namespace namespace = originalNamespaces.next();
			elementNamespaceList.add(namespace);

			if (namespace.isDefaultNamespaceDeclaration()) {

				elementHasDefaultNamespace = true;

			}

		}

		StartElement returnStartElement;
		// An existing default declaration is kept even if its URI differs from i_namespaceUri.
		if (!elementHasDefaultNamespace) {

			Namespace ns = XML_EVENT_FACTORY.createNamespace(i_namespaceUri);
			elementNamespaceList.add(ns);

			// The root is renamed into i_namespaceUri with no prefix. Its local name and
			// attributes are kept, and any original prefix is dropped.
			returnStartElement = XML_EVENT_FACTORY.createStartElement(
					new QName(i_namespaceUri,
							inStartElement.getName().getLocalPart()),
					inStartElement.getAttributes(),
					elementNamespaceList.iterator());

		} else {

			returnStartElement = inStartElement;

		}

		return returnStartElement;

	}

}
