package com.qualara.util.collection;

import com.qualara.util.Copyright;

import java.util.Iterator;

/**
 * Provides the collections that a {@link MultipleCollectionsIterator} iterates over, one after
 * the other.
 *
 * @param <T> The type of object each collection contains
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
public interface CollectionsProvider<T> extends Iterator<Iterable<T>>
	{
	}
