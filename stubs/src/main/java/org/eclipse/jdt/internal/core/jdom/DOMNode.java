// Stand-in for the Eclipse 2.1 JDT source model's node classes: a node keeps the text it was read
// from or made of (its leading comments and white space, the declaration, the rest of its last
// line), so a unit prints as written with only the changes made.
package org.eclipse.jdt.internal.core.jdom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.jdt.core.jdom.IDOMCompilationUnit;
import org.eclipse.jdt.core.jdom.IDOMMethod;
import org.eclipse.jdt.core.jdom.IDOMNode;
import org.eclipse.jdt.core.jdom.IDOMType;

/**
 * A node of the source model. Leaves (package, import, field, initializer, method) hold their text;
 * a compilation unit or a top-level type holds a header, its children and a footer.
 */
public class DOMNode implements IDOMCompilationUnit, IDOMType, IDOMMethod {
	private final int type;
	private String name;
	private String text;
	private String footer = "";
	private List children;
	private DOMNode parent;
	private int bodyStart = -1;
	private int bodyEnd = -1;

	private DOMNode(int type, String name, String text) {
		this.type = type;
		this.name = name;
		this.text = text;
	}

	/**
	 * A compilation unit and its package, import and type declarations.
	 */
	public static DOMNode compilationUnit(String source, String name) {
		DOMNode unit = new DOMNode(COMPILATION_UNIT, name, "");
		unit.footer = unit.parseChildren(source, mask(source), 0, source.length(), true);
		return unit;
	}

	/**
	 * A package or import declaration.
	 */
	public static DOMNode declaration(String source, int type) {
		String code = mask(source).replace(';', ' ').trim();
		code = code.substring(code.indexOf(' ') + 1).replace("static ", "").replaceAll("\\s", "");
		return new DOMNode(type, code, source);
	}

	/**
	 * A member of a type: a method, field, initializer or member type. A method's body runs from
	 * its opening brace to the end of the line of its closing brace.
	 */
	public static DOMNode member(String source) {
		String code = mask(source);
		int stop = firstOf(code, 0, "(={;");
		String head = code.substring(0, stop);
		int keyword = keyword(head);
		if (keyword >= 0)
			return new DOMNode(TYPE, identifierAfter(code, keyword), source);
		if (stop < code.length() && code.charAt(stop) == '(') {
			DOMNode method = new DOMNode(METHOD, identifierBefore(code, stop), source);
			int open = firstOf(code, stop, "{;");
			method.bodyStart = open;
			int close = (open < code.length() && code.charAt(open) == '{') ? matchBrace(code, open) : open;
			method.bodyEnd = lineEnd(code, close + 1, code.length()) - 1;
			return method;
		}
		if (stop < code.length() && code.charAt(stop) == '{')
			return new DOMNode(INITIALIZER, null, source);
		return new DOMNode(FIELD, identifierBefore(code, stop), source);
	}

	/**
	 * Reads the declarations between from and to as children and returns the text after the last.
	 */
	private String parseChildren(String source, String code, int from, int to, boolean unit) {
		children = new ArrayList();
		int position = from;
		while (true) {
			int start = skipSpace(code, position, to);
			if (start >= to)
				return source.substring(position, to);
			int end = lineEnd(code, declarationEnd(code, start, to), to);
			String part = source.substring(position, end);
			DOMNode child;
			if (unit && code.startsWith("package", start))
				child = declaration(part, PACKAGE);
			else if (unit && code.startsWith("import", start))
				child = declaration(part, IMPORT);
			else if (unit)
				child = type(part);
			else
				child = member(part);
			child.parent = this;
			children.add(child);
			position = end;
		}
	}

	/**
	 * A top-level type: its header up to the line of the opening brace, its members and the rest.
	 */
	private static DOMNode type(String source) {
		String code = mask(source);
		int keyword = keyword(code);
		DOMNode type = new DOMNode(TYPE, (keyword < 0) ? null : identifierAfter(code, keyword), source);
		int open = firstOf(code, 0, "{");
		if (open >= code.length())
			return type;
		int close = matchBrace(code, open);
		int headerEnd = lineEnd(code, open + 1, close);
		type.text = source.substring(0, headerEnd);
		type.footer = type.parseChildren(source, code, headerEnd, close, false) + source.substring(close);
		return type;
	}

	// scanning, on text whose comments and literals are blanked

