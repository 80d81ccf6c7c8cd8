package com.qualara.util;

/**
 * Null-safe helpers.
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
public class NullUtil
	{
		/**
		 * @param object Any object, or null
		 * @return The object's toString(), or "" for null
		 */
		public static String toString(Object object)
			{
				return object == null ? "" : object.toString();
			}
	}
