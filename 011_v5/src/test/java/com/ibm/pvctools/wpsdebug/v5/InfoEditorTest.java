package com.ibm.pvctools.wpsdebug.v5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

import com.ibm.etools.server.core.ServerCore;
import com.ibm.etools.server.ui.internal.editor.ServerEditor;
import com.ibm.etools.server.ui.internal.editor.ServerEditorInput;
import com.ibm.pvctools.wpsdebug.v5.server.PortalServerConfiguration;

/**
 * The portal page of the server editor on a portal 5 configuration.
 */
public class InfoEditorTest {
	private ServerEditor editor;

	/**
	 * The control after the label or the button with the text; with text null the last control of
	 * the type.
	 */
	private static Control find(Composite parent, Class type, String text) {
		Control found = null;
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			Control inner = (children[i] instanceof Composite) ? find((Composite) children[i], type, text) : null;
			if (text == null && type.isInstance(children[i]) || inner != null)
				found = (inner != null) ? inner : children[i];
			else if (children[i] instanceof Label && ((Label) children[i]).getText().equals(text))
				return children[i + 1];
			else if (children[i] instanceof Button && ((Button) children[i]).getText().equals(text))
				return children[i];
			if (text != null && found != null)
				return found;
		}
		return found;
	}

	private Control find(Class type, String text) {
		return find(editor.getSite().getShell(), type, text);
	}

	private void press(String button) {
		find(Button.class, button).notifyListeners(SWT.Selection, null);
	}

	private PortalServerConfiguration open(String name) throws Exception {
		PortalServerConfiguration configuration = Portal5.configuration(Portal5.newServer(name));
		editor = (ServerEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new ServerEditorInput(configuration), ServerEditor.ID);
		return configuration;
	}

	@After
	public void close() {
		editor.getSite().getShell().close();
	}

	@Test
	public void debuggerBasePortletsAndSharedLibrarySaved() throws Exception {
		PortalServerConfiguration configuration = open("Edited5");
		((Text) find(Text.class, "Debugger ID:")).setText("dbg");
		((Text) find(Text.class, "Debugger password:")).setText("secret");
		Button basePortlets = (Button) find(Button.class, "Enable the base portlets");
		basePortlets.setSelection(true);
		basePortlets.notifyListeners(SWT.Selection, null);
		assertEquals("dbg", configuration.getWpsInfo().getDebuggerId());
		assertTrue(configuration.getWpsInfo().getIsEnabledBasePortlets());

		Text entry = (Text) find(Text.class, null);
		List entries = (List) find(List.class, null);
		entry.setText("/lib/a.jar");
		press("Add");
		entry.setText("/lib/b.jar");
		press("Add");
		entries.select(1);
		press("Up");
		assertArrayEquals(new String[] {"/lib/b.jar", "/lib/a.jar"}, entries.getItems());
		entries.select(1);
		press("Remove");
		assertArrayEquals(new String[] {"/lib/b.jar"}, entries.getItems());
		editor.undo();
		assertArrayEquals(new String[] {"/lib/b.jar", "/lib/a.jar"}, entries.getItems());

		editor.doSave(null);
		File folder = ServerCore.getResourceManager().getServerResourceLocation(configuration).getLocation().toFile();
		String model = new String(Files.readAllBytes(new File(folder, "wasconfig.xml").toPath()), "UTF-8");
		assertTrue(model, model.matches("(?s).*<classPath>/lib/b.jar</classPath>\\s*<classPath>/lib/a.jar</classPath>.*"));
		assertTrue(model, model.matches("(?s).*name=\"WebSphere_Portal\".*<libraryRef libraryName=\"TestEnvironmentLib\"/>.*"));
		String info = new String(Files.readAllBytes(new File(folder, "wps-info.xml").toPath()), "UTF-8");
		assertTrue(info, info.contains("<debuggerId>dbg</debuggerId>") && info.contains("<isEnableBasePortlets>true</isEnableBasePortlets>"));
	}

	@Test
	public void anEmptyEntryChangesNothing() throws Exception {
		PortalServerConfiguration configuration = open("Empty5");
		((Text) find(Text.class, null)).setText("  ");
		press("Add");
		assertEquals(0, ((List) find(List.class, null)).getItemCount());
		assertNull(configuration.getTestEnvironmentSharedLibrary());
		assertFalse(editor.isDirty());
	}
}
