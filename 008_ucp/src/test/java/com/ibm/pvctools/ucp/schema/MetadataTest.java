/*
 * Queries the metadata the workspace loads: the XML schema's namespaces, components and property
 * descriptions, the mapping of a U property onto a C component, and the literal relation's
 * comparison of two values. Two tests build a workspace in a temporary folder from edited copies
 * of the classpath configuration. One adds a url-typed property, and the other loads the RDF
 * schema instead so its answers can be set against the XML schema's.
 */
package com.ibm.pvctools.ucp.schema;

import static com.ibm.pvctools.ucp.UcpTestSupport.*;
import static org.junit.Assert.*;

import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.Workspace;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J10: queries of the XML schema, the RDF schema, the XML mapping and the XML literal relation.
 */
public class MetadataTest
{
    /**
     * A fresh folder for each test, removed afterwards, holds the edited configuration files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void queriesTheXmlSchema() throws Exception
    {
        ISchema schema = workspace().getSchema();
        assertEquals(1, schema.queryNameSpace("http://www.w3.org/1999/02/22-rdf-syntax-ns#"));
        assertEquals(2, schema.queryNameSpace("http://www.w3.org/2002/11/08-ccpp-schema#"));
        assertEquals(3, schema.queryNameSpace(U));
        // A namespace the schema does not know gives -1, not an exception.
        assertEquals(-1, schema.queryNameSpace("urn:unknown#"));
        // Both U and C come back for 3, the number U has above.
        assertEquals(new HashSet<String>(Arrays.asList(U, C)), schema.queryNameSpaces((short) 3));
        assertEquals(new HashSet<String>(Arrays.asList(C + "Device", C + "Display", C + "Browser")),
            schema.queryComponents(C).keySet());
        // An unknown component gives null.
        assertNull(schema.queryComponent(C, C + "Nothing"));
        PropertyDescription pd = schema.queryProperty(U + "SoftwarePlatform", "CcppAccept");
        assertEquals("LITERAL{}", pd.getTypeString());
        assertEquals(3, pd.getResolutionPolicy());
        Map props = schema.queryProperties(U + "HardwarePlatform");
        // Seven properties here, against five for the same component in the RDF schema below.
        assertEquals(7, props.size());
        assertEquals("DIMENSION", ((PropertyDescription) props.get("ScreenSize")).getTypeString());
        assertEquals(2, ((PropertyDescription) props.get("Vendor")).getResolutionPolicy());
    }

    @Test
    public void readsUrlPropertiesOfTheXmlSchema() throws Exception
    {
        // Copies the schema and inserts a HomePage property of type url just before the Keyboard
        // property type.
        File xml = write(tmp.newFile("uaprof-schema.xml"), read("classpath:///ucp/uaprof-schema.xml").replace(
            "<property-type name=\"Keyboard\"", "<property-type name=\"HomePage\" type=\"url\" cardinality=\"singleton\" "
            + "resolution-policy=\"override\"/><property-type name=\"Keyboard\""));
        // Points the copied namespace list at the edited schema file instead of the classpath one.
        File namespaces = write(tmp.newFile("namespaces.xml"), read("classpath:///ucp/namespaces.xml")
            .replace("classpath:///ucp/uaprof-schema.xml", xml.toURI().toString()));
        // After the folder come pairs of a configuration text and the text to put in its place,
        // here the location of the namespace list.
        Workspace ws = workspace(tmp.getRoot(), "classpath:///ucp/namespaces.xml", namespaces.toURI().toString());
        // A property declared with type url reports its type string as URI.
        assertEquals("URI", ws.getSchema().queryProperty(U + "HardwarePlatform", "HomePage").getTypeString());
    }

    @Test
    public void queriesTheRdfSchema() throws Exception
    {
        // The RDF schema is loaded through its resource URL, written into the new namespace list
        // as the schema of U.
        String rdfs = getClass().getResource("/ucp/uaprof-rdfs.rdf").toString();
        File namespaces = write(tmp.newFile("namespaces.xml"), "<namespace-list><namespace type=\"rdf\" "
            + "uri=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"/><namespace type=\"schema\" uri=\"" + U
            + "\" schema=\"" + rdfs + "\"/></namespace-list>");
        // Swaps the XMLSchema class for RDFSchema as well as the namespace list, which the
        // instanceof check below confirms.
        Workspace ws = workspace(tmp.getRoot(), "schema.XMLSchema", "schema.RDFSchema",
            "classpath:///ucp/namespaces.xml", namespaces.toURI().toString());
        ISchema schema = ws.getSchema();
        assertTrue(schema instanceof RDFSchema);
        assertEquals(3, schema.queryNameSpace(U));
        // The description keeps its trailing space, so the comparison is exact.
        assertEquals("Hardware of the device. ", schema.queryComponent(U, U + "HardwarePlatform").getDescription());
        assertEquals(new HashSet<String>(Arrays.asList(U + "HardwarePlatform", U + "BrowserUA")),
            schema.queryComponents(U).keySet());
        Map props = schema.queryProperties(U + "HardwarePlatform");
        assertEquals(new HashSet<String>(Arrays.asList("ScreenSize", "BitsPerPixel", "ColorCapable", "Vendor", "ColorVendor")),
            props.keySet());
        // Types read from the RDF schema come out with the same type strings as the XML schema's,
        // NUMBER here and LITERAL{} below.
        assertEquals("NUMBER", ((PropertyDescription) props.get("BitsPerPixel")).getTypeString());
        PropertyDescription accept = schema.queryProperty(U + "BrowserUA", "CcppAccept");
        assertEquals("LITERAL{}", accept.getTypeString());
        assertEquals(3, accept.getResolutionPolicy());
        assertEquals("Content types the browser accepts.", accept.getDescription());
    }

    @Test
    public void queriesTheXmlMapping() throws Exception
    {
        IMapping mapping = workspace().getMapping();
        PropertyMapping m = mapping.queryMapping(U + "HardwarePlatform", "PixelAspectRatio", C);
        // toString lists the target component and property, two numbers and the converter class;
        // the Vendor mapping below has no converter, shown as null.
        assertEquals("[" + C + "Display, PixelRatio, 6, 1, com.ibm.pvctools.ucp.engine.UCPConverter]", m.toString());
        assertEquals("[" + C + "Device, Vendor, 3, 1, null]", mapping.queryMapping(U + "HardwarePlatform", "Vendor", C).toString());
        // An unknown source property gives null.
        assertNull(mapping.queryMapping(U + "HardwarePlatform", "Nothing", C));
        try
        {
            // Mapping from C back to U throws; any exception type passes, since the catch is on
            // Exception.
            mapping.queryMapping(C + "Display", "Size", U);
            fail();
        }
        catch (Exception expected)
        {
        }
    }

    @Test
    public void matchesLiteralsBothWays() throws Exception
    {
        ILiteralRelation relation = workspace().getLiteralRelation();
        // The result depends on the order of the two literals: Qwerty then PhoneKeypad gives 2,
        // the reverse gives 3, and two equal literals give 1.
        assertEquals(2, relation.matchLiteral(U + "HardwarePlatform", "Keyboard", "Qwerty", "PhoneKeypad"));
        assertEquals(3, relation.matchLiteral(U + "HardwarePlatform", "Keyboard", "PhoneKeypad", "Qwerty"));
        assertEquals(1, relation.matchLiteral(U + "HardwarePlatform", "Keyboard", "Qwerty", "Qwerty"));
        assertEquals(4, relation.matchLiteral(U + "HardwarePlatform", "Keyboard", "PhoneKeypad", "Disabled"));
        try
        {
            // Disabled as the first literal throws UCPException, though as the second one, above,
            // it gives 4.
            relation.matchLiteral(U + "HardwarePlatform", "Keyboard", "Disabled", "PhoneKeypad");
            fail();
        }
        catch (UCPException expected)
        {
        }
    }
}
