package com.qualara.util.dao;

/**
 * Helpers for writing SQL.
 */
public class DAOUtil
	{
		/**
		 * Gives the SQL literal of a string: NULL for null, otherwise the text in single quotes
		 * with each single quote doubled, so it's gives 'it''s'.
		 * @param str The string, or null
		 * @return The SQL literal
		 */
		public static String toLiteral(String str)
			{
				if (str == null)
					{
						return "NULL";
					}
				return "'" + str.replace("'", "''") + "'";
			}
	}
