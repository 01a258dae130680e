package com.ibm.pvctools.webservice.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * The web-service client portlet wizard of the registry, driven through its pages on a WSDL of two
 * operations (getQuote, getHistory).
 */
public class WebServicePortletWizardTest {
	private static final String WSDL = WebServicePortletWizardTest.class.getResource("/StockQuote.wsdl").toString();
	private WizardDialog dialog;

	static {
		// each run starts from an empty workspace
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			try {
				project.delete(true, true, null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private void open() throws Exception {
		PlatformUI.getWorkbench();
		IWorkbenchWizard wizard = null;
		IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards");
		for (int i = 0; i < elements.length; i++) {
			if ("WebServicePortletCreation".equals(elements[i].getAttribute("id")))
				wizard = (IWorkbenchWizard) elements[i].createExecutableExtension("class");
		}
		assertNotNull(wizard);
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	private List<Control> visible(Control control, List<Control> list) {
		if (control.isVisible()) {
			list.add(control);
			if (control instanceof Composite)
				for (Control child : ((Composite) control).getChildren())
					visible(child, list);
		}
		return list;
	}

	/**
	 * The widget after the label, or inside the composite after it.
	 */
	private Control field(String label) {
		for (Control control : visible(dialog.getShell(), new ArrayList<Control>())) {
			if (control instanceof Label && label.equals(((Label) control).getText())) {
				Control[] siblings = control.getParent().getChildren();
				for (int i = 0; i < siblings.length - 1; i++)
					if (siblings[i] == control)
						return (siblings[i + 1].getClass() == Composite.class) ? ((Composite) siblings[i + 1]).getChildren()[0] : siblings[i + 1];
			}
		}
		throw new AssertionError("no field " + label);
	}

	private WebServicePortletWizardTest type(String label, String text) {
		((Text) field(label)).setText(text);
		return flush();
	}

	private Button button(String text) {
		for (Control control : visible(dialog.getShell(), new ArrayList<Control>()))
			if (control instanceof Button && text.equals(((Button) control).getText().replace("&", "")))
				return (Button) control;
		throw new AssertionError("no button " + text);
	}

	private WebServicePortletWizardTest press(String text) {
		assertTrue(text, button(text).isEnabled());
		button(text).notifyListeners(SWT.Selection, new Event());
		return flush();
	}

	private WebServicePortletWizardTest flush() {
		while (Display.getCurrent().readAndDispatch()) {
		}
		return this;
	}

	private String title() {
		return dialog.getCurrentPage().getTitle();
	}

	/**
	 * Project page, then the WSDL page with the WSDL typed in.
	 */
	private void toWsdlPage(String project) throws Exception {
		open();
		assertEquals("Define the Portlet Application Project", title());
		type("Project name:", project).press("Next >");
		assertEquals("Web Service Portlet", title());
		type("WSDL file or URL:", WSDL);
	}

	private static String read(String project, String path) throws Exception {
		IProject handle = ResourcesPlugin.getWorkspace().getRoot().getProject(project);
		return new String(Files.readAllBytes(handle.getFile(path).getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}

	private static void assertHas(String text, String... parts) {
		for (String part : parts)
			assertTrue(part + " in\n" + text, text.contains(part));
	}

	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void pagesInOrder() throws Exception {
		toWsdlPage("Pages");
		assertEquals("Pages portlet", ((Text) field("Portlet name:")).getText());
		assertEquals("MyController", ((Text) field("Controller class name:")).getText());
		assertFalse(button("Finish").isEnabled());
		press("Next >");
		assertEquals("Web Service Proxy", title());
		assertEquals("proxy.StockQuoteServiceProxy", ((Text) field("Proxy class:")).getText());
		Combo project = (Combo) field("Project:");
		assertEquals(1, project.getItemCount());
		assertEquals("Pages", project.getText());
		assertFalse(project.isEnabled() || button("Generate a proxy").isEnabled());
		press("Next >");
		assertEquals("Web Service Sample", title());
		Table methods = (Table) field("Methods:");
		assertEquals("getQuote", methods.getItem(0).getText());
		assertEquals("getHistory", methods.getItem(1).getText());
		assertEquals("/Pages/WebContent/sample/StockQuoteServiceProxy", ((Text) field("Folder:")).getText());
		assertFalse(button("Next >").isEnabled() || button("Generate a sample").isEnabled());
		assertTrue(button("Finish").isEnabled());
		press("Cancel");
	}

	@Test
	public void finish() throws Exception {
		toWsdlPage("Quotes");
		press("Next >").press("Next >").press("Finish");
		assertTrue(dialog.getShell() == null);
		String controller = read("Quotes", "JavaSource/controller/MyControllerHtml.java");
		assertHas(controller, "package controller;", "public class MyControllerHtml extends", "Controller of Quotes portlet", "\"/sample/StockQuoteServiceProxy/\" + page + \".jsp\"");
		assertFalse(controller.contains("%"));
		assertHas(read("Quotes", "WebContent/WEB-INF/web.xml"), "<servlet-name>MVCPortlet</servlet-name>", "<servlet-class>com.ibm.wps.portlets.MVCPortlet</servlet-class>", "<param-name>controller.html</param-name>", "<param-value>controller.MyControllerHtml</param-value>", "<url-pattern>/MVCPortlet/*</url-pattern>");
		assertHas(read("Quotes", "WebContent/WEB-INF/portlet.xml"), "href=\"WEB-INF/web.xml#Servlet_1\"", "<portlet-name>Quotes portlet</portlet-name>", "<title>Quotes portlet</title>");
		assertTrue(read("Quotes", "WebContent/WEB-INF/lib/wpsportlets.jar").length() > 0 && read("Quotes", "WebContent/WEB-INF/tld/portlet.tld").length() > 0);
		assertHas(read("Quotes", "JavaSource/proxy/StockQuoteServiceProxy.java"), "public float getQuote(java.lang.String symbol)", "public java.lang.String getHistory(java.lang.String symbol, int days)");
		String sample = "WebContent/sample/StockQuoteServiceProxy/";
		String input = read("Quotes", sample + "html/Input.jsp");
		assertEquals(2, count(input, "<FORM "));
		assertHas(input, "if (method.equals(\"getQuote\"))", "else if (method.equals(\"getHistory\"))", "NAME=\"days\"");
		String method = read("Quotes", sample + "html/Method.jsp");
		assertEquals(2, count(method, "<LI>"));
		assertHas(method, "value = 'getQuote'", "value = 'getHistory'");
		assertHas(read("Quotes", sample + "html/Result.jsp"), "class=\"proxy.StockQuoteServiceProxy\"", "method.equals(\"getQuote\")", "Integer.parseInt(request.getParameter(\"days\"))", "sampleProxy.getHistory(");
		for (String page : new String[] {"Configure", "Edit", "Help"}) {
			assertHas(read("Quotes", sample + "html/" + page + ".jsp"), "<H2>" + page + ".jsp</H2>", "Place page content here");
			assertHas(read("Quotes", sample + page + ".jsp"), "This is default page for unknown markup");
		}
		for (String page : new String[] {"Input", "Method", "Result"})
			assertHas(read("Quotes", sample + page + ".jsp"), "This is default page for unknown markup");
	}

	@Test
	public void portletBlockMistakesBlockNextPage() throws Exception {
		toWsdlPage("Mistakes");
		assertTrue(button("Next >").isEnabled());
		type("Controller class name:", "");
		assertEquals(" is not a valid Java class name.", dialog.getCurrentPage().getErrorMessage());
		assertFalse(button("Next >").isEnabled());
		type("Controller class name:", "MyController").type("Portlet name:", "");
		assertEquals("", dialog.getCurrentPage().getErrorMessage());
		assertFalse(button("Next >").isEnabled());
		type("Portlet name:", "Mine");
		assertTrue(button("Next >").isEnabled());
		press("Cancel");
	}

	@Test
	public void choicesOfThePagesReachTheFiles() throws Exception {
		toWsdlPage("Choices");
		type("Controller class name:", "ctl.Quote").press("Next >").press("Next >");
		((Table) field("Methods:")).getItem(1).setChecked(false);
		press("Finish");
		assertHas(read("Choices", "JavaSource/ctl/QuoteHtml.java"), "package ctl;", "public class QuoteHtml extends");
		assertHas(read("Choices", "WebContent/WEB-INF/web.xml"), "<param-value>ctl.QuoteHtml</param-value>");
		String sample = "WebContent/sample/StockQuoteServiceProxy/html/";
		for (String page : new String[] {"Input", "Method", "Result"}) {
			String text = read("Choices", sample + page + ".jsp");
			assertHas(text, "getQuote");
			assertFalse(page, text.contains("getHistory"));
		}
	}
}
