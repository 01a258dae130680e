/*
 * Checks the profile engine against the workspace UcpTestSupport sets up. The normalizer under the
 * unifier turns a device profile into the C schema, and the converter turns property values from
 * one type to another. The unifier merges a normalized profile with a fallback, and the user-agent
 * mapper gives a regular expression whose result depends on the provider it holds.
 */
package com.ibm.pvctools.ucp.engine;

import static com.ibm.pvctools.ucp.UcpTestSupport.*;
import static org.junit.Assert.*;

import com.ibm.pvctools.ucp.Dimension;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Rational;
import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.util.UserAgentMapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

import org.junit.Test;

/**
 * J6: normalizing through the mapping and the converter; J7: unifying as ucp-config sets it up;
 * J9: profile key to user-agent expression.
 */
public class EngineTest
{
    /**
     * Casts the workspace's top provider, so every test using this helper relies on the
     * configuration making a UCPUnifier that provider; any other type ends in ClassCastException.
     */
    private static UCPUnifier unifier() throws Exception
    {
        return (UCPUnifier) workspace().getProvider();
    }

    @Test
    public void normalizesThroughTheMappingAndTheConverter() throws Exception
    {
        // The normalizer is reached as the unifier's child provider registered under the key
        // "uaprof".
        UCPNormalizer normalizer = (UCPNormalizer) unifier().getProvider("uaprof");
        Profile p = normalizer.getProfile("PhoneA");
        assertEquals(C, p.getSchema());
        // Compared as sets so the order in which the three component types come back does not
        // matter.
        assertEquals(new HashSet<String>(Arrays.asList(C + "Device", C + "Display", C + "Browser")),
            new HashSet<String>(Arrays.asList(p.getComponent(C + "Device").getType(),
                p.getComponent(C + "Display").getType(), p.getComponent(C + "Browser").getType())));
        assertEquals("Acme", p.getPropertyString(C + "Device", "Vendor"));
        assertEquals("PhoneKeypad", p.getPropertyString(C + "Device", "Keyboard"));
        assertEquals(new Dimension(176, 208), p.getProperty(C + "Display", "Size").getDimensionValue());
        assertEquals(16, p.getProperty(C + "Display", "Depth").getNumberValue());
        assertTrue(p.getProperty(C + "Display", "Color").getBooleanValue());
        assertEquals("1/1", p.getPropertyString(C + "Display", "PixelRatio"));  // dimension 1x1 by UCPConverter
        assertEquals("Mozilla", p.getPropertyString(C + "Browser", "Name"));
        assertEquals(2, p.getProperty(C + "Browser", "Accept").getLength());
        // Null input yields null instead of an exception.
        assertNull(normalizer.normalize(null));
    }

    @Test
    public void convertsBetweenTypes() throws Exception
    {
        UCPConverter converter = new UCPConverter();
        // One two-number sequence feeds both conversions below: under "d" it becomes the Dimension
        // 16x9, under "q" the text "16/9".
        LinkedList<Integer> seq = new LinkedList<Integer>(Arrays.asList(16, 9));
        Property ratio = new Property("r", seq);
        assertEquals(new Dimension(16, 9), converter.normalize(ratio, "d", 5, 1).getValue());
        assertEquals("16/9", converter.normalize(ratio, "q", 6, 1).getValueString());
        // The number 1 converts to Boolean.TRUE under "b", while 2 under the same type throws
        // below.
        assertEquals(Boolean.TRUE, converter.normalize(new Property("b", 1), "b", 2, 1).getValue());
        // Compared through toString: the single number 3 must come back as a rational array whose
        // first element prints like the Rational 3/1.
        assertEquals(new HashSet<Object>(Arrays.asList(new Rational(3, 1).toString())),
            new HashSet<Object>(Arrays.asList(converter.normalize(new Property("n", 3), "n", 6, 2).getRationalValues()[0].toString())));
        // fail() runs only when no exception is thrown, and only UCPException is caught, so any
        // other exception also fails the test.
        try
        {
            converter.normalize(new Property("b", 2), "b", 2, 1);
            fail();
        }
        catch (UCPException expected)
        {
        }
    }

    @Test
    public void unifiesTheNormalizedProfileWithTheFallbackProfile() throws Exception
    {
        Profile p = unifier().getProfile("PhoneB");
        assertEquals("unified", p.getName());
        assertEquals(C, p.getSchema());
        assertEquals("Openwave", p.getPropertyString(C + "Browser", "Name"));   // from the device
        assertEquals("{text/plain}", p.getPropertyString(C + "Browser", "Accept")); // from the fallback
        assertEquals(1, p.getProperty(C + "Display", "Depth").getNumberValue());
        // PixelRatio, present in the normalized PhoneA profile, is absent from the unified PhoneB
        // profile.
        assertNull(p.getProperty(C + "Display", "PixelRatio"));
        assertEquals("PhoneA; Colour phone", "PhoneA; " + unifier().getProfileDescription("PhoneA"));
    }

    @Test
    public void mapsProfileKeysToUserAgentExpressions() throws Exception
    {
        UserAgentMapper mapper = new UserAgentMapper(workspace());
        // With an empty parameter map and "none", the adapter yields no expression for PhoneA.
        mapper.setProfileProvider(new UAProfAdapter(workspace(), new java.util.HashMap(), "none"));
        assertNull(mapper.getUserAgent("PhoneA"));
        mapper.setProfileProvider(unifier().getProvider("uaprof"));
        assertNull(mapper.getUserAgent("PhoneA")); // the normalized profile names no browser properties
        // Only this adapter, with repository_index set to the devices file and "ua", yields
        // expressions.
        UAProfAdapter adapter = new UAProfAdapter(workspace(),
            new java.util.HashMap(java.util.Collections.singletonMap("repository_index", "classpath:///ucp/devices.xml")), "ua");
        mapper.setProfileProvider(adapter);
        String a = mapper.getUserAgent("PhoneA");
        String b = mapper.getUserAgent("PhoneB");
        assertEquals(".*5.0.*", a);
        assertEquals(".*UP.*/.*6.2.*", b);
        // The expression is checked with the workspace's own matcher: "UP", then a "/", then "6.2"
        // occur in that order in the sample string.
        assertTrue(workspace().getRegexp().match(b, "OPWV1/4.0 UP.Browser/6.2.2 (GUI)"));
    }
}
