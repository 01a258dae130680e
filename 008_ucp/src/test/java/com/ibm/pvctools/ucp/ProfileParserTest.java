/*
 * Parses profiles built as strings with ProfileParser in strong, weak and no-validation modes. The
 * tests check the components, the typed values, the bag and alternative collections, and the
 * defaults read from a referenced document. They also check how errors are counted or thrown in
 * each mode. Profiles are written back as RDF and parsed again, and the comparison results are
 * checked at the profile and property levels.
 */
package com.ibm.pvctools.ucp;

import static com.ibm.pvctools.ucp.UcpTestSupport.*;
import static org.junit.Assert.*;

import com.ibm.pvctools.ucp.util.ParseError;
import com.ibm.pvctools.ucp.util.ProfileParser;

import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXParseException;

/**
 * J2: parsing profiles; J12: comparing profiles and properties, writing RDF.
 */
public class ProfileParserTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A two-component profile with a bag, a dimension and defaults by reference. */
    private String phone() throws Exception
    {
        // The defaults document is a separate temporary file, so the profile references it by its
        // file URI through prf:Defaults.
        File defaults = write(tmp.newFile("defaults.rdf"), rdf("<rdf:Description rdf:ID=\"D\"><rdf:type rdf:resource=\""
            + U + "HardwarePlatform\"/><prf:ColorCapable>Yes</prf:ColorCapable><prf:BitsPerPixel>8</prf:BitsPerPixel>"
            + "</rdf:Description>\n"));
        return rdf("<rdf:Description rdf:ID=\"Phone\">\n"
            + component("HardwarePlatform", "<prf:Defaults rdf:resource=\"" + defaults.toURI() + "\"/>"
                + "<prf:ScreenSize>120x160</prf:ScreenSize><prf:BitsPerPixel>12</prf:BitsPerPixel>")
            + component("SoftwarePlatform", "<prf:CcppAccept><rdf:Bag><rdf:li>text/html</rdf:li>"
                + "<rdf:li>image/gif</rdf:li></rdf:Bag></prf:CcppAccept>")
            + "</rdf:Description>\n");
    }

    @Test
    public void parsesComponentsBagsDimensionsAndReferencedDefaults() throws Exception
    {
        ProfileParser parser = new ProfileParser(workspace(), ProfileParser.STRONG_VALIDATION);
        // The parse in strong mode must succeed with no errors, as the profile and its defaults
        // all fit the schema.
        Profile p = parser.parse(phone(), "phone");
        assertEquals(0, parser.getErrorCount());
        assertEquals("Phone", p.getName());
        assertEquals(U, p.getSchema());
        assertEquals(2, p.size());
        assertEquals(new Dimension(120, 160), p.getProperty(U + "HardwarePlatform", "ScreenSize").getDimensionValue());
        assertEquals(new HashSet<String>(Arrays.asList("text/html", "image/gif")),
            p.getProperty("CcppAccept").getValue());
        Property depth = p.getProperty("BitsPerPixel");
        // The profile's own 12 wins over the 8 from the defaults, because defaults are added only
        // for names the component does not hold.
        assertEquals(12, depth.getNumberValue());
        assertFalse(depth.isDefault());
        // ColorCapable comes only from the defaults document.
        Property colour = p.getProperty("ColorCapable");
        assertTrue(colour.getBooleanValue());
        assertTrue(colour.isDefault());
        // setDefaultsURL adds defaults with keepInline false, so a referenced default is never
        // marked inline.
        assertFalse(colour.isInlineDefault());
        // The URL of the defaults document is kept on the component, so writing the profile can
        // emit it as a reference.
        assertTrue(p.getComponent(U + "HardwarePlatform").getDefaultsURL().endsWith("defaults.rdf"));
    }

    @Test
    public void reportsErrorsInWeakModeAndThrowsInStrongMode() throws Exception
    {
        // "many" cannot be parsed as the number BitsPerPixel needs, while Vendor is valid.
        String bad = rdf("<rdf:Description rdf:ID=\"Bad\">\n" + component("HardwarePlatform",
            "<prf:BitsPerPixel>many</prf:BitsPerPixel><prf:Vendor>Acme</prf:Vendor>") + "</rdf:Description>\n");
        ProfileParser weak = new ProfileParser(workspace(), ProfileParser.WEAK_VALIDATION);
        Profile p = weak.parse(bad, "bad");
        // Weak mode records one error and goes on parsing.
        assertEquals(1, weak.getErrorCount());
        assertTrue(((ParseError) weak.getParseErrors(false).nextElement()).getMessage().contains("'many'"));
        // In weak mode the bad property is dropped and the valid Vendor in the same component is
        // kept.
        assertNull(p.getProperty("BitsPerPixel"));
        assertEquals("Acme", p.getPropertyString("Vendor"));
        try
        {
            // Strong mode throws on the same document.
            new ProfileParser(workspace(), ProfileParser.STRONG_VALIDATION).parse(bad, "bad");
            fail();
        }
        catch (UCPException expected)
        {
        }
        // malformed RDF is reported with the URL of the document
        URL malformed = write(tmp.newFile("malformed.rdf"), bad.replace("</prf:Vendor>", "")).toURI().toURL();
        try
        {
            weak.parse(malformed, "malformed");
            fail();
        }
        catch (SAXParseException expected)
        {
            assertEquals(malformed.toString(), expected.getSystemId());
        }
    }

    @Test
    public void writesRdfThatParsesBackAndComparesProfiles() throws Exception
    {
        ProfileParser parser = new ProfileParser(workspace(), ProfileParser.WEAK_VALIDATION);
        Profile p = parser.parse(rdf("<rdf:Description rdf:ID=\"P\">\n" + component("HardwarePlatform",
            "<prf:ScreenSize>120x160</prf:ScreenSize><prf:Keyboard>Qwerty</prf:Keyboard>") + "</rdf:Description>\n"), "p");
        StringWriter w = new StringWriter();
        p.writeRDF(w);
        Profile back = parser.parse(w.toString(), "written");
        assertEquals(0, parser.getErrorCount());
        // A profile written and parsed back compares as the same, 1.
        assertEquals(1, p.compare(back));

        back.getProperty("ScreenSize").setDimensionValue(new Dimension(240, 320));
        // 120x160 against 240x320 is smaller in both dimensions, so the dimension comparison gives
        // 3.
        assertEquals(3, p.getProperty("ScreenSize").compare(null, back.getProperty("ScreenSize")));
        // one property same and one a subset: the comparisons disagree
        assertEquals(4, p.compare(back));
        // literal values go through the literal relation: Qwerty is superior to PhoneKeypad
        back.getProperty("Keyboard").setLiteralValue("PhoneKeypad");
        // With the workspace's literal relation, Qwerty against PhoneKeypad gives 2.
        assertEquals(2, p.getProperty("Keyboard").compare(workspace().getLiteralRelation(), back.getProperty("Keyboard")));
        // 120x160 against 100x100 is larger in both dimensions, so it gives 2. That matches
        // Keyboard, and the whole comparison agrees on 2.
        back.getProperty("ScreenSize").setDimensionValue(new Dimension(100, 100));
        assertEquals(2, p.compare(back));
        // A null profile must give 4, as Component.compare does for a null component.
        assertEquals(4, p.compare(null));
    }

    @Test
    public void keepsAnAltOfAnUnknownPropertyWithoutValidation() throws Exception
    {
        // Without validation, the unknown Ringtones property is kept, and its rdf:Alt members stay
        // in document order.
        ProfileParser parser = new ProfileParser(workspace(), ProfileParser.NO_VALIDATION);
        Profile p = parser.parse(rdf("<rdf:Description rdf:ID=\"P\">\n" + component("HardwarePlatform",
            "<prf:Ringtones><rdf:Alt><rdf:li>polyphonic</rdf:li><rdf:li>mono</rdf:li></rdf:Alt></prf:Ringtones>")
            + "</rdf:Description>\n"), "alt");
        assertEquals(Arrays.asList("polyphonic", "mono"), p.getProperty("Ringtones").getValue());
    }

    @Test
    public void writesAnApostropheInANameThatParsesBackUnchanged() throws Exception
    {
        ProfileParser parser = new ProfileParser(workspace(), ProfileParser.WEAK_VALIDATION);
        // The rdf:about value contains an apostrophe, and the name must read back unchanged after
        // writing and parsing again.
        Profile p = parser.parse(rdf("<rdf:Description rdf:about=\"http://example.org/o'neil#P\">\n"
            + component("HardwarePlatform", "<prf:Keyboard>Qwerty</prf:Keyboard>") + "</rdf:Description>\n"), "p");
        StringWriter w = new StringWriter();
        p.writeRDF(w);
        assertEquals("http://example.org/o'neil#P", parser.parse(w.toString(), "written").getName());
    }
}
