package com.qualara.util;

/**
 * A set of utility methods for manipulating url's and pieces of url's.
 * 
 */
public class URLUtils
	{
		/**
		 * A utility that gets the base url that the servlet is 
		 * running under, based
		 * on the information provided
		 * 
		 * @param requestURL Full request url
		 * @param requestURI Request uri, starting after method and hostname
		 * @param requestContextPath The ContextPath of the request
		 * @return The base url of the request
		 */
		public static String getBaseURL(StringBuffer requestURL, String requestURI, String requestContextPath)
			{
				if (requestContextPath == null)
					{
						requestContextPath = "";
					}
				
				// Only the context path up to its last slash is kept. For example, "/app" keeps
				// nothing and "/a/b" keeps "/a". A null or slash-free path keeps nothing.
				int lengthOfTruncatedRequestContextPath = requestContextPath.lastIndexOf("/");
				if (lengthOfTruncatedRequestContextPath == -1)
					{
						lengthOfTruncatedRequestContextPath = 0;
					}
				
				//Using the raw URL, stored into it a StringBuffer
				//we now have the base URL, but we need to truncate it to
				//do this, we need to truncate by subtracting the length of the
				//request URI, then adding both the length of the rest of the
				//non truncated requestContextPath and the last slash in 								
				//the requestcontextpath
				int baseEnd = requestURL.length() - requestURI.length() + lengthOfTruncatedRequestContextPath;
				String base = requestURL.substring(0, baseEnd) + "/";
				return base;
			}
	}
