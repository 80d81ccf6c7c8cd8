/*
 * Checks MultipleCollectionsIterator. It iterates several lists one after another, skipping null
 * and empty ones. It also takes its lists from a CollectionsProvider, throws
 * NoSuchElementException once exhausted, and refuses remove. Every iterator made from the returned
 * Iterable starts again from the first list.
 */
package com.qualara.util.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class MultipleCollectionsIteratorTest
{
    /**
     * Drains the iterator into a list in the order it gives its items.
     */
    private static <T> List<T> collect(Iterator<T> iterator)
    {
        final List<T> items = new ArrayList<T>();
        while (iterator.hasNext())
        {
            items.add(iterator.next());
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void iteratesSeveralListsSkippingNullAndEmptyOnes()
    {
        // The null list and the empty list add nothing, so only "a", "b" and "c" come out.
        final Iterable<String> all = MultipleCollectionsIterator.getIterable(Arrays.asList("a", "b"), null,
            Collections.<String> emptyList(), Arrays.asList("c"));
        assertEquals(Arrays.asList("a", "b", "c"), collect(all.iterator()));
        // Each iterator starts again from the first list.
        assertEquals(Arrays.asList("a", "b", "c"), collect(all.iterator()));

        // A fresh iterator is drained first, so the next call has no items left.
        final Iterator<String> iterator = all.iterator();
        collect(iterator);
        try
        {
            // Calling next on an exhausted iterator must throw NoSuchElementException instead of
            // returning null.
            iterator.next();
            fail();
        }
        catch (NoSuchElementException expected)
        {
        }
    }

    @Test
    public void providerForm()
    {
        // Three lists, with an empty one in the middle, are handed out one at a time by the
        // provider below.
        final Iterator<Iterable<Integer>> lists = Arrays.<Iterable<Integer>> asList(Arrays.asList(1),
            Collections.<Integer> emptyList(), Arrays.asList(2, 3)).iterator();
        // The provider only passes on the lists iterator; the test never calls remove on it.
        final CollectionsProvider<Integer> provider = new CollectionsProvider<Integer>()
        {
            public boolean hasNext()
            {
                return lists.hasNext();
            }

            public Iterable<Integer> next()
            {
                return lists.next();
            }

            public void remove()
            {
            }
        };
        // The empty list in the middle is skipped, so the items come out flat as 1, 2 and 3.
        assertEquals(Arrays.asList(1, 2, 3), collect(MultipleCollectionsIterator.getIterable(provider).iterator()));
    }

    @SuppressWarnings("unchecked")
    @Test(expected = NotImplementedException.class)
    public void removeIsNotImplemented()
    {
        // remove is refused with NotImplementedException, not UnsupportedOperationException.
        new MultipleCollectionsIterator<String>(Arrays.asList("a")).remove();
    }
}
