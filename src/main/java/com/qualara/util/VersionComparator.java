package com.qualara.util;

import java.util.Comparator;

import org.apache.log4j.Logger;

@Copyright("\r\n"
+ "\r\n"
+ "Licensed Materials - Property of Examplesoft\r\n"
+ "\r\n"
+ "Examplesoft SPSS Products: Collaboration and Deployment Services\r\n"
+ "\r\n"
+ "© Copyright Examplesoft Corp. 2000, 2011\r\n"
+ "\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Examplesoft Corp.\r\n"
+ "\r\n")
public class VersionComparator implements Comparator<String>
    {
        private static final Logger LOGGER = Logger.getLogger(VersionComparator.class);

        /**
         * Compare version support more than one dot in version string. The version
         * string can include more than one dot, though it does not check dot number
         * limitation.
         * 
         * @param version1
         *            Dot delimited version string
         * @param version2
         *            Dot delimited version string
         * @return zero if both versions are of equal value, -1 if the first version
         *         value is less than the second and 1 if the first version value is
         *         greater than the second
         */
        @Override
        public int compare(String version1, String version2)
            {
                // Verify version parameters are not null and well formed
                validateVersionNumber(version1);
                // Both versions are validated before wrapping, so VersionWrapper only sees strings
                // that VersionUtil.isValidVersion accepts. A null version throws
                // NullPointerException.
                validateVersionNumber(version2);

                int ret = 0;

                VersionWrapper version1Wrapped = new VersionWrapper(version1);
                VersionWrapper version2Wrapped = new VersionWrapper(version2);

                LOGGER.debug("Version 1 original string: " + version1Wrapped.getOriginalVersion());
                LOGGER.debug("Version 2 original string: " + version2Wrapped.getOriginalVersion());

                LOGGER.debug("Version 1 parsed version: " + version1Wrapped.getFullVersion());
                LOGGER.debug("Version 2 parsed version: " + version2Wrapped.getFullVersion());

                int i;
                // Compare elements from left to right
                for (i = 0; i < version1Wrapped.getCount() && i < version2Wrapped.getCount() && ret == 0; i++)
                    {
                        // Only the sign of diff is used, so compare always returns -1, 0 or 1.
                        final long diff = version1Wrapped.getVersion(i) - version2Wrapped.getVersion(i);

                        // Update return value
                        if (diff < 0)
                            {
                                ret = -1;
                            }
                        else if (diff > 0)
                            {
                                ret = 1;
                            }
                        else
                            {
                                ret = 0;
                            }
                    }

                // The loop ends with ret still 0 only when the shorter version ran out. At that
                // point, i equals the shorter part count and indexes the first extra part of the
                // longer version.
                if (ret == 0)
                    {
                        // We need to continue comparing the versions
                        // The top part were equal to each other
                        // If one version is longer than the other and has a
                        // non-zero part left, the longer one is greater,
                        // otherwise they are equal
                        if (version1Wrapped.getCount() > version2Wrapped.getCount())
                            {
                                // Version 1 has more than version 2
                                // Start on the item after what we last compared, i, and goto the end
                                for (; i < version1Wrapped.getCount(); i++)
                                    {
                                        // Extra parts count only if greater than zero. This makes
                                        // versions that differ only by trailing zero parts compare
                                        // equal, for example "1.2" and "1.2.0".
                                        if (version1Wrapped.getVersion(i) > 0)
                                            {
                                                ret = 1;
                                                break;
                                            }
                                    }
                            }
                        else if (version2Wrapped.getCount() > version1Wrapped.getCount())
                            {
                                // Version 2 has more than version 1
                                // Start on the item after what we last compared, i, and goto the end
                                for (; i < version2Wrapped.getCount(); i++)
                                    {
                                        if (version2Wrapped.getVersion(i) > 0)
                                            {
                                                ret = -1;
                                                break;
                                            }
                                    }
                            }
                    }

                return ret;
            }

        /**
         * Validates the given version string
         *  
         * @param version
         * @throws NullPointerException in case of null version
         * @throws VersionFormatException invalid version
         */
        private static void validateVersionNumber(String version)
            {
                // Null is checked first so that it raises NullPointerException instead of reaching
                // VersionUtil.
                if (version == null)
                    {
                        throw new NullPointerException();
                    }
                else if (! VersionUtil.isValidVersion(version))
                    {
                        throw new VersionFormatException("Invalid version format: " + version);
                    }
            }

        /**
         * Verifies whether the given string is a numeric version (i.e. consists of
         * integers separated with dots)
         *  
         * @param version
         * @return false in case of null or non-numeric version, true otherwise
         */
        public static boolean isNumericVersion(String version)
            {
                // Any exception from validation, including the one for null, is reported as false.
                // The answer otherwise follows VersionUtil.isValidVersion.
                try
                    {
                        validateVersionNumber(version);
                        return true;
                    }
                catch (Exception e)
                    {
                        return false;
                    }
            }

    }
