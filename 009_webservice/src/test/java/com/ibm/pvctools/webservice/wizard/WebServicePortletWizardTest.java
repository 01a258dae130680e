/*
 * Drives the web-service portlet wizard through its project, WSDL, proxy and sample pages with the
 * Ui test helper, checking each page's title, defaults and buttons. Finishing writes the
 * controller, deployment descriptors, proxy and sample JSPs into the project, which the tests read
 * back to check that the page choices reached the files. Each test uses its own project name, and
 * each must call toWsdlPage before touching ui.
 */
package com.ibm.pvctools.webservice.wizard;

import static com.ibm.pvctools.test.Ui.assertHas;
import static com.ibm.pvctools.test.Ui.count;
import static com.ibm.pvctools.test.Ui.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.pvctools.test.Ui;

/**
 * The web-service client portlet wizard of the registry, driven through its pages on a WSDL of two
 * operations (getQuote, getHistory).
 */
public class WebServicePortletWizardTest {
	/**
	 * The WSDL from the test resources, as a URL string typed into the WSDL field.
	 */
	private static final String WSDL = WebServicePortletWizardTest.class.getResource("/StockQuote.wsdl").toString();
	/**
	 * Set by toWsdlPage; title() and every other use throw NullPointerException until it has run.
	 */
	private Ui ui;

	@BeforeClass
	public static void clean() {
		// Runs once, before any test in the class.
		Ui.clean();
	}

	private String title() {
		return ui.dialogPage().getTitle();
	}

	/**
	 * Project page, then the WSDL page with the WSDL typed in.
	 */
	private void toWsdlPage(String project) throws Exception {
		ui = Ui.wizard("WebServicePortletCreation");
		assertEquals("Define the Portlet Application Project", title());
		ui.type("Project name:", project).press("Next >");
		assertEquals("Web Service Portlet", title());
		ui.type("WSDL file or URL:", WSDL);
	}

	@Test
	public void pagesInOrder() throws Exception {
		toWsdlPage("Pages");
		// Defaults on the WSDL page: the portlet name is the project name plus " portlet", the
		// controller name MyController.
		assertEquals("Pages portlet", ((Text) ui.field("Portlet name:")).getText());
		assertEquals("MyController", ((Text) ui.field("Controller class name:")).getText());
		assertFalse(ui.button("Finish").isEnabled());
		ui.press("Next >");
		assertEquals("Web Service Proxy", title());
		assertEquals("proxy.StockQuoteServiceProxy", ((Text) ui.field("Proxy class:")).getText());
		Combo project = (Combo) ui.field("Project:");
		assertEquals(1, project.getItemCount());
		assertEquals("Pages", project.getText());
		// The proxy goes only to the project itself: one entry, with the combo and the generate
		// option both disabled.
		assertFalse(project.isEnabled() || ui.button("Generate a proxy").isEnabled());
		ui.press("Next >");
		assertEquals("Web Service Sample", title());
		Table methods = (Table) ui.field("Methods:");
		assertEquals("getQuote", methods.getItem(0).getText());
		assertEquals("getHistory", methods.getItem(1).getText());
		// The sample folder is built from the project name and the proxy class's simple name.
		assertEquals("/Pages/WebContent/sample/StockQuoteServiceProxy", ((Text) ui.field("Folder:")).getText());
		// The sample page is the last one: Next is disabled and Finish enabled.
		assertFalse(ui.button("Next >").isEnabled() || ui.button("Generate a sample").isEnabled());
		assertTrue(ui.button("Finish").isEnabled());
		ui.press("Cancel");
	}

