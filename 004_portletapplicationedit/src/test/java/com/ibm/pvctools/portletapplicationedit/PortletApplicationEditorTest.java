/*
 * Opens the portlet.xml editor on a project from the new portlet project wizard, or on one written
 * from WEB_XML and PORTLET_XML. It drives pages, tree and dialogs through Ui and checks tree text,
 * field values and the saved files. Each call to written makes a fresh project, Written1, Written2
 * and so on, from the static counter. It stores that name in the field the later reads use. After
 * each test, closeEditors discards every open editor without saving.
 */
package com.ibm.pvctools.portletapplicationedit;

import static com.ibm.pvctools.projects.PortletProjectCreationWizardTest.newPortletProject;
import static com.ibm.pvctools.test.Ui.assertHas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorPart;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.pvctools.portlettools.CommonUtil;
import com.ibm.pvctools.test.Ui;

/**
 * The portlet.xml editor on a project of the new portlet project wizard and on descriptors
 * written here: each job driven through the editor's widgets, then the saved files checked.
 */
public class PortletApplicationEditorTest {
	static final String WEB_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<web-app id=\"WebApp\">\n"
			+ "\t<servlet id=\"Servlet_1\">\n\t\t<servlet-name>Mail</servlet-name>\n\t\t<servlet-class>mail.MailPortlet</servlet-class>\n"
			+ "\t\t<init-param id=\"InitParam_1\">\n\t\t\t<param-name>host</param-name>\n\t\t\t<param-value>localhost</param-value>\n\t\t</init-param>\n\t</servlet>\n"
			+ "\t<servlet>\n\t\t<servlet-name>News</servlet-name>\n\t\t<servlet-class>news.NewsPortlet</servlet-class>\n\t</servlet>\n"
			+ "\t<servlet-mapping id=\"ServletMapping_1\">\n\t\t<servlet-name>News</servlet-name>\n\t\t<url-pattern>/News/*</url-pattern>\n\t</servlet-mapping>\n</web-app>\n";

	/**
	 * One application with Portlet_1, and one concrete application whose concrete portlet refers
	 * to it by "#Portlet_1" with the single locale en; dialogsRefuseMistakes expects the file to
	 * still equal this text.
	 */
	static final String PORTLET_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<portlet-app-def>\n"
			+ "\t<portlet-app uid=\"written.app\" major-version=\"1\" minor-version=\"0\">\n\t\t<portlet-app-name>Written</portlet-app-name>\n"
			+ "\t\t<portlet id=\"Portlet_1\" href=\"WEB-INF/web.xml#Servlet_1\" major-version=\"1\" minor-version=\"0\">\n"
			+ "\t\t\t<portlet-name>Mail</portlet-name>\n\t\t\t<cache>\n\t\t\t\t<expires>0</expires>\n\t\t\t\t<shared>no</shared>\n\t\t\t</cache>\n"
			+ "\t\t\t<allows>\n\t\t\t\t<maximized/>\n\t\t\t\t<minimized/>\n\t\t\t</allows>\n"
			+ "\t\t\t<supports>\n\t\t\t\t<markup name=\"html\">\n\t\t\t\t\t<view/>\n\t\t\t\t</markup>\n\t\t\t</supports>\n\t\t</portlet>\n\t</portlet-app>\n"
			+ "\t<concrete-portlet-app uid=\"written.app.1\">\n\t\t<portlet-app-name>Written concrete</portlet-app-name>\n"
			+ "\t\t<concrete-portlet href=\"#Portlet_1\">\n\t\t\t<portlet-name>Mail</portlet-name>\n\t\t\t<default-locale>en</default-locale>\n"
			+ "\t\t\t<language locale=\"en\">\n\t\t\t\t<title>Mail</title>\n\t\t\t\t<title-short></title-short>\n\t\t\t\t<description></description>\n\t\t\t\t<keywords></keywords>\n\t\t\t</language>\n"
			+ "\t\t</concrete-portlet>\n\t</concrete-portlet-app>\n</portlet-app-def>\n";

	static final String PORTLET = "WebContent/WEB-INF/portlet.xml";
	static final String WEB = "WebContent/WEB-INF/web.xml";

	/**
	 * Counts written projects across tests so that each gets a name not yet used; pre-increment
	 * makes the first one Written1.
	 */
	private static int projects;
	private String name;

	@BeforeClass
	public static void clean() {
		Ui.clean();
	}

