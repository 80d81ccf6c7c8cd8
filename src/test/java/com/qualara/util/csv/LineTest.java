/*
 * Checks LineBuilder and LineParser. A quoted line parses back to the values it was built from,
 * with surrounding spaces trimmed. Single or double quotes group text, a leading or trailing
 * separator gives an empty value, and the separator and quote characters can be changed. The
 * builder forms cover plain, quoted and SQL output.
 */
package com.qualara.util.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LineTest
{
    /**
     * Reads every value the parser gives, in order.
     */
    private static List<String> parse(LineParser parser)
    {
        final List<String> values = new ArrayList<String>();
        while (parser.hasNext())
        {
            values.add(parser.next());
        }
        return values;
    }

    @Test
    public void builtLineParsesBack()
    {
        final String line = LineBuilder.buildQuoted(Arrays.asList("a", "b,c", " d "));
        // Each value is wrapped in double quotes, and the comma inside "b,c" is kept as it is.
        assertEquals("\"a\",\"b,c\",\" d \"", line);
        // The parser trims spaces even inside quotes, so " d " comes back as "d".
        assertEquals(Arrays.asList("a", "b,c", "d"), parse(new LineParser(line)));
    }

    @Test
    public void parserRules()
    {
        // By default, single quotes group text just as double quotes do.
        assertEquals(Arrays.asList("x", "y z"), parse(new LineParser("x,'y z'")));
        // A trailing separator gives an empty last value.
        assertEquals(Arrays.asList("a", ""), parse(new LineParser("a,")));
        // A leading separator gives an empty first value.
        assertEquals(Arrays.asList("", "a"), parse(new LineParser(",a")));
        // Here the separator is ';' and only the double quote groups text, so "y;z" stays one
        // value.
        assertEquals(Arrays.asList("x", "y;z"), parse(new LineParser("x;\"y;z\"", ';', "\"")));
        // An empty line gives no values at all.
        assertFalse(new LineParser("").hasNext());
    }

    @Test
    public void builderForms()
    {
        assertEquals("a,b", LineBuilder.build(Arrays.asList("a", "b")));
        // A single quote inside the value is doubled even though the wrapper uses double quotes.
        assertEquals("\"it''s\"", LineBuilder.buildQuoted(Arrays.asList("it's")));
        // In SQL form, null becomes NULL, text is single-quoted with its quotes doubled, and the
        // number 5 is quoted as the string '5'.
        assertEquals("NULL,'it''s','5'", LineBuilder.buildSQL(Arrays.asList(null, "it's", 5)));

        final LineBuilder builder = new LineBuilder();
        builder.append(new Object[] { "a", null, 1 });
        // A null item becomes an empty quoted value, and 1 is written through its text form.
        assertEquals("\"a\",\"\",\"1\"", builder.toString());

        // A builder made with its own separator does not quote its values.
        final LineBuilder unquoted = new LineBuilder(";");
        unquoted.append("");
        unquoted.append("x");
        final StringWriter out = new StringWriter();
        unquoted.render(new PrintWriter(out, true));
        // render adds the platform line separator, and the empty first value leaves a leading ";".
        assertEquals(";x" + System.lineSeparator(), out.toString());
    }
}
