/*
 * Test helpers that check whether two arrays hold the same values with the same counts, ignoring
 * order, and return a mismatch message, or null on a match. Both compare methods test in the same
 * order: same reference, then exactly one null, then differing lengths, then element matching.
 * Matching copies the expected values into a list and removes one equal entry for each actual
 * value, so a duplicate must occur equally often on both sides. Messages come from passing the
 * templates and an argument array to StringUtil.format.
 */
package com.qualara.util.junit;

import com.qualara.util.Copyright;
import com.qualara.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Compare arrays ignoring the order. 
 */
@Copyright("")
public class ArrayCompare
{
    private static final String UNEQUAL_LENGTHS_TEMPLATE = "Array lengths are different {0} != {1}!";
    private static final String UNEXPECTED_VALUE_TEMPLATE =
            "Actual value at [{0}]={1} was not expected!";
    private static final String EXPECTED_MISSING_TEMPLATE =
            "There were {0} expected values not in the actual array!";
    private static final String ONE_WAS_NULL_TEMPLATE = "One was null: {0} != {1}!";

    /**
     * Compare who arrays of ints and ignore order.
     * @param expected expected results
     * @param actual actual results
     * @return message if they do not match, null if they do match
     */
    public static String compareInt(int[] expected, int[] actual)
    {
        // Reference equality also covers both arrays being null, so two nulls count as a match.
        if (expected == actual)
        {
            return null;
        }
        else if ((expected == null) || (actual == null))
        {
            // Each side is described only as «null» or by its length, so the message shows which
            // side was null without listing elements.
            final Object[] args = { toString(expected), toString(actual) };
            final String message = StringUtil.format(ONE_WAS_NULL_TEMPLATE, args);
            return message;
        }
        else if (expected.length != actual.length)
        {
            final Object[] args = { new Integer(expected.length), new Integer(actual.length) };
            final String message = StringUtil.format(UNEQUAL_LENGTHS_TEMPLATE, args);
            return message;
        }
        else
        {
            // Boxing the values lets List.remove(Object) delete one occurrence by equals; passing
            // a primitive int would call remove(int index) instead.
            final List<Integer> notYetFoundList = new ArrayList<Integer>();
            for (int iExpected = 0; iExpected < expected.length; iExpected++)
            {
                final int expectedValue = expected[iExpected];
                notYetFoundList.add(new Integer(expectedValue));
            }

            for (int iActual = 0; iActual < actual.length; iActual++)
            {
                final int receivedValue = actual[iActual];
                final Integer actualInteger = new Integer(receivedValue);
                // remove deletes only the first equal entry, so each expected value matches at
                // most one actual value. Example: expected {1,1,2}, actual {1,2,2}: 1 removes a 1,
                // 2 removes the 2, and the second 2 finds nothing, giving a message for index 2
                // with value 2.
                final boolean wasRemoved = notYetFoundList.remove(actualInteger);
                if (!wasRemoved)
                {
                    final Object[] args = { new Integer(iActual), actualInteger };
                    final String message = StringUtil.format(UNEXPECTED_VALUE_TEMPLATE, args);
                    return message;
                }
            }

            if (!notYetFoundList.isEmpty())
            {
                final Object[] args = { new Integer(notYetFoundList.size()) };
                final String message = StringUtil.format(EXPECTED_MISSING_TEMPLATE, args);
                return message;
            }
            return null; 
        }
    }

    /**
     * Describes an int array by its length alone in the form int[n], or as «null».
     */
    static String toString(int[] is)
    {
        if (is == null)
        {
            return "\u00abnull\u00bb";
        }
        else
        {
            final Object[] args = { new Integer(is.length) };
            final String message = StringUtil.format("int[{0}]", args);
            return message;
        }
    }

    /**
     * Describes an object array by its length in the same int[n] form used for int arrays, or as
     * «null».
     */
    static String toString(Object[] array)
    {
        if (array == null)
        {
            return "\u00abnull\u00bb"; 
        }
        else
        {
            final Object[] args = { new Integer(array.length) };
            final String message = StringUtil.format("int[{0}]", args); 
            return message;
        }
    }

    /**
     * Compare who arrays of objects and ignore order.
     * @param expected expected results
     * @param actual actual results
     * @return message if they do not match, null if they do match
     */
    public static String compareObj(Object[] expected, Object[] actual)
    {

        if (expected == actual)
        {
            return null;
        }
        else if ((expected == null) || (actual == null))
        {
            Object[] args = { toString(expected), toString(actual) };
            String message = StringUtil.format(ONE_WAS_NULL_TEMPLATE, args);
            return message;
        }
        else if (expected.length != actual.length)
        {
            Object[] args = { new Integer(expected.length), new Integer(actual.length) };
            String message = StringUtil.format(UNEQUAL_LENGTHS_TEMPLATE, args);
            return message;
        }
        else
        {
            // Expected elements are stored as references; matching relies on each actual element's
            // equals, and a null actual element removes the first null entry, so nulls match
            // nulls.
            List<Object> notYetFoundList = new ArrayList<Object>();
            for (int iExpected = 0; iExpected < expected.length; iExpected++)
            {
                notYetFoundList.add(expected[iExpected]);
            }

            for (int iActual = 0; iActual < actual.length; iActual++)
            {
                // Because List.remove uses equals, array elements match only by reference: two
                // distinct arrays with equal contents do not match.
                boolean wasRemoved = notYetFoundList.remove(actual[iActual]);
                if (!wasRemoved)
                {
                    Object[] args = { new Integer(iActual), actual[iActual] };
                    String message = StringUtil.format(UNEXPECTED_VALUE_TEMPLATE, args);
                    return message;
                }
            }

            if (!notYetFoundList.isEmpty())
            {
                Object[] args = { new Integer(notYetFoundList.size()) };
                String message = StringUtil.format(EXPECTED_MISSING_TEMPLATE, args);
                return message;
            }
            else
            {
                return null;
            }
        }

    }

}
