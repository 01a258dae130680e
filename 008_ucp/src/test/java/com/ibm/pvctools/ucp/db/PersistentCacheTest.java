/*
 * Tests the database persistent cache configured as a workspace's secondary cache. The
 * configuration is edited to put a secondary-cache element with db, lifetime and interval
 * parameters in front of the primary-cache element. One test stores profiles through one workspace
 * and reads them back through a second. Another backdates a row in SQL and waits for the cleaner
 * to delete it, and the last runs the ProfileParser command line in a child JVM with that
 * configuration first on its classpath. The in-JVM tests open database CACHE through
 * DatabaseTest.database, which sets the folder property before the workspaces are built.
 */
package com.ibm.pvctools.ucp.db;

import static com.ibm.pvctools.ucp.UcpTestSupport.*;
import static org.junit.Assert.*;

import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ProfileParser;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DBPersistentCache as the secondary cache of a workspace.
 */
public class PersistentCacheTest
{
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This replaces the opening primary-cache tag and ends with it again, so the secondary cache
     * is inserted just before it. lifetime and interval are both set to 1.
     */
    private static final String CACHE = "<secondary-cache class=\"com.ibm.pvctools.ucp.util.DBPersistentCache\">"
        + "<parameters><param name=\"db_name\" value=\"CACHE\"/><param name=\"db_userid\" value=\"ucp\"/>"
        + "<param name=\"db_passwd\" value=\"ucp\"/><param name=\"lifetime\" value=\"1\"/>"
        + "<param name=\"interval\" value=\"1\"/></parameters></secondary-cache>\n  <primary-cache>";

    /**
     * Each call writes the configuration into a new folder, so every workspace is built separately
     * and they share only the database.
     */
    private static Workspace cached() throws Exception
    {
        return workspace(tmp.newFolder(), "<primary-cache>", CACHE);
    }

    /**
     * Runs a count query with one String parameter and returns the first column of its single row.
     */
    private static int count(Connection c, String sql, String key) throws Exception
    {
        try (PreparedStatement s = c.prepareStatement(sql))
        {
            s.setString(1, key);
            ResultSet rs = s.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void keepsProfilesAndSharedDefaultsForANewWorkspace() throws Exception
    {
        // Opening the connection first sets the database folder property before either workspace
        // is built.
        try (Connection c = DatabaseTest.database(tmp.getRoot(), "CACHE"))
        {
            Workspace ws = cached();
            ProfileParser parser = new ProfileParser(ws, ProfileParser.WEAK_VALIDATION);
            Profile a = parser.parse(url("classpath:///ucp/profiles/phone-a.rdf"), "a");
            // b is a variant of a with model A200 and no BitsPerPixel element, so that property
            // has to come from the defaults document.
            Profile b = parser.parse(read("classpath:///ucp/profiles/phone-a.rdf").replace("A100", "A200")
                .replace("<prf:BitsPerPixel>16</prf:BitsPerPixel>", ""), "b");
            ws.getCache().putProfile("a", a);
            ws.getCache().putProfile("b", b);

            // A second workspace, built from another copy of the configuration, reads the profiles
            // back from the same database.
            Workspace other = cached();
            Profile a2 = other.getCache().getProfile("a");
            Profile b2 = other.getCache().getProfile("b");
            assertEquals(1, a.compare(a2));
            assertEquals(1, a2.compare(a));
            assertEquals("A200", b2.getPropertyString("Model"));
            assertEquals("PhoneKeypad", b2.getPropertyString("Keyboard"));
            // b never set ColorCapable, so it is a default, held by reference to the defaults
            // document rather than inline.
            assertTrue(b2.getProperty("ColorCapable").isDefault());
            assertFalse(b2.getProperty("ColorCapable").isInlineDefault());
            // the defaults' own value, not device a's
            assertEquals(8, b2.getProperty("BitsPerPixel").getNumberValue());
            // Both profiles point to the same defaults URI, and a count of 1 shows that its row is
            // shared and not stored per profile.
            assertEquals(1, count(c, "select count(*) from CPI_DEFAULT where DEFAULT_URI = ?",
                "classpath:///ucp/profiles/hw-defaults.rdf"));
        }
    }

    @Test
    public void cleanerRemovesEntriesPastTheirLifetime() throws Exception
    {
        try (Connection c = DatabaseTest.database(tmp.getRoot(), "CACHE"))
        {
            Workspace ws = cached();
            Profile p = new ProfileParser(ws, ProfileParser.WEAK_VALIDATION).parse(url("classpath:///ucp/profiles/phone-b.rdf"), "b");
            ws.getCache().putProfile("old", p);
            ws.getCache().putProfile("new", p);
            // Backdating CACHED_AT by three days puts old past its lifetime, while new keeps the
            // time it was stored.
            try (PreparedStatement s = c.prepareStatement("update CPI_PROFILE set CACHED_AT = ? where KEY = ?"))
            {
                s.setTimestamp(1, new Timestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)));
                s.setString(2, "old");
                s.executeUpdate();
            }
            // The cleaner runs on its own schedule, so the test polls every 200 ms for up to 20
            // seconds. The asserts after the loop fail if it never removed the row.
            long end = System.currentTimeMillis() + 20000;
            while (count(c, "select count(*) from CPI_PROFILE where KEY = ?", "old") > 0 && System.currentTimeMillis() < end)
            {
                Thread.sleep(200);
            }
            assertEquals(0, count(c, "select count(*) from CPI_PROFILE where KEY = ?", "old"));
            // Removing old also removes its component rows stored under the same key.
            assertEquals(0, count(c, "select count(*) from CPI_COMPONENT where KEY = ?", "old"));
            assertEquals(1, count(c, "select count(*) from CPI_PROFILE where KEY = ?", "new"));
        }
    }

    @Test
    public void commandLineToolEndsWithADatabaseCache() throws Exception
    {
        File classes = tmp.newFolder();
        // The edited configuration is written as ucp-config.xml into a folder placed before the
        // test classpath, so the child JVM loads it instead of the shipped one.
        write(new File(classes, "ucp-config.xml"), read("classpath:///ucp-config.xml").replace("<primary-cache>", CACHE));
        File out = tmp.newFile("out.txt");
        // The child gets its own database folder through -D, and its standard error is merged into
        // the output file.
        Process java = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", classes + File.pathSeparator + System.getProperty("java.class.path"),
            "-Ddb2.database.dir=" + tmp.newFolder(), "com.ibm.pvctools.ucp.util.ProfileParser", "-p", "-n",
            "classpath:///ucp/profiles/phone-a.rdf").redirectErrorStream(true).redirectOutput(out).start();
        // waitFor limits the run to 60 seconds. destroyForcibly then ends a process that is still
        // running and has no effect on one that has ended.
        boolean ended = java.waitFor(60, TimeUnit.SECONDS);
        java.destroyForcibly();
        assertTrue("still running", ended);
        String printed = read(out.toURI().toString());
        // The output must start with the profile's name and schema, and the whole printed text is
        // the failure message, so any error output shows up there.
        assertTrue(printed, printed.startsWith("P[N,S]=[PhoneA, " + U + "]"));
    }
}
