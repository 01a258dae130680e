/*
 * Serves as a base provider that fronts a set of named child providers and merges what they offer.
 * Providers are held in a map keyed by their own getName value, and the instance lock guards add,
 * remove, lookup and the merge queries. Profile keys are the union across all providers, and
 * descriptions are joined from each provider that knows the key. Subclasses build the profiles
 * themselves, using unify to fold one profile into another so that values already in the target
 * win.
 */
package com.ibm.pvctools.ucp.engine;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ILogger;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public abstract class Unifier implements IProvider
{
   private final static String copyright = 
   "/***********************************************************************\n"
 + " * Acme Confidential OCO Source Material\n"
 + " * Product #5724-C94, #5724-B88,\n"
 + " * (C) COPYRIGHT Acme Widgets Ltd., 2002.\n"
 + " *\n"
 + " * The source code for this program is not published or otherwise divested\n"
 + " * of its trade secrets, irrespective of what has been deposited with the\n"
 + " * U. S. Copyright Office.\n"
 + " ***********************************************************************/\n";

   protected String    name         = null;
   protected Map       providers    = null;
   protected Workspace workspace    = null;
   protected Map       configuration = null;
   protected ILogger   logger       = null;

   /**
    * The workspace must be non-null, because its logger is fetched here and kept for the error
    * reports made by unify.
    */
   protected Unifier(Workspace ws, Map cfg, String name)
   {
      this.workspace     = ws;
      this.configuration = cfg;
      this.name          = name;
      this.providers     = new HashMap();
      this.logger        = this.workspace.getLogger();
   }
       
   public String getName()
   {
      return this.name;
   }

   public synchronized void addProvider(IProvider pp)
   {
      // A provider whose name is already present replaces the earlier one; a null provider is
      // ignored.
      if (pp!=null) providers.put(pp.getName(),pp);
   }
   
   public synchronized void removeProvider(String name)
   {
      if (name!=null) providers.remove(name);
   }

   public synchronized void removeAllProviders()
   {
      providers.clear();
   }

   public synchronized IProvider getProvider(String name)
   {
      if (name==null) return null;
      return (IProvider) providers.get(name);
   }
   
   public Collection getProviderNames()
   {
      // Returns a read-only view of the live key set, so later adds and removes show through it.
      return Collections.unmodifiableSet(providers.keySet());
   }

   public synchronized Set getProfileKeys()
   {
      Set keys = new HashSet();
      Iterator iter = providers.values().iterator();
      while(iter.hasNext())
      {
         // Keys offered by several providers collapse into one entry of the set.
         keys.addAll(((IProvider) iter.next()).getProfileKeys());
      }
      return keys;
   }

   public synchronized String getProfileDescription(String profileKey)
   {
      StringBuffer description = new StringBuffer();
      Iterator iter = providers.values().iterator();
      while(iter.hasNext())
      {
         IProvider pp = (IProvider) iter.next();
         String pd = pp.getProfileDescription(profileKey);
         if (pd!=null)
         {
            // Joins the per-provider texts with "; ": with descriptions "A", none and "B" the
            // result is "A; B", in the map's iteration order. Null comes back when no provider
            // describes the key.
            if (description.length()>0) description.append("; ");
            description.append(pd);
         }
      }
      return description.length()>0 ? description.toString() : null;
   }

   abstract public Profile getProfile(String key);
   abstract public Profile getProfile(HttpServletRequest request);
   
   protected void unify(Profile target, Profile source)
   {
      Iterator comps = source.getComponents().iterator();
      while(comps.hasNext())
      {
         Component c2 = (Component) comps.next();
         // Components are matched by type; a source component with no counterpart in the target is
         // added whole in the else branch.
         Component c1 = target.getComponent(c2.getType());
         if (c1!=null)
         {
           Iterator props = c2.getProperties().iterator();
           while(props.hasNext())
           {
              Property prop = (Property) props.next();
              // Only properties the target component lacks by name are copied, so a target value
              // is never overwritten by the source.
              if (c1.getProperty(prop.getName())==null)
                try
                  {
                    c1.addProperty(prop);
                  }
                catch(UCPException ue)
                  {
                    // A failed add is logged and skipped, so the remaining properties and
                    // components are still merged.
                    logger.error(this, "unify", (new StringBuffer("Failed to add property '")).append(prop.getName()).append("' to unification target profile").toString(), ue);               
                  }
           }
         }
         else
         {
           try
             {
               target.addComponent(c2);
             }
           catch(UCPException ue)
             {
               logger.error(this, "unify", (new StringBuffer("Failed to add compnent of type '")).append(c2.getType()).append("' to unification target profile").toString(), ue);               
             }
         } 
      }
   }
}
