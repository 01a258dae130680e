package com.ibm.pvctools.psp.bundleactivator;

import com.ibm.pvctools.psp.PSPPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.jdom.DOMFactory;
import org.eclipse.jdt.core.jdom.IDOMCompilationUnit;
import org.eclipse.jdt.core.jdom.IDOMFactory;
import org.eclipse.jdt.core.jdom.IDOMMethod;
import org.eclipse.jdt.core.jdom.IDOMNode;
import org.eclipse.jdt.core.jdom.IDOMType;

/**
 * This class is the default Bundle Activator template that is used by the extension
 * services framework.  It reads the template file CoreBundleActivator.javatemplate from the
 * plugin's template directory, or takes the source of an existing activator as a String, and
 * parses the source code into an IDOM tree.  The constructor stores aside the IDOM tree as well as
 * the list of keys that identify each of the code blocks that are inserted.
 *
 * In general, the code works by inserting code blocks into the IDOM tree.  Each code block is given a key that
 * identifies it -- this key is later used to find the methods that hold the code for that key.
 */
public class BundleActivatorTemplate implements IBundleActivatorTemplate {

    // special keys to support injecting code into the right place in the bundle activator
    protected static final String PSP_PREFIX       = "extensionServices";
    /**
     * Hook methods are named extensionServices_<key>_<hook>, e.g. extensionServices_log_StartHook.
     * The dispatchers that call them are extensionServices<hook>, with no key.
     */
    protected static final String CONSTRUCTOR_HOOK = "ConstructorHook";
    protected static final String START_HOOK       = "StartHook";
    protected static final String STOP_HOOK        = "StopHook";

    // a list of the keys for each code block
    protected Set keys = new TreeSet();

    // the template used for the Bundle Activator
    protected IDOMCompilationUnit template;

    // the factory to use for creating IDOM elements
    protected IDOMFactory jdomFactory = new DOMFactory();

    /***
     * Creates this new BundleActivator -- parses the contents of the template and stores off all the keys.
     */
    public BundleActivatorTemplate() {
        // The unit name must match the activator class name, because initKeys and all later
        // lookups find the class by that name.
        template = jdomFactory.createCompilationUnit(loadInitialTemplate(), BundleActivatorManager.BUNDLE_ACTIVATOR_QNAME);

        initKeys();

        if (BundleActivatorManager.TRACING) {
            PSPPlugin.logOK("Created BundleActivatorTemplate with keys: " + keys, null);
        }
    }

    /***
     * Creates this new BundleActivator -- parses the contents of the activator and stores off all the keys.
     */
    public BundleActivatorTemplate(String activator) {
        // Same parse as the no-argument constructor, but from existing source, so keys already in
        // the file are recovered.
        template = jdomFactory.createCompilationUnit(activator, BundleActivatorManager.BUNDLE_ACTIVATOR_QNAME);

        initKeys();

        if (BundleActivatorManager.TRACING) {
            PSPPlugin.logOK("Created BundleActivatorTemplate with keys: " + keys, null);
        }
    }

    protected void initKeys() {
        keys.clear();

        // The top-level type must be named BUNDLE_ACTIVATOR_QNAME for any keys to be found.
        IDOMType at = (IDOMType)template.getChild(BundleActivatorManager.BUNDLE_ACTIVATOR_QNAME);

        for (Enumeration e = at.getChildren(); e.hasMoreElements();) {

            IDOMNode child = (IDOMNode)e.nextElement();

            // Only constructor hooks are scanned, so a key counts as present once its
            // ConstructorHook exists. For example, extensionServices_log_ConstructorHook yields
            // the key "log".
            if ((child.getNodeType() == IDOMNode.METHOD) && (child.getName() != null) && child.getName().startsWith(PSP_PREFIX + "_") && child.getName().endsWith("_" + CONSTRUCTOR_HOOK)) {
                keys.add(child.getName().substring(child.getName().indexOf(PSP_PREFIX + "_") + (PSP_PREFIX + "_").length(), child.getName().indexOf("_" + CONSTRUCTOR_HOOK)));
            }
        }
    }

    /**
     * Returns the URL to the resources that make up the default BundleActivator template
     */
    protected URL getTemplateLocation() {
        // Resolved inside the plugin install via find, which gives null when the file is absent.
        return PSPPlugin.getDefault().find(new Path("template/CoreBundleActivator.javatemplate"));
    }

