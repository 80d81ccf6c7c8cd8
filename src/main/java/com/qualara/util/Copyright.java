package com.qualara.util;

/**
 * The copyright notice of a class.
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
public @interface Copyright
	{
		/**
		 * Required, because it has no default; uses range from multi-line notices joined with \r\n
		 * to an empty string.
		 */
		String value();
	}
