/*
 * Loads a UCP XML configuration from a URL and builds the components a caller works with: a
 * logger, a schema reader and a cache, and, on demand, a mapping, a literal relation, a regexp
 * implementation, a user-agent mapper, a category repository URL and a tree of providers. The
 * constructor parses the document and keeps the first ucp-config element as the root. It then sets
 * up the logger and schema straight away. Every other component is built lazily by its getter the
 * first time it is asked for, and is then kept in a field. Component classes are named by a
 * 'class' attribute and loaded by reflection: readers get this workspace and their parameters
 * through init, while adapters, normalizers and unifiers get them through a public constructor.
 * Every section getter and both init methods find their section through getConfiguration.
 */
package com.ibm.pvctools.ucp;

import com.ibm.pvctools.ucp.engine.Adapter;
import com.ibm.pvctools.ucp.engine.IProfileKey2UserAgent;
import com.ibm.pvctools.ucp.engine.Normalizer;
import com.ibm.pvctools.ucp.engine.Unifier;
import com.ibm.pvctools.ucp.schema.ILiteralRelation;
import com.ibm.pvctools.ucp.schema.IMapping;
import com.ibm.pvctools.ucp.schema.ISchema;
import com.ibm.pvctools.ucp.util.BufferedLogger;
import com.ibm.pvctools.ucp.util.Cache;
import com.ibm.pvctools.ucp.util.Config;
import com.ibm.pvctools.ucp.util.ExtensibleURLStreamHandler;
import com.ibm.pvctools.ucp.util.ILogger;
import com.ibm.pvctools.ucp.util.IRegexp;
import com.ibm.pvctools.ucp.util.LCDOMParser;
import com.ibm.pvctools.ucp.util.NullLogger;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <p>
 * <code>Workspace</code> is the main factory class of the UCP framework.
 * Using the parsing facilities provided by Xerces for Java, it
 * translates a valid UCP configuration document into an object-oriented
 * model of this configuration.
 * </p>
 * <p>
 * What follows is the anatomy of a valid configuration:
 *
 * <pre>
 *  &lsaquo;ucp-config&rsaquo;
 *
 *    &lsaquo;logger class="<var>logging-implementation</var>"&rsaquo;
 *
 *      <var>logger-parameters</var>
 *
 *    &lsaquo;/logger&rsaquo;
 *
 *    &lsaquo;schema class="<var>schema-reader-implementation</var>"&rsaquo;
 *
 *      <var>schema-reader-parameters</var>
 *
 *    &lsaquo;/schema&rsaquo;
 *
 *    &lsaquo;mapping class="<var>mapping-reader-implementation</var>"&rsaquo;
 *
 *      <var>mapping-reader-parameters</var>
 *
 *    &lsaquo;/mapping&rsaquo;
 *
 *    &lsaquo;literal-relation class="<var>literal-relation-reader-implementation</var>"&rsaquo;
 *
 *      <var>literal-relation-reader-parameters</var>
 *
 *    &lsaquo;/literal-relation&rsaquo;
 *
 *    &lsaquo;engine&rsaquo;
 *
 *      &lsaquo;unifier class="<var>unifier-implementation</var>" name="<var>name</var>"&rsaquo;
 *
 *        <var>unifier-parameters</var>
 *
 *        &lsaquo;adapter class="<var>adapter-implementation</var>" name="<var>name</var>"&rsaquo;
 *
 *          <var>adapter-parameters</var>
 *
 *        &lsaquo;/adapter&rsaquo;
 *
 *        &lsaquo;normalizer class="<var>normalizer-implementation</var>"&rsaquo;
 *
 *          <var>normalizer-parameters</var>
 *
 *          &lsaquo;adapter class="<var>adapter-implementation</var>" name="<var>name</var>"&rsaquo;
 *
 *            <var>adapter-parameters</var>
 *
 *          &lsaquo;/adapter&rsaquo;
 *
 *        &lsaquo;/normalizer&rsaquo;
 *
 *      &lsaquo;/unifier&rsaquo;
 *
 *    &lsaquo;/engine&rsaquo;
 *
 *    &lsaquo;category-repository resource="<var>repository-url</var>"/&rsaquo;
 *
 *  &lsaquo;/ucp-config&rsaquo;
 *
 * </pre>
 * </p>
 */
public class Workspace {

  private static final String     copyright   = "/***********************************************************************\n" +
                                                " * Acme Widgets Confidential OCO Source Material\n" +
                                                " * Product #5724-C94, #5724-B88,\n" +
                                                " * (C) COPYRIGHT Acme Widgets Ltd., 2002.\n" +
                                                " *\n" +
                                                " * The source code for this program is not published or otherwise divested\n" +
                                                " * of its trade secrets, irrespective of what has been deposited with the\n" +
                                                " * U. S. Copyright Office.\n" +
                                                " ***********************************************************************/\n";

