package com.qualara.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.rmi.server.UID;
import java.util.Enumeration;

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
public class UniqueHere
	{
		/**
		 * This holds the last millisecond value handed out and is only read or written while
		 * holding s_mutex.
		 */
		private static long s_lastID = 0;
		private static Object s_mutex = new Object();
		private static byte[] s_ip = null;
		private static int s_ipLength = 4;

		/**
		 * Only the first interface that reports a non-empty hardware address is used. If none is
		 * found or lookup throws, s_ip stays null and identifiers start with s_ipLength zero
		 * bytes.
		 */
		static
			{
				try
					{
						Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
						while (networkInterfaces.hasMoreElements())
							{
								NetworkInterface networkInterface = networkInterfaces.nextElement();
								byte[] macAddress = networkInterface.getHardwareAddress();
								// If we find a non-null, non-empty MAC address, we
								// use the last four bytes of that MAC address as the
								// 'IP' value.
								if (macAddress != null && macAddress.length > 0)
									{
										s_ip = new byte[4];
										System.arraycopy(macAddress, macAddress.length - 4, s_ip, 0, 4);
										s_ipLength = s_ip.length;
										break;
									}
							}
					}
				catch (Throwable t)
					{
						t.printStackTrace();
					}
			}

		/**
		 * Calls are serialized, and a timestamp equal to the previous one waits 100 ms and
		 * retries. Two successive calls therefore never return the same value. An interrupt is
		 * printed and the loop carries on.
		 */
		public static long createID()
			{
				long id = 0;
				synchronized (s_mutex)
					{
						while (true)
							{
								id = System.currentTimeMillis();
								if (s_lastID != id)
									{
										s_lastID = id;
										break;
									}
								try
									{
										Thread.sleep(100);
									}
								catch (InterruptedException eI)
									{
										eI.printStackTrace();
									}
							}
					}
				return id;
			}

		public static String createString()
			{
				long id = createID();
				// Radix 18 shortens the text. For example, 1000 becomes "31a".
				return Long.toString(id, 18); // -> nicely packed ;)
			}

		private static byte[] nextGlobalIdentifier()
			{
				byte[] identifier = null;
				// The array is sized from s_ipLength and left all zero when no address was found.
				byte[] ip = new byte[s_ipLength];
				if (s_ip != null)
					{
						System.arraycopy(s_ip, 0, ip, 0, ip.length);
					}
				else
					{
						System.out.println("Cannot find localhost address for UniqueHere, " + "defaulting to: 0.0.0.0");
					}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream stream = new DataOutputStream(bytes);
				try
					{
						stream.write(ip, 0, ip.length);
						UID uid = new UID();
						// The UID bytes follow the four address bytes in the same stream.
						uid.write(stream);
						identifier = bytes.toByteArray();
					}
				catch (IOException ioe)
					{
						throw new RuntimeException("Unexpected Initialization Exception: UniqueHere");
					}
				finally
					{
						// Try to close stream
						try
							{
								stream.close();
							}
						catch (IOException ioe)
							{
								// Ignore error
							}
					}
				return identifier;
			}

		private static String toString(byte[] inIdentifier)
			{
				StringBuilder builder = new StringBuilder(inIdentifier.length * 2);
				for (int i = 0; i < inIdentifier.length; i++)
					{
						// Each byte becomes exactly two hex digits, and masking with 0xF drops
						// sign extension. For example, byte -1 gives "ff" and 10 gives "0a".
						byte b = (byte) ((inIdentifier[i] >> 4) & 0xF);
						char c = Character.forDigit(b, 16);
						builder.append(c);
						b = (byte) (inIdentifier[i] & 0xF);
						c = Character.forDigit(b, 16);
						builder.append(c);
					}
				return builder.toString();
			}

		/**
		 * Generates a Global Unique ID that is both unique to this JVM and unique to
		 * any other. It is the concatenation of the last four bytes of a MAC address
		 * (all zeros if none is found) and a {@link UID}. This ID is represented by
		 * the hexadecimal representation of the byte array.
		 * 
		 * @return A hexadecimal string that represents a globally unique identifier
		 * @see #createGlobalUniqueIdentifier() 
		 */
		public static String createGlobalUniqueString()
			{
				return toString(nextGlobalIdentifier());
			}

		/**
		 * Generates a Global Unique ID that is both unique to this JVM and unique to
		 * any other. It is the concatenation of the last four bytes of a MAC address
		 * (all zeros if none is found) and a {@link UID}.
		 * 
		 * @return A byte array that represents a globally unique identifier    
		 * @see #createGlobalUniqueString()
		 */
		public static byte[] createGlobalUniqueIdentifier()
			{
				return nextGlobalIdentifier();
			}
	}
