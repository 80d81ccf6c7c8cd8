/*
 * Converts between java.util.Date and the XML date types, and builds XML durations. Each
 * conversion creates its own DatatypeFactory through initializeDatatypeFactory; if that fails, the
 * error is logged and the method returns null instead of throwing.
 */
package com.qualara.util.jaxb;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

public class DateUtil {

	private final static Logger LOGGER = Logger.getLogger(DateUtil.class);

	/**
	 * Hide constructor for utility class. 
	 */
	private DateUtil() {

	}

	/**
	 * A new factory is created on every call, and null is returned when configuration fails.
	 */
	private static DatatypeFactory initializeDatatypeFactory() {

		DatatypeFactory datatypeFactory = null;

		try {

			datatypeFactory = DatatypeFactory.newInstance();

		} catch (DatatypeConfigurationException e) {

			LOGGER.error("Unable to initialize DatatypeFactory", e);

		}

		return datatypeFactory;

	}

	public static XMLGregorianCalendar convertDate(Date date) {

		if (date == null) {
			return null;
		}

		XMLGregorianCalendar gregorianCalendar = null;
		DatatypeFactory datatypeFactory = initializeDatatypeFactory();

		if (datatypeFactory != null) {

			// The calendar uses the default time zone, so the XML value carries that zone's
			// offset.
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTimeInMillis(date.getTime());
			gregorianCalendar = datatypeFactory
					.newXMLGregorianCalendar(calendar);

		}

		return gregorianCalendar;

	}

	public static Date convertDate(XMLGregorianCalendar calendar) {

		if (calendar == null) {
			return null;
		}

		return calendar.toGregorianCalendar().getTime();

	}

	/**
	 * The argument is read as milliseconds, so 90000 gives a 90-second duration.
	 */
	public static Duration createDuration(long duration) {

		Duration returnDuration = null;
		DatatypeFactory factory = DateUtil.initializeDatatypeFactory();

		if (factory != null) {

			returnDuration = factory.newDuration(duration);

		}

		return returnDuration;

	}

}