  /**
   * The root configuration element contained within the configuration resource file.
   */
  protected Element               config      = null;

  /**
   * The associated logger.
   */
  private ILogger                 logger      = null;
  /**
   * The associated schema.
   */
  private ISchema                 schema      = null;
  /**
   * The associated cache.
   */
  private Cache                   cache       = null;
  /**
   * The root node of the object model.
   */
  private IProvider               provider    = null;
  /**
   * The associated mapping.
   */
  private IMapping                mapping     = null;
  /**
   * The associated literal relation.
   */
  private ILiteralRelation        literalRelation = null;
  /**
   * The associated regular expression implementation object
   */
  private IRegexp                 regexp      = null;
  /**
   * The associated profile key to user agent map
   */
  private IProfileKey2UserAgent   mapper      = null;
  /**
   * The URL of the category repository
   */
  private URL                     categoryRepository = null;
  
  /**
   * This constructor creates a new <code>Workspace</code> from the
   * configuration document at the specified URL. The configuration
   * specifies the <code>ISchema</code>, <code>Adapter</code>s,
   * <code>Normalizer</code>s and <code>Unifier</code>s, as well as,
   * optionally, the <code>ILogger</code> for user feedback.
   *
   * @param url the URL of the configuration resource to use
   * @throws Exception if the configuration document cannot be loaded, if
   *         either the root configuration document could not  be found
   *         or it contained an invalid document model
   * @see com.ibm.pvctools.ucp.schema.ISchema
   * @see com.ibm.pvctools.ucp.util.Cache
   * @see com.ibm.pvctools.ucp.engine.Adapter
   * @see com.ibm.pvctools.ucp.engine.Normalizer
   * @see com.ibm.pvctools.ucp.engine.Unifier
   */
  public Workspace( URL url ) throws Exception {
    // Passing null means the logger declared in the configuration's logger section is built; until
    // then, messages are held by a buffering logger.
    this(url,null);
  }

  /**
   * Reports a URL as read-only when it is null or its protocol is http or jar; any other protocol
   * counts as writable. For example, jar:file:/lib/ucp.jar!/ucp.xml has protocol jar and yields
   * true, while file:/opt/ucp.xml yields false.
   */
  public static boolean isReadOnly(URL u) {
    // A null URL is treated as read-only rather than causing an exception, so callers need not
    // check for null first.
    if (u == null) return true;
    String protocol = u.getProtocol();
    if (protocol.equals("http") || protocol.equals("jar")) return true;
    return false;
  }

  /**
   * This constructor creates a new <code>Workspace</code> with the
   * specified configuration document residing at the specified URL.
   * The configuration specifies the
   * <code>ISchema</code>, <code>Adapter</code>s, <code>Normalizer</code>s
   * and <code>Unifier</code>s, as well as, optionally, the
   * <code>ILogger</code> for user feedback.
   *
   * @param url the URL of the configuration resource to use; if <code>null</code>, throws
   *        <code>UCPException</code> indicating no configuration resource found
   * @param logger the logger to use; if <code>null</code>, the logger declared
   *        in the configuration is used
   * @throws Exception if the configuration document cannot be loaded, if
   *         either the root configuration document could not  be found,
   *         or it contained an invalid document model
   * @see com.ibm.pvctools.ucp.schema.ISchema
   * @see com.ibm.pvctools.ucp.util.Cache
   * @see com.ibm.pvctools.ucp.engine.Adapter
   * @see com.ibm.pvctools.ucp.engine.Normalizer
   * @see com.ibm.pvctools.ucp.engine.Unifier
   */
  public Workspace( URL url, ILogger logger ) throws Exception {
    // Until initLogger installs the configured logger, messages go to a BufferedLogger. initLogger
    // later replays what it holds, which relies on the field holding exactly this BufferedLogger
    // whenever no logger was passed in.
    this.logger = logger == null ? new BufferedLogger() : logger;

    // The problem is both logged and thrown as UCPException, so it is recorded even if the caller
    // swallows the exception.
    if (url == null) {
      this.logger.error(this, "<init>", new StringBuffer("Configuration resource '")
                        .append(url)
                        .append("' not found in CLASSPATH")
                        .toString());
      throw new UCPException(new StringBuffer("Configuration resource '")
         .append(url)
         .append("' not found in CLASSPATH")
         .toString());
      }
    
    // The parser reports through the bootstrap logger, so any messages from parsing are buffered
    // and can be replayed later.
    LCDOMParser parser = new LCDOMParser(this.logger, false);
    // The whole document is parsed from the stream before the stream is closed.
    InputStream in = url.openStream();
    parser.parse(new InputSource(in));
    in.close();
    // getElementsByTagName searches the whole document tree in document order, so a ucp-config
    // element nested anywhere is counted, not just the document element.
    NodeList nl = parser.getDocument().getElementsByTagName("ucp-config");
    // An empty result means there is no configuration at all: construction fails with UCPException
    // before any section is read.
    if (nl.getLength() == 0) {
      this.logger.error(this, "<init>", new StringBuffer("No UCP configuration found in resource '")
                        .append(url)
                        .append("; missing <ucp-config> element")
                        .toString());
      throw new UCPException(new StringBuffer("No UCP configuration found in resource '")
         .append(url)
         .append("; missing <ucp-config> element")
         .toString());
    }
    // Several ucp-config elements are tolerated with a warning; the first in document order is
    // used and the rest are ignored.
    if (nl.getLength() > 1) {
      this.logger.warn(this, "<init>", new StringBuffer("WARNING: Multiple UCP configurations found in resource '")
                      .append(url)
                      .append("; using first <ucp-config> element")
                      .toString());
    }
    // Every section lookup through getConfiguration starts from this element, so it must be set
    // before initLogger and initSchema run.
    this.config = (Element)nl.item(0);

    // This tests the constructor parameter, not the field, which is already non-null. A
    // caller-supplied logger therefore stays in place, and the configuration's logger section is
    // never read.
    if (logger == null)
      initLogger();

    // The schema is the one section that must be present. initSchema throws if it is missing or
    // cannot be loaded, which aborts construction. It runs after the logger setup, so its messages
    // reach the configured logger.
    initSchema();

    // cache
    this.cache = new Cache(this);

    // Reached only once the logger, schema and cache are all set; every other component is created
    // later by its getter.
    this.logger.info(this, "<init>", new StringBuffer("UCP configuration resource '")
                      .append(url)
                      .append("' loaded")
                      .toString());
  }