	/**
	 * The source with comments and the insides of string and character literals as spaces (line
	 * ends kept), so that offsets stay the same.
	 */
	static String mask(String source) {
		char[] chars = source.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int end;
			if (source.startsWith("//", i)) {
				end = source.indexOf('\n', i);
				end = (end < 0) ? chars.length : end;
			} else if (source.startsWith("/*", i)) {
				end = source.indexOf("*/", i + 2);
				end = (end < 0) ? chars.length : end + 2;
			} else if (chars[i] == '"' || chars[i] == '\'') {
				end = i + 1;
				while (end < chars.length && chars[end] != chars[i] && chars[end] != '\n')
					end += (chars[end] == '\\') ? 2 : 1;
				for (int j = i + 1; j < Math.min(end, chars.length); j++)
					chars[j] = ' ';
				i = end + 1;
				continue;
			} else {
				i++;
				continue;
			}
			for (int j = i; j < end; j++) {
				if (chars[j] != '\n')
					chars[j] = ' ';
			}
			i = end;
		}
		return new String(chars);
	}

	private static int skipSpace(String code, int i, int to) {
		while (i < to && Character.isWhitespace(code.charAt(i)))
			i++;
		return i;
	}

	/**
	 * After a declaration: the spaces, stray semicolons and the line end that follow it.
	 */
	private static int lineEnd(String code, int i, int to) {
		int j = i;
		while (j < to && (code.charAt(j) == ' ' || code.charAt(j) == '\t' || code.charAt(j) == ';' || code.charAt(j) == '\r'))
			j++;
		return (j < to && code.charAt(j) == '\n') ? j + 1 : i;
	}

	/**
	 * The end of the declaration at i: after its semicolon, or after the brace closing its body (a
	 * field's initializer braces are passed over).
	 */
	private static int declarationEnd(String code, int i, int to) {
		int depth = 0;
		boolean initializer = false;
		for (; i < to; i++) {
			char c = code.charAt(i);
			if (c == '(' || c == '[')
				depth++;
			else if (c == ')' || c == ']')
				depth--;
			else if (depth == 0 && c == '=')
				initializer = true;
			else if (depth == 0 && c == ';')
				return i + 1;
			else if (depth == 0 && c == '{') {
				i = matchBrace(code, i);
				if (!initializer)
					return i + 1;
			}
		}
		return to;
	}

	private static int matchBrace(String code, int open) {
		int depth = 0;
		for (int i = open; i < code.length(); i++) {
			if (code.charAt(i) == '{')
				depth++;
			else if (code.charAt(i) == '}' && --depth == 0)
				return i;
		}
		return code.length() - 1;
	}

	/**
	 * The first of the characters outside parentheses, or the length.
	 */
	private static int firstOf(String code, int from, String characters) {
		int depth = 0;
		for (int i = from; i < code.length(); i++) {
			char c = code.charAt(i);
			if (depth == 0 && characters.indexOf(c) >= 0)
				return i;
			if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
		}
		return code.length();
	}

	/**
	 * The offset of the first class, interface or enum keyword, or -1.
	 */
	private static int keyword(String code) {
		java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\b(class|interface|enum)\\b").matcher(code);
		return matcher.find() ? matcher.end() : -1;
	}

	private static String identifierAfter(String code, int i) {
		int start = skipSpace(code, i, code.length());
		int end = start;
		while (end < code.length() && Character.isJavaIdentifierPart(code.charAt(end)))
			end++;
		return code.substring(start, end);
	}

	private static String identifierBefore(String code, int i) {
		int end = i;
		while (end > 0 && Character.isWhitespace(code.charAt(end - 1)))
			end--;
		int start = end;
		while (start > 0 && Character.isJavaIdentifierPart(code.charAt(start - 1)))
			start--;
		return (start == end) ? null : code.substring(start, end);
	}

	// IDOMNode

	public int getNodeType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public IDOMNode getChild(String childName) {
		for (int i = 0; children != null && i < children.size(); i++) {
			DOMNode child = (DOMNode) children.get(i);
			if (childName.equals(child.name))
				return child;
		}
		return null;
	}

	public Enumeration getChildren() {
		return Collections.enumeration((children == null) ? Collections.EMPTY_LIST : new ArrayList(children));
	}

	public IDOMNode getFirstChild() {
		return (children == null || children.isEmpty()) ? null : (IDOMNode) children.get(0);
	}

	public IDOMNode getNextNode() {
		if (parent == null)
			return null;
		int index = parent.children.indexOf(this);
		return (index + 1 < parent.children.size()) ? (IDOMNode) parent.children.get(index + 1) : null;
	}

	public void addChild(IDOMNode child) {
		if (children == null)
			children = new ArrayList();
		((DOMNode) child).parent = this;
		children.add(child);
	}

	public void insertSibling(IDOMNode sibling) {
		((DOMNode) sibling).parent = parent;
		parent.children.add(parent.children.indexOf(this) + 1, sibling);
	}

	public void setBody(String body) {
		text = text.substring(0, bodyStart) + body + text.substring(Math.min(bodyEnd + 1, text.length()));
		bodyEnd = bodyStart + body.length() - 1;
	}

	public String getContents() {
		StringBuffer contents = new StringBuffer(text);
		for (int i = 0; children != null && i < children.size(); i++)
			contents.append(((DOMNode) children.get(i)).getContents());
		return contents.append(footer).toString();
	}

	public String toString() {
		return getContents();
	}
}
