// Stand-in for the bundle tooling's class of the same name: a bundle's META-INF/MANIFEST.MF.
package com.ibm.ive.eccomm.bde.tooling;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;

/**
 * The headers of a bundle manifest in their order. A header stands once: adding a header that is
 * there replaces its value.
 */
public class BundleManifest {
	private static final String IMPORT_SERVICE = "Import-Service";
	private final IResolvedBundle bundle;
	private final List items = new ArrayList();

	public BundleManifest(IResolvedBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Reads the manifest text of the storage (continuation lines start with a space).
	 */
	public static BundleManifest fromStorage(IResolvedBundle bundle, IStorage storage) throws IOException {
		BundleManifest manifest = new BundleManifest(bundle);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(storage.getContents(), "UTF-8"));
			String key = null;
			StringBuffer value = null;
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.startsWith(" ") && key != null) {
					value.append(line.substring(1));
					continue;
				}
				if (key != null)
					manifest.addManifestItem(key, value.toString());
				key = null;
				int colon = line.indexOf(": ");
				if (colon > 0) {
					key = line.substring(0, colon);
					value = new StringBuffer(line.substring(colon + 2));
				}
			}
			if (key != null)
				manifest.addManifestItem(key, value.toString());
			reader.close();
		} catch (CoreException e) {
			throw new IOException(e.getMessage(), e);
		}
		return manifest;
	}

	/**
	 * The bundle the manifest belongs to; null for a manifest read from a jar.
	 */
	public IResolvedBundle getBundle() {
		return bundle;
	}

	public BundleKeyValue getManifestItem(String key) {
		for (int i = 0; i < items.size(); i++) {
			BundleKeyValue item = (BundleKeyValue) items.get(i);
			if (item.getKey().equalsIgnoreCase(key))
				return item;
		}
		return null;
	}

	public String getManifestItemValue(String key) {
		BundleKeyValue item = getManifestItem(key);
		return (item == null) ? null : item.getValue();
	}

	public void addManifestItem(String key, String value) {
		BundleKeyValue item = new BundleKeyValue(key, value);
		BundleKeyValue old = getManifestItem(key);
		if (old == null)
			items.add(item);
		else
			items.set(items.indexOf(old), item);
	}

	/**
	 * Removes the headers of those keys and values.
	 */
	public void removeManifestItems(IKeyValue[] remove) {
		for (int i = 0; i < remove.length; i++) {
			BundleKeyValue item = getManifestItem(remove[i].getKey());
			if (item != null && (remove[i].getValue() == null || remove[i].getValue().equals(item.getValue())))
				items.remove(item);
		}
	}

	/**
	 * The services of a comma separated header.
	 */
	BundleServiceId[] getServices(String key) {
		List list = new ArrayList();
		String value = getManifestItemValue(key);
		if (value != null) {
			for (StringTokenizer tokens = new StringTokenizer(value, ","); tokens.hasMoreTokens();) {
				String name = tokens.nextToken().trim();
				if (name.length() > 0)
					list.add(new BundleServiceId(name));
			}
		}
		return (BundleServiceId[]) list.toArray(new BundleServiceId[list.size()]);
	}

	private void setServices(String key, List services) {
		if (services.isEmpty()) {
			items.remove(getManifestItem(key));
			return;
		}
		StringBuffer value = new StringBuffer();
		for (int i = 0; i < services.size(); i++)
			value.append((i == 0) ? "" : ",").append(services.get(i));
		addManifestItem(key, value.toString());
	}

	public BundleServiceId[] getImportSvcs() {
		return getServices(IMPORT_SERVICE);
	}

	public void addImportSvcs(BundleServiceId[] services) {
		List list = new ArrayList(Arrays.asList(getImportSvcs()));
		for (int i = 0; i < services.length; i++) {
			if (!list.contains(services[i]))
				list.add(services[i]);
		}
		setServices(IMPORT_SERVICE, list);
	}

	public void removeImportSvcs(BundleServiceId[] services) {
		List list = new ArrayList(Arrays.asList(getImportSvcs()));
		list.removeAll(Arrays.asList(services));
		setServices(IMPORT_SERVICE, list);
	}

	/**
	 * Writes the manifest text.
	 */
	public void outputTo(java.io.PrintStream out) {
		out.print(toString());
	}

	/**
	 * The manifest text, lines cut at 72 characters.
	 */
	public String toString() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
			String line = items.get(i).toString();
			text.append(line.substring(0, Math.min(72, line.length()))).append('\n');
			for (int start = 72; start < line.length(); start += 71)
				text.append(' ').append(line.substring(start, Math.min(start + 71, line.length()))).append('\n');
		}
		return text.toString();
	}
}