  /**
   * This method returns the workspace's configured <code>IMapping</code>
   * instance. 
   *
   * @return the workspace's shared <code>IMapping</code> instance
   * @throws Exception if an <code>IMapping</code> was not successfully instantiated
   */
  public IMapping getMapping() throws Exception {
	// Built once and then kept. While the mapping section is absent, the method returns null and
	// repeats the lookup, with its info log, on every call.
	if (mapping == null) {
	  Element mappingConfigElement = getConfiguration("mapping");
	  if (mappingConfigElement != null) {
        // Config wraps the section element and supplies both the class name and the parameter map
        // later handed to init.
        Config mappingConfig = new Config(mappingConfigElement);
        String className = mappingConfig.getClassName();
        // A missing or empty class attribute is treated as a configuration error and throws,
        // unlike a missing section, which just yields null.
        if (className == null || className.length() == 0) {
          logger.error(this, "getMapping", "No 'class' attribute specified in mapping reader configuration");
          throw new UCPException("No 'class' attribute specified in mapping reader configuration");
        }
        // Only a class that does not implement IMapping is wrapped in UCPException. A class that
        // cannot be found or instantiated lets the reflection exception propagate unchanged, which
        // the method's throws Exception clause allows.
        try {
          mapping = (IMapping)Class.forName(className).newInstance();
        }
        catch (ClassCastException cce) {
          logger.error(this, "getMapping", new StringBuffer("Class '")
                       .append(className)
                       .append("' does not implement the com.ibm.pvctools.ucp.schema.IMapping interface")
                       .toString());
          throw new UCPException(new StringBuffer("Class '")
            .append(className)
            .append("' does not implement the com.ibm.pvctools.ucp.schema.IMapping interface")
            .toString(), cce);
        }
        logger.info(this, "getMapping", new StringBuffer("Mapping reader class '")
                    .append(className)
                    .append("' instantiated")
                    .toString());
        // The instance is stored before init runs. If init throws, it is dropped again and the
        // exception propagates to the caller.
        try {
          mapping.init(this, mappingConfig.getParameters());
        }
        catch (Exception ex) {
          mapping = null;
          throw ex;
        }
        logger.info(this, "getMapping", new StringBuffer("Mapping reader configured (reader class:")
                    .append(className)
                    .append(")")
                    .toString());
      }
	}

    // Null here means the configuration has no mapping section.
    return mapping;
  }

  /**
   * Holds the caller-supplied logger, the configured one or a NullLogger; every path in
   * construction leaves it non-null.
   */
  public ILogger getLogger() {
    return logger;
  }

  /**
   * Set as the constructor's last setup step, so it is non-null for any fully constructed
   * workspace.
   */
  public Cache getCache() {
    return cache;
  }

  /**
   * Never null after construction, because initSchema either assigns it or throws.
   */
  public ISchema getSchema() {
    return schema;
  }

