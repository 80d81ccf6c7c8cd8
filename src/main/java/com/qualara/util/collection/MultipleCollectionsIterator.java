package com.qualara.util.collection;

import com.qualara.util.Copyright;

import java.util.Iterator;
import java.util.NoSuchElementException;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * A class that provides an iterator that will provide an iterator for
 * each collection it is passed until all the collections have been exhausted.  
 * 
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
public class MultipleCollectionsIterator<T> implements Iterator<T>
	{
		/**
		 * Provides the {@link Iterable}s to iterate over
		 */
		private CollectionsProvider<T> collections;
		/**
		 * The iterator of the current collection.  Note: If null, then we haven't
		 * retrieved the first collection yet.
		 */
		private Iterator<T> curIterator;
		/**
		 * The next item that can be iterated.  Note: If null, then we reached the end of
		 * the last collection in the Iterable (or the Iterable was empty).
		 */
		private T nextItem;

		/**
		 * Returns an iterable that will return the given collections
		 * @param collectionsProvider Provides collections for the iterator
		 */
		public static <T> Iterable<T> getIterable(final CollectionsProvider<T> collectionsProvider)
			{
				// Every iterator made here shares the one provider. Later iterators therefore
				// continue from wherever earlier ones left the provider.
				return new Iterable<T>()
					{
						@Override
						public Iterator<T> iterator()
							{
								return new MultipleCollectionsIterator<T>(collectionsProvider);
							}
					};
			}

		/**
		 * Returns an iterable that will iterator through each of the given collections.
		 * @param iterables The set of colelctions.
		 * @return An iterable that outputs the given collections.
		 */

		public static <T> Iterable<T> getIterable(final Iterable<T> ... iterables)
			{
				// A new MultipleCollectionsIterator is built from the same array on each call.
				return new Iterable<T>()
					{
						@Override
						public Iterator<T> iterator()
							{
								return new MultipleCollectionsIterator<T>(iterables);
							}
					};
			}

		/**
		 * Constructs an iterator that will iterate through all elements in each
		 * collection provided by collections iterator.  This iterator only supports
		 * one (read only) iterator that is stateful.
		 * 
		 * @param collectionsProvider Provides the collections for the iterator
		 */
		public MultipleCollectionsIterator(CollectionsProvider<T> collectionsProvider)
			{
				initialize(collectionsProvider);
			}

		/**
		 * Constructs an iterator that will iterate through all elements in each
		 * collection provided by collections iterator.  This iterator only supports
		 * one (read only) iterator that is stateful.
		 * 
		 * @param iterables Provides the collections for the iterator
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public MultipleCollectionsIterator(final Iterable<T> ... iterables)
			{
				if (iterables == null)
					{
						throw new IllegalArgumentException("Iterable cannot be null");
					}
				// ArrayIterator is used raw here, which is why the unchecked and rawtypes warnings
				// are suppressed.
				final ArrayIterator<Iterable<T>> it = new ArrayIterator(iterables);
				initialize(new CollectionsProvider<T>()
					{
						@Override
						public boolean hasNext()
							{
								return it.hasNext();
							}

						@Override
						public Iterable<T> next()
							{
								return it.next();
							}

						@Override
						public void remove()
							{
								// The wrapped array is read-only through this provider.
								throw new UnsupportedOperationException();
							}

					});
			}

		void initialize(CollectionsProvider<T> collectionsProvider)
			{
				if (collectionsProvider == null)
					{
						throw new IllegalArgumentException("collection provider cannot be null");
					}
				this.collections = collectionsProvider;
				this.curIterator = null;

				// The first item is fetched here, so the underlying iterators are already advanced
				// when construction finishes, not at the first next().
				if (!collections.hasNext())
					{
						nextItem = null;
					}
				else
					{
						nextItem = findNext();
					}
			}

		@Override
		public boolean hasNext()
			{
				// Because null marks the end, a null element in any collection ends iteration at
				// that point.
				return nextItem != null;
			}

		@Override
		public T next()
			{
				if (nextItem == null)
					{
						throw new NoSuchElementException();
					}
				T curItem = nextItem;
				// The iterator reads one item ahead, so hasNext stays accurate after each next().
				nextItem = findNext();
				return curItem;
			}

		/**
		 * Finds the next item assuming that the previous nextItem was already returned.
		 * @return The next item or null if there is nothing left to iterate over.
		 */
		private T findNext()
			{
				/**
				 * If we have not finished the current collection, then use its iterator
				 */
				if (curIterator != null && curIterator.hasNext())
					{
						return curIterator.next();
					}

				/**
				 * While we have more collections to iterate over
				 */
				while (collections.hasNext())
					{
						/**
						 * Get the next iterable<T> and get its iterator
						 */
						Iterable<T> nextCollection = collections.next();
						// Null collections, collections whose iterator() returns null, and empty
						// collections are skipped until one yields an item.
						if (nextCollection != null)
							{
								curIterator = nextCollection.iterator();

								// Check if this iterator hasNext
								// If it does, then this is what we want to return as the next
								if (curIterator != null && curIterator.hasNext())
									{
										return curIterator.next();
									}
							}
					}

				/**
				 * We could not find any more collections to iterate on, 
				 * so we are done!
				 */
				return null;
			}

		@Override
		public void remove()
			{
				// Removal is not supported and throws an unchecked exception.
				throw new NotImplementedException();
			}
	}
