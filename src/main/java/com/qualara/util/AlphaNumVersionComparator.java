/*
 * Orders version strings by splitting each on a regular-expression separator and comparing the
 * pieces pairwise from left to right. The first unequal pair decides the order; otherwise the
 * string with more pieces is greater. Subclasses can change how strings are split or how pieces
 * compare by overriding the two protected methods.
 */
package com.qualara.util;

import java.util.Comparator;

public class AlphaNumVersionComparator implements Comparator<String>
	{

		/**
		 * Passed to String.split as a regex, hence the escaped dot.
		 */
		private String seperator = "\\.";
		private final static int EQUAL = 0;
		private final static int GREATERTHAN = 1;
		private final static int LESSTHAN = -1;

		@Override
		public int compare(String version1, String version2)
			{
				if (version1 != null && version2 != null)
					{
						String[] tokens1 = tokenize(version1);
						String[] tokens2 = tokenize(version2);
						int i = 0;
						int isEqual = EQUAL;
						while (i < tokens1.length && i < tokens2.length && isEqual == EQUAL)
							{
								// Plain string order, so "10" sorts before "9".
								isEqual = compareTokens(tokens1[i], tokens2[i]);
								i++;
							}
						if (isEqual != EQUAL)
							{
								// May be any nonzero compareTo result, not only 1 or -1.
								return isEqual;
							}
						if (tokens1.length == tokens2.length)
							{
								return EQUAL;
							}
						// For example, "1.2.0" against "1.2" gives 1.
						return (tokens1.length > tokens2.length) ? GREATERTHAN : LESSTHAN;
					}
				else
					{
						throw new VersionFormatException("Versions must not be null!");
					}
			}

		public void setSeperator(String sep)
			{
				if (sep != null)
					{
						this.seperator = sep;
					}
			}

		protected String[] tokenize(String input)
			{
				return input.split(seperator);
			}

		protected int compareTokens(String alphaNum1, String alphaNum2)
			{
				return alphaNum1.compareTo(alphaNum2);
			}
	}
