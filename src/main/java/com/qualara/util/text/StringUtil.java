package com.qualara.util.text;

import java.text.MessageFormat;

/**
 * Text helpers.
 */
public class StringUtil
	{
		/**
		 * Fills {0}, {1}, ... in the template with the arguments, as MessageFormat does.
		 * @param template The message template
		 * @param args The arguments
		 * @return The filled message
		 */
		public static String format(String template, Object[] args)
			{
				return MessageFormat.format(template, args);
			}
	}
