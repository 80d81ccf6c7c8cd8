/*
 * Checks ArrayCompare's order-insensitive comparison, which returns null on a match and a message
 * describing the first difference.
 */
package com.qualara.util.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ArrayCompareTest
{
    @Test
    public void sameValuesInAnotherOrderMatch()
    {
        // Duplicates count, and nulls match each other.
        assertNull(ArrayCompare.compareInt(new int[] { 1, 2, 2 }, new int[] { 2, 1, 2 }));
        assertNull(ArrayCompare.compareObj(new Object[] { "a", null }, new Object[] { null, "a" }));
    }

    @Test
    public void mismatchesAreDescribed()
    {
        // The second argument is the actual array. Its 1 and its first 2 match, but the 2 at index
        // 2 finds no unused 2 left in {1, 1, 2}.
        assertEquals("Actual value at [2]=2 was not expected!",
            ArrayCompare.compareInt(new int[] { 1, 1, 2 }, new int[] { 1, 2, 2 }));
        assertEquals("Actual value at [0]=c was not expected!",
            ArrayCompare.compareObj(new Object[] { "a" }, new Object[] { "c" }));
        assertEquals("Array lengths are different 2 != 3!",
            ArrayCompare.compareInt(new int[2], new int[3]));
        // A null array prints as «null», and any other array as its element type and length.
        assertEquals("One was null: \u00abnull\u00bb != int[2]!", ArrayCompare.compareInt(null, new int[2]));
        assertEquals("One was null: int[1] != \u00abnull\u00bb!", ArrayCompare.compareObj(new Object[1], null));
    }
}
