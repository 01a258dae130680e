/*
 * Converts a source profile into one built on the inherited target schema, property by property.
 * For each property of each source component, normalize asks the workspace mapping service where
 * it belongs. If no mapping exists, the property keeps its name and goes to a target component
 * with the same local name. Target components are created the first time a mapping names them.
 * getNormalizedProperty then either copies the value or runs a converter, and getConverter loads
 * converters by class name and caches them in the converters map.
 */
package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.schema.ComponentDescription;
import com.ibm.pvctools.ucp.schema.PropertyMapping;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An normalizer implementation based on the Universal Composite Profile object model.
 */
public class UCPNormalizer extends Normalizer implements IProvider {

  private static final String copyright = "/***********************************************************************\n * Northwind Confidential OCO Source Material\n * Product #5724-C94, #5724-B88,\n * (C) COPYRIGHT Northwind Systems, 2002.\n *\n * The source code for this program is not published or otherwise divested\n * of its trade secrets, irrespective of what has been deposited with the\n * U. S. Copyright Office.\n ***********************************************************************/\n";

  /**
   * Keyed by converter class name, with one shared instance per class; this class only adds
   * entries and never removes them.
   */
  private Map          converters = null;         // Profile property converter cache
  private IConverter   defaultConverter = null;   // Default profile property converter

  /**
   * Constructs an <code>UCPNormalizer</code> instance.
   *
   * @param ws UCP profile/schema/mapping management service workspace
   * @param cfg Normalizer configuration configuration map
   * @param provider Downstream profile provider
   */
  public UCPNormalizer(Workspace ws, Map cfg, IProvider provider) {
    super(ws, cfg, provider);
    // The synchronized wrapper lets concurrent normalize calls share one converter cache.
    converters      = Collections.synchronizedMap(new HashMap());
    // Used only when a mapping names no converter and the property's type or cardinality differs
    // from the mapped ones.
    defaultConverter = (IConverter) new UCPConverter();
  }

  // Perform profile normalization -- see parent class
  //
  public Profile normalize(Profile source) {
    
    // A null source yields a null result and no empty profile is built.
    if (source == null) {
      logger.debug(this, "normalize", "Normalizer '" + getName() + "': Received null profile");
      return null;
    }
    
    // Create normalization target profile
    //
    Profile normProfile = new Profile(workspace, targetSchema, source.getName(), source.isValidating());
    
    // Perform normalization
    //
    logger.debug(this, "normalize", "Normalizer '" + getName() + "': Performing profile normalization");
    Iterator      components = source.getComponents().iterator();
    while (components.hasNext()) {
      
      Component      component     = (Component) components.next();
      // Target components are looked up per property rather than per source component, so
      // properties of one source component can land in different target components.
      Iterator       properties    = component.getProperties().iterator();
      while (properties.hasNext()) {

        Component      normComponent = null;
        Property       normProperty = null;
        Property       property = (Property) properties.next();

        // Perform property normalization
        
        String      sourceComponent = component.getType();
        PropertyMapping mapping = null;

        // Retrieve property mapping
        //
        try {
          mapping = workspace.getMapping().queryMapping
                                           (sourceComponent, property.getName(), targetSchema);
        }
        catch (UCPException e) {
          // A failed lookup drops only this property and the loop moves on to the next one.
          logger.error(this, "normalize", "Normalizer '" + getName() +
                       "': Failed to retrieve mapping to map property '" + property.getName() +
                       "' in component '" + sourceComponent + "'; ignoring property", e);
          // Ignore property
          continue;
        }
        catch (Exception e) {
          // Any other exception aborts the whole normalization, and the partly built profile is
          // discarded.
          logger.error(this, "normalize", "Normalizer '" + getName() + 
                       "': Mapping error", e);
          // Normalization failed
          return null;
        }
        // The fallback keeps the property's name, type and cardinality and changes only the
        // component.
        if (mapping == null) {
          // No mapping defined; map to target component with same name
          mapping = new PropertyMapping();
          StringBuffer targetComponent = new StringBuffer(targetSchema);
          // The text after the first '#' is appended to the target schema id; for source type
          // "s#Hardware" this gives targetSchema + "Hardware". If there is no '#', indexOf returns
          // -1, so substring(0) appends the whole type.
          targetComponent.append( sourceComponent.
                                          substring( sourceComponent.indexOf((int)'#')+1 ) );
          mapping.setCompName(targetComponent.toString());
          mapping.setPropName(property.getName());
          // Copying type and cardinality from the property lets getNormalizedProperty take its
          // plain-copy path for unmapped properties.
          mapping.setPropType(property.getType());
          mapping.setPropCard(property.getCardinality());
        }
        logger.debug(this, "normalize", "Normalizer '" + getName() + "': Mapping: " + mapping);

        // Does target component instance exist yet
        //
        if ( (normComponent = normProfile.getComponent(mapping.getCompName())) == null ) {

          // Target component instance does not exist yet
          //
          ComponentDescription  compDesc = null;
          try {
            // If this throws, only the current property is skipped, and the next property of the
            // same source component triggers the lookup again.
            compDesc =  workspace.getSchema().queryComponent(targetSchema, mapping.getCompName());
          } catch (Exception e) {
            logger.error(this, "normalize", "Normalizer '" + getName() + 
                     "': Failed to retrieve component description for target component type '" + mapping.getCompName() +
                     "'; ignoring source component '" + sourceComponent + "'", e);
            // Ignore component
            continue;
          }

          // Add normalized target component to target profile
          if (compDesc != null) {
            // A found description builds the component from the schema definition, and a null
            // description still yields a bare component named only by the mapped type.
            normComponent = new Component(workspace, compDesc, component.getName(), source.isValidating());
          }
          else {  
            // No target component description available, create empty component instance
            normComponent = new Component(workspace, mapping.getCompName(), component.getName(), source.isValidating());
          }
          try {
            // If adding fails, the property is skipped and no property is attached to the
            // unregistered component.
            normProfile.addComponent(normComponent);
          } catch (UCPException ue) {
            logger.error(this, "normalize", "Normalizer '" + getName() + 
                         "': Failed to add normalized component: " + mapping.getCompName(), ue);
            // Ignore component
            continue;
          }
          logger.debug(this, "normalize", "Normalizer '" + getName() + "': Added normalized component: " +
                       mapping.getCompName());
        }

        // Construct normalized property
        //
        normProperty = getNormalizedProperty(property, mapping);

        // Add normalized property to target component instance
        //
        if (normProperty != null) {
          // A rejected property is logged and dropped, and the remaining properties are still
          // processed.
          try {
            normComponent.addProperty(normProperty);
          }
          catch (UCPException ue) {
            logger.error(this, "normalize", "Normalizer '" + getName() + 
                         "': Failed to add normalized property: " + normProperty.getName(), ue);
          }
        }
      }
    } // end while components
    
    // Return normalized profile if normalization resulted in a nonempty profile
    if ( normProfile.getComponents().isEmpty() ) {
      // Only an empty component list counts as failure; a profile whose components hold no
      // properties is still returned.
      logger.error(this, "normalize", "Normalizer '" + getName() + 
                   "': Invalid normalization result; profile does not contain any components");
      return null;
    }
    logger.debug(this, "normalize", "Normalizer '" + getName() + "': Profile normalization completed");
    return normProfile;
  }

