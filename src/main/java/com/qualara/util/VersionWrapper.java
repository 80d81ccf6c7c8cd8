package com.qualara.util;

/**
 * Holds the parts of a version string that {@link VersionUtil#isValidVersion(String)} accepted.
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
public class VersionWrapper
	{
		private final String m_originalVersion;
		private final long[] m_versions;

		/**
		 * @param version A valid version string, for example "1.2.10"
		 */
		public VersionWrapper(String version)
			{
				m_originalVersion = version;
				String[] parts = version.split("\\.");
				m_versions = new long[parts.length];
				for (int i = 0; i < parts.length; i++)
					{
						m_versions[i] = Long.parseLong(parts[i]);
					}
			}

		/**
		 * @return The version as it was given
		 */
		public String getOriginalVersion()
			{
				return m_originalVersion;
			}

		/**
		 * @return The number of parts
		 */
		public int getCount()
			{
				return m_versions.length;
			}

		/**
		 * @param i The index of the part
		 * @return The part's value
		 */
		public long getVersion(int i)
			{
				return m_versions[i];
			}

		/**
		 * @return The parsed parts joined by dots, so "01.2" gives "1.2"
		 */
		public String getFullVersion()
			{
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < m_versions.length; i++)
					{
						if (i > 0)
							{
								builder.append('.');
							}
						builder.append(m_versions[i]);
					}
				return builder.toString();
			}
	}
