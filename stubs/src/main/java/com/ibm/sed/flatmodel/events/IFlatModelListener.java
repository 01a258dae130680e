// Stand-in for the host's flat model listener interface.
package com.ibm.sed.flatmodel.events;

/**
 * Told of the changes of a flat model's text.
 */
public interface IFlatModelListener {
	public void newModel(NewModelEvent event);

	public void noChange(NoChangeEvent event);

	public void nodesReplaced(NodesReplacedEvent event);

	public void regionChanged(RegionChangedEvent event);

	public void regionsReplaced(RegionsReplacedEvent event);
}