	/**
	 * The editor on a new project holding the written descriptors.
	 */
	private Ui written() throws Exception {
		name = "Written" + ++projects;
		Ui.webProject(name);
		Ui.write(name, WEB, WEB_XML);
		Ui.write(name, PORTLET, PORTLET_XML);
		// The descriptors are written before the editor opens, so it loads them.
		return Ui.openEditor(name, PORTLET);
	}

	@After
	public void closeEditors() {
		// Closed with save false, so edits left by a failing test are dropped.
		for (IEditorPart part : Ui.page().getEditors())
			Ui.page().closeEditor(part, false);
	}

	@Test
	public void wizardProjectOpensInEditor() throws Exception {
		newPortletProject("Wizard", "Basic portlet");
		// Only one editor may be open after the wizard: the one it opens on its own.
		assertEquals("the wizard opens the editor", 1, Ui.page().getEditors().length);
		Ui ui = Ui.openEditor("Wizard", PORTLET);
		// Tree text lists each application with its children indented two spaces, the application
		// before the concrete application, both named after the project.
		assertEquals("Wizard application\n  Portlet_1\nWizard application\n  Portlet_1\n", ui.treeText());
		assertEquals("Wizard application", ui.text("Display name:"));
		String source = ui.tab("Source").first(StyledText.class).getText();
		assertHas(source, "<!DOCTYPE portlet-app-def PUBLIC \"-//IBM//DTD Portlet Application 1.1//EN\" \"portlet_1.1.dtd\">", "<portlet-app-name>Wizard application</portlet-app-name>", "<concrete-portlet href=\"#Portlet_1\">");
		assertFalse(ui.editor().isDirty());
	}

	@Test
	public void editApplication() throws Exception {
		newPortletProject("App", "Basic portlet");
		Ui ui = Ui.openEditor("App", PORTLET);
		ui.type("UID:", "app.uid").type("Major version:", "2").type("Minor version:", "1").type("Display name:", "My portal");
		assertTrue(ui.editor().isDirty());
		ui.save();
		assertFalse(ui.editor().isDirty());
		// The saved element is expected with its attributes in alphabetical order, major-version
		// before uid.
		assertHas(Ui.read("App", PORTLET), "<portlet-app major-version=\"2\" minor-version=\"1\" uid=\"app.uid\">", "<portlet-app-name>My portal</portlet-app-name>");
		// The tree label follows the new display name, while the concrete application keeps its
		// own.
		assertEquals("My portal\n  Portlet_1\nApp application\n  Portlet_1\n", ui.treeText());
	}

	@Test
	public void addPortletBoundToServlet() throws Exception {
		Ui ui = written();
		ui.select("Written").dialog("Add Portlet...", "Select a Servlet", dialog -> {
			// Rows are name|state: Mail is used by Portlet_1 and News by no portlet; the mapping
			// shown is News's, the servlet OK binds as the Servlet field confirms.
			Table servlets = (Table) dialog.visible().stream().filter(c -> c instanceof Table).findFirst().get();
			assertEquals(Arrays.asList("Mail|Used", "News|Not used"), Ui.rows(servlets));
			assertEquals("/News/*", dialog.text("Servlet mapping:"));
			dialog.press("OK");
		});
		// The new portlet takes the next free id, Portlet_2, and gets no concrete portlet.
		assertEquals("Written\n  Portlet_1\n  Portlet_2\nWritten concrete\n  Portlet_1\n", ui.treeText());
		assertEquals("Portlet_2", ui.text("ID:"));
		assertEquals("News", ui.text("Servlet:"));
		ui.save();
		// the servlet had no id: it is given one, written to web.xml
		assertHas(Ui.read(name, WEB), "<servlet id=\"Servlet_2\">\n\t\t<servlet-name>News</servlet-name>");
		// The portlet refers to the servlet by its new id Servlet_2, with default name, cache and
		// markup.
		assertHas(Ui.read(name, PORTLET), "\t\t<portlet href=\"WEB-INF/web.xml#Servlet_2\" id=\"Portlet_2\" major-version=\"1\" minor-version=\"0\">\n\t\t\t<portlet-name>New portlet</portlet-name>\n\t\t\t<cache>\n\t\t\t\t<expires>0</expires>",
				"<markup name=\"html\">\n\t\t\t\t\t<view/>\n\t\t\t\t</markup>\n\t\t\t</supports>\n\t\t</portlet>\n\t</portlet-app>");
	}

