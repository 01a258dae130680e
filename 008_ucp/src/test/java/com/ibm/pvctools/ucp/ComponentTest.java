/*
 * Checks the typing and validation done by Component.addProperty, the filling of missing
 * properties by resolveDefaults, the parsing, printing and comparison of Dimension, and the
 * comparison of Rational at large values.
 */
package com.ibm.pvctools.ucp;

import static com.ibm.pvctools.ucp.UcpTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Rules of components and dimensions that parsing, adapters and comparisons rest on.
 */
public class ComponentTest
{
    private static final String HW = U + "HardwarePlatform";

    @Test
    public void addPropertyTypesValuesAfterTheSchemaAndValidates() throws Exception
    {
        Component c = new Component(workspace(), HW, "hw", true);
        // The literal "120x160" is converted because the schema gives ScreenSize a non-literal
        // type with the same cardinality, so convert parses it into a Dimension.
        c.addProperty(new Property("ScreenSize", "120x160"));
        c.addProperty(new Property("BitsPerPixel", "8"));
        assertEquals(new Dimension(120, 160), c.getProperty("ScreenSize").getValue());
        // The converted property is built from the schema description, so its resolution policy is
        // 1, OVERRIDE.
        assertEquals(1, c.getProperty("ScreenSize").getResolutionPolicy());
        assertEquals(8, c.getProperty("BitsPerPixel").getNumberValue());
        // Each value fails in its own way. Colours has no schema description. The literal "many"
        // fails to parse, so the original literal is kept and its type does not match. The Boolean
        // is not a literal, so it is left unconverted and has the wrong type.
        for (Property bad : new Property[] { new Property("Colours", 256), new Property("BitsPerPixel", "many"),
            new Property("ScreenSize", Boolean.TRUE) })
        {
            try
            {
                c.addProperty(bad);
                fail(bad.toString());
            }
            catch (UCPException expected)
            {
            }
        }
        // A non-validating component keeps a property the schema does not know, with its value as
        // given.
        Component loose = new Component(workspace(), HW, "hw", false);
        loose.addProperty(new Property("Colours", 256));
        assertEquals(256, loose.getProperty("Colours").getNumberValue());
    }

    @Test
    public void defaultsFillOnlyMissingPropertiesOfTheSameType() throws Exception
    {
        Component c = new Component(workspace(), HW, "hw", false);
        c.addProperty(new Property("BitsPerPixel", 16));
        Component d = new Component(workspace(), HW, "d", false);
        d.addProperty(new Property("BitsPerPixel", true, 1));
        d.addProperty(new Property("Keyboard", true, "Qwerty"));
        // Only Keyboard is missing from c, so only Keyboard is copied, and c keeps its own
        // BitsPerPixel of 16.
        c.resolveDefaults(d);
        assertEquals(16, c.getProperty("BitsPerPixel").getNumberValue());
        assertTrue(c.getProperty("Keyboard").isDefault());
        // resolveDefaults copies with keepInline true, so the copied Keyboard keeps its inline
        // mark from d.
        assertTrue(c.hasInlineDefaults());
        assertNull(c.getDefaultsURL());
        try
        {
            // Defaults of another component type throw before anything is copied.
            c.resolveDefaults(new Component(workspace(), U + "BrowserUA", "b", false));
            fail();
        }
        catch (UCPException expected)
        {
        }
    }

    @Test
    public void dimensionsParsePrintAndCompare()
    {
        // The tokenizer splits on both x and X and trims each token; a non-zero z is printed.
        assertEquals("2x3x4", new Dimension("2 x 3 X 4").toString());
        assertEquals(new Dimension(2, 3), new Dimension("2x3"));
        assertEquals(1, new Dimension(2, 3).compare(new Dimension(2, 3)));
        assertEquals(2, new Dimension(4, 3).compare(new Dimension(2, 3)));
        assertEquals(3, new Dimension(2, 3).compare(new Dimension(2, 4)));
        // For 1x5 against 2x4, x is smaller and y is larger, so neither 2 nor 3 holds and the
        // result is 4.
        assertEquals(4, new Dimension(1, 5).compare(new Dimension(2, 4)));
        // "2" has one token and "2x3x4x5" has four. "ax3" fails in Integer.parseInt with
        // NumberFormatException, which is an IllegalArgumentException.
        for (String bad : new String[] { "2", "2x3x4x5", "ax3" })
        {
            try
            {
                new Dimension(bad);
                fail(bad);
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
    }

    @Test
    public void rationalsCompareBeyondTheIntRangeOfTheirCrossProducts()
    {
        // The cross product 50000 × 50000 is 2,500,000,000, which is above Integer.MAX_VALUE of
        // 2,147,483,647.
        assertEquals(2, new Rational(50000, 1).compare(new Rational(1, 50000)));
        assertEquals(3, new Rational(1, 50000).compare(new Rational(50000, 1)));
    }
}
