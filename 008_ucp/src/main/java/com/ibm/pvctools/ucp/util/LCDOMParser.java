/*
 * Parses XML into a Xerces DOM and records, on each node as it is built, the line and column where
 * the parser reached it, so that callers can later read them back with getLine and getColumn.
 * startDocument keeps the parser's locator, and each startElement asks getCurrentNode for the node
 * just created, then stores the position with recordLineColumn. getCurrentNode tries two parser
 * properties in turn and records in static flags whether each one works; those flags are shared by
 * every instance. Parse warnings and errors arrive through the ErrorHandler methods and are passed
 * to the ILogger as formatted text.
 */
package com.ibm.pvctools.ucp.util;

import java.io.InputStream;
import java.net.URL;

import org.apache.xerces.dom.NodeImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.NamespaceContext;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XNIException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * An extended Xerces DOM parser for Line/Column reporting.
 * 
 * 
 */
public class LCDOMParser extends DOMParser implements ErrorHandler {
    /**
     * copyright
     */
    private static final String copyright = "/***********************************************************************\n"
            + " * Example Vendor Confidential OCO Source Material\n"
            + " * Product #5724-C94, #5724-B88,\n"
            + " * (C) COPYRIGHT Example Vendor Inc., 2002.\n"
            + " *\n"
            + " * The source code for this program is not published or otherwise divested\n"
            + " * of its trade secrets, irrespective of what has been deposited with the\n"
            + " * U. S. Copyright Office.\n"
            + " ***********************************************************************/\n";

    /**
     * supportsLocationReporting
     */
    private static int supportsLocationReporting = -1;

    /**
     * currentElementNodeSupported
     */
    private static boolean currentElementNodeSupported = true;

    /**
     * domNodeSupported
     */
    private static boolean domNodeSupported = true;

    /**
     * Gets the line number for the given node.
     */
    public static int getLine(Node node) {
        // A null node gives -1, the same value as a node with no recorded line.
        if (node == null) {
            return -1;
        }

        // The node must come from a Xerces DOM, or the cast throws ClassCastException.
        NodeImpl n = (NodeImpl) node;
        // Reads the "LINE" key written by recordLineColumn; nodes parsed while reporting was
        // unavailable have none and give -1.
        Integer result = (Integer) n.getUserData("LINE");
        return (result != null) ? result.intValue() : -1;
    }

    /**
     * Gets the column number for the given node.
     */
    public static int getColumn(Node node) {
        if (node == null) {
            return -1;
        }

        NodeImpl n = (NodeImpl) node;
        Integer result = (Integer) n.getUserData("COLUMN");
        return (result != null) ? result.intValue() : -1;
    }

    /**
     * Check if the parser supports line/column reporting.
     * 
     * @return 1 supported, 0 not supported, -1 unknown
     */
    public static int supportsLCReporting() {
        // Starts at -1 and becomes 1 or 0 after the first getCurrentNode call in any instance,
        // because the value is static.
        return supportsLocationReporting;
    }

    /** logger */
    private ILogger logger = null;

    /** locator */
    private XMLLocator locator = null;

    /**
     * LCDOMParser
     */
    public LCDOMParser(ILogger logger, boolean validating) {
        // The logger must not be null: the feature failures below and every parse error are
        // written through it.
        this.logger = logger;

        // allows us to report validation errors.
        this.setErrorHandler(this);
        // Each feature is set in its own try block, so one unsupported feature is logged and the
        // remaining ones are still applied.
        try {
            // Turns off deferred node expansion, so that nodes exist as real objects during the
            // parse and can receive user data.
            this.setFeature("http://apache.org/xml/features/dom/defer-node-expansion",
                    false);
        } catch (org.xml.sax.SAXException e) {
            this.logger
                    .error(
                            this,
                            "<init>",
                            "XML parser feature not supported.",
                            e);
        }
        try {
            // When validating is true, validity errors reach error() below through the handler set
            // above.
            this.setFeature("http://xml.org/sax/features/validation", validating);
        } catch (org.xml.sax.SAXException e) {
            this.logger
                    .error(
                            this,
                            "<init>",
                            "XML parser feature not supported.",
                            e);
        }
        // external general entities are not resolved
        try {
            // External general entities are not read while parsing.
            this.setFeature("http://xml.org/sax/features/external-general-entities",
                    false);
        } catch (org.xml.sax.SAXException e) {
            this.logger
                    .error(
                            this,
                            "<init>",
                            "XML parser feature not supported.",
                            e);
        }
    }

    /**
     * Parses the document at the URL, opened with ExtensibleURLStreamHandler, and returns it. The
     * parser keeps only the document it parsed last, so parsing and getDocument run while this
     * parser is held; the stream is closed on every path.
     */
    public synchronized Document parseURL(String url) throws Exception {
        // Using ExtensibleURLStreamHandler lets the url string use the classpath protocol or any
        // protocol registered by system property.
        InputStream in = new URL(null, url, new ExtensibleURLStreamHandler()).openStream();
        try {
            parse(new InputSource(in));
            return getDocument();
        } finally {
            in.close();
        }
    }

