package com.qualara.util.csv;

import com.qualara.util.Copyright;
import com.qualara.util.NullUtil;
import com.qualara.util.dao.DAOUtil;

import java.io.PrintWriter;
import java.util.Collection;

/**
 * Builds lines of separated items.
 * 
 */
@Copyright("\r\n"
				+ "\r\n"
				+ "Licensed Materials - Property of Examplesoft\r\n"
				+ "\r\n"
				+ "Examplesoft SPSS Products: Collaboration and Deployment Services\r\n"
				+ "\r\n"
				+ "© Copyright Examplesoft Corp. 2000, 2011\r\n"
				+ "\r\n"
				+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
				+ "Schedule Contract with Examplesoft Corp.\r\n" + "\r\n")
public class LineBuilder
	{
		/**
		 * Our lovely StringBuilder
		 */
		private StringBuilder m_str;
		private String        m_quote     = "\"";
		/**
		 * A separator is added before every item but the first, so appending "" then "x" gives
		 * ",x" in unquoted mode.
		 */
		private String        m_separator = ",";
		/**
		 * Whether an item has been appended yet
		 */
		private boolean       m_hasItems;
		/**
		 * The zero character means no escaping. Escaping only takes effect when a quote is also
		 * set.
		 */
		private char          m_escapedChar = '\000';

		/**
		 * Creates the line builder
		 */
		public LineBuilder()
			{
				m_str = new StringBuilder();
			}

		/**
		 * Creates the line builder without quoting
		 * @param separator a string used to separate items.  Default is ","
		 */
		public LineBuilder(String separator)
			{
				this();
				// This constructor turns quoting off. The two-argument constructor turns it back
				// on with its own quote.
				m_quote = null;
				m_separator = separator;
			}

		/**
		 * Creates the line builder
		 * @param separator a string used to separate items.  Default is ","
		 * @param quote a quoting character used to delimit fields.  Default is """
		 */
		public LineBuilder(String separator, String quote)
			{
				this(separator);
				m_quote = quote;
			}

		/**
		 * Sets the character that is doubled inside quoted items.
		 * @param escapedChar The escaped character used in the string.  \000
		 * means no escaped char
		 */
		public void setEscapedChar(char escapedChar)
			{
				m_escapedChar = escapedChar;
			}

		/**
		 * Gets the escaped character that is used in combination with quote 
		 * characters.  
		 */
		public char getEscapedChar()
			{
				return m_escapedChar;
			}

		/**
		 * Builds a comma separated value line from a list of items.  The items
		 * are not quoted and a comma is placed between items.
		 * @param items Collection of objects to be converted to a comma separated
		 * list.
		 */
		static public String build(Collection<? extends Object> items)
			{
				LineBuilder lb = new LineBuilder(",");
				lb.append(items);
				return lb.toString();
			}

		/**
		 * Builds a comma separated quoted value line from a list of items.  
		 * The items are surrounded with double quotes and any single quote in
		 * the item is doubled.
		 * @param items Collection of objects to be converted to a comma separated
		 * list.
		 */
		static public String buildQuoted(Collection<? extends Object> items)
			{
				LineBuilder lb = new LineBuilder(",", "\"");
				// Single quotes are doubled, but the double-quote delimiter is not. For example,
				// a'b becomes "a''b" including the surrounding double quotes.
				lb.setEscapedChar('\'');
				lb.append(items);
				return lb.toString();
			}

		/**
		 * Builds a line of comma separated SQL literals from a list of items,
		 * each converted with {@link DAOUtil#toLiteral}.  The line does not
		 * have a trailing comma.  Null items are passed on as null.
		 * @param items Collection of objects to be converted to a comma separated
		 * list.
		 */
		static public String buildSQL(Collection<?> items)
			{
				LineBuilder lb = new LineBuilder(",");
				if (items != null)
					{
						for (Object object : items)
							{
								if (object == null)
									{
										// The cast only selects appendUnicode(String). The null
										// itself is handed on to DAOUtil.toLiteral.
										lb.appendUnicode((String) object);
									}
								else
									{
										String item = object.toString();
										lb.appendUnicode(item);
									}
							}
					}
				return lb.toString();
			}

		/**
		 * Appends a string to the line as an SQL literal
		 * @param str The string to append
		 */
		public void appendUnicode(String str)
			{
				// If there is an item already in the line, then add a separator
				if (m_hasItems)
					m_str.append(m_separator);
				m_hasItems = true;

				// This line is never wrapped in m_quote and never escaped. Its form comes entirely
				// from DAOUtil.toLiteral.
				m_str.append(DAOUtil.toLiteral(str));
			}

		/**
		 * Appends a string to the line, quoted if a quote is set
		 * @param str The string to append
		 */
		public void append(String str)
			{
				// If there is an item already in the line, then add a separator
				if (m_hasItems)
					m_str.append(m_separator);
				m_hasItems = true;

				// Start it with the start quote
				if (m_quote != null)
					m_str.append(m_quote);

				// Now append the string, doubling any escaped characters in it
				if (str != null)
					{
						int strLength = str.length();
						// Every occurrence of the escaped character is written twice. For example,
						// with ' set, it's becomes it''s.
						if (m_quote != null && m_escapedChar != 0)
							{
								for (int iStr = 0; iStr < strLength; iStr++)
									{
										char ch = str.charAt(iStr);
										if (ch == m_escapedChar)
											m_str.append(m_escapedChar);
										m_str.append(ch);
									}
							}
						else
							m_str.append(str);
					}

				// Close the item with a quote, if needed.
				if (m_quote != null)
					m_str.append(m_quote);
			}

		/**
		 * Appends an integer to the line
		 * @param value The integer value to append
		 */
		public void append(int value)
			{
				// Integers are quoted like any string when a quote is set. For example, 5 becomes
				// "5".
				append(Integer.toString(value));
			}

		/**
		 * Appends a collection of items to the line
		 * @param items Collection of items to append
		 */
		public void append(Collection<? extends Object> items)
			{
				if (items == null)
					return;

				for (Object item : items)
					{
						append(item.toString());
					}
			}

		/**
		 * Appends an array of items to the line
		 * @param items Array of items to append
		 */
		public void append(Object[] items)
			{
				if (items == null)
					return;

				for (int iItems = 0, nItems = items.length; iItems < nItems; iItems++)
					{
						Object object = items[iItems];
						// Array items go through NullUtil.toString, whereas collection items call
						// toString directly.
						append(NullUtil.toString(object));
					}
			}

		/**
		 * Renders the line to the writer
		 * @param out The writer for the line
		 */
		public void render(PrintWriter out)
			{
				// println adds the line terminator, which toString never contains.
				out.println(toString());
			}

		/**
		 * @return The string repesentation of the line's content.
		 */
		@Override
		public String toString()
			{
				return m_str.toString();
			}
	}
