/*
 * Turns an XML predicate document, read from a URL, a stream or a string, into a tree of Expr
 * nodes, evaluates that tree against a Profile, and writes it back as XML. Every constructor
 * chains to the Workspace one, which sets up the logger and a parser that resolves the DTD from
 * memory, then parses and hands the first predicate element to load. Parsing descends through
 * parseExpr (and, or, not), parseTerm (comparisons and match) and parseSimple (constants, exists,
 * property), each passing names it does not know to the next. Component and schema attributes are
 * inherited from ancestor elements.
 */
package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.IType;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ExtensibleURLStreamHandler;
import com.ibm.pvctools.ucp.util.ILogger;
import com.ibm.pvctools.ucp.util.LCDOMParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class Predicate implements EntityResolver {

   private static final String copyright = "/***********************************************************************\n"
                                         + " * Example Confidential OCO Source Material\n"
                                         + " * Product #5724-C94, #5724-B88,\n"
                                         + " * (C) COPYRIGHT Example Corp., 2002.\n"
                                         + " *\n"
                                         + " * The source code for this program is not published or otherwise divested\n"
                                         + " * of its trade secrets, irrespective of what has been deposited with the\n"
                                         + " * U. S. Copyright Office.\n"
                                         + " ***********************************************************************/\n";

   /**
    * Root of the parsed tree; null until load or setExpression runs, and evaluate, toString and
    * write all dereference it. It is package-visible so load can take it straight from a
    * referenced Predicate.
    */
   Expr expression = null;

   /**
    * One parser per instance; each constructor parses once and then reads the resulting document
    * back from it.
    */
   private LCDOMParser parser = null;
   private Workspace workspace = null;
   private ILogger logger = null;

   /**
    * Answers every external entity, whatever its public or system id, with the in-memory
    * categories DTD, so the DOCTYPE that write emits is resolved without fetching anything.
    */
   public InputSource resolveEntity(String publicId, String systemId) {
      return new InputSource( new ByteArrayInputStream(Category.categoriesDTD ) );
   }
   
   /**
    * Base constructor that the other three chain to; ws must be non-null because its logger is
    * read at once. The cast relies on LCDOMParser being a DOMParser, and registering this object
    * as resolver routes DTD lookups to resolveEntity.
    */
   public Predicate(Workspace ws) {
      workspace = ws;
      logger = workspace.getLogger();
      parser = new LCDOMParser(logger,true);
      ((DOMParser)parser).setEntityResolver(this);
   }

   /**
    * Opens the URL itself, so it also closes the stream: on success after the document is taken,
    * and on a parse failure before rethrowing.
    */
   public Predicate(Workspace ws,URL ref) throws CategoryException {
      this(ws);

      if (ref == null) {
         logger.error(this,"<init>(ResourceReference)","null predicate reference");
         throw new CategoryException("null predicate reference");
      }
      logger.debug(this,"<init>(ResourceReference)",new StringBuffer().append("Parsing predicate document '").append(ref.toString()).append("'").toString());
      InputStream in = null;
      try {
         in = ref.openStream();
      }
      catch (IOException ioe) {
         logger.error(this,"<init>(ResourceReference)",new StringBuffer().append("Failed to open input stream for reference '").append(ref.toString()).append("'").toString(),ioe);
         throw new CategoryException(new StringBuffer().append("Failed to open input stream for reference '").append(ref.toString()).append("'").toString(),ioe);
      }

      Document document = null;
      try {
         parser.parse(new InputSource(in));
         document = ((AbstractDOMParser)parser).getDocument();
         in.close();
      }
      catch (Exception f) {
         logger.error(this,"<init>(ResourceReference)","XML parser exception.",f);
            // A failure to close is swallowed so that the parse exception, not the close one,
            // reaches the caller.
            try { in.close(); } catch (IOException e) { }
            throw new CategoryException("XML parser exception.",f);
      }

      // Only the first predicate element in document order is loaded; if there is none, item(0) is
      // null and load reports the missing element.
      NodeList nl = document.getElementsByTagName("predicate");
      load((Element) nl.item(0));
   }

   /**
    * Unlike the URL constructor, this one never closes the stream, so the caller keeps ownership
    * of it.
    */
   public Predicate(Workspace ws, InputStream in) throws CategoryException {
      this(ws);

      if (in == null) {
         logger.error(this,"<init>(InputStream)","null predicate stream");
         throw new CategoryException("null predicate stream");
      }
      logger.debug(this,"<init>(InputStream)","Parsing predicate stream");

      Document document = null;
      try {
         parser.parse(new InputSource(in));
         document = ((AbstractDOMParser)parser).getDocument();
      }
      catch (Exception f) {
         logger.error(this,"<init>(InputStream)","XML parser exception.",f);
         throw new CategoryException("XML parser exception.",f);
      }

      NodeList nl = document.getElementsByTagName("predicate");
      load((Element) nl.item(0));
   }

   public Predicate(Workspace ws, String xml) throws CategoryException {
      this(ws);

      if (xml == null) {
         logger.error(this,"<init>(String)","null profile predicate string");
         throw new CategoryException("null profile predicate string");
      }
      logger.debug(this,"<init>(String)","Parsing predicate string");

      Document document = null;
      try {
         parser.parse(new InputSource(new StringReader(xml)));
         document = ((AbstractDOMParser)parser).getDocument();
      }
      catch (Exception f) {
         logger.error(this,"<init>(String)","XML parser exception.",f);
         throw new CategoryException("XML parser exception.",f);
      }

      NodeList nl = document.getElementsByTagName("predicate");
      load((Element) nl.item(0));
   }

   public Expr getExpression() { return expression; }

   public void setExpression(Expr expression) { this.expression = expression; }

   /**
    * The root is evaluated first, and the result is accepted only if Property reports it as a
    * single Boolean; any other type, or a collection, raises a CategoryException tied to the
    * root's DOM node.
    */
   public boolean evaluate(Profile profile) throws CategoryException {
      Object o = expression.evaluate(profile);
      // type 2 = boolean, cardinality 1 = single value
      if ((Property.getType(o) == IType.BOOLEAN) && ((Property.getCardinality(o) == ICardinality.SINGLETON))) {
         logger.info(this,"evaluate",new StringBuffer().append("Evaluation result of predicate '").append(toString()).append("' for profile '").append(profile.getName()).append("': ").append(o.toString()).toString());
         return ((Boolean) o).booleanValue();
      }
      else {
         CategoryException ex = new CategoryException(expression.node,"predicate is not a boolean expression");
         logger.error(this,"evaluate",ex.getMessage());
         throw ex;
      }
   }

   public String toString() {
      return expression.toString();
   }

   /**
    * Emits a complete document: XML declaration and DOCTYPE, then the body with no indentation.
    * Reading it back through these constructors resolves that DOCTYPE via resolveEntity.
    */
   public void write(Writer w)  throws IOException {
      w.write("<?xml version=\"1.0\"?>\n");
      w.write("<!DOCTYPE predicate SYSTEM \"http://categories.example/dtd/categories.dtd\">\n");
      write(w,"");
   }

   /**
    * Maps the type attribute to an IType constant; for example, type="uri" gives IType.URI. A null
    * element, a missing attribute (DOM returns an empty string) or an unknown word yields 0.
    */
   public int getValueType(Element n) {
      if(n!=null) {
         String typeStr = n.getAttribute("type");
         if (typeStr.equals("number")) return IType.NUMBER;
         if (typeStr.equals("boolean")) return IType.BOOLEAN;
         if (typeStr.equals("dimension")) return IType.DIMENSION;
         if (typeStr.equals("literal")) return IType.LITERAL;
         if (typeStr.equals("rational")) return IType.RATIONAL;
         if (typeStr.equals("uri")) return IType.URI;
      }
      return 0;
   }

   /**
    * Only "sequence" and "bag" are recognized; anything else, including a missing attribute or a
    * null element, yields 0.
    */
   public int getValueCardinality(Element n) {
      if(n!=null) {
         String typeStr = n.getAttribute("cardinality");
         if (typeStr.equals("sequence")) return ICardinality.SEQUENCE;
         if (typeStr.equals("bag")) return ICardinality.BAG;
      }
      return 0;
   }

   /**
    * Walks from n up through its ancestors and uses the first non-empty component attribute it
    * finds. A value containing '#' is returned as is; otherwise the nearest schema, searched from
    * that same element upward, is prefixed, so component="Hardware" under schema="S#" gives
    * "S#Hardware". Returns null if no element on the path has a component.
    */
   public String getComponent(Element n) {
      Element et;
      Node t=n;
      while (t != null) {
         if (t instanceof Element) {
            et=(Element) t;
            String compType = et.getAttribute("component");
            if ((compType != null) && (!compType.equals(""))) {
               if (compType.indexOf("#") >= 0)
                  return compType;
               else
                  return new StringBuffer(String.valueOf(getSchema(et))).append(compType).toString();
            }
         }
         t = t.getParentNode();
      }
      return null;
   }

   /**
    * Nearest non-empty schema attribute from n upward; the empty-string fallback leaves the
    * component unprefixed in getComponent.
    */
   public String getSchema(Element n) {
      Element et;
      Node t = n;
      while (t != null) {
         if (t instanceof Element) {
            et=(Element) t;
            String schema = et.getAttribute("schema");
            if ((schema != null) && (!schema.equals("")))
               return schema;
         }
         t = t.getParentNode();
      }
      return "";
   }

    /**
     * Writes the body only, without the declaration; the root expression is indented two spaces
     * deeper than the enclosing tags.
     */
    public void write(Writer w, String offset) throws IOException {
      w.write(offset);
      w.write("<predicate>\n");
      expression.write(w,new StringBuffer(String.valueOf(offset)).append("  ").toString());
         w.write(offset);
         w.write("</predicate>\n");
      }

   /**
    * A predicate element supplies its first child element as the root expression, and later
    * children are ignored. Any other element is treated as a reference: its ref attribute becomes
    * a URL using ExtensibleURLStreamHandler, a whole new Predicate is built from it, and that
    * Predicate's root expression is reused here.
    */
   void load(Element n) throws CategoryException {
      if (n==null) {
         logger.error(this,"load","Missing required <predicate> or <predicate-reference> element in document.");
         throw new CategoryException("Missing required <predicate> or <predicate-reference> element in document.");
      } else {
         if (n.getLocalName().equals("predicate")) {
          // Predicate expression
          this.expression=parseExpr(findSubExpr(n,1));
         } else {
           // Reference
           Predicate ref=null;
           try{
            ref=new Predicate(workspace,new URL(null, n.getAttribute("ref"), new ExtensibleURLStreamHandler()));
           } catch (MalformedURLException me) { throw new CategoryException(me.getMessage());}
           this.expression=ref.expression;
         }
      }
   }

   /**
    * Counts element children only, so text, whitespace and comments between them are skipped, and
    * pos is 1-based. For a less-than holding whitespace, a property element, whitespace, then a
    * simple-value element, pos 2 returns the simple-value. If there are fewer than pos elements,
    * it logs and throws.
    */
   private synchronized Element findSubExpr(Element n, int pos) throws CategoryException {
      NodeList nl=n.getChildNodes();
      int number=0;
      for (int i=0; i<nl.getLength();i++)  {
         Node cn=nl.item(i);
         if (cn instanceof Element) {
            number++;
            if (number==pos) return (Element) cn;
         }
      }
      logger.error(this,"findSubExpr",new StringBuffer().append("Missing required child element (#").append(pos).append(") within element <").append(n.getLocalName()).append(">").toString());
      throw new CategoryException(n,new StringBuffer().append("Missing required child element (#").append(pos).append(") within element <").append(n.getLocalName()).append(">").toString());
    }

   /**
    * and and or take every element child, in order and in any number, each parsed again as a full
    * expression, so they can nest freely; not takes only its first element child. Every other name
    * goes on to parseTerm.
    */
   private synchronized Expr parseExpr(Element n) throws CategoryException {
      // Boolean Term
      if(n.getLocalName().equals("and"))
         return new NaryExpr(workspace,IOperation.AND,parseExprList(n.getChildNodes()),n);
      if(n.getLocalName().equals("or"))
         return new NaryExpr(workspace,IOperation.OR,parseExprList(n.getChildNodes()),n);
      if(n.getLocalName().equals("not"))
         return new UnaryExpr(workspace,IOperation.NOT,parseExpr(findSubExpr(n,1)),n);
      // Constant Term, Attribute or Property
      return parseTerm(n);
   }

   private synchronized List parseExprList(NodeList nl) throws CategoryException {
      LinkedList ll=new LinkedList();
      for (int i=0; nl!=null && i < nl.getLength();i++) {
         Node cn=nl.item(i);
         if (cn instanceof Element) {
            ll.add(parseExpr((Element) cn));
         }
      }
      return ll;
   }

   /**
    * Each comparison takes its first two element children as left and right operands and ignores
    * any further ones. Operands go through parseSimple, so they must be constants, exists or
    * property terms, never and, or or another comparison. match takes its pattern attribute and a
    * single operand.
    */
   private synchronized Expr parseTerm(Element n) throws CategoryException {
      // Boolean Terms
      if(n.getLocalName().equals("less-than"))
         return new BinaryExpr(workspace,parseSimple(findSubExpr(n,1)),IOperation.LT,parseSimple(findSubExpr(n,2)),n);
      if(n.getLocalName().equals("less-than-equals"))
         return new BinaryExpr(workspace,parseSimple(findSubExpr(n,1)),IOperation.LE,parseSimple(findSubExpr(n,2)),n);
      if(n.getLocalName().equals("greater-than"))
         return new BinaryExpr(workspace,parseSimple(findSubExpr(n,1)),IOperation.GT,parseSimple(findSubExpr(n,2)),n);
      if(n.getLocalName().equals("greater-than-equals"))
         return new BinaryExpr(workspace,parseSimple(findSubExpr(n,1)),IOperation.GE,parseSimple(findSubExpr(n,2)),n);
      if(n.getLocalName().equals("equals"))
         return new BinaryExpr(workspace,parseSimple(findSubExpr(n,1)),IOperation.EQ,parseSimple(findSubExpr(n,2)),n);
      if(n.getLocalName().equals("differs"))
         return new BinaryExpr(workspace,parseSimple(findSubExpr(n,1)),IOperation.NE,parseSimple(findSubExpr(n,2)),n);
      if(n.getLocalName().equals("contains"))
         return new BinaryExpr(workspace,parseSimple(findSubExpr(n,1)),IOperation.IN,parseSimple(findSubExpr(n,2)),n);
      if(n.getLocalName().equals("subset"))
         return new BinaryExpr(workspace,parseSimple(findSubExpr(n,1)),IOperation.SU,parseSimple(findSubExpr(n,2)),n);
      if(n.getLocalName().equals("prefix"))
         return new BinaryExpr(workspace,parseSimple(findSubExpr(n,1)),IOperation.PR,parseSimple(findSubExpr(n,2)),n);
      if(n.getLocalName().equals("match"))
         return new MatchExpr(workspace,n.getAttribute("pattern"),parseSimple(findSubExpr(n,1)),n);
      // Constant, Attribute or Property
      return parseSimple(n);
   }

   /**
    * Takes the value of each node's first child, that is the text of each li, and keeps document
    * order.
    */
   private synchronized String[] parseList(NodeList nl) {
      LinkedList ll=new LinkedList();
      for (int i=0;i<nl.getLength();i++) {
         ll.add((nl.item(i)).getFirstChild().getNodeValue());
      }
      String []ret=new String[ll.size()];
      return (String[]) ll.toArray(ret);
   }

   /**
    * simple-value passes its raw text and type to SimpleExpr, which parses them; complex-value
    * passes type, cardinality and the text of every li below it. getElementsByTagName searches all
    * descendants, not only direct children.
    */
   private synchronized Expr parseSimple(Element n) throws CategoryException {
      // Constant Term
      if(n.getLocalName().equals("simple-value")) {
         int type=getValueType(n);
         return new SimpleExpr(workspace,type,n.getFirstChild().getNodeValue(),n);
      } else
      // Complex Term
      if(n.getLocalName().equals("complex-value")) {
         int type=getValueType(n);
         int card=getValueCardinality(n);
         return new SimpleExpr(workspace,type,card,parseList(n.getElementsByTagName("li")),n);
      } else
      // Property/Simple Attribute Term
      if(n.getLocalName().equals("exists")) {
         // The component for exists is resolved from its first child element, so that child's own
         // component attribute wins, then the exists element's, then outer ancestors'.
         Element nn=findSubExpr(n,1);
         return new ExistsExpr(workspace,getComponent(nn),nn.getAttribute("name"),n);
      } else
      if(n.getLocalName().equals("property")) {
         return new PropertyExpr(workspace,getComponent(n),n.getAttribute("name"),n);
      } else {
         logger.error(this,"parseSimple",new StringBuffer().append("invalid operation '").append(n.getLocalName()).append("'").toString());
         throw new CategoryException(n,new StringBuffer().append("invalid operation '").append(n.getLocalName()).append("'").toString());
      }
   }
}
