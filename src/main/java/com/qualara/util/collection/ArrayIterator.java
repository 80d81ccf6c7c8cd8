package com.qualara.util.collection;

import com.qualara.util.Copyright;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A read only iterator over the items of an array, in order.
 *
 * @param <E> The type of the array's items
 */
@Copyright("\r\n"
				+ "\r\n"
				+ "Licensed Materials - Property of Examplesoft\r\n"
				+ "\r\n"
				+ "Examplesoft SPSS Products: Collaboration and Deployment Services\r\n"
				+ "\r\n"
				+ "© Copyright Examplesoft Corp. 2011\r\n"
				+ "\r\n"
				+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
				+ "Schedule Contract with Examplesoft Corp.\r\n" + "\r\n")
public class ArrayIterator<E> implements Iterator<E>
	{
		private final E[] array;
		private int index = 0;

		/**
		 * @param array The array to iterate over
		 */
		public ArrayIterator(E[] array)
			{
				this.array = array;
			}

		@Override
		public boolean hasNext()
			{
				return index < array.length;
			}

		@Override
		public E next()
			{
				if (!hasNext())
					{
						throw new NoSuchElementException();
					}
				return array[index++];
			}

		@Override
		public void remove()
			{
				throw new UnsupportedOperationException();
			}
	}