	@Test
	public void editPortlet() throws Exception {
		Ui ui = written();
		ui.select("Written", "Portlet_1").type("ID:", "Mail").press("Expires after:");
		// Turning expiry on fills in 60 seconds before a value is typed.
		assertEquals("60", ui.text("seconds"));
		// Both buttons toggle: shared goes from no to yes, and allows keeps only maximized.
		ui.type("seconds", "300").press("Share the cache among users").press("Minimized");
		Table markups = ui.table("Markup");
		// The Add... button is looked up under the markup table's grandparent, so the markup
		// section's button is pressed and not another section's.
		ui.dialog(ui.button("Add...", markups.getParent().getParent()), "Add a Markup", dialog -> {
			dialog.type("Markup:", "wml");
			assertEquals("WML", dialog.text("Markup information"));
			dialog.press("OK");
		});
		// Each row is a markup and four column values; wml is added with the same values html
		// shows.
		assertEquals(Arrays.asList("html|Fragment|None|None|None", "wml|Fragment|None|None|None"), Ui.rows(markups));
		// Row 1, column 3 is wml's edit mode; choosing Document saves an edit element with output
		// document.
		ui.click(markups, 1, 3).pick(markups, "Document");
		Table config = ui.table("Name");
		// This table lists web.xml init-params: host comes from Servlet_1, and color is saved
		// there as a new init-param.
		ui.press("Add", config).enter(config, "color").click(config, 1, 1).enter(config, "blue");
		assertEquals(Arrays.asList("host|localhost", "color|blue"), Ui.rows(config));
		ui.save();
		String portletXml = Ui.read(name, PORTLET);
		// Renaming the portlet to Mail also rewrites the concrete portlet's href to "#Mail".
		assertHas(portletXml, "id=\"Mail\"", "<concrete-portlet href=\"#Mail\">", "<expires>300</expires>", "<shared>yes</shared>",
				"<allows>\n\t\t\t\t<maximized/>\n\t\t\t</allows>", "<markup name=\"wml\">\n\t\t\t\t\t<view/>\n\t\t\t\t\t<edit output=\"document\"/>\n\t\t\t\t</markup>");
		assertHas(Ui.read(name, WEB), "<param-name>host</param-name>", "<init-param>\n\t\t\t<param-name>color</param-name>\n\t\t\t<param-value>blue</param-value>");
	}

	@Test
	public void concreteApplicationAndPortlet() throws Exception {
		Ui ui = written();
		ui.press("New Concrete Portlet Application");
		// The new uid is the application uid plus the next number: written.app.1 exists, so
		// written.app.2.
		assertEquals("written.app.2", ui.text("UID:"));
		ui.type("UID:", "written.news").type("Display name:", "News concrete");
		Table context = ui.table("Name");
		// The context-param belongs to the new concrete application and is saved before its
		// concrete portlet.
		ui.press("Add", context).enter(context, "theme").click(context, 0, 1).enter(context, "dark");
		// OK with the dialog's preselected choice binds the new concrete portlet to Portlet_1.
		ui.dialog("Add Concrete Portlet...", "Select a Portlet", dialog -> dialog.press("OK"));
		assertEquals("Written\n  Portlet_1\nWritten concrete\n  Portlet_1\nNews concrete\n  Portlet_1\n", ui.treeText());
		// The new concrete portlet already has a language for the default locale, so a different
		// one is picked, e.g. de when the default is en.
		String locale = CommonUtil.getDefaultLocale().equals("de") ? "fr" : "de";
		ui.dialog("Add...", "Add a Language", dialog -> dialog.type("Locale:", locale).press("OK"));
		// A new language starts with the title Untitled.
		assertEquals("Untitled", ui.text("Title:"));
		// Default locale makes the selected language the default, so default-locale is saved as
		// the picked locale.
		ui.type("Title:", "Post").type("Short title:", "P").type("Description:", "News of the day").type("Keywords:", "news").press("Default locale");
		ui.save();
		assertHas(Ui.read(name, PORTLET), "<concrete-portlet-app uid=\"written.news\">\n\t\t<portlet-app-name>News concrete</portlet-app-name>\n"
				+ "\t\t<context-param>\n\t\t\t<param-name>theme</param-name>\n\t\t\t<param-value>dark</param-value>\n\t\t</context-param>\n"
				+ "\t\t<concrete-portlet href=\"#Portlet_1\">\n\t\t\t<portlet-name>New concrete portlet</portlet-name>\n\t\t\t<default-locale>" + locale + "</default-locale>\n"
				+ "\t\t\t<language locale=\"" + CommonUtil.getDefaultLocale() + "\">\n\t\t\t\t<title>New concrete portlet</title>",
				"<language locale=\"" + locale + "\">\n\t\t\t\t<title>Post</title>\n\t\t\t\t<title-short>P</title-short>\n\t\t\t\t<description>News of the day</description>\n\t\t\t\t<keywords>news</keywords>\n\t\t\t</language>\n\t\t</concrete-portlet>\n\t</concrete-portlet-app>\n</portlet-app-def>");
	}