    /**
     * startElement
     */
    public void startElement(QName elementQName, XMLAttributes attrList,
            Augmentations augs) throws XNIException {
        // The superclass call comes first because it creates the element; only then does
        // getCurrentNode return that element rather than its parent.
        super.startElement(elementQName, attrList, augs);

        // If the parser supplied no locator, no positions are recorded and getLine and getColumn
        // later return -1.
        if (locator != null) {
            recordLineColumn(getCurrentNode());
        }
    }

    /**
     * startDocument
     */
    public void startDocument(XMLLocator locator, String encoding,
            NamespaceContext namespaceContext, Augmentations augs) throws XNIException {
        super.startDocument(locator, encoding, namespaceContext, augs);

        // The locator is kept for the later startElement calls and reports the position reached at
        // the moment each event fires.
        this.locator = locator;
        if (this.locator != null) {
            recordLineColumn(getCurrentNode());
        }
    }

    /**
     * getCurrentNode
     */
    private NodeImpl getCurrentNode() {
        // Once an earlier call, in this or any other instance, found neither property usable, this
        // skips both lookups and returns null.
        if (supportsLocationReporting == 0) {
            return null;
        }

        NodeImpl node = null;
        // If the first property is already known not to work, the lookup goes straight to the
        // dom-node property.
        boolean tryAlternate = !currentElementNodeSupported;
        // If this property succeeds but returns null, the dom-node property is not tried, no flag
        // changes, and null is returned.
        if (currentElementNodeSupported) {
            try {
                node = (NodeImpl) this
                        .getProperty("http://apache.org/xml/properties/dom/current-element-node");
            } catch (org.xml.sax.SAXNotRecognizedException ex1) {
                // Either exception disables this property for every later call and every instance,
                // so the failure is logged only once.
                currentElementNodeSupported = false;
                logger
                        .info(
                                this,
                                "getCurrentNode",
                                "INFO: Cannot get current element node.",
                                ex1);
                tryAlternate = true;
            } catch (org.xml.sax.SAXNotSupportedException ex2) {
                currentElementNodeSupported = false;
                logger
                        .info(
                                this,
                                "getCurrentNode",
                                "INFO: Cannot get current element node.",
                                ex2);
                tryAlternate = true;
            }
        }

        // The dom-node property is tried whenever the first lookup is unavailable.
        if (domNodeSupported && tryAlternate) {
            try {
                node = (NodeImpl) this
                        .getProperty("http://xml.org/sax/properties/dom-node");
            } catch (org.xml.sax.SAXNotRecognizedException ex1) {
                domNodeSupported = false;
                logger.info(this, "getCurrentNode",
                        "INFO: Cannot get DOM node.", ex1);
            } catch (org.xml.sax.SAXNotSupportedException ex2) {
                domNodeSupported = false;
                logger.info(this, "getCurrentNode",
                        "INFO: Cannot get DOM node.", ex2);
            }
            // This also runs after a caught exception left node null, which logs a second message,
            // and it disables dom-node even when the property call itself succeeded.
            if (node == null) {
                domNodeSupported = false;
                logger.info(this, "getCurrentNode",
                        "INFO: Get DOM node returns <null>.");
            }
        }

        // If both lookups have failed, for example, this becomes 0 and the early return above
        // skips all further lookups; if either still works, it becomes 1.
        supportsLocationReporting = (currentElementNodeSupported || domNodeSupported) ? 1
                : 0;
        return node;
    }

    /**
     * recordLineColumn
     */
    private void recordLineColumn(NodeImpl node) {
        // A null node, which getCurrentNode returns when no property works, is skipped.
        if (node != null) {
            // These keys must match the ones getLine and getColumn read; a null handler registers
            // no callback for when the node is copied.
            node.setUserData("LINE", new Integer(locator.getLineNumber()), null);
            node.setUserData("COLUMN", new Integer(locator
                    .getColumnNumber()), null);
        }
    }

    /*
     * Methods to log ParserException
     */
    /**
     * warning
     */
    public void warning(SAXParseException spe) throws SAXException {
        // Warnings and errors are logged instead of thrown, so they do not stop the parse by
        // themselves.
        String message = getParseExceptionInfo(spe);
        logger.warn(this, "warning", message);
    }

    /**
     * error
     */
    public void error(SAXParseException spe) throws SAXException {
        String message = getParseExceptionInfo(spe);
        logger.error(this, "error", message);
    }

    /**
     * fatalError
     */
    public void fatalError(SAXParseException spe) throws SAXException {
        String message = getParseExceptionInfo(spe);
        logger.fatal(this, "fatalError", message);
    }

    /**
     * getParseExceptionInfo
     */
    private static String getParseExceptionInfo(SAXParseException spe) {
        String systemId = spe.getSystemId();
        // A missing system ID or public ID is printed as the text null, so the message always has
        // the same shape.
        if (systemId == null) {
            systemId = "null";
        }

        String publicId = spe.getPublicId();
        if (publicId == null) {
            publicId = "null";
        }

        // For example, "URI=null Public ID=null Line=3 Column=7:" followed by a newline and the
        // parser's message.
        String info = "URI=" + systemId + " Public ID=" + publicId + " Line="
                + spe.getLineNumber() + " Column=" + spe.getColumnNumber()
                + ":\n" + spe.getMessage();
        return info;
    }
}