  /**
   * This method returns the workspace's configured <code>ILiteralRelation</code>
   * instance. 
   *
   * @return the workspace's shared <code>ILiteralRelation</code> instance
   * @throws Exception if an <code>ILiteralRelation</code> was not successfully instantiated
   */
  public ILiteralRelation getLiteralRelation() throws Exception {
    // Follows the same lazy pattern as getMapping: the reader is built on the first successful
    // call, and null is returned while the literal-relation section is absent.
    if (literalRelation == null) {
      Element lrConfigElement = getConfiguration("literal-relation");
      if (lrConfigElement != null) {
        Config lrConfig = new Config(lrConfigElement);
        String className = lrConfig.getClassName();
        if (className == null || className.length() == 0) {
          logger.error(this, "getLiteralRelation", "No 'class' attribute specified in literal relation reader configuration");
          throw new UCPException("No 'class' attribute specified in literal relation reader configuration");
        }
        try {
          // Class.newInstance needs an accessible no-argument constructor; the instance is created
          // first and configured by init afterwards.
          literalRelation = (ILiteralRelation)Class.forName(className).newInstance();
        }
        catch (ClassCastException cce) {
          logger.error(this, "getLiteralRelation", new StringBuffer("Class '")
                       .append(className)
                       .append("' does not implement the com.ibm.pvctools.ucp.schema.ILiteralRelation interface")
                       .toString());
          throw new UCPException(new StringBuffer("Class '")
            .append(className)
            .append("' does not implement the com.ibm.pvctools.ucp.schema.ILiteralRelation interface")
            .toString(), cce);
        }
        logger.info(this, "getLiteralRelation", new StringBuffer("Literal relation reader class '")
                    .append(className)
                    .append("' instantiated")
                    .toString());
        // If init throws, the field is cleared, so the next call starts over instead of returning
        // a half-initialised reader.
        try {
          literalRelation.init(this, lrConfig.getParameters());
        }
        catch (Exception ex) {
          literalRelation = null;
          throw ex;
        }
        logger.info(this, "getLiteralRelation", new StringBuffer("Literal relation reader configured (reader class:")
                    .append(className)
                    .append(")")
                    .toString());
      }
    }
    return literalRelation;
  }

  /**
   * Builds the provider tree from the engine section once and keeps it. A failed build returns
   * null without caching anything, so each later call rebuilds from scratch.
   */
  public IProvider getProvider() {
    if (provider == null) {
      Element e = getConfiguration("engine");
      if (e == null) {
        logger.error(this, "getProvider", "No UCP engine configuration found");
        return null;
      }
      // Child nodes include text and comment nodes. An engine element holding only whitespace
      // therefore passes this check and then yields no provider.
      NodeList nl = e.getChildNodes();
      if (nl.getLength() == 0) {
        logger.error(this, "getProvider", "No processing unit (adapter/normalizer/unifier) specified in UCP engine configuration");
        return null;
      }
      // Each recognised element child replaces the previous value of provider, so the result comes
      // from the last one. For example, children [adapter a1, unifier u1] build both and leave
      // provider as u1. If u1 fails to build, provider becomes null even though a1 was built.
      for (int i = 0; i < nl.getLength(); i++) {
        Node n = nl.item(i);
        if (n instanceof Element) {
          if (n.getLocalName().equals("unifier")) {
            provider = createUnifier((Element)n);
          }
          else if (n.getLocalName().equals("normalizer")) {
            provider = createNormalizer((Element)n);
          }
          else if (n.getLocalName().equals("adapter")) {
            provider = createAdapter((Element)n);
          }
          else {
            // Unknown element names are logged and skipped; they do not stop the loop or reset
            // provider.
            logger.error(this, "getProvider", new StringBuffer("Invalid processing unit '")
                         .append(n.getLocalName())
                         .append("' found in UCP engine configuration; expected 'adapter', 'normalizer', or 'unifier'")
                         .toString());
          }
        }
      }
      // Reached with null when no child was recognised or the last recognised child failed to
      // build.
      if (provider == null) {
        logger.error(this, "getProvider", "Failed to create provider for UCP engine configuration");
        return null;
      }
      // Logged at debug level, once per successful build.
      logger.debug(this, "getProvider", new StringBuffer("Created provider '")
                   .append(provider.getName())
                   .append("'")
                   .toString());
    }
    return provider;
  }
  
