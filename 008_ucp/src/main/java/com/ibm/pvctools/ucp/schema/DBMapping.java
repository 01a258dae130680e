/*
 * Stores, in a database table, mappings from a source component property to a target component
 * property, each with an optional converter class name. insertMapping and deleteMapping check the
 * source property against the workspace schema, and insertMapping also checks the target; each
 * logs and returns when a property is unknown. queryMapping reads the first mapping for a source
 * whose target component starts with a given schema prefix, then completes it with the target's
 * type and cardinality from the schema. init prepares the statements on the inherited connection
 * and must come before other calls; exit closes them.
 */
package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.DBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

public class DBMapping extends DBConnection implements IMapping
{
   private final static String copyright =
    "/***********************************************************************\n" +
    " * Acme Confidential OCO Source Material\n" +
    " * Product #5724-C94, #5724-B88,\n" +
    " * (C) COPYRIGHT Acme Widgets Ltd., 2002.\n" +
    " *\n" +
    " * The source code for this program is not published or otherwise divested\n" +
    " * of its trade secrets, irrespective of what has been deposited with the\n" +
    " * U. S. Copyright Office.\n" +
    " ***********************************************************************/\n";

   final private static String CPI_DB_MappingTbl = "CPI_PROPERTY_MAPPING";
   final private static String CPI_DB_FromComp   = "FROM_COMP";
   final private static String CPI_DB_FromProp   = "FROM_PROP";
   final private static String CPI_DB_ToComp     = "TO_COMP";
   final private static String CPI_DB_ToProp     = "TO_PROP";
   final private static String CPI_DB_Converter  = "CONVERTER_CLASS_NAME";   

   private PreparedStatement insMappingHandle = null;
   private PreparedStatement delMappingHandle = null;
   private PreparedStatement qryMappingHandle = null;

   /**
    * Stops the statements from being prepared twice and lets exit return at once before init.
    */
   private boolean initialized = false;

   public synchronized void init(Workspace ws, HashMap config) throws Exception
   {
      if (initialized) return;
      super.init(ws,config);
      insMappingHandle = connection.prepareStatement(
           "insert into "+CPI_DB_MappingTbl+" ( FROM_COMP, FROM_PROP, TO_COMP, TO_PROP, CONVERTER_CLASS_NAME ) values ( ?, ?, ?, ?, ?)" 
         );
      delMappingHandle = connection.prepareStatement(
           "delete from "+CPI_DB_MappingTbl+" where (FROM_COMP = ?) and (FROM_PROP = ?)"
           ); 
      qryMappingHandle = connection.prepareStatement(
           "select TO_COMP, TO_PROP, CONVERTER_CLASS_NAME from "+CPI_DB_MappingTbl+
             " where (FROM_COMP = ?) and (FROM_PROP = ?) and ( POSSTR(TO_COMP, ?) = 1)"
         );  
      initialized = true;
   }
   
   public synchronized void exit() throws SQLException
   {
      if (!initialized) return;
      insMappingHandle.close();
      delMappingHandle.close();
      qryMappingHandle.close();
      super.exit();
      initialized = false;
   }

   public synchronized void insertMapping(String sourceCompType, String sourcePropName, String targetCompType,
                                      String targetPropName, String converterClass) throws Exception
   {
      // Null source or target names make the call a no-op; only the converter may be null.
      if ((sourceCompType==null)||(sourcePropName==null)||(targetCompType==null)||(targetPropName==null)) return;
      if (workspace.getSchema().queryProperty(sourceCompType,sourcePropName)==null)
        {
           logger.error(this, "insertMapping", (new StringBuffer("source property ' ")).append(sourcePropName).append("', component '").append(sourceCompType).append("' does not exist").toString());
           return;
        }
      if (workspace.getSchema().queryProperty(targetCompType,targetPropName)==null)
        {
           logger.error(this, "insertMapping", (new StringBuffer("target property ' ")).append(targetPropName).append("', component '").append(targetCompType).append("' does not exist").toString());
           return;
        }
      int col = 1;
      insMappingHandle.setString(col++, sourceCompType);
      insMappingHandle.setString(col++, sourcePropName);
      insMappingHandle.setString(col++, targetCompType);
      insMappingHandle.setString(col++, targetPropName);
      // A null converter is bound with setNull and VARCHAR, so the column gets SQL NULL.
      if (converterClass!=null)
         insMappingHandle.setString(col++, converterClass);
      else
         insMappingHandle.setNull(col++, Types.VARCHAR);
      // No earlier mapping for the source is removed first, unlike the delete-then-insert in
      // DBLiteralRelation.insertLiteralRelation.
      insMappingHandle.executeUpdate();
   }

   /**
    * Removes every mapping of the source property, whatever its target.
    */
   public synchronized void deleteMapping(String sourceCompType, String sourcePropName) throws Exception
   {
      if ((sourceCompType==null)||(sourcePropName==null)) return;
      if (workspace.getSchema().queryProperty(sourceCompType,sourcePropName)==null)
        {
           logger.error(this, "deleteMapping", (new StringBuffer("property ' ")).append(sourcePropName).append("', component '").append(sourceCompType).append("' does not exist").toString());
           return;
        }
      int col = 1;
      delMappingHandle.setString(col++, sourceCompType);
      delMappingHandle.setString(col++, sourcePropName);
      delMappingHandle.executeUpdate();
   }

   /**
    * A null compType or propName returns null without querying; targetSchema is bound as given.
    */
   public synchronized PropertyMapping queryMapping(String compType, String propName, String targetSchema) throws UCPException, Exception
   {
      if ((compType==null)||(propName==null)) return null;
      PropertyMapping mapping = null;
      int col=1;
      qryMappingHandle.setString(col++, compType);
      qryMappingHandle.setString(col++, propName);
      // POSSTR(TO_COMP, ?) = 1 keeps only rows whose target component name begins with
      // targetSchema, so targetSchema acts as a prefix.
      qryMappingHandle.setString(col++, targetSchema);
      ResultSet rs = qryMappingHandle.executeQuery();
      // Only the first matching row is used; with no row the method returns null.
      if (rs.next())
        {
           mapping = new PropertyMapping();
           col = 1;
           mapping.compName  = rs.getString(col++);
           mapping.propName  = rs.getString(col++);
           mapping.converter = rs.getString(col++);
        }
      rs.close();
      if (mapping!=null)
      {
         // The target must still exist in the schema; otherwise the error is both logged and
         // thrown as a UCPException.
         PropertyDescription pi = workspace.getSchema().queryProperty(mapping.compName, mapping.propName);
         if (pi==null)
           {
             logger.error(this, "queryMapping", (new StringBuffer("target property ' ")).append(mapping.propName).append("', component '").append(mapping.compName).append("' does not exist").toString());
             throw new UCPException((new StringBuffer("target property ' ")).append(mapping.propName).append("', component '").append(mapping.compName).append("' does not exist").toString());
           }
         // Type and cardinality come from the schema description, not from the mapping table.
         mapping.propType = pi.type;
         mapping.propCard = pi.cardinality;
      }
      return mapping;
   }

}
