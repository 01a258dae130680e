// Stand-in for the bundle tooling's class of the same name: the .bndldesc file that says which
// workspace resources make up a bundle.
package com.ibm.ive.eccomm.bde.tooling;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The inclusion rules of a bundle, kept as
 * <code>&lt;bundleDescription&gt;&lt;include path="/project"/&gt;&lt;/bundleDescription&gt;</code>.
 */
public class BundleDescription {
	private final List inclusions = new ArrayList();

	public static BundleDescription fromStorage(IStorage storage) throws IOException {
		BundleDescription description = new BundleDescription();
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(storage.getContents()).getElementsByTagName("include");
			for (int i = 0; i < list.getLength(); i++)
				description.inclusions.add(BundleInclusionRule.createRule(new Path(((Element) list.item(i)).getAttribute("path"))));
		} catch (Exception e) {
			throw new IOException("Cannot read the bundle description " + storage.getFullPath() + ": " + e, e);
		}
		return description;
	}

	public IBundleDescriptionRule[] getInclusions() {
		return (IBundleDescriptionRule[]) inclusions.toArray(new IBundleDescriptionRule[inclusions.size()]);
	}

	public void add(IBundleDescriptionRule[] rules) {
		inclusions.addAll(Arrays.asList(rules));
	}

	public void remove(IBundleDescriptionRule[] rules) {
		inclusions.removeAll(Arrays.asList(rules));
	}

	public String toString() {
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bundleDescription>\n");
		for (int i = 0; i < inclusions.size(); i++)
			xml.append("\t<include path=\"").append(((IBundleDescriptionRule) inclusions.get(i)).getFullPath()).append("\"/>\n");
		return xml.append("</bundleDescription>\n").toString();
	}
}
