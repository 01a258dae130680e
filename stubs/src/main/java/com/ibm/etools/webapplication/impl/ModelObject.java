// Stand-in for the host's model object base: an object of a web.xml with its id and owner.
package com.ibm.etools.webapplication.impl;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.ecore.resource.Resource;

import com.ibm.etools.emf.ref.RefObject;

/**
 * A model object; eResource() is the web.xml of the object it was added to.
 */
public abstract class ModelObject implements RefObject {
	private String id;
	ModelObject owner;
	WebAppResource resource;

	/**
	 * A list that makes its owner the owner of what is added.
	 */
	class OwnedList extends ArrayList {
		public boolean add(Object o) {
			((ModelObject) o).owner = ModelObject.this;
			return super.add(o);
		}

		public void add(int index, Object o) {
			((ModelObject) o).owner = ModelObject.this;
			super.add(index, o);
		}

		public boolean addAll(Collection c) {
			for (Object o : c)
				add(o);
			return !c.isEmpty();
		}
	}

	public Resource eResource() {
		for (ModelObject o = this; o != null; o = o.owner) {
			if (o.resource != null)
				return o.resource;
		}
		return null;
	}

	public String getRefId() {
		return id;
	}

	public String refID() {
		return id;
	}

	public void setRefId(String value) {
		id = value;
	}

	/**
	 * The prefix of generated ids, e.g. "Servlet".
	 */
	protected abstract String idPrefix();

	public void refSetID() {
		WebAppResource web = (WebAppResource) eResource();
		id = (web == null) ? idPrefix() + "_1" : web.newID(idPrefix());
	}
}