  /**
   * This method returns the workspace's configured <code>IRegexp</code>
   * instance. 
   *
   * @return the workspace's shared <code>IRegexp</code> instance
   * @throws Exception if an <code>IRegexp</code> was not successfully instantiated
   */
  public IRegexp getRegexp() throws Exception {
    // Unlike the mapping and literal relation, the regexp object gets no init call and no
    // parameters; it is only instantiated. Its class is read from the attribute directly rather
    // than through Config.
    if (regexp == null) {
      Element regexpConfig = getConfiguration("regexp");
      if (regexpConfig != null) {
        String className = regexpConfig.getAttribute("class");
        if (className == null || className.length() == 0) {
          logger.error(this, "getRegexp", "No 'class' attribute specified in regexp reader configuration");
          throw new UCPException("No 'class' attribute specified in regexp reader configuration");
        }
        try {
          // The cast sits inside the try, so a loaded class of the wrong type is reported through
          // the ClassCastException handler below.
          regexp = (IRegexp)Class.forName(className).newInstance();
        }
        catch (ClassCastException cce) {
          logger.error(this, "getRegexp", new StringBuffer("Class '")
                       .append(className)
                       .append("' does not implement the com.ibm.pvctools.ucp.category.IRegexp interface")
                       .toString());
          throw new UCPException(new StringBuffer("Class '")
            .append(className)
            .append("' does not implement the com.ibm.pvctools.ucp.category.IRegexp interface")
            .toString(), cce);
        }
        logger.info(this, "getRegexp", new StringBuffer("Regexp reader class '")
                    .append(className)
                    .append("' instantiated")
                    .toString());
      }
    }
    // Null when the configuration has no regexp section; the lookup is then repeated on each call.
    return regexp;
  }

  /**
   * Lazily instantiates the class named by the user-agent-map section's class attribute, with no
   * init call and no parameters. It returns null while the section is absent and looks again on
   * every call.
   */
  public IProfileKey2UserAgent getProfileKey2UserAgentMapper() throws Exception {
    if (mapper == null) {
            Element uaMapConfig = getConfiguration("user-agent-map");
            if (uaMapConfig != null) {
                String className = uaMapConfig.getAttribute("class");
                if (className == null || className.length() == 0) {
                    logger.error(this, "getProfileKey2UserAgentMapper", "No 'class' attribute specified in user-ageent mapper configuration");
                    throw new UCPException("No 'class' attribute specified in user-agent mapper configuration");
                }
                try {
                    // As in the other getters, only a type mismatch is wrapped in UCPException;
                    // class loading and instantiation errors propagate as they are.
                    mapper = (IProfileKey2UserAgent) Class.forName(className).newInstance();
                }
                catch (ClassCastException cce) {
                    logger.error(this, "getProfileKey2UserAgentMapper", new StringBuffer(" Class '")
                            .append(className)
                            .append("'does not implement the com.ibm.pvctools.ucp.util.IProfileKey2UserAgent interface ")
                            .toString());
                    throw new UCPException(new StringBuffer("Class '")
                            .append(className)
                            .append("' does not implement the com.ibm.pvctools.ucp.engine.IProfileKey2UserAgent interface")
                            .toString(), cce);
                }
                logger.info(this, "getProfileKey2UserAgentMapper", new StringBuffer("User-agent mapper class '")
                            .append(className)
                            .append("' initialized")
                            .toString());
            }
        }
        return mapper;
  }
  
  /**
   * Unlike the other lazy getters, a missing section is an error here: it throws a plain Exception
   * instead of returning null. The resource attribute is turned into a URL once and cached.
   */
  public URL getCategoryRepository() throws Exception {
    if (categoryRepository == null) {
      Element repositoryConfig = getConfiguration("category-repository");
      if (repositoryConfig == null) {
          logger.error(this, "getCategoryRepository", "No category repository configuration found");
          throw new Exception("No category repository configuration found");
      }
      String repositoryResource = repositoryConfig.getAttribute("resource");
      if (repositoryResource == null || repositoryResource.length() == 0) {
        logger.error("com.ibm.pvctools.ucp.schema.Repository", "<init>", "No 'repository' attribute specified in category repository configuration");
        throw new Exception("No 'repository' attribute specified in category repository configuration");
      }
      // With a null context, the string must be a complete URL, or MalformedURLException is
      // thrown. The supplied ExtensibleURLStreamHandler, not the default handler for the protocol,
      // serves the resulting URL.
      categoryRepository = new URL(null, repositoryResource, new ExtensibleURLStreamHandler());
    }
    return categoryRepository;
  }
    
