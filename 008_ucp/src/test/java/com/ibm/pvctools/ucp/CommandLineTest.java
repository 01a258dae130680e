/*
 * Runs the main methods of ProfileParser, ProfileCompiler and RDFSchemaParser and checks the text
 * they print. The compiler's output file is then loaded back through a UAProfAdapter, and the
 * schema parser's XML output is loaded back through a workspace. The temporary folder holds every
 * written file, so the tests leave nothing behind.
 */
package com.ibm.pvctools.ucp;

import static com.ibm.pvctools.ucp.UcpTestSupport.*;
import static org.junit.Assert.*;

import com.ibm.pvctools.ucp.engine.UAProfAdapter;
import com.ibm.pvctools.ucp.schema.PropertyDescription;
import com.ibm.pvctools.ucp.schema.RDFSchemaParser;
import com.ibm.pvctools.ucp.util.ProfileCompiler;
import com.ibm.pvctools.ucp.util.ProfileParser;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line tools ProfileParser, ProfileCompiler and RDFSchemaParser.
 */
public class CommandLineTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void profileParserValidatesAndPrints() throws Exception
    {
        // Colours is not in the schema, so the validating run with -v must report it as unknown.
        File bad = write(tmp.newFile("bad.rdf"), rdf("<rdf:Description rdf:ID=\"Bad\">\n"
            + component("HardwarePlatform", "<prf:Colours>256</prf:Colours>") + "</rdf:Description>\n"));
        String messages = stdout(() -> ProfileParser.main(new String[] { "-v", bad.toURI().toString() }));
        assertTrue(messages, messages.contains("unknown property 'Colours'"));
        // The profile is read from the classpath; the printed lines give the name, the value, the
        // resolution policy and whether a value is an inline default or an actual value.
        String printed = stdout(() -> ProfileParser.main(new String[] { "-p", "-s", "classpath:///ucp/profiles/phone-b.rdf" }));
        assertTrue(printed, printed.startsWith("P[N,S]=[PhoneB, " + U + "]"));
        assertTrue(printed, printed.contains("P[N,V,R,D]=[Keyboard, PhoneKeypad, override, inline]"));
        assertTrue(printed, printed.contains("P[N,V,R,D]=[ScreenSize, 96x65, override, actual]"));
    }

    @Test
    public void compiledProfileLoadsThroughAnAdapter() throws Exception
    {
        // Compiling in strong mode writes the output next to the other temporary files, named
        // after the source with the suffix prf.
        String out = stdout(() -> ProfileCompiler.main(new String[] { "-d", tmp.getRoot().getPath(), "-m", "strong",
            "classpath:///ucp/profiles/phone-a.rdf" }));
        File prf = new File(tmp.getRoot(), "phone-a.prf");
        assertTrue(out, out.contains("Wrote output file to '" + prf.getPath() + "'"));
        // The index maps the key A to the compiled file, and the adapter finds the profile through
        // that index.
        File index = write(tmp.newFile("devices.xml"), "<devices><device key=\"A\" ref=\"" + prf.toURI() + "\"/></devices>");
        Profile p = new UAProfAdapter(workspace(), new HashMap<String, String>(
            Collections.singletonMap("repository_index", index.toURI().toString())), "prf").getProfile("A");
        // Values written by the compiler must come back typed: a string for Model and a boolean
        // for ColorCapable.
        assertEquals("A100", p.getPropertyString("Model"));
        assertTrue(p.getProperty("ColorCapable").getBooleanValue());
    }

    @Test
    public void rdfSchemaParserPrintsHierarchiesXmlAndSql() throws Exception
    {
        String rdfs = getClass().getResource("/ucp/uaprof-rdfs.rdf").toString();
        String classes = stdout(() -> RDFSchemaParser.main(new String[] { "-p", "-c", rdfs }));
        // The order of the two child classes is not fixed, so either order is accepted.
        assertTrue(classes, classes.contains("\nComponent\n  BrowserUA\n  HardwarePlatform\n")
            || classes.contains("\nComponent\n  HardwarePlatform\n  BrowserUA\n"));
        String properties = stdout(() -> RDFSchemaParser.main(new String[] { "-p", "-p", "-v", rdfs }));
        assertTrue(properties, properties.contains("Sub property of: \"#Vendor\""));
        String sql = stdout(() -> RDFSchemaParser.main(new String[] { "-c", "-s", rdfs }));
        // The SQL row for ScreenSize carries its component type, its description and its name.
        assertTrue(sql, sql.contains("( '" + U + "HardwarePlatform', 5, 1, 1, 'Size of the screen in pixels.', 'ScreenSize')"));

        // the XML form is this library's schema format
        String xml = stdout(() -> RDFSchemaParser.main(new String[] { "-c", "-x", rdfs }));
        // The packaged namespaces file is copied with its schema URL replaced by the generated
        // file, so that a workspace given this copy reads the schema the tool printed.
        File schema = write(tmp.newFile("schema.xml"), xml);
        File namespaces = write(tmp.newFile("namespaces.xml"), read("classpath:///ucp/namespaces.xml")
            .replace("classpath:///ucp/uaprof-schema.xml", schema.toURI().toString()));
        Workspace ws = workspace(tmp.getRoot(), "classpath:///ucp/namespaces.xml", namespaces.toURI().toString());
        PropertyDescription accept = ws.getSchema().queryProperty(U + "BrowserUA", "CcppAccept");
        // The type and the descriptions must survive the trip through the XML form.
        assertEquals("LITERAL{}", accept.getTypeString());
        assertEquals("Content types the browser accepts.", accept.getDescription());
        assertEquals("Hardware of the device.", ws.getSchema().queryComponent(U, U + "HardwarePlatform").getDescription());
    }
}
