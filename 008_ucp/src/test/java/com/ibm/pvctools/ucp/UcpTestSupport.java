package com.ibm.pvctools.ucp;

import com.ibm.pvctools.ucp.util.ExtensibleURLStreamHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers of the tests: the shipped configuration, files, requests and captured output.
 */
public class UcpTestSupport
{
    public static final String U = "http://www.example.org/profiles/uaprof#";
    public static final String C = "http://www.example.org/profiles/ucp#";

    /**
     * Built lazily by workspace() and then shared by every caller in the JVM, so tests that need a
     * changed configuration use workspace(dir, ...) instead.
     */
    private static Workspace shipped = null;

    /** The workspace of the shipped configuration, classpath:///ucp-config.xml. */
    public static synchronized Workspace workspace() throws Exception
    {
        // The method is synchronized, so two threads cannot both see null here and build two
        // workspaces.
        if (shipped == null)
        {
            shipped = new Workspace(url("classpath:///ucp-config.xml"));
        }
        return shipped;
    }

    /** A workspace of the shipped configuration with pieces of its text replaced (from, to, ...). */
    public static Workspace workspace(File dir, String... replacements) throws Exception
    {
        String config = read("classpath:///ucp-config.xml");
        // Replacements come in from/to pairs, and an odd count makes replacements[i + 1] throw on
        // the last from. Later pairs see the text left by earlier ones.
        for (int i = 0; i < replacements.length; i += 2)
        {
            // Failing with the missing text as the message makes a changed shipped configuration
            // show up at once instead of giving an unedited workspace.
            if (!config.contains(replacements[i]))
            {
                throw new IllegalArgumentException(replacements[i]);
            }
            // String.replace changes every occurrence of the from text, not only the first.
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        // The copy is always named ucp-config.xml inside dir, and the workspace is loaded from its
        // file: URL.
        File f = write(new File(dir, "ucp-config.xml"), config);
        return new Workspace(f.toURI().toURL());
    }

    public static URL url(String spec) throws Exception
    {
        // A null context with an explicit handler lets the URL constructor accept schemes such as
        // classpath, which the JDK has no built-in handler for.
        return new URL(null, spec, new ExtensibleURLStreamHandler());
    }

    public static String read(String spec) throws Exception
    {
        try (InputStream in = url(spec).openStream())
        {
            // The whole stream is decoded as UTF-8, matching what write produces.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static File write(File f, String text) throws Exception
    {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** An RDF profile document of the uaprof schema with the given body. */
    public static String rdf(String body)
    {
        return "<?xml version=\"1.0\"?>\n"
            + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:prf=\"" + U + "\">\n"
            + body + "</rdf:RDF>\n";
    }

    /** An rdf:Description of a component of the uaprof schema. */
    public static String component(String type, String properties)
    {
        return "<prf:component><rdf:Description rdf:ID=\"" + type + "\"><rdf:type rdf:resource=\""
            + U + type + "\"/>" + properties + "</rdf:Description></prf:component>\n";
    }

    /** A request holding the given headers (name, value, name, value, ...); a name may repeat. */
    public static HttpServletRequest request(String... headers)
    {
        // Names are lowercased here and again at lookup, so header names match without regard to
        // case. Values of a repeated name keep the order they were given in.
        final Map<String, java.util.List<String>> map = new HashMap<String, java.util.List<String>>();
        for (int i = 0; i < headers.length; i += 2)
        {
            map.computeIfAbsent(headers[i].toLowerCase(), k -> new java.util.ArrayList<String>()).add(headers[i + 1]);
        }
        return (HttpServletRequest) Proxy.newProxyInstance(UcpTestSupport.class.getClassLoader(),
            new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
                // The lookup reads args[0] as the header name before the method name is checked.
                java.util.List<String> values = map.get(((String) args[0]).toLowerCase());
                if (method.getName().equals("getHeader"))
                {
                    // For a repeated header, getHeader gives only the first value.
                    return values == null ? null : values.get(0);
                }
                if (method.getName().equals("getHeaders"))
                {
                    return Collections.enumeration(values == null ? Collections.<String>emptyList() : values);
                }
                // Any other request method throws, so code under test that needs more of the
                // request fails visibly.
                throw new UnsupportedOperationException(method.getName());
            });
    }

    /** Runs the command and returns what it printed to standard output. */
    public static String stdout(Runnable command)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on, so println output reaches the buffer without an explicit flush.
        System.setOut(new PrintStream(bytes, true));
        try
        {
            command.run();
        }
        finally
        {
            // The original stream is restored even when the command throws.
            System.setOut(out);
        }
        // The bytes are decoded with the platform default charset.
        return bytes.toString();
    }
}
