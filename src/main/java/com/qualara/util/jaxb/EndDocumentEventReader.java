package com.qualara.util.jaxb;

import com.qualara.util.Copyright;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;
import javax.xml.stream.util.EventReaderDelegate;

import org.apache.log4j.Logger;

/**
 * Workaround for readers that keep returning the END_DOCUMENT event: after the
 * first END_DOCUMENT of a document, further END_DOCUMENT events are returned as null
 * until a new START_DOCUMENT is read.
 */
@Copyright(
		"\r\n" + "\r\n" +
				"Licensed Materials - Property of IBM\r\n" + "\r\n" +
				"IBM SPSS Products: Collaboration and Deployment Services\r\n" + "\r\n" +
				"© Copyright IBM Corp. 2000, 2013\r\n" + "\r\n" +
				"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
				"Schedule Contract with IBM Corp." + "\r\n" +
				"\r\n")
class EndDocumentEventReader extends EventReaderDelegate {

	private static final Logger LOGGER = Logger.getLogger(EndDocumentEventReader.class);

	/**
	 * Did we encounter an END_DOCUMENT event earlier in this processing?
	 */
	private boolean i_endDocumentEvent = false;

	public EndDocumentEventReader(XMLEventReader xmlEventReader) {

		super(xmlEventReader);

	}

	@Override
	public XMLEvent nextEvent() throws XMLStreamException {

		XMLEvent event = super.nextEvent();

		if (event != null) {

			if (event.isStartDocument()) {

				// Resetting here lets several documents be read in sequence, each with one
				// END_DOCUMENT.
				i_endDocumentEvent = false;

			} else if (event.isEndDocument()) {

				if (!i_endDocumentEvent) {

					i_endDocumentEvent = true;

				} else {

					LOGGER.debug("Invoking infinite EndDocument workaround");
					// The second and later END_DOCUMENT events of a document come back as null, so
					// callers must treat null as the end.
					event = null;

				}

			}

		}

		return event;

	}

	@Override
	public XMLEvent peek() throws XMLStreamException {

		XMLEvent event = super.peek();

		// Only an END_DOCUMENT already consumed through nextEvent sets the flag. Peeking at the
		// first one still returns it.
		if (i_endDocumentEvent && event != null && event.isEndDocument()) {

			LOGGER.debug("Invoking infinite EndDocument workaround");
			event = null;

		}

		return event;

	}

}
