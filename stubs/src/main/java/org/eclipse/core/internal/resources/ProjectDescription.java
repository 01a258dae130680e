// Stand-in for the Eclipse 2.1 resources' internal project description, read from and written to
// the .project file in the format Eclipse uses.
package org.eclipse.core.internal.resources;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.IPath;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Name, comment, location, natures, builders and referenced projects of a project.
 */
public class ProjectDescription implements IProjectDescription, Cloneable {
	private String name;
	private String comment = "";
	private IPath location;
	private String[] natures = new String[0];
	private ICommand[] buildSpec = new ICommand[0];
	private IProject[] references = new IProject[0];

	public ICommand[] getBuildSpec() {
		return (ICommand[]) buildSpec.clone();
	}

	public IPath getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	public String[] getNatureIds() {
		return (String[]) natures.clone();
	}

	public boolean hasNature(String natureId) {
		return Arrays.asList(natures).contains(natureId);
	}

	public ICommand newCommand() {
		return new BuildCommand();
	}

	public void setBuildSpec(ICommand[] value) {
		buildSpec = (ICommand[]) value.clone();
	}

	public void setLocation(IPath value) {
		location = value;
	}

	public void setName(String value) {
		name = value;
	}

	public void setNatureIds(String[] value) {
		natures = (String[]) value.clone();
	}

	/**
	 * The .project text.
	 */
	String toXML() {
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<projectDescription>\n");
		xml.append("\t<name>").append(escape(name)).append("</name>\n");
		xml.append("\t<comment>").append(escape(comment)).append("</comment>\n\t<projects>\n");
		for (int i = 0; i < references.length; i++)
			xml.append("\t\t<project>").append(escape(references[i].getName())).append("</project>\n");
		xml.append("\t</projects>\n\t<buildSpec>\n");
		for (int i = 0; i < buildSpec.length; i++) {
			xml.append("\t\t<buildCommand>\n\t\t\t<name>").append(escape(buildSpec[i].getBuilderName())).append("</name>\n\t\t\t<arguments>\n");
			for (Iterator it = buildSpec[i].getArguments().entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				xml.append("\t\t\t\t<dictionary>\n\t\t\t\t\t<key>").append(escape((String) entry.getKey())).append("</key>\n");
				xml.append("\t\t\t\t\t<value>").append(escape((String) entry.getValue())).append("</value>\n\t\t\t\t</dictionary>\n");
			}
			xml.append("\t\t\t</arguments>\n\t\t</buildCommand>\n");
		}
		xml.append("\t</buildSpec>\n\t<natures>\n");
		for (int i = 0; i < natures.length; i++)
			xml.append("\t\t<nature>").append(escape(natures[i])).append("</nature>\n");
		xml.append("\t</natures>\n</projectDescription>\n");
		return xml.toString();
	}

	/**
	 * Reads .project text.
	 */
	static ProjectDescription fromXML(byte[] bytes, Workspace workspace) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
		Element root = document.getDocumentElement();
		ProjectDescription description = new ProjectDescription();
		description.name = text(root, "name");
		description.comment = text(root, "comment");
		NodeList list = root.getElementsByTagName("project");
		List projects = new ArrayList();
		for (int i = 0; i < list.getLength(); i++)
			projects.add(workspace.getRoot().getProject(list.item(i).getTextContent().trim()));
		description.references = (IProject[]) projects.toArray(new IProject[projects.size()]);
		list = root.getElementsByTagName("nature");
		description.natures = new String[list.getLength()];
		for (int i = 0; i < list.getLength(); i++)
			description.natures[i] = list.item(i).getTextContent().trim();
		list = root.getElementsByTagName("buildCommand");
		description.buildSpec = new ICommand[list.getLength()];
		for (int i = 0; i < list.getLength(); i++) {
			Element command = (Element) list.item(i);
			ICommand build = new BuildCommand();
			build.setBuilderName(text(command, "name"));
			Map args = new HashMap();
			NodeList entries = command.getElementsByTagName("dictionary");
			for (int j = 0; j < entries.getLength(); j++)
				args.put(text((Element) entries.item(j), "key"), text((Element) entries.item(j), "value"));
			build.setArguments(args);
			description.buildSpec[i] = build;
		}
		return description;
	}

	private static String text(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		return (list.getLength() == 0) ? "" : list.item(0).getTextContent().trim();
	}

	static String escape(String text) {
		return (text == null) ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
