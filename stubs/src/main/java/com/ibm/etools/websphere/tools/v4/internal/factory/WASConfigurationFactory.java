// Stand-in for the host's application server 4 configuration factory base: configurations take
// enterprise applications.
package com.ibm.etools.websphere.tools.v4.internal.factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerConfigurationFactoryDelegate;
import com.ibm.etools.server.j2ee.IEnterpriseApplication;
import com.ibm.etools.server.j2ee.IJ2EEModule;
import com.ibm.etools.websphere.tools.internal.util.J2EEUtil;

/**
 * Finds the enterprise applications to add for a deployable and the modules they hold. Used on its
 * own it makes and loads no configuration.
 */
public class WASConfigurationFactory implements IServerConfigurationFactoryDelegate {
	public IServerConfiguration create(IProgressMonitor monitor) {
		return null;
	}

	public IServerConfiguration load(IResource resource, IProgressMonitor monitor) throws ServerException {
		return null;
	}

	/**
	 * The enterprise application itself, or those that hold the module.
	 */
	public List getParentDeployables(IDeployable deployable) {
		if (deployable instanceof IEnterpriseApplication)
			return new ArrayList(Arrays.asList(new IDeployable[] {deployable}));
		if (deployable instanceof IJ2EEModule)
			return new ArrayList(Arrays.asList(J2EEUtil.getEnterpriseApplications((IJ2EEModule) deployable)));
		return new ArrayList();
	}

	/**
	 * The modules of an enterprise application, or the module itself.
	 */
	public List<IDeployable> getChildDeployables(IDeployable deployable) {
		List<IDeployable> list = new ArrayList<IDeployable>();
		if (deployable instanceof IEnterpriseApplication)
			list.addAll(Arrays.asList(((IEnterpriseApplication) deployable).getModules()));
		else if (deployable != null)
			list.add(deployable);
		return list;
	}
}
