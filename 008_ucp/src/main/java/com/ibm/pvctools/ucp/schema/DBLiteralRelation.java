/*
 * Keeps, in a database table, an integer relation value for each pair of literal values of one
 * component property, after checking that the property exists in the workspace schema. Each pair
 * is stored once, with the lesser value by String.compareTo first; inserts and lookups that get
 * the values the other way round swap them and pass the value through reverse. init prepares the
 * four statements on the inherited connection and must run before any other call. exit closes them
 * and allows a later init.
 */
package com.ibm.pvctools.ucp.schema;

import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.DBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class DBLiteralRelation extends DBConnection implements ILiteralRelation
{
   private static final String copyright =
   "/***********************************************************************\n" +
   " * Acme Confidential OCO Source Material\n" +
   " * Product #5724-C94, #5724-B88,\n" +
   " * (C) COPYRIGHT Acme Widgets Ltd., 2002.\n" +
   " *\n" +
   " * The source code for this program is not published or otherwise divested\n" +
   " * of its trade secrets, irrespective of what has been deposited with the\n" +
   " * U. S. Copyright Office.\n" +
   " ***********************************************************************/\n";

   final private static String CPI_DB_RelTbl = "CPI_RELATION";
   final private static String CPI_DB_Val1   = "VAL_1";
   final private static String CPI_DB_Val2   = "VAL_2";
   final private static int    CPI_DB_ValSz  = 255;
   final private static String CPI_DB_Rel    = "REL";

   /**
    * Statements are prepared once in init and reused by the synchronized methods, so the binding
    * and execution of one call does not interleave with another's.
    */
   private PreparedStatement qryRelValueHandle = null;
   private PreparedStatement delRelValueHandle = null;
   private PreparedStatement delOneRelValueHandle = null;
   private PreparedStatement insRelValueHandle = null;

   /**
    * Makes init and exit idempotent: a second init returns at once, and exit before init does
    * nothing.
    */
   private boolean initialized = false;

   public synchronized void init(Workspace ws, HashMap parameters) throws Exception
   {
      if (initialized) return;
      super.init(ws,parameters);
      qryRelValueHandle = connection.prepareStatement(
            "select "+CPI_DB_Rel+
            " from "+CPI_DB_RelTbl+
            " where (COMP_TYPE = ?) and (PROP_NAME = ?) and (VAL_1 = ?) and (VAL_2 = ?)" 
         );
      delRelValueHandle = connection.prepareStatement(
            "delete from "+CPI_DB_RelTbl+
            " where (COMP_TYPE = ?) and (PROP_NAME = ?) and ((VAL_1 = ?) or (VAL_2 = ?))" 
         );
      delOneRelValueHandle = connection.prepareStatement(
            "delete from "+CPI_DB_RelTbl+
            " where (COMP_TYPE = ?) and (PROP_NAME = ?) and (VAL_1 = ?) and (VAL_2 = ?)" 
         );
      insRelValueHandle = connection.prepareStatement(
            "insert into "+CPI_DB_RelTbl+
            " ( COMP_TYPE, PROP_NAME, VAL_1, VAL_2, REL) values (?, ?, ?, ?, ?)" 
         );
      initialized = true;
   }
   
   public void exit() throws SQLException
   {
      if (!initialized) return;
      qryRelValueHandle.close();
      delRelValueHandle.close();
      delOneRelValueHandle.close();
      insRelValueHandle.close();
      super.exit();
      initialized = false;
   }

   /**
    * Returns REL from the first matching row, or 0 when the pair has no row. The parameters are
    * bound in the order of the placeholders in the query.
    */
   private synchronized int getRelValue(String compType, String propName, String value1, String value2) throws SQLException
   {
      int result = 0;
      int col = 1;
      qryRelValueHandle.setString(col++, compType);
      qryRelValueHandle.setString(col++, propName);
      qryRelValueHandle.setString(col++, value1);
      qryRelValueHandle.setString(col++, value2);
      ResultSet rs = qryRelValueHandle.executeQuery();
      if (rs.next()) result = rs.getInt(1);
      rs.close(); // no exception traps
      return result;
   }

   /**
    * Swaps 3 and 2 and leaves every other value, 0 and 1 included, unchanged, so applying it twice
    * gives back the input.
    */
   private int reverse(int rval)
   {
      if (rval == 3) return 2;
      if (rval == 2) return 3;
      return rval;
   }

   public int matchLiteral(String compType, String propName, String value1, String value2) throws Exception
   {
      // Null input or an unknown property yields 0, the same as an unmatched pair.
      if ((compType==null)||(propName==null)||(value1==null)||(value2==null)) return 0;
      if (workspace.getSchema().queryProperty(compType,propName)==null)
        {
           logger.error(this, "deleteLiteralRelation", (new StringBuffer("property ' ")).append(propName).append("', component '").append(compType).append("' does not exist").toString());
           return 0;
        }
      if (value1.equals(value2)) return 1; // diagonal elements of relation matrix
      int result = 0;
      // Example: for value1 "b" and value2 "a", compareTo is positive, so the row for ("a","b") is
      // read and its value is reversed, turning a stored 2 into 3.
      if (value1.compareTo(value2) <= 0)
        {
           result = getRelValue(compType,propName,value1,value2);
        }
      else // assuming interval in value order
        {
           result = reverse(getRelValue(compType,propName,value2,value1));
        }
      // A 0 result is logged and still returned to the caller.
      if (result == 0)
        {
           logger.error(this, "matchLiteral", 
                        new StringBuffer("Failed to match literal values '").append(value1)
                          .append("' and '").append(value2).append("'")
                          .append("(property='").append(propName).append("', component='").append(compType).append("')")
                           .toString());
        }
      return result;
   }

   public synchronized void deleteLiteralRelation(String compType, String propName, String value) throws Exception
   {
      if ((compType==null)||(propName==null)||(value==null)) return;
      if (workspace.getSchema().queryProperty(compType,propName)==null)
        {
           logger.error(this, "deleteLiteralRelation", (new StringBuffer("property ' ")).append(propName).append("', component '").append(compType).append("' does not exist").toString());
           return;
        }
      int col = 1;
      delRelValueHandle.setString(col++, compType);
      delRelValueHandle.setString(col++, propName);
      // The same value fills both the VAL_1 and VAL_2 parameters, so every row naming it on either
      // side is removed.
      delRelValueHandle.setString(col++, value);
      delRelValueHandle.setString(col++, value);
      delRelValueHandle.executeUpdate();
   }

   /**
    * Removes only the row stored exactly as (value1, value2). Callers must pass the pair already
    * in value order, as insertLiteralRelation does.
    */
   public synchronized void deleteLiteralRelation(String compType, String propName, String value1, String value2) throws Exception
   {
      if ((compType==null)||(propName==null)||(value1==null)||(value2==null)) return;
      if (workspace.getSchema().queryProperty(compType,propName)==null)
        {
           logger.error(this, "deleteLiteralRelation", (new StringBuffer("property ' ")).append(propName).append("', component '").append(compType).append("' does not exist").toString());
           return;
        }
      int col = 1;
      delOneRelValueHandle.setString(col++, compType);
      delOneRelValueHandle.setString(col++, propName);
      delOneRelValueHandle.setString(col++, value1);
      delOneRelValueHandle.setString(col++, value2);
      delOneRelValueHandle.executeUpdate();
   }

   /**
    * Writes without validation or ordering, so it relies on its caller for both.
    */
   private synchronized void insertRelation(String compType, String propName, String value1, String value2, int rval) throws SQLException
   {
      int col = 1;
      insRelValueHandle.setString(col++, compType);
      insRelValueHandle.setString(col++, propName);
      insRelValueHandle.setString(col++, value1);
      insRelValueHandle.setString(col++, value2);
      insRelValueHandle.setInt(col++, rval);
      insRelValueHandle.executeUpdate();
   }

   /**
    * Null arguments or an unknown property make this a no-op. rval, the relation of value1 to
    * value2, is stored for the pair in value order, reversed when the values are swapped.
    */
   public synchronized void insertLiteralRelation(String compType, String propName, String value1, String value2, int rval) throws Exception
   {
      if ((compType==null)||(propName==null)||(value1==null)||(value2==null)) return;
      if (workspace.getSchema().queryProperty(compType,propName)==null)
        {
           logger.error(this, "insertLiteralRelation", (new StringBuffer("property ' ")).append(propName).append("', component '").append(compType).append("' does not exist").toString());
           return;
        }
      // insert in value order
      if (value1.compareTo(value2) <= 0)
        {
           // Clearing the pair first means a repeated insert replaces the earlier value rather
           // than adding a second row.
           deleteLiteralRelation(compType,propName,value1,value2);
           insertRelation(compType,propName,value1,value2,rval);
        }
      else
        {
           deleteLiteralRelation(compType,propName,value2,value1);
           // The values are swapped here, so rval is reversed to keep its meaning: a relation of 2
           // for ("b","a") is stored as 3 for ("a","b").
           insertRelation(compType,propName,value2,value1,reverse(rval));
        } 
   }

}
