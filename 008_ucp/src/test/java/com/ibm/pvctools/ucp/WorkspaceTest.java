/*
 * Checks that a Workspace built from a configuration URL exposes its schema, its regular
 * expression helper and its profile provider. It also checks that construction fails with
 * UCPException when the configuration has no schema element or the URL is null.
 */
package com.ibm.pvctools.ucp;

import static com.ibm.pvctools.ucp.UcpTestSupport.*;
import static org.junit.Assert.*;

import com.ibm.pvctools.ucp.engine.UCPUnifier;
import com.ibm.pvctools.ucp.util.BufferedLogger;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J1: a workspace loads its configuration.
 */
public class WorkspaceTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadsTheShippedConfiguration() throws Exception
    {
        Workspace ws = new Workspace(url("classpath:///ucp-config.xml"));
        // The description comes from the Display component of the C namespace in the shipped
        // configuration.
        assertEquals("The screen", ws.getSchema().queryComponent(C, C + "Display").getDescription());
        assertTrue(ws.getRegexp().match("^Moz", "Mozilla/5.0"));
        // The cast fails unless the shipped provider is a UCPUnifier. containsAll still passes
        // when the unifier has further keys.
        UCPUnifier unifier = (UCPUnifier) ws.getProvider();
        assertTrue(unifier.getProfileKeys().containsAll(Arrays.asList("PhoneA", "PhoneB")));
    }

    @Test
    public void aConfigurationWithoutSchemaFails() throws Exception
    {
        // The configuration has a primary-cache element but no schema reader, which is exactly the
        // case the message names.
        File f = write(tmp.newFile("c.xml"), "<ucp-config><primary-cache/></ucp-config>");
        try
        {
            new Workspace(f.toURI().toURL(), new BufferedLogger());
            fail();
        }
        catch (UCPException e)
        {
            assertEquals("schema reader not configured", e.getMessage());
        }
        try
        {
            // A null URL is reported through UCPException with a "not found" message.
            new Workspace(null);
            fail();
        }
        catch (UCPException e)
        {
            assertTrue(e.getMessage().contains("not found"));
        }
    }
}