	@Test
	public void removedDefaultLocaleAddedAgainBecomesDefault() throws Exception {
		Ui ui = written();
		// The fixture's concrete portlet has only en, which is also its default locale.
		ui.select("Written concrete", "Portlet_1");
		Table locales = ui.table("Locale");
		ui.press("Remove", locales);
		ui.dialog(ui.button("Add...", locales.getParent().getParent()), "Add a Language", dialog -> dialog.type("Locale:", "en").press("OK"));
		ui.press("Default locale");
		ui.save();
		// Re-adding the removed en and marking it default saves en as the default locale again.
		assertHas(Ui.read(name, PORTLET), "<default-locale>en</default-locale>");
	}

	@Test
	public void removeNodes() throws Exception {
		Ui ui = written();
		// Removing a portlet also removes the concrete portlets that refer to it.
		ui.select("Written", "Portlet_1").press("Remove");
		assertEquals("a portlet goes with its concrete portlets", "Written\nWritten concrete\n", ui.treeText());
		// The new application is added first, so one concrete application remains after the
		// fixture's one is removed.
		ui.press("New Concrete Portlet Application").select("Written concrete").press("Remove");
		assertEquals("the details follow the tree: the application", "written.app", ui.text("UID:"));
		ui.save();
		// The remaining application shows its default name, since no display name was typed.
		assertEquals("Written\nNew concrete portlet application\n", ui.treeText());
		String portletXml = Ui.read(name, PORTLET);
		// The saved text is the failure message.
		assertFalse(portletXml, portletXml.contains("<portlet ") || portletXml.contains("Written concrete"));
	}

	@Test
	public void dialogsRefuseMistakes() throws Exception {
		Ui ui = written();
		ui.select("Written concrete", "Portlet_1");
		ui.dialog("Add...", "Add a Language", dialog -> {
			// The messages appear in the dialog's Language area, and OK stays off for both a
			// duplicate and an unknown locale.
			assertEquals("The locale en is already in use.", dialog.type("Locale:", "en").text("Language"));
			assertFalse(dialog.enabled("OK"));
			assertEquals("The locale xx_YY is unknown.", dialog.type("Locale:", "xx_YY").text("Language"));
			assertFalse(dialog.enabled("OK"));
			dialog.press("Cancel");
		});
		ui.select("Written", "Portlet_1");
		Table markups = ui.table("Markup");
		ui.dialog(ui.button("Add...", markups.getParent().getParent()), "Add a Markup", dialog -> {
			assertEquals("The markup html is already supported.", dialog.type("Markup:", "html").text("Markup information"));
			assertFalse(dialog.enabled("OK"));
			// the list holds only the registered markups: an unknown name cannot be chosen
			assertEquals("html", dialog.type("Markup:", "voicexml").text("Markup:"));
			dialog.press("Cancel");
		});
		// The cancelled dialogs leave the table, the dirty state and the file as written.
		assertEquals(Arrays.asList("html|Fragment|None|None|None"), Ui.rows(markups));
		assertFalse(ui.editor().isDirty());
		assertEquals(PORTLET_XML, Ui.read(name, PORTLET));
	}

	@Test
	public void portletFieldsRefuseBadValues() throws Exception {
		Ui ui = written();
		ui.select("Written").dialog("Add Portlet...", "Select a Servlet", dialog -> dialog.press("OK"));
		// a concrete portlet refers to Portlet_1: the id is taken, in any case
		ui.type("ID:", "portlet_1").type("Major version:", "x").type("seconds", "-5");
		// Removing every 1 must leave nothing, so the field still holds 1 and the typed x was
		// refused.
		assertEquals("", ui.text("Major version:").replace("1", ""));
		ui.select("Written", "Portlet_2");
		ui.save();
		// The saved portlet keeps id Portlet_2, version 1 and expiry 0; the taken id, the
		// non-numeric version and the negative seconds were all rejected.
		assertHas(Ui.read(name, PORTLET), "id=\"Portlet_2\" major-version=\"1\"", "<portlet-name>New portlet</portlet-name>\n\t\t\t<cache>\n\t\t\t\t<expires>0</expires>");
	}
}