  /**
   * Called only from the constructor and only when no logger was passed, so on entry the field
   * holds the bootstrap BufferedLogger. A missing logger section, and each failure caught below,
   * install a NullLogger instead, which drops the buffered messages and all later output without
   * any error.
   */
  private void initLogger() {
    Element loggerConfigElement = getConfiguration("logger");
    if (loggerConfigElement != null) {
      Config loggerConfig = null;
      try {
        loggerConfig = new Config(loggerConfigElement);
      }
      catch (UCPException ue) {
        logger = new NullLogger();
        return;
      }
      String className = loggerConfig.getClassName();
      if (className == null || className.length() == 0) {
        logger = new NullLogger();
        return;
      }
      ILogger newLogger = null;
      try {
        // The cast is inside the try, so a class that is not an ILogger lands in the
        // ClassCastException handler. The broader handler covers class-not-found and instantiation
        // failures.
        newLogger = (ILogger)Class.forName(className).newInstance();
      }
      catch (ClassCastException cce) {
        logger = new NullLogger();
        return;
      }
      catch (Exception e) {
        logger = new NullLogger();
        return;
      }
      try {
        // The new logger is fully initialised before it replaces the field, so a failing init
        // never leaves a half-configured logger in use.
        newLogger.init(loggerConfig.getParameters());
      }
      catch (Exception e) {
        logger = new NullLogger();
        return;
      }
      // This cast holds because the constructor reaches this method only when it created the
      // BufferedLogger itself.
      List messages = ((BufferedLogger)logger).getMessages();
      // Buffered messages are replayed as a single info entry, one message per line, between begin
      // and end marker lines. With nothing buffered, nothing is written.
      if (messages.size() > 0) {
        StringBuffer sb = new StringBuffer("============== Begin bootstrap log messages ================\n");
        Iterator iter = messages.iterator();
        while (iter.hasNext())
          sb.append(iter.next().toString()).append("\n");
        sb.append("=============== End bootstrap log messages =================");
        newLogger.info(this, "initLogger", sb.toString());
      }
      // The field is swapped only now, so the replay above goes to the new logger and everything
      // after this uses it.
      logger = newLogger;
    }
    else
      logger = new NullLogger();
  }

  /**
   * A missing or broken schema section is fatal: each problem is logged at fatal level and thrown,
   * which aborts the constructor. Exceptions from Config, class loading, instantiation and
   * schema.init also propagate unchanged.
   */
  private void initSchema() throws Exception {
    Element schemaConfigElement = getConfiguration("schema");
    if (schemaConfigElement == null) {
      logger.fatal(this, "initSchema", "No schema reader configuration found");
      throw new UCPException("schema reader not configured");
    }

    Config schemaConfig = new Config(schemaConfigElement);
    String className = schemaConfig.getClassName();
    if (className == null || className.length() == 0) {
      logger.fatal(this, "initSchema", "No 'class' attribute specified in schema reader configuration");
      throw new UCPException("No 'class' attribute specified in schema reader configuration");
    }

    try {
      schema = (ISchema)Class.forName(className).newInstance();
    }
    catch (ClassCastException cce) {
      logger.fatal(this, "initSchema", new StringBuffer("Class '")
                   .append(className)
                   .append("' does not implement the com.ibm.pvctools.ucp.schema.ISchema interface")
                   .toString());
      throw new UCPException(new StringBuffer("Class '")
        .append(className)
        .append("' does not implement the com.ibm.pvctools.ucp.schema.ISchema interface")
        .toString(), cce);
    }
    logger.info(this, "initSchema", new StringBuffer("Schema reader class '")
                .append(className)
                .append("' instantiated")
                .toString());
    // init runs while construction is still in progress: config and the logger are set, but the
    // cache field is still null, because the constructor creates the cache afterwards.
    schema.init(this, schemaConfig.getParameters());
    logger.info(this, "initSchema", new StringBuffer("Schema reader configured (reader class:")
                .append(className)
                .append(")")
                .toString());
  }
 
