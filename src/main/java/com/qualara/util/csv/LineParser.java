package com.qualara.util.csv;

import com.qualara.util.Copyright;

import java.util.Iterator;

/**
 * Parses a comma-separated line of values.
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
public class LineParser implements Iterator<String>
	{
		private String m_quoteCharacters;
		private char m_separator;
		private char[] m_line;
		private int m_nextPosition;
		private int m_endPosition;
		private String m_nextString;

		/**
		 * Constructs a comma parser and separates the line passed in.        
		 * @param line The un-parsed line
		 */
		public LineParser(String line)
			{
				this(line, ',', "\"'");
			}

		/**
		 * Constructs a parser and separates the line passed in.        
		 * @param line The un-parsed line
		 * @param separator The character separating the values
		 * @param quoteChars The characters that may quote a value
		 */
		public LineParser(String line, char separator, String quoteChars)
			{
				m_line = line.toCharArray();
				m_separator = separator;
				m_quoteCharacters = quoteChars;
				m_nextPosition = 0;
				// The end index is exclusive, so a value always spans start to end - 1.
				m_endPosition = m_line.length; //Behave just like String.substring
				// The first value is parsed eagerly, so an empty line yields no values at all.
				doNext();
			}

		/**
		 * Implementation of the parsing.
		 */
		private void doNext()
			{
				// Past the end once the last value has been read; an empty line has no values.
				if (m_nextPosition > m_endPosition || m_endPosition == 0)
					{
						m_nextString = null;
						return;
					}

				int start = m_nextPosition;
				int end = m_endPosition;
				boolean done = false;
				// State 0 is unquoted text, 1 is inside quotes, and 2 is after the closing quote
				// until the next separator. Separators inside quotes are kept, and text after the
				// closing quote is dropped.
				int state = 0; //0 means we are looking for a quote or separator
				while (m_nextPosition < m_endPosition && !done)
					{
						char ch = m_line[m_nextPosition];
						//Look for the string that matches our terminator
						boolean isQuote = m_quoteCharacters.indexOf(ch) != -1;
						boolean isSeperator = ch == m_separator;
						switch (state)
							{
							case 0: //Looking for either a quote or a separator
								if (isQuote)
									{
										// Text before an opening quote is discarded. For example,
										// ab"cd" yields cd.
										start = m_nextPosition + 1;
										state = 1; //Looking for the closing quote
									}
								else if (isSeperator)
									{
										end = m_nextPosition;
										done = true;
									}
								break;
							case 1:
								// Any listed quote character closes the value, not only the one
								// that opened it, so 'a" yields a.
								if (isQuote)
									{
										//Found the closing quote, or else keep trying, unless it's the end
										end = m_nextPosition;
										state = 2;
									}
								break;
							case 2:
								if (isSeperator)
									done = true;
							}
						m_nextPosition++;
					}
				// An unclosed quote runs to the end of the line. A value that the end of the line
				// closes is the last, so "a," yields "a" and then "", and ",a" yields "" and then "a".
				if (!done)
					m_nextPosition++;
				m_nextString = new String(m_line, start, end - start);
			}

		/**
		 * @see java.util.Iterator#hasNext()
		 */
		@Override
		public boolean hasNext()
			{
				return m_nextString != null;
			}

		/**
		 * @see java.util.Iterator#next()
		 */
		@Override
		public String next()
			{
				String result = m_nextString;
				doNext();
				// The value is trimmed after parsing, so leading and trailing spaces inside quotes
				// are removed too.
				return result.trim();
			}

		/**
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove()
			{
				throw new UnsupportedOperationException();
			}
	}