    /***
     * Reads the default bundle activator template.
     *
     * Subclasses may choose to override this method for their own transformations in the
     * template pattern.
     */
    protected String loadInitialTemplate() {
        URL tpath = getTemplateLocation();

        // ...load the Bundle Activator template file
        StringBuffer buf = new StringBuffer();
        BufferedReader br = null;
        try {

            // Decoded with the platform default charset; line endings are normalized to "\n".
            br = new BufferedReader(new InputStreamReader(tpath.openStream()));
            String line;

            for (line = br.readLine(); line != null; line = br.readLine()) {
                buf.append(line);
                buf.append("\n");
            }
        } catch (IOException x) {
            // On failure, the partial or empty text is still parsed by the caller.
            PSPPlugin.logError("Could not read Bundle Activator template", x);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException x) {
                }
            }
        }

        return buf.toString();
    }

    /**
     * Adds the PSP comment to the code being injected and indents the
     * code so it appears properly in the source file.
     *
     * @param key
     * @param code
     * @param base -- the base indentation of the code (the pre-comment code is always indented 4 spaces to match JDT indentation)
     */
    protected static String indentAndPreCommentCode(final String key, final String code, int base) {

        StringBuffer spacesBuf = new StringBuffer("    /*" + (key == null ? "" : PSP_PREFIX + ":" + key) + "*/ ");
        for (int i = 0; i < base; ++i) {
            spacesBuf.append(" ");
        }
        String spaces = spacesBuf.toString();

        StringBuffer indentedCode = new StringBuffer(code);
        // Scanning starts at length-2, so a trailing newline gets no prefix after it. Walking
        // backwards keeps the offsets still to visit valid. Example: "a\nb\n" becomes
        // prefix+"a\n"+prefix+"b\n".
        int newline = code.length() - 2;
        while ((newline = code.lastIndexOf("\n", newline)) != -1) {
            indentedCode.insert(newline + 1, spaces);
            newline--;
        }

        // The first line has no newline before it, so it is prefixed here.
        indentedCode.insert(0, spaces);

        return indentedCode.toString();
    }

    /**
     * Make sure there's an import for the type specified....
     * @param importSpec
     */
    public void addImportIfNecessary(final String importSpec) {

        // if there's an import for this package, then quit
        if (template.getChild(importSpec) != null)
            return;

        // find one of the imports we can insert this one after
        IDOMNode lastImport;
        // The template must contain at least one import, because the loop stops only at an import
        // node; the new import is inserted right after the first one found.
        for (lastImport = template.getFirstChild(); lastImport.getNodeType() != IDOMNode.IMPORT; lastImport = lastImport.getNextNode()) {
        }

        // add the import to the IDOM tree
        lastImport.insertSibling(jdomFactory.createImport("/*" + PSP_PREFIX + " generated*/ import " + importSpec + ";\n"));
    }

    /***
     * This method sets the body of extensionServices_KEY_ConstructorHook() to the given code.
     *
     * @param key -- the key used to tell this bundle's space in the Bundle Activator from all the others
     * @param code -- the code to be inserted
     */
    public void addCodeToConstructor(final String key, final String code) {
        addCodeToFunction(key, CONSTRUCTOR_HOOK, code);
    }

    /***
     * This method sets the body of extensionServices_KEY_StartHook(BundleContext) to the given code.
     *
     * @param key -- the key used to tell this bundle's space in the Bundle Activator from all the others
     * @param code -- the code that will get called as part of the activator's start
     */
    public void addCodeToStart(final String key, final String code) {
        addCodeToFunction(key, START_HOOK, code);
    }

    /***
     * This method sets the body of extensionServices_KEY_StopHook(BundleContext) to the given code.
     *
     * @param key -- the key used to tell this bundle's space in the Bundle Activator from all the others
     * @param code -- the code that will get called as part of the activator's stop
     */
    public void addCodeToStop(final String key, final String code) {
        addCodeToFunction(key, STOP_HOOK, code);
    }

    protected void addCodeToFunction(final String key, final String hook, final String code) {
        // An unknown key first gets its three hook methods and dispatcher calls, so the method
        // lookup below finds its hook.
        if (!keys.contains(key)) {
            addKey(key);
        }

        IDOMNode classNode = ((IDOMNode)template).getChild(BundleActivatorManager.BUNDLE_ACTIVATOR_QNAME);
        IDOMMethod hookMethod = (IDOMMethod)classNode.getChild(PSP_PREFIX + "_" + key + "_" + hook);
        // The whole body is replaced, so a second call for the same key and hook discards the
        // earlier code. Example: "x();" gives "{\n"+prefix(4)+"x();\n"+prefix(0)+"}\n".
        hookMethod.setBody("{\n" + indentAndPreCommentCode(key, code, 4) + (code.endsWith("\n") ? "" : "\n") + indentAndPreCommentCode(key, "}\n", 0));
    }

    /**
     * Adds CODE to the BundleActivator's class definition just before the StartHook method associated with KEY.
     *
     * @param key
     * @param code
     */
    public void addCodeToClass(final String key, final String code) {
        // An unknown key gets its hook methods first, so that its StartHook declaration exists for
        // the search below.
        if (!keys.contains(key)) {
            addKey(key);
        }
        // get the IDOM's text contents
        String templateCode = ((IDOMNode)template).getContents();

        // find the place we already have stuff for this key
        int loc = templateCode.indexOf("private void " + PSP_PREFIX + "_" + key + "_" + START_HOOK);
        // Inserts at the newline before the key's StartHook declaration, so the code lands just
        // above that method. This depends on the exact "private void " text that addKey writes.
        loc = templateCode.lastIndexOf("\n", loc);

        StringBuffer newContents = new StringBuffer(templateCode);
        newContents.insert(loc, "\n" + indentAndPreCommentCode(key, code + "\n", 3));

        // recreate the template so we have a new parsed tree
        jdomFactory = new DOMFactory();
        // Text edits bypass the tree, so the whole unit is reparsed; IDOM nodes obtained earlier
        // no longer belong to template.
        template = jdomFactory.createCompilationUnit(newContents.toString(), BundleActivatorManager.BUNDLE_ACTIVATOR_QNAME);
    }

    /**
     * This is a helper method that initially adds code for a key into the class definition of the BundleActivator.
     *
     * This adds the methods extensionServices_KEY_ConstructorHook,
     * extensionServices_KEY_StartHook, and extensionServices_KEY_StopHook and rewrites the
     * bodies of extensionServicesConstructorHook, extensionServicesStartHook and
     * extensionServicesStopHook to call the matching hook of every key.
     *
     * @param key -- the key to create
     */
    protected void addKey(final String key) {
        // A TreeSet keeps keys sorted, so dispatchers call hooks in key order, not in insertion
        // order.
        keys.add(key);

        // start by creating the methods extensionServices_<key>_ConstructorHook,
        // extensionServices_<key>_StartHook and extensionServices_<key>_StopHook in the class

        IDOMMethod m_CxHook = jdomFactory.createMethod(indentAndPreCommentCode(key, "private void " + PSP_PREFIX + "_" + key + "_" + CONSTRUCTOR_HOOK + "() {};\n", 0));
        IDOMMethod m_StHook = jdomFactory.createMethod(indentAndPreCommentCode(key, "private void " + PSP_PREFIX + "_" + key + "_" + START_HOOK + "(BundleContext context) {};\n", 0));
        IDOMMethod m_StoHook = jdomFactory.createMethod(indentAndPreCommentCode(key, "private void " + PSP_PREFIX + "_" + key + "_" + STOP_HOOK + "(BundleContext context) {};\n", 0));

        IDOMNode classNode = ((IDOMNode)template).getChild(BundleActivatorManager.BUNDLE_ACTIVATOR_QNAME);
        classNode.addChild(m_CxHook);
        classNode.addChild(m_StHook);
        classNode.addChild(m_StoHook);

        // ...then rewrite the extensionServicesConstructorHook, extensionServicesStartHook
        // and extensionServicesStopHook methods, too

        String[] methods = new String[] {
            CONSTRUCTOR_HOOK, START_HOOK, STOP_HOOK
        };

        // Each dispatcher extensionServices<hook> must already exist in the template; its body is
        // rebuilt to call every key's hook.
        for (int i = 0; i < methods.length; ++i) {
            Iterator keysIt = keys.iterator();
            StringBuffer newContents = new StringBuffer();
            while (keysIt.hasNext()) {
                // == works because methods holds the same constant instances; only the constructor
                // hook takes no argument. With keys {a,b}:
                // "extensionServices_a_StartHook(context);\nextensionServices_b_StartHook(context);\n".
                newContents.append(PSP_PREFIX + "_" + (String)keysIt.next() + "_" + methods[i] + (methods[i] == CONSTRUCTOR_HOOK ? "()" : "(context)") + ";\n");
            }

            ((IDOMMethod)((IDOMNode)template).getChild(BundleActivatorManager.BUNDLE_ACTIVATOR_QNAME).getChild(PSP_PREFIX + methods[i])).setBody("{\n" + indentAndPreCommentCode(null, newContents.toString(), 4) + indentAndPreCommentCode(null, "}\n", 0));
        }
    }

    /**
     * Returns the contents of the bundle activator file after all changes have been made
     */
    public String getContents() {
        // Returns the current tree text, including every inserted import, hook and class-level
        // block.
        return ((IDOMNode)template).getContents();
    }
}
