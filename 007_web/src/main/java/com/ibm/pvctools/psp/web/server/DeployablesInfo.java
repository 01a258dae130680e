/*
 * Holds a list of server deployables and saves or restores it, either as flat Properties or as a
 * nested IMemento. Each deployable is stored by index as its factory id plus its memento string.
 * On reading, ServerUtil is asked to resolve each pair again, and pairs that no longer resolve are
 * dropped. The Properties writer filters the current list the same way before writing, while the
 * IMemento writer writes the list as it stands.
 */
package com.ibm.pvctools.psp.web.server;

import com.ibm.etools.server.core.IMemento;
import com.ibm.etools.server.core.ServerUtil;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.pvctools.psp.web.WebPSPPlugin;

import java.util.Properties;
import java.util.Vector;

public class DeployablesInfo {

	private final static String COUNT = "Count"; //$NON-NLS-1$
	private final static String MEMENTO = "Memento"; //$NON-NLS-1$
	private final static String FACTORY_ID = "FactoryID"; //$NON-NLS-1$
	public final static String LABEL = "Deployable_"; //$NON-NLS-1$
	
	protected Vector deployables;
	
	public DeployablesInfo(Vector deps) {
		WebPSPPlugin.logOK("in DepInfo(), deps size " + deps.size()); //$NON-NLS-1$
		deployables = deps;
		WebPSPPlugin.logOK("in DepInfo(), this.deps size " + deployables.size()); //$NON-NLS-1$
	}

	public DeployablesInfo(Properties input) {
		readFrom(input);
	}
	
	public DeployablesInfo(IMemento input) {
		
		readFrom(input);
	}
	
	/**
	 * Creates an empty set of deployables.
	 */
	public DeployablesInfo() {
		deployables = new Vector();
	}

	public void readFrom(Properties input) {
		deployables = new Vector();
		// Keys are flat; with two entries the input holds Count=2, Deployable_0FactoryID,
		// Deployable_0Memento, Deployable_1FactoryID and Deployable_1Memento.
		int size = new Integer(input.get(COUNT).toString()).intValue();
		
		for (int i = 0; i < size; i++) {
			String factoryId = input.get(LABEL+i+FACTORY_ID).toString();
			String memento = input.get(LABEL+i+MEMENTO).toString();
			IDeployable dep = ServerUtil.getDeployable(factoryId, memento);

			// deployableExists rejects a null lookup result and also repeats the lookup with the
			// resolved deployable's own factory id and memento.
			if (deployableExists(dep))
				deployables.addElement(dep);
			
		}
	}
	
	public void writeTo(Properties output) {
		//before writing them to the properties, ensure that they all exist
		deployables = determineExistingDeployables();
		
		output.put(COUNT, new StringBuffer("").append(deployables.size()).toString());
		WebPSPPlugin.logOK("DepsInfo, have " + deployables.size() + " deps"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < deployables.size(); i++) {
			IDeployable dep = (IDeployable)deployables.elementAt(i);
			output.put(LABEL+i+FACTORY_ID, dep.getFactoryId());
			output.put(LABEL+i+MEMENTO,((IPublishable)dep).getMemento());
		}
	}
	
	/**
	 * Returns the deployables that can still be found, dropping any that can't.
	 */
	protected Vector determineExistingDeployables() {
		
		Vector ret = new Vector();
		IDeployable dep;
		
		for (int i = 0; i < deployables.size(); i++) {
			dep = (IDeployable)deployables.elementAt(i);
			if (deployableExists(dep))
				ret.addElement(dep);
		}			
		return ret;
	}
	
	/**
	 * A deployable counts as existing only when ServerUtil still resolves its factory id and
	 * memento to a non-null deployable; the cast requires every held deployable to also be an
	 * IPublishable.
	 */
	protected boolean deployableExists(IDeployable dep) {
	
		if (dep == null) return false;
		if( (ServerUtil.getDeployable(dep.getFactoryId(), ((IPublishable)dep).getMemento()) != null) ){
			return true;
		}
		return false;
	}
	
	public void readFrom(IMemento input) {
		deployables = new Vector();
		int size = input.getInteger(COUNT).intValue();
		
		for (int i = 0; i < size; i++) {
			// Each entry is a child memento named by its index, such as Deployable_0, that holds
			// the FactoryID and Memento strings, unlike the flat keys of the Properties form.
			IMemento child = input.getChild(LABEL+i);
			String factoryId = child.getString(FACTORY_ID);
			String memento = child.getString(MEMENTO);
			IDeployable dep = ServerUtil.getDeployable(factoryId, memento);
			if (dep != null)
				deployables.addElement(dep);
		}
	}
	
	public void writeTo(IMemento output) {
		
		// Unlike the Properties writer, this runs no existence check, so every held deployable is
		// written.
		output.putInteger(COUNT, deployables.size());
		WebPSPPlugin.logOK("DepsInfo, have " + deployables.size() + " deps"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < deployables.size(); i++) {
			IMemento child = output.createChild(LABEL+i);
			IDeployable dep = (IDeployable)deployables.elementAt(i);
			child.putString(FACTORY_ID, dep.getFactoryId());
			child.putString(MEMENTO,((IPublishable)dep).getMemento());
		}
	}
	/**
	 * @return Returns the deployables.
	 */
	public Vector getDeployables() {
		// Returns the held Vector itself, so changes a caller makes to it alter what is written
		// next.
		return deployables;
	}
}
