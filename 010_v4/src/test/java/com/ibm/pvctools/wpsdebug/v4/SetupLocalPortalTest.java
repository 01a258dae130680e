/*
 * Starts the portal and checks SetupLocalPortal.xml in its install folder. It must be an XML 1.1,
 * UTF-8 request that only locates the portal and updates the Home component of Root.Composition.
 */
package com.ibm.pvctools.wpsdebug.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * SetupLocalPortal.xml, written from the portal's SetupPortal.xml when the plug-in starts.
 */
public class SetupLocalPortalTest {
	@Test
	public void onlyRootCompositionHomeIsKept() throws Exception {
		Portal.start();
		File local = new File(Portal.INSTALL, "SetupLocalPortal.xml");
		// Whitespace between tags is dropped so the comparison does not depend on indentation; for
		// example, ">\n  <" becomes "><".
		String xml = Portal.read(local).replaceAll(">\\s+<", "><");
		assertTrue(xml, xml.startsWith("<?xml version=\"1.1\" encoding=\"UTF-8\""));
		assertEquals("<request type=\"update\"><portal action=\"locate\"><composition action=\"update\" name=\"Root.Composition\">"
			+ "<component action=\"update\" name=\"Home\"/></composition></portal></request>", xml.substring(xml.indexOf("<request")));
	}
}