  // Normalize property
  private Property getNormalizedProperty(Property property, PropertyMapping mapping) {
    IConverter         converter = null;

    // There are three paths: a plain copy when the mapping names no converter and type and
    // cardinality match, the default converter when they do not match, and otherwise the converter
    // class the mapping names.
    if (mapping.getConverter() == null) {
      // Perform simple property copy if property types and property cardinalities are equal 
      if ( (mapping.getPropType() == property.getType()) &&
           (mapping.getPropCard() == property.getCardinality()) ) {
        logger.debug(this, "getNormalizedProperty", "Normalizer '" + getName() + 
                     "': Normalizing property '" + property.getName() + "'; no converter required");
        try {
          // The copy renames the property to the mapped name and keeps the source value unchanged.
          return new Property(mapping.getPropName(), property.getValue() );
        }
        catch (UCPException ue) {
          logger.error(this, "getNormalizedProperty", "Normalizer '" + getName() + 
                       "': Failed to construct normalized property '" + property.getName() + "'", ue);
          return null;
        }
      }
      // Use default converter
      converter = defaultConverter;
      // Recording the default converter's class name on the mapping lets the log line below report
      // which converter ran.
      mapping.setConverter(converter.getClass().getName());
    }
    else {
      logger.debug(this, "getNormalizedProperty", "Normalizer '" + getName() + 
                   "': Instantiating converter '" + mapping.getConverter() + "'");
      // A null return covers both a class that cannot be loaded or instantiated and one that does
      // not implement IConverter.
      converter = getConverter(mapping.getConverter());
      if (converter == null) {
        logger.error(this, "getNormalizedProperty", "Normalizer '" + getName() + 
                     "': No converter");
        return null;
      }
    }
    logger.debug(this, "getNormalizedProperty", "Normalizer '" + getName() + "': Normalizing property '" +
                 property.getName() + "' using converter '" + mapping.getConverter() + "'");
    Property     normalizedProperty = null;
    try {
      // A converter failure leaves normalizedProperty null, so normalize adds nothing for this
      // property.
      normalizedProperty = converter.normalize(property, mapping.getPropName(),
                                               mapping.getPropType(), mapping.getPropCard() );
    }
    catch (UCPException ue) {
      logger.error(this, "getNormalizedProperty", "Normalizer '" + getName() + 
                     "': Failed to normalize property '" + property.getName() + "'", ue);
    }
    return normalizedProperty;
  }

  // Get converter
  private IConverter getConverter(String name) {
    logger.debug(this, "getConverter", "Normalizer '" + getName() + 
                 "': Get converter for class '" + name + "'");
    IConverter        converter = null;
    // Cache hit?
    //
    if ( (converter = (IConverter) converters.get(name)) != null ) {
      logger.debug(this, "getConverter", "Normalizer '" + getName() + 
                   "': Cache hit");
      return converter;
    }
    // Cache miss -- create new cache entry
    try {
      // newInstance needs an accessible no-argument constructor, and a missing one lands in the
      // generic catch below.
      Class  clazz = Class.forName(name);
      converter = (IConverter) clazz.newInstance();
    }
    catch (ClassCastException cce) {
      // The cast on the new instance throws ClassCastException when the loaded class does not
      // implement IConverter.
      logger.error(this, "getConverter", "Normalizer '" + getName() + "': Converter class '" + name +
                   "' does not implement interface " + "com.ibm.pvctools.ucp.engine.IConverter");
      return null;
    }
    catch (Exception e) {
      // Failures are not cached, so each later request for the same name tries to load the class
      // again.
      logger.error(this, "getConverter", "Normalizer '" + getName() + 
                   "': Cannot instantiate property converter class '" + name + "'", e);
      return null;
    }
    logger.debug(this, "getConverter", "Normalizer '" + getName() + 
                 "': New cache entry");
    converters.put(name, converter);
    return converter;
  }
}
