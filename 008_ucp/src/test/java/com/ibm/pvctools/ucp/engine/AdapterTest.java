/*
 * Tests the profile adapters. UAProfAdapter is tested over a repository index, both on the
 * classpath and in a writable file. UAProfAdapter, UCPAdapter and CCPPexAdapter are then given
 * fake requests whose headers name a reference profile on a local HTTP server plus an inline diff,
 * and ResourceBundleAdapter serves a profile from a bundle. Each adapter takes a workspace, a
 * configuration map built by cfg and a name string. The request test counts server hits, checks
 * how the diff's properties are merged, and checks that a diff with a wrong digest or a
 * client-named file URL does not take effect.
 */
package com.ibm.pvctools.ucp.engine;

import static com.ibm.pvctools.ucp.UcpTestSupport.*;
import static org.junit.Assert.*;

import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J3: profiles from a repository index; J4: profiles from HTTP requests; J5: a resource bundle
 * profile.
 */
public class AdapterTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds the adapter configuration from name/value pairs, and no pairs give an empty map.
     */
    private static HashMap<String, String> cfg(String... pairs)
    {
        HashMap<String, String> cfg = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2)
        {
            cfg.put(pairs[i], pairs[i + 1]);
        }
        return cfg;
    }

    @Test
    public void getsProfilesFromTheDeviceIndex() throws Exception
    {
        Adapter adapter = new UAProfAdapter(workspace(), cfg("repository_index", "classpath:///ucp/devices.xml"), "a");
        assertEquals(new HashSet<String>(Arrays.asList("PhoneA", "PhoneB")), adapter.getProfileKeys());
        assertEquals("Colour phone", adapter.getProfileDescription("PhoneA"));
        Profile a = adapter.getProfile("PhoneA");
        assertEquals("A100", a.getPropertyString("Model"));
        assertEquals("PhoneKeypad", a.getPropertyString("Keyboard"));
        assertEquals("16", a.getPropertyString("BitsPerPixel"));
        // A second getProfile returns the same object, so the adapter keeps the profiles it has
        // loaded. An unknown key gives null.
        assertSame(a, adapter.getProfile("PhoneA"));
        assertNull(adapter.getProfile("PhoneZ"));
    }

    @Test
    public void addsAndRemovesProfilesOfAFileIndex() throws Exception
    {
        File index = write(tmp.newFile("devices.xml"), read("classpath:///ucp/devices.xml"));
        Adapter adapter = new UAProfAdapter(workspace(), cfg("repository_index", index.toURI().toString()), "a");
        // The new entry points at phone-b.rdf, so PhoneC carries B's model B20.
        adapter.addProfile("PhoneC", "classpath:///ucp/profiles/phone-b.rdf", "Copy of B");
        adapter.removeProfile("PhoneA");
        assertEquals("B20", adapter.getProfile("PhoneC").getPropertyString("Model"));
        adapter.closeRepository();

        // The reopened adapter reads the same index file after closeRepository and sees both the
        // added and the removed entry.
        Adapter reopened = new UAProfAdapter(workspace(), cfg("repository_index", index.toURI().toString()), "b");
        assertEquals(new HashSet<String>(Arrays.asList("PhoneB", "PhoneC")), reopened.getProfileKeys());
        assertEquals("Copy of B", reopened.getProfileDescription("PhoneC"));
    }

    @Test
    public void getsProfilesAndDiffsFromRequests() throws Exception
    {
        final byte[] profile = read("classpath:///ucp/profiles/phone-a.rdf").getBytes(StandardCharsets.UTF_8);
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers with phone-a.rdf, so all reference URLs load the same profile and
        // hits counts the requests.
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, profile.length);
            exchange.getResponseBody().write(profile);
            exchange.close();
        });
        server.start();
        try
        {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // The diff overrides BitsPerPixel and Model of HardwarePlatform and adds one
            // CcppAccept item in SoftwarePlatform.
            String diff = rdf("<rdf:Description rdf:ID=\"Diff\">\n"
                + component("HardwarePlatform", "<prf:BitsPerPixel>24</prf:BitsPerPixel><prf:Model>X</prf:Model>")
                + component("SoftwarePlatform", "<prf:CcppAccept><rdf:Bag><rdf:li>image/gif</rdf:li></rdf:Bag></prf:CcppAccept>")
                + "</rdf:Description>\n");
            // The reference pairs the diff's number 1 with its digest, and each adapter checks
            // that digest against the diff it receives.
            String ref = "1-" + HttpAdapter.getDigest(diff);

            // Each protocol carries the same reference and diff in its own headers. x-wap-profile
            // uses quoted entries, profile uses plain ones, and the Opt extension declares
            // namespace 42, which prefixes the profile and diff header names.
            Profile ua = new UAProfAdapter(workspace(), cfg(), "ua").getProfile(request(
                "x-wap-profile", "\"" + base + "ua.rdf\", \"" + ref + "\"", "x-wap-profile-diff", "1;" + diff));
            Profile ucp = new UCPAdapter(workspace(), cfg(), "ucp").getProfile(request(
                "profile", base + "ucp.rdf, " + ref, "profile-diff", "1;" + diff));
            Profile ccpp = new CCPPexAdapter(workspace(), cfg(), "ccpp").getProfile(request(
                "Opt", "\"http://www.w3.org/1999/06/24-CCPPexchange\"; ns=42",
                "42-profile", base + "ccpp.rdf, " + ref, "42-profile-diff-1", diff));
            // There are three hits, one for each distinct URL ua.rdf, ucp.rdf and ccpp.rdf.
            assertEquals(3, hits.get());
            for (Profile p : new Profile[] { ua, ucp, ccpp })
            {
                assertEquals(24, p.getProperty("BitsPerPixel").getNumberValue()); // override policy
                assertEquals("A100", p.getPropertyString("Model"));                // locked policy
                assertEquals(3, p.getProperty("CcppAccept").getLength());          // append policy
                assertEquals("Mozilla", p.getPropertyString("BrowserName"));
            }
            // the profile kept under its URL is not changed by a diff
            Profile plain = new UAProfAdapter(workspace(), cfg(), "plain").getProfile(request("x-wap-profile", base + "ua.rdf"));
            // These are the values of phone-a.rdf, with 16 bits per pixel and two accept items.
            assertEquals(16, plain.getProperty("BitsPerPixel").getNumberValue());
            assertEquals(2, plain.getProperty("CcppAccept").getLength());

            // a diff whose digest does not match is ignored
            Profile checked = new UAProfAdapter(workspace(), cfg(), "checked").getProfile(request(
                "x-wap-profile", base + "checked.rdf, 1-AAAA", "x-wap-profile-diff", "1;" + diff));
            assertEquals(16, checked.getProperty("BitsPerPixel").getNumberValue());

            // a reference profile named by the client is fetched over http only, never from a file
            String local = write(tmp.newFile("local.rdf"), read("classpath:///ucp/profiles/phone-a.rdf")).toURI().toString();
            assertNull(new UAProfAdapter(workspace(), cfg(), "local").getProfile(request("x-wap-profile", local)));
        }
        finally
        {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void servesAResourceBundleProfile() throws Exception
    {
        // The third argument names the bundle and becomes the adapter's only profile key.
        ResourceBundleAdapter adapter = new ResourceBundleAdapter(workspace(), cfg(), "ucp.default-profile");
        assertEquals(new HashSet<String>(Arrays.asList("ucp.default-profile")), adapter.getProfileKeys());
        assertEquals("Fallback values of the unified profile", adapter.getProfileDescription("ucp.default-profile"));
        // Any key returns the bundle's profile, named default in the C schema.
        Profile p = adapter.getProfile("any");
        assertEquals("default", p.getName());
        assertEquals(C, p.getSchema());
        Property color = p.getProperty(C + "Display", "Color");
        assertFalse(color.getBooleanValue());
        assertEquals(1, p.getProperty(C + "Display", "Depth").getNumberValue());
        assertEquals("96x65", p.getPropertyString(C + "Display", "Size"));
        // Accept holds a set of values and carries resolution policy 3.
        assertEquals(new HashSet<String>(Arrays.asList("text/plain")), p.getProperty("Accept").getValue());
        assertEquals(3, p.getProperty("Accept").getResolutionPolicy());
    }
}