  /**
   * Builds a unifier and, recursively, the providers beneath it. Each failure is logged and yields
   * null rather than an exception, so a broken branch is dropped from its parent instead of
   * aborting the whole tree.
   */
  private IProvider createUnifier(Element e) {
    Config unifierConfig = null;
    try {
      unifierConfig = new Config(e);
    }
    catch (UCPException ue) {
      logger.error(this, "createUnifier", "Failed to read unifier configuation", ue);
      return null;
    };
    String className = unifierConfig.getClassName();
    if (className == null || className.length() == 0) {
      logger.error(this, "createUnifier", "No 'class' attribute specified in unifier configuration");
      return null;
    }
    Class clazz = null;
    try {
      // Class loading and constructor lookup are done as separate steps, so each failure gets its
      // own message.
      clazz = Class.forName(className);
    }
    catch (ClassNotFoundException cnfe) {
      logger.error(this, "createUnifier", new StringBuffer("Unifier class '")
                    .append(className)
                    .append("' does nor exist")
                    .toString());
      return null;
    }
    String name = unifierConfig.getName();
    // Only a null name is rejected here, so an empty name passes this check.
    if (name == null) {
      logger.error(this, "createUnifier", new StringBuffer("No name attribute found for unifier class '")
                   .append(className)
                   .append("'")
                   .toString());
      return null;
    }
    Constructor con = null;
    Unifier pu = null;
    try {
      // The implementation must declare a public constructor taking exactly (Workspace, Map,
      // String); getConstructor matches exact parameter types and sees only public constructors.
      Class[] cargs = new Class[] {
          Workspace.class,
          Map.class,
          String.class,
          };
      con = clazz.getConstructor(cargs);
    }
    catch (NoSuchMethodException nsme) {
      logger.error(this, "createUnifier", new StringBuffer("Unifier class '")
         .append(className)
         .append("' does implement necessary constructor; original exception: ")
         .append(nsme.getMessage())
         .toString());
      return null;
    }
    try {
      // The constructor receives this workspace, the section's parameter map and the name
      // attribute, in that order.
      Object[] args = new Object[] {
        this, unifierConfig.getParameters(), name};
      pu = (Unifier)con.newInstance(args);
    }
    catch (ClassCastException cce) {
      logger.error(this, "createUnifier", new StringBuffer("Unifier class '")
         .append(className)
         .append("' is not of type com.ibm.pvctools.ucp.engine.Unifier")
         .toString());
    }
    catch (Exception ex) {
      // Any other failure, including InvocationTargetException wrapping an exception the
      // constructor threw, is logged by its message, and pu stays null.
      logger.error(this, "createUnifier", ex.getMessage());
    }
    // pu is still null after either catch above, so the unifier is discarded here.
    if (pu == null)
      return null;
    logger.info(this, "createUnifier", new StringBuffer("Unifier '")
                .append(name)
                .append("' created (unifier class '")
                .append(className)
                .append("')")
                .toString());
    // Text nodes count toward this length, so the check fires only for a completely empty element.
    NodeList nl = e.getChildNodes();
    if (nl.getLength() == 0) {
      logger.error(this, "createUnifier", new StringBuffer("No subordinate providers specified feeding into unifier '")
                   .append(name)
                   .append("' (unifier class '")
                   .append(className)
                   .append("')")
                   .toString());
      return null;
    }
    // Element children are built recursively and added in document order. Children with other
    // names are skipped without a message, unlike in getProvider, and children that fail to build
    // are left out. For example, children [adapter a1 with a missing class, adapter a2] register
    // only a2.
    for (int i = 0; i < nl.getLength(); i++) {
      Node n = nl.item(i);
      if (n instanceof Element) {
        IProvider pp = null;
        if (n.getLocalName().equals("unifier")) {
            pp = createUnifier((Element)n);
        }
        else if (n.getLocalName().equals("normalizer")) {
            pp = createNormalizer((Element)n);
        }
        else if (n.getLocalName().equals("adapter")) {
            pp = createAdapter((Element)n);
        }
        if (pp != null)
          pu.addProvider(pp);
      }
    }
    // The listed names reflect only the children that were built and added.
    logger.info(this, "createUnifier", new StringBuffer("Unifier '")
                .append(name)
                .append("' populated (unifier class '")
                .append(className)
                .append("'); registered providers: ")
                .append(pu.getProviderNames())
                .toString());
    return pu;
  }

  // Note: only the first adapter child of a normalizer is used
  private Normalizer createNormalizer(Element e) {
    // The wrapped adapter is built before the normalizer's own section is read, because the
    // normalizer constructor takes it as an argument. If the adapter fails, no normalizer is
    // attempted.
    IProvider pp = createAdapter(getLocalElementByTagName(e, "adapter"));
    if (pp == null)
      return null;
    Config normalizerConfig = null;
    try {
      normalizerConfig = new Config(e);
    }
    catch (UCPException ue) {
      logger.error(this, "createNormalizer", "Failed to read normalizer configuation", ue);
      return null;
    }
    String className = normalizerConfig.getClassName();
    if (className == null || className.length() == 0) {
      logger.error(this, "createNormalizer", "No 'class' attribute specified in normalizer configuration");
      return null;
    }
    Class clazz = null;
    try {
      clazz = Class.forName(className);
    }
    catch (ClassNotFoundException cnfe) {
      logger.error(this, "createNormalizer", new StringBuffer("Normalizer class '")
                    .append(className)
                    .append("' does nor exist")
                    .toString());
      return null;
    }
    Constructor con = null;
    Normalizer pn = null;
    try {
      // A normalizer needs a public constructor (Workspace, Map, IProvider). Unlike adapters and
      // unifiers, it is given no name.
      Class[] cargs = new Class[] {
          Workspace.class,
          Map.class,
          IProvider.class,
          };
      con = clazz.getConstructor(cargs);
    }
    catch (NoSuchMethodException nsme) {
      logger.error(this, "createNormalizer", new StringBuffer("Normalizer class '")
         .append(className)
         .append("' does implement necessary constructor; original exception: ")
         .append(nsme.getMessage())
         .toString());
      return null;
    }
    try {
      Object[] args = new Object[] {
        this, normalizerConfig.getParameters(), pp};
      // The adapter built above is handed over as the normalizer's single wrapped provider.
      pn = (Normalizer)con.newInstance(args);
    }
    catch (ClassCastException cce) {
      logger.error(this, "createNormalizer", new StringBuffer("Normalizer class '")
         .append(className)
         .append("' is not of type com.ibm.pvctools.ucp.engine.Normalizer")
         .toString());
    }
    catch (Exception ex) {
      logger.error(this, "createNormalizer", ex.getMessage());
    }
    // The message uses the wrapped adapter's name, since the normalizer section has no name
    // attribute read here.
    logger.info(this, "createNormalizer", new StringBuffer("Normalizer for adapter '")
                .append(pp.getName())
                .append("' created and initialized (normalizer class '")
                .append(className)
                .append("')")
                .toString());
    return pn;
  }

