/*
 * Exercises JaxbHelper's unmarshal, marshal, getJAXBSource and validate against one rules document
 * and three small annotated sample classes, plus DateUtil's conversions. Most tests parse the
 * RULES text into XmlDifferenceRules, write it out through one of the helper's sinks, read it back
 * and pass the result to assertRules, so each path must keep every field the fixture sets. DOM
 * parsing goes through parse so that namespace URIs and local names can be checked on a written
 * root. Each test builds its own objects and shares no state with the others.
 */
package com.qualara.util.jaxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualara.util.jaxb.sample.Item;
import com.qualara.util.jaxb.sample.Memo;
import com.qualara.util.jaxb.sample.Note;
import com.qualara.util.junit.xml.diffrules.jaxb.Nodeinfo;
import com.qualara.util.junit.xml.diffrules.jaxb.Rule;
import com.qualara.util.junit.xml.diffrules.jaxb.XmlDifferenceRules;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class JaxbHelperTest
{
    /**
     * The fixture sets every field assertRules checks: the flag, the annotation and two nodeinfo
     * entries. The first has an empty usage element and no pattern. The second has the pattern \d+
     * (the Java escape doubles the backslash) and the usage required.
     */
    private static final String RULES = "<xmlDifferenceRules ignoreDefaultRules=\"true\">"
        + "<annotation>Rules</annotation>"
        + "<nodeinfo><xpath>/a</xpath><rule><type>ignore</type><usage/></rule></nodeinfo>"
        + "<nodeinfo><xpath>/b</xpath><rule><type>match</type><pattern>\\d+</pattern><usage>required</usage></rule></nodeinfo>"
        + "</xmlDifferenceRules>";

    /**
     * Fails on the first field that differs. The test expects the first rule's empty usage to come
     * back as "sufficent" and its missing pattern as null, so a round trip that drops or invents a
     * value is caught here.
     */
    private static void assertRules(XmlDifferenceRules rules)
    {
        assertTrue(rules.isIgnoreDefaultRules());
        assertEquals("Rules", rules.getAnnotation());
        assertEquals(2, rules.getNodeinfo().size());
        final Nodeinfo first = rules.getNodeinfo().get(0);
        assertEquals("/a", first.getXpath());
        assertEquals("ignore", first.getRule().get(0).getType());
        assertNull(first.getRule().get(0).getPattern());
        assertEquals("sufficent", first.getRule().get(0).getUsage());
        final Rule second = rules.getNodeinfo().get(1).getRule().get(0);
        assertEquals("/b", rules.getNodeinfo().get(1).getXpath());
        assertEquals("\\d+", second.getPattern());
        assertEquals("required", second.getUsage());
    }

    private static Document parse(String xml) throws Exception
    {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the DOM keeps no namespace URI and getLocalName returns
        // null, so the checks on root elements below would fail.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static String marshalToString(Object jaxbObject) throws JAXBException
    {
        final StringWriter writer = new StringWriter();
        JaxbHelper.marshal(jaxbObject, writer);
        return writer.toString();
    }

    @Test
    public void rulesDocumentRoundTrips() throws Exception
    {
        // The object read here is the source for every later write, so a loss while unmarshalling
        // from a Reader shows up in the first assertRules.
        final XmlDifferenceRules fromReader = JaxbHelper.unmarshal(XmlDifferenceRules.class, new StringReader(RULES));
        assertRules(fromReader);

        assertRules(JaxbHelper.unmarshal(XmlDifferenceRules.class, parse(RULES)));

        assertRules(JaxbHelper.unmarshal(XmlDifferenceRules.class, new StringReader(marshalToString(fromReader))));
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JaxbHelper.marshal(fromReader, bytes);
        // The bytes are decoded as UTF-8, so the test expects marshal to an OutputStream to write
        // that encoding.
        assertRules(JaxbHelper.unmarshal(XmlDifferenceRules.class, new StringReader(bytes.toString("UTF-8"))));

        // An empty Document is the target; marshal must append the root element to it, or the
        // read-back finds nothing.
        final Document written = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        JaxbHelper.marshal(fromReader, written);
        assertRules(JaxbHelper.unmarshal(XmlDifferenceRules.class, written));
    }

    @Test
    public void jaxbSourceGivesWhatMarshalWrites() throws Exception
    {
        final XmlDifferenceRules rules = JaxbHelper.unmarshal(XmlDifferenceRules.class, new StringReader(RULES));
        final StringWriter transformed = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(JaxbHelper.getJAXBSource(rules),
            new StreamResult(transformed));
        // Both sides drop their first XML declaration, since the marshaller and the identity
        // transformer may write it differently; everything after it must match character for
        // character.
        final String declaration = "<\\?xml[^>]*\\?>";
        assertEquals(marshalToString(rules).replaceFirst(declaration, ""),
            transformed.toString().replaceFirst(declaration, ""));
    }

    @Test
    public void classWithoutRootElementIsWrittenUnderItsTypeName() throws Exception
    {
        final Note note = new Note();
        note.text = "hi";
        // Note has no root element, so the test expects the marshalled root to take the type's
        // name and namespace, note in urn:note, and to read back the same text.
        final String xml = marshalToString(note);
        final Element root = parse(xml).getDocumentElement();
        assertEquals("urn:note", root.getNamespaceURI());
        assertEquals("note", root.getLocalName());
        assertEquals("hi", JaxbHelper.unmarshal(Note.class, new StringReader(xml)).text);
        final StringWriter transformed = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(JaxbHelper.getJAXBSource(note),
            new StreamResult(transformed));
        assertEquals("note", parse(transformed.toString()).getDocumentElement().getLocalName());

        // An @XmlType that names neither
        final Memo memo = new Memo();
        memo.text = "m";
        final Element memoRoot = parse(marshalToString(memo)).getDocumentElement();
        // Memo's type names neither a namespace nor a name, so the expected root falls back to the
        // package's urn:sample and to the class name with a lower-case first letter, memo.
        assertEquals("urn:sample", memoRoot.getNamespaceURI());
        assertEquals("memo", memoRoot.getLocalName());
    }

    @Test
    public void documentWithoutNamespaceGetsThePackagesDefault() throws Exception
    {
        // The input carries no namespace although Item's elements are qualified by urn:sample, so
        // the test expects the helper to read it under the package's default namespace anyway.
        final Item item = JaxbHelper.unmarshal(Item.class, new StringReader("<item><name>x</name></item>"));
        assertEquals("x", item.name);
    }

    @Test(expected = JAXBException.class)
    public void malformedXmlIsRefused() throws Exception
    {
        // The document ends inside an open annotation element; the parse error must surface as
        // JAXBException rather than as a parser exception.
        JaxbHelper.unmarshal(XmlDifferenceRules.class, new StringReader("<xmlDifferenceRules><annotation>"));
    }

    @Test
    public void validateChecksTheGeneratedSchema() throws Exception
    {
        JaxbHelper.validate(JaxbHelper.unmarshal(XmlDifferenceRules.class, new StringReader(RULES)));
        final Rule rule = new Rule();
        rule.setPattern("x");
        try
        {
            // A Rule with a pattern but no type must be refused, so the generated schema has to
            // require type.
            JaxbHelper.validate(rule);
            fail();
        }
        catch (JAXBException expected)
        {
        }
        rule.setType("ignore");
        JaxbHelper.validate(rule);

        // The schemas of two namespaces that import one another
        final Item item = new Item();
        item.note = new Note();
        item.note.text = "t";
        // Item's elements live in urn:sample and Note's type lives in urn:note, so validation must
        // load both generated schemas together.
        JaxbHelper.validate(item);

        // A class without @XmlRootElement, against its type
        final Note note = new Note();
        try
        {
            // Note's text is required=true, so an empty Note fails until text is set.
            JaxbHelper.validate(note);
            fail();
        }
        catch (JAXBException expected)
        {
        }
        note.text = "n";
        JaxbHelper.validate(note);
        final Memo memo = new Memo();
        memo.text = "m";
        JaxbHelper.validate(memo);
    }

    @Test
    public void dateUtilConverts() throws Exception
    {
        final Date date = new Date(1234567890123L);
        // The round trip through an XMLGregorianCalendar must keep the milliseconds of
        // 1234567890123 for equals to hold.
        assertEquals(date, DateUtil.convertDate(DateUtil.convertDate(date)));
        assertNull(DateUtil.convertDate((Date) null));
        assertNull(DateUtil.convertDate((javax.xml.datatype.XMLGregorianCalendar) null));
        // 90000 ms is 90 seconds, which the expected duration writes as one minute and thirty
        // seconds.
        assertEquals(DatatypeFactory.newInstance().newDuration("PT1M30S"), DateUtil.createDuration(90000));
    }
}
