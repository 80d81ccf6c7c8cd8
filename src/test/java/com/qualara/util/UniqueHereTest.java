/*
 * Checks UniqueHere. Successive ids rise, and a created string parses in radix 18 to a value
 * larger than any id made before it. A global unique string is the lowercase hex form of an
 * identifier, and two calls give different strings.
 */
package com.qualara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UniqueHereTest
{
    @Test
    public void idsRiseAndStringsAreLaterIdsInRadix18()
    {
        final long first = UniqueHere.createID();
        final long second = UniqueHere.createID();
        // Ids made later are larger.
        assertTrue(second > first);
        // A string made after the second id parses as a radix 18 number larger than that id.
        assertTrue(Long.parseLong(UniqueHere.createString(), 18) > second);
    }

    @Test
    public void globalUniqueStringIsHexOfAnIdentifier()
    {
        final String first = UniqueHere.createGlobalUniqueString();
        final String second = UniqueHere.createGlobalUniqueString();
        // Hex uses two digits per byte, so the string is twice as long as the identifier's byte
        // array.
        assertEquals(2 * UniqueHere.createGlobalUniqueIdentifier().length, first.length());
        assertTrue(first.matches("[0-9a-f]+"));
        // Two calls give different strings.
        assertFalse(first.equals(second));
    }
}