	@Test
	public void finish() throws Exception {
		toWsdlPage("Quotes");
		// Three presses from the WSDL page accept every default.
		ui.press("Next >").press("Next >").press("Finish");
		assertTrue(!ui.isOpen());
		// The controller class gets the Html suffix, MyController becoming MyControllerHtml in the
		// package controller.
		String controller = read("Quotes", "JavaSource/controller/MyControllerHtml.java");
		// The template's placeholders are filled in, the portlet name and the sample folder with
		// the jsp extension, and no % may remain.
		assertHas(controller, "package controller;", "public class MyControllerHtml extends", "Controller of Quotes portlet", "\"/sample/StockQuoteServiceProxy/\" + page + \".jsp\"");
		assertFalse(controller.contains("%"));
		assertHas(read("Quotes", "WebContent/WEB-INF/web.xml"), "<servlet-name>MVCPortlet</servlet-name>", "<servlet-class>com.ibm.wps.portlets.MVCPortlet</servlet-class>", "<param-name>controller.html</param-name>", "<param-value>controller.MyControllerHtml</param-value>", "<url-pattern>/MVCPortlet/*</url-pattern>");
		assertHas(read("Quotes", "WebContent/WEB-INF/portlet.xml"), "href=\"WEB-INF/web.xml#Servlet_1\"", "<portlet-name>Quotes portlet</portlet-name>", "<title>Quotes portlet</title>");
		assertTrue(read("Quotes", "WebContent/WEB-INF/lib/wpsportlets.jar").length() > 0 && read("Quotes", "WebContent/WEB-INF/tld/portlet.tld").length() > 0);
		assertHas(read("Quotes", "JavaSource/proxy/StockQuoteServiceProxy.java"), "public float getQuote(java.lang.String symbol)", "public java.lang.String getHistory(java.lang.String symbol, int days)");
		String sample = "WebContent/sample/StockQuoteServiceProxy/";
		String input = read("Quotes", sample + "html/Input.jsp");
		// One form per operation, so two for the WSDL's two operations.
		assertEquals(2, count(input, "<FORM "));
		assertHas(input, "if (method.equals(\"getQuote\"))", "else if (method.equals(\"getHistory\"))", "NAME=\"days\"");
		String method = read("Quotes", sample + "html/Method.jsp");
		assertEquals(2, count(method, "<LI>"));
		assertHas(method, "value = 'getQuote'", "value = 'getHistory'");
		assertHas(read("Quotes", sample + "html/Result.jsp"), "class=\"proxy.StockQuoteServiceProxy\"", "method.equals(\"getQuote\")", "Integer.parseInt(request.getParameter(\"days\"))", "sampleProxy.getHistory(");
		// Configure, Edit and Help get a placeholder page in the html folder and a default page in
		// the sample folder itself.
		for (String page : new String[] {"Configure", "Edit", "Help"}) {
			assertHas(read("Quotes", sample + "html/" + page + ".jsp"), "<H2>" + page + ".jsp</H2>", "Place page content here");
			assertHas(read("Quotes", sample + page + ".jsp"), "This is default page for unknown markup");
		}
		// Input, Method and Result also get a default page in the sample folder itself.
		for (String page : new String[] {"Input", "Method", "Result"})
			assertHas(read("Quotes", sample + page + ".jsp"), "This is default page for unknown markup");
	}

	@Test
	public void portletBlockMistakesBlockNextPage() throws Exception {
		toWsdlPage("Mistakes");
		assertTrue(ui.button("Next >").isEnabled());
		// An empty controller name shows an error that starts with the empty name, and it disables
		// Next.
		ui.type("Controller class name:", "");
		assertEquals(" is not a valid Java class name.", ui.dialogPage().getErrorMessage());
		assertFalse(ui.button("Next >").isEnabled());
		// An empty portlet name disables Next with an empty error message.
		ui.type("Controller class name:", "MyController").type("Portlet name:", "");
		assertEquals("", ui.dialogPage().getErrorMessage());
		assertFalse(ui.button("Next >").isEnabled());
		ui.type("Portlet name:", "Mine");
		assertTrue(ui.button("Next >").isEnabled());
		ui.press("Cancel");
	}

	@Test
	public void noMethodChosenLeavesInputPageWhole() throws Exception {
		toWsdlPage("NoMethod");
		// Deselect All leaves no method chosen when Finish is pressed.
		ui.press("Next >").press("Next >").press("Deselect All").press("Finish");
		String input = read("NoMethod", "WebContent/sample/StockQuoteServiceProxy/html/Input.jsp");
		// the closing else of the method branches follows an if
		String branches = input.substring(input.indexOf("boolean valid = true;"), input.indexOf("else {"));
		// The text between the valid flag and the first "else {" is the failure message, so a
		// failing run shows what that span holds.
		assertTrue(branches, branches.contains("if ("));
	}

	@Test
	public void choicesOfThePagesReachTheFiles() throws Exception {
		toWsdlPage("Choices");
		// A qualified controller name sets the package: ctl.Quote gives QuoteHtml in package ctl.
		ui.type("Controller class name:", "ctl.Quote").press("Next >").press("Next >");
		ui.press("Deselect All");
		((Table) ui.field("Methods:")).getItem(0).setChecked(true);
		// Only getQuote, the first row, is checked when Finish is pressed.
		ui.press("Finish");
		assertHas(read("Choices", "JavaSource/ctl/QuoteHtml.java"), "package ctl;", "public class QuoteHtml extends");
		assertHas(read("Choices", "WebContent/WEB-INF/web.xml"), "<param-value>ctl.QuoteHtml</param-value>");
		String sample = "WebContent/sample/StockQuoteServiceProxy/html/";
		// Each sample page must mention getQuote and never getHistory; the page name is the
		// failure message.
		for (String page : new String[] {"Input", "Method", "Result"}) {
			String text = read("Choices", sample + page + ".jsp");
			assertHas(text, "getQuote");
			assertFalse(page, text.contains("getHistory"));
		}
	}
}
