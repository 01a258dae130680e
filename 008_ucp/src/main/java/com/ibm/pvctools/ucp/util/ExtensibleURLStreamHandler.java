/*
 * Opens connections for URLs whose protocol the JDK may not know. openConnection first rebuilds
 * the URL from its string form, which toExternalForm below produces, and lets the JDK's own
 * handlers open it. If the JDK rejects the protocol, it reads the class name from the system
 * property "<protocol>.handler" and builds that connection class by reflection, passing the URL to
 * its constructor. The static block registers such a class for the "classpath" protocol as soon as
 * this class loads.
 */
package com.ibm.pvctools.ucp.util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Extends URLStreamHandler to dynamically extract the protocol (from url)
 * and then uses classloader and reflection to create a new
 * instance of a particular connection, and parameterise it.
 * 
 */
public class ExtensibleURLStreamHandler extends URLStreamHandler {
  /**
   * Holds URL.class once it is first needed; it is the single parameter type looked up on the
   * connection class's constructor.
   */
  static Class urlClass;

 
  static {  // registers the connection class for the "classpath" protocol
      // Runs on class load, before any openConnection call, so "classpath" URLs always find their
      // connection class; it replaces any value already set for this property.
      System.setProperty("classpath.handler", "com.ibm.pvctools.ucp.util.ClasspathURLConnection");
    }
  
  // Falls back to the connection class named by the system property "<protocol>.handler".
  protected URLConnection openConnection(URL url) throws IOException {
    URLConnection conn=null;
    try {
        // The rebuilt URL has no handler of its own, so the JDK chooses one; for an unknown
        // protocol such as classpath the constructor throws MalformedURLException and the catch
        // below takes over.
        url = new URL(url.toString());
        conn = url.openConnection();
    } catch (MalformedURLException e) {
        // For "classpath:/a/b.xml" this reads the property "classpath.handler", which the static
        // block set.
        String className = System.getProperty(url.getProtocol() + ".handler");
        if (className == null) {
            throw new IOException("No handler registered for protocol: '" +
                                  url.getProtocol() + "'");
        }
        try {
            Class clazz = Class.forName(className);
            // The class must declare a public constructor taking exactly one URL; the original
            // URL, not a rebuilt one, is passed in.
            conn = (URLConnection) clazz.getConstructor(new Class[] {
                (urlClass!=null?urlClass:(urlClass=java.net.URL.class))
            }).newInstance(new Object[] { url });
        }
        catch (NoSuchMethodException noMethod) {
            // Each reflection failure below is turned into an IOException whose text names the
            // kind of failure, so callers only need to handle IOException.
            throw new IOException("No constructor found: " +
                                  noMethod.getMessage());
        }
        catch (InvocationTargetException invocation) {
            throw new IOException("Constructor throws exception: " +
                                  invocation.getMessage());
        }
        catch (ClassNotFoundException notFound) {
            throw new IOException("Class not found: " + notFound.getMessage());
        }
        catch (ExceptionInInitializerError initError) {
            throw new IOException("Exception in initializer: " +
                                  initError.getMessage());
        }
        catch (InstantiationException instantiation) {
            throw new IOException("Instantiation failed: " +
                                  instantiation.getMessage());
        }
        catch (IllegalAccessException illegalAccess) {
            throw new IOException("Class or constructor inaccessible: " +
                                  illegalAccess.getMessage());
        }
        catch (SecurityException security) {
            throw new IOException("No permission to instantiate: " +
                                  security.getMessage());
        }
    }
    return conn;
  }


  /**
   * Produces a printable string of the URL in the form scheme://[userinfo@]host[:port]/path[?query][#fragment]
   */
	
  protected String toExternalForm(URL url) {
      return url.getProtocol() + "://" + (url.getUserInfo() != null ? url.getUserInfo() + "@" : "")
          + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "")
          + url.getPath() + (url.getQuery() != null ? "?" + url.getQuery() : "")
          + (url.getRef() != null ? "#" + url.getRef() : "");
  }
  
}
