/*
 * Resolves a URL whose host part may name a class and whose path names a classpath resource, then
 * serves that resource's content. getInputStream marks the connection as connected, calls
 * getAbsoluteFilePath to look the resource up and store its real location in _url, and then opens
 * a stream on that location. getAbsoluteFilePath can also be called on its own to learn the
 * location, which it returns only when it is a file.
 */
package com.ibm.pvctools.ucp.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ClasspathURLConnection extends URLConnection {
    private static final String copyright =
        "/***********************************************************************\n" +
        " * Northwind Confidential OCO Source Material\n" +
        " * Product #5724-C94, #5724-B88,\n" +
        " * (C) COPYRIGHT Northwind Ltd., 2002.\n" +
        " *\n" +
        " * The source code for this program is not published or otherwise divested\n" +
        " * of its trade secrets, irrespective of what has been deposited with the\n" +
        " * U. S. Copyright Office.\n" +
        " ***********************************************************************/\n";

    /**
     * Holds the resolved resource location; only getAbsoluteFilePath sets it, so getInputStream
     * runs that lookup before opening a stream.
     */
    private URL _url = null;
    
    public ClasspathURLConnection(URL url) {
        super(url);
        
        _url = null;
    }    

    /**
     * Only sets the connected flag; no lookup or I/O happens here, so a missing resource is
     * reported later by getAbsoluteFilePath.
     */
    public void connect() throws IOException {
        this.connected = true;
    }
        
    public InputStream getInputStream() throws IOException {
        connect();
            
        getAbsoluteFilePath();
        return _url.openStream();
    }
    
    public String getAbsoluteFilePath() throws IOException {
        String resource = url.getPath();
        // An empty path or a bare "/" names no resource, so it fails before any lookup.
        if (resource == null || resource.equals("") || resource.equals("/"))
            throw new IOException("Classpath resource missing in URL '"+url.toString()+"'.");
        // Class.getResource treats a path without a leading slash as relative to the class's
        // package; adding the slash makes "conf/a.xml" resolve as "/conf/a.xml" from the classpath
        // root.
        if (!resource.startsWith("/"))
            resource = "/"+resource;

        // get context
        String clazz = url.getHost();
        // With no host, this connection class itself performs the lookup.
        if (clazz == null || clazz.equals("")) {
            try {
                _url = getClass().getResource(resource);
            } catch (NullPointerException npe) {
                throw new IOException("Resource not found: '"+url.toString()+"'.");
            }

            if (_url == null)
                throw new IOException("Resource not found: '"+url.toString()+"'.");
        }
        else {
            try {
                _url = Class.forName(clazz).getResource(resource);
            } catch (ClassNotFoundException e) {
                throw new IOException("Class not found: "+e.getMessage());
            } catch (ExceptionInInitializerError initError) {
                throw new IOException("Exception in initializer: "+initError.getMessage());
            } catch (LinkageError linkageError) {
                throw new IOException("Linkage failed: "+linkageError.getMessage());
            } catch (NullPointerException npe) {
                throw new IOException("Resource not found: '"+url.toString()+"'.");
            }

            if (_url == null)
                throw new IOException("Resource not found: '"+url.toString()+"'.");
        }

        // Supports file protocol only
        if (_url.getProtocol().equalsIgnoreCase("file"))
            return _url.toString();
        else
            return null;
    }
}
