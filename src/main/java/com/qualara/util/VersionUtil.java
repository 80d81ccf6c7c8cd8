package com.qualara.util;

import java.util.regex.Pattern;

/**
 * Checks version strings.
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
public class VersionUtil
	{
		/**
		 * Whole numbers joined by single dots, for example "1" or "1.2.10".
		 */
		private static final Pattern VERSION_PATTERN = Pattern.compile("\\d+(\\.\\d+)*");

		/**
		 * @param version The version string
		 * @return true if the version is whole numbers joined by single dots
		 */
		public static boolean isValidVersion(String version)
			{
				return version != null && VERSION_PATTERN.matcher(version).matches();
			}
	}