  /**
   * Builds one adapter from its element in the same steps as createUnifier: read Config, load the
   * class, require a name, find the (Workspace, Map, String) constructor, then invoke it. Each
   * setup failure before the invocation is logged and yields null.
   */
  private Adapter createAdapter(Element e) {
    Config adapterConfig = null;
    try {
      adapterConfig = new Config(e);
    }
    catch (UCPException ue) {
      logger.error(this, "createAdapter", "Failed to read adapter configuation", ue);
      return null;
    };
    String className = adapterConfig.getClassName();
    if (className == null || className.length() == 0) {
      logger.error(this, "createAdapter", "No 'class' attribute specified in adapter configuration");
      return null;
    }
    Class clazz = null;
    try {
      clazz = Class.forName(className);
    }
    catch (ClassNotFoundException cnfe) {
      logger.error(this, "createAdapter", new StringBuffer("Adapter class '")
                    .append(className)
                    .append("' does nor exist")
                    .toString());
      return null;
    }
    String name = adapterConfig.getName();
    if (name == null) {
      logger.error(this, "createAdapter", new StringBuffer("No name attribute found for adapter class '")
                   .append(className)
                   .append("'")
                   .toString());
      return null;
    }
    Constructor con = null;
    Adapter pa = null;
    try {
      Class[] cargs = new Class[] {
          Workspace.class,
          Map.class,
          String.class,
          };
      con = clazz.getConstructor(cargs);
    }
    catch (NoSuchMethodException nsme) {
      logger.error(this, "createAdapter", new StringBuffer("Adapter class '")
         .append(className)
         .append("' does implement necessary constructor; original exception: ")
         .append(nsme.getMessage())
         .toString());
      return null;
    }
    try {
      Object[] args = new Object[] {
        this, adapterConfig.getParameters(), name};
      // The adapter receives this workspace, its parameter map and its name attribute; if the
      // constructor throws, the error is logged and pa stays null.
      pa = (Adapter)con.newInstance(args);
    }
    catch (ClassCastException cce) {
      logger.error(this, "createAdapter", new StringBuffer("Adapter class '")
         .append(className)
         .append("' is not of type com.ibm.pvctools.ucp.engine.Adapter")
         .toString());
    }
    catch (Exception ex) {
      logger.error(this, "createAdapter", ex.getMessage());
    }
    logger.info(this, "createAdapter", new StringBuffer("Adapter '")
                .append(name)
                .append("' created and initialized (adapter class '")
                .append(className)
                .append("')")
                .toString());
    return pa;
  }
      
  /**
   * Searches only the direct children of the node, not deeper descendants as getElementsByTagName
   * would. It returns the first element whose local name matches, and null when the node or tag
   * name is null or nothing matches.
   */
  private Element getLocalElementByTagName(Node n, String tagName) {
    if (n == null || tagName == null)
      return null;
    NodeList nl = n.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node nn = nl.item(i);
      if (nn instanceof Element && nn.getLocalName().equals(tagName))
        return (Element)nn;
    }
    return null;
  }
  
  /**
   * Finds a section among the root ucp-config element's direct children by local name and returns
   * the first match. A duplicate section is therefore ignored, and a section nested deeper is not
   * found. It relies on config, which the constructor sets before any lookup.
   */
  public Element getConfiguration(String type) {
    NodeList nl = config.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node n = nl.item(i);
      if (n instanceof Element && n.getLocalName().equals(type))
        return (Element)n;
    }
    // Absence is only logged at info level, because several sections are optional and each caller
    // decides whether a missing one is an error.
    if (logger != null)
      logger.info(this, "getConfiguration", new StringBuffer("No configuration found for '")
                  .append(type)
                  .append("'")
                  .toString());
    return null;
  }
}
