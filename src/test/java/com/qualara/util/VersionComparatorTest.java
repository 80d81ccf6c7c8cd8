/*
 * Checks the two version comparators. VersionComparator compares dotted parts as numbers, treats
 * missing parts as zero and refuses malformed input. isNumericVersion accepts only whole numbers
 * joined by single dots. AlphaNumVersionComparator compares the parts as text, lets a longer
 * version win even when its extra part is zero, uses a separator that can be changed, and refuses
 * null.
 */
package com.qualara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionComparatorTest
{
    private final VersionComparator comparator = new VersionComparator();

    @Test
    public void comparesPartsAsNumbers()
    {
        // 10 is greater than 9 as a number, so "1.10" ranks higher.
        assertEquals(1, comparator.compare("1.10", "1.9"));
        assertEquals(-1, comparator.compare("1.9", "1.10"));
    }

    @Test
    public void trailingZeroPartsAreEqualAndOtherExtraPartsWin()
    {
        // A missing part counts as zero, so "1.2" and "1.2.0" are equal.
        assertEquals(0, comparator.compare("1.2", "1.2.0"));
        // An extra part that is not zero makes that version the greater one.
        assertEquals(1, comparator.compare("1.2.1", "1.2"));
        assertEquals(-1, comparator.compare("1.2", "1.2.1"));
    }

    @Test(expected = VersionFormatException.class)
    public void malformedVersionIsRefused()
    {
        comparator.compare("1.a", "1");
    }

    @Test
    public void numericVersionRules()
    {
        assertFalse(VersionComparator.isNumericVersion(null));
        assertTrue(VersionComparator.isNumericVersion("1.2.10"));
        // The cases refused are an empty string, a double dot, a letter, a leading dot and a
        // trailing dot.
        for (String version : new String[] { "", "1..2", "1.a", ".1", "1." })
        {
            assertFalse(version, VersionComparator.isNumericVersion(version));
        }
    }

    @Test
    public void alphaNumComparesTokensAsText()
    {
        final AlphaNumVersionComparator alphaNum = new AlphaNumVersionComparator();
        // As text, "10" comes before "9" because '1' sorts before '9', so the numeric result is
        // reversed.
        assertTrue(alphaNum.compare("1.10", "1.9") < 0);
        // Unlike the numeric comparator, the longer version wins here even though its extra part
        // is "0".
        assertEquals(1, alphaNum.compare("1.0.0", "1.0"));
        assertEquals(0, alphaNum.compare("1.b", "1.b"));
        // After the separator becomes "-", "1-2" splits into two tokens and "1-2-0" into three, so
        // the shorter one loses.
        alphaNum.setSeperator("-");
        assertEquals(-1, alphaNum.compare("1-2", "1-2-0"));
        // "1.2" holds no "-", so each side is one token and they compare equal.
        assertEquals(0, alphaNum.compare("1.2", "1.2"));
    }

    @Test(expected = VersionFormatException.class)
    public void alphaNumRefusesNull()
    {
        new AlphaNumVersionComparator().compare(null, "1");
    }
}
