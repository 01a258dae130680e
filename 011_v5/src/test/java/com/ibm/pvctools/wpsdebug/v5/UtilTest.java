package com.ibm.pvctools.wpsdebug.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * WPSDebugUtilV5's lookups of the plug-in's extension data.
 */
public class UtilTest {
	@Test
	public void lookupsAnswerFromThePluginXml() {
		assertEquals("/wps", WPSDebugUtilV5.getBaseURI());
		assertEquals("/portal", WPSDebugUtilV5.getDefaultPage());
		assertEquals("/wps/portal/.cmd/LoginUserNoAuth", WPSDebugUtilV5.getLoginURL());
		assertTrue(WPSDebugUtilV5.isWpsEarName("wpsBasePortlets"));
		assertFalse(WPSDebugUtilV5.isWpsEarName("wpsBase"));
		assertFalse(WPSDebugUtilV5.isWpsEarName(null));
		assertTrue(WPSDebugUtilV5.isWpsWebApp("com.ibm.wps.portlets.welcome"));
		assertFalse(WPSDebugUtilV5.isWpsWebApp("shop.app"));
		assertEquals(Arrays.asList("wps", "com.ibm.wps."), WPSDebugUtilV5.getWpsWebAppLst());
	}
}
