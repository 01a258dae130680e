/*
 * Caches parsed profiles and component defaults in relational tables, using the connection
 * inherited from DBConnection, and rebuilds them on request. init creates any missing tables,
 * prepares every statement once into the handle fields and starts a daemon cleaner thread; all
 * later calls depend on that order, and exit closes the statements and stops the thread.
 * putDefaults and putProfile write a header row, component rows and one row per property value
 * inside one transaction. getDefaults and getProfile read the header, then fill each component
 * from its schema properties and, for non-validating components, from extra literal rows. The
 * public methods synchronize on the cache because they share one connection and the prepared
 * statements.
 */
package com.ibm.pvctools.ucp.util;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.Dimension;
import com.ibm.pvctools.ucp.ICardinality;
import com.ibm.pvctools.ucp.IResolutionPolicy;
import com.ibm.pvctools.ucp.IType;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Rational;
import com.ibm.pvctools.ucp.UCPException;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.schema.ComponentDescription;
import com.ibm.pvctools.ucp.schema.PropertyDescription;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * <b>Database Persistent Cache</b>.
 * Component and profile definitions as well as defaults are cached
 * in a relational database.
 * 
 * Stores all component, profile and defaults definitions in a
 * JDBC-compliant database.
 * A cleaner thread periodically removes outdated profiles and
 * defaults definitions from the cache.
 * 
 * <p>The cache's setup parameters and their respective defaults are
 * listed in the following table.</p>
 * <table border="1" cellpadding="3" cellspacing="0" width="100%">
 *     <tbody>
 *     <tr bgcolor="#ccccff">
 *         <td align="left">
 *             Parameter
 *         </td>
 *         <td align="left">
 *             Description
 *         </td>
 *         <td align="left">
 *             Default
 *         </td>
 *     </tr>
 *     <tr>
 *         <td>
 *             lifetime
 *         </td>
 *         <td>
 *             defines the age (in days) after which old profile definitions
 *             and defaults are removed from the cache
 *         </td>
 *         <td>
 *             1
 *         </td>
 *     </tr>
 *     <tr>
 *         <td>
 *             interval
 *         </td>
 *         <td>
 *             time span to elapse between two clean-ups
 *         </td>
 *         <td>
 *             1
 *         </td>
 *     </tr>
 *     </tbody>
 * </table>
 *
 */
public class DBPersistentCache extends DBConnection implements IPersistentCache, Runnable
{
    private static final String copyright = "/***********************************************************************\n * Example Corp Confidential OCO Source Material\n * Product #5724-C94, #5724-B88,\n * (C) COPYRIGHT Example Corp., 2002.\n *\n * The source code for this program is not published or otherwise divested\n * of its trade secrets, irrespective of what has been deposited with the\n * U. S. Copyright Office.\n ***********************************************************************/\n";

    /**
     * Age limit handed to deleteDefaults(int) and deleteProfile(int) on every clean-up. init
     * replaces the default of 1 with the parsed 'lifetime' parameter and keeps 1 when parsing
     * fails.
     */
    private int lifetime = 1;
    /**
     * Multiplier for the cleaner's sleep time, set from the 'interval' parameter in init and
     * otherwise left at 1.
     */
    private int interval = 1;
    /**
     * Background thread that runs this object's run method; it is started at the end of init and
     * interrupted by exit.
     */
    private Thread cleaner = null;

    /**
     * Loops until interrupted: it sleeps, then removes defaults and profiles older than lifetime.
     * A failed clean-up is logged and the loop goes on. An InterruptedException, which exit causes
     * through cleaner.interrupt(), ends the thread. Both delete calls are synchronized on this
     * cache, so a clean-up waits for any put or get in progress and never runs inside their
     * transaction on the shared connection. If the interrupt arrives while a delete runs, the
     * interrupt flag stays set and the next sleep throws at once, so the thread still stops.
     */
    public void run()
    {
        logger.debug(this, "run",
            new StringBuffer("Cleaner thread started (lifetime=")
                .append(lifetime).append(", interval = ").append(interval).append(")").toString());
        while (true)
        {
            try
            {
                // The product is computed in int and then widened to long milliseconds. With
                // interval 1 the thread sleeps 3600 ms, and with interval 2 it sleeps 7200 ms.
                Thread.sleep((long)(interval * 60 * 60));
                logger.debug(this, "run", "Cleaner thread awake");
                // Defaults go first, then profiles. Both use lifetime as the age bound, counted in
                // the AGE_UNIT embedded in the prepared delete statements.
                deleteDefaults(lifetime);
                deleteProfile(lifetime);
            }
            catch (SQLException se)
            {
                logger.error(this, "run", "Clean-up failed", se);
            }
            catch (InterruptedException ie)
            {
                logger.debug(this, "run", "Cleaner thread stopped");
                break;
            }
        }
    }

    /**
     * Holds one component header read from CPI_DEFAULT (in getDefaultInfo) or from CPI_COMPONENT
     * (in fillProfile) until the Component object is built from it.
     */
    private class ComponentInfo
    {
        String name = null;
        ComponentDescription desc = null;
        boolean validating = false;
    }

    /**
     * Holds the SCHEMA, NAME and VALIDATING columns of one CPI_PROFILE row. getProfileInfo fills
     * it and getProfile uses it to construct the Profile.
     */
    private class ProfileInfo
    {
        String schema = null;
        String name = null;
        boolean validating = false;
    }

    /**
     * Interval codes for the first argument of the SQL TIMESTAMPDIFF function in the age-based
     * delete statements. Only the one chosen as AGE_UNIT is used.
     */
    private static final int MILLISECS = 1;
    private static final int SECONDS = 2;
    private static final int MINUTES = 4;
    private static final int HOURS = 8;
    private static final int DAYS = 16;
    private static final int WEEKS = 32;
    private static final int MONTHS = 64;
    private static final int QUARTERS = 128;
    private static final int YEARS = 256;
    /**
     * Embedded as text in delDefaultsHandle and delProfilesHandle when init prepares them.
     * Changing it changes the unit in which lifetime is measured for all cached rows, and the unit
     * is fixed at prepare time rather than per call.
     */
    private static final int AGE_UNIT = DAYS; // or mostly any other from above

    /**
     * First index of insPropValueHandle, qryPropValueHandle and qryLiteralValueHandle.
     * PROP_DEFAULT selects the CPI_<type>_DEFAULT tables keyed by DEFAULT_URI. PROP_ACTUAL selects
     * the CPI_<type>_VALUE tables, keyed by profile KEY and carrying the IS_DEFAULT flag.
     * getPropertyValue also uses it to tell whether column 1 holds IS_DEFAULT.
     */
    private static final int PROP_DEFAULT = 0;
    private static final int PROP_ACTUAL = 1;

    /**
     * Header tables. CPI_DEFAULT has one row per cached defaults URL, CPI_PROFILE one row per
     * profile key, and CPI_COMPONENT one row per profile key and component type. The per-type
     * value tables hang off these through foreign keys with cascading delete.
     */
    private static final String CPI_DB_DefaultTbl = "CPI_DEFAULT";
    private static final String CPI_DB_ProfileTbl = "CPI_PROFILE";
    private static final String CPI_DB_ComponentTbl = "CPI_COMPONENT";

    /**
     * Column names are shared by the create, insert, select and delete statements. The index-based
     * column reads in the get methods depend on the order in which these columns appear in the
     * select lists.
     */
    private static final String CPI_DB_Key = "KEY";
        /**
         * Width of every varchar column, including the key columns and the VALUE column of the
         * literal and varchar value tables, so each stored string is limited to 255 characters.
         */
        private static final int CPI_DB_KeySz = 255;
    private static final String CPI_DB_Name = "NAME";
        private static final int CPI_DB_NameSz = 255;
    private static final String CPI_DB_CachedAt = "CACHED_AT";
    private static final String CPI_DB_DefaultURI = "DEFAULT_URI";
    private static final String CPI_DB_Schema = "SCHEMA";
    private static final String CPI_DB_Validating = "VALIDATING";
    private static final String CPI_DB_Value = "VALUE";
    private static final String CPI_DB_IsDefault = "IS_DEFAULT";
    private static final String CPI_DB_Dim_X = "DIM_X";
    private static final String CPI_DB_Dim_Y = "DIM_Y";
    private static final String CPI_DB_Dim_Z = "DIM_Z";
    private static final String CPI_DB_Nominator = "NOMINATOR";
    private static final String CPI_DB_Denominator = "DENOMINATOR";

    /**
     * Each statement is prepared once in init and reused for every call. A JDBC statement keeps
     * its parameters between executions, so each use sets all of them before executing. Sharing
     * these statements is why the public methods are synchronized.
     */
    private PreparedStatement qryDefaultInfoHandle = null;
    private PreparedStatement qryProfInfoHandle = null;
    private PreparedStatement insDefaultsHandle = null;
    private PreparedStatement delDefaultHandle = null;
    private PreparedStatement delDefaultsHandle = null;
    /**
     * Indexed by [PROP_DEFAULT or PROP_ACTUAL][property type code minus one]. init fills all
     * twelve slots and exit closes all twelve, so a type code outside 1 to 6 would index past the
     * array.
     */
    private PreparedStatement insPropValueHandle[][] = null;
    private PreparedStatement qryPropValueHandle[][] = null;
    /**
     * Each query selects every literal row of one component regardless of property name.
     * addNonSchemaProperties uses these rows to find properties that the schema does not declare.
     */
    private PreparedStatement qryLiteralValueHandle[] = null;
    private PreparedStatement insProfileHandle = null;
    private PreparedStatement delProfileHandle = null;
    private PreparedStatement delProfilesHandle = null;
    private PreparedStatement insComponentHandle = null;
    private PreparedStatement qryComponentHandle = null;

    // maps a property type code to the name part of its value tables
    private String toString(int t)
    {
        // The returned word becomes the middle of the table names, e.g. CPI_NUMBER_DEFAULT and
        // CPI_NUMBER_VALUE. Renaming a case therefore renames the tables that every statement
        // addresses.
        switch (t)
        {
            case IType.NUMBER:
                return "NUMBER";
            case IType.BOOLEAN:
                return "BOOLEAN";
            case IType.LITERAL:
                return "LITERAL";
            case IType.URI:
                return "URI";
            case IType.DIMENSION:
                return "DIMENSION";
            case IType.RATIONAL:
                return "RATIONAL";
            default:
                return null;
        }
    }

    /**
     * Creates CPI_<type>_DEFAULT with the common layout: DEFAULT_URI, COMP_TYPE, PROP_NAME and a
     * VALUE column of the given SQL type. Its foreign key to CPI_DEFAULT has cascading delete, so
     * deleting a defaults header removes its values. An existing table is only logged at debug
     * level; any other SQLException is logged and swallowed, so createTables goes on with the next
     * table.
     */
    private void createDefaultTable(Statement stmt, int type, String sqlType)
    {
        try
        {
            stmt.execute(new StringBuffer("create table ")
                .append("CPI_").append(toString(type)).append("_DEFAULT").append(" ( ")
                .append(CPI_DB_DefaultURI).append(" varchar ( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("COMP_TYPE").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("PROP_NAME").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append(CPI_DB_Value).append(" ").append(sqlType).append(" not null, ")
                .append("foreign key (").append(CPI_DB_DefaultURI).append(") references ")
                    .append(CPI_DB_DefaultTbl).append(" (").append(CPI_DB_DefaultURI).append(")")
                    .append(" on delete cascade)")
            .toString());
        }
        catch (SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_OBJECT_EXISTS)
            {
                logger.error("com.ibm.pvctools.ucp.DBConnection",
                    "createDefaultTable",
                    new StringBuffer("Failed to create table '")
                        .append("CPI_").append(toString(type)).append("_DEFAULT'").toString(), s);
            }
            else
            {
                logger.debug("com.ibm.pvctools.ucp.DBConnection", "createDefaultTable",
                    new StringBuffer("Table '").append("CPI_").append(toString(type))
                    .append("_DEFAULT' exists already").toString());
            }
        }
    }

    /**
     * The CPI_<type>_VALUE counterpart of createDefaultTable. Rows are keyed by profile KEY and
     * COMP_TYPE, carry IS_DEFAULT, and reference CPI_COMPONENT on that pair with cascading delete,
     * so removing a profile's component removes its values. Errors are logged, not thrown.
     */
    private void createValueTable(Statement stmt, int type, String sqlType)
    {
        try
        {
            stmt.execute(new StringBuffer("create table ")
                .append("CPI_").append(toString(type)).append("_VALUE").append(" ( ")
                .append(CPI_DB_Key).append(" varchar ( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("COMP_TYPE").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("PROP_NAME").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append(CPI_DB_Value).append(" ").append(sqlType).append(" not null, ")
                .append(CPI_DB_IsDefault).append(" smallint not null, ")
                .append("foreign key (").append(CPI_DB_Key).append(", ")
                    .append("COMP_TYPE").append(") references ")
                    .append(CPI_DB_ComponentTbl).append(" (").append(CPI_DB_Key).append(", ")
                    .append("COMP_TYPE").append(")")
                    .append(" on delete cascade)")
            .toString());
        }
        catch (SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_OBJECT_EXISTS)
            {
                logger.error("com.ibm.pvctools.ucp.DBConnection",
                    "createDefaultTable",
                    new StringBuffer("Failed to create table '")
                        .append("CPI_").append(toString(type)).append("_VALUE'").toString(), s);
            }
            else
            {
                logger.debug("com.ibm.pvctools.ucp.DBConnection", "createDefaultTable",
                    new StringBuffer("Table '").append("CPI_").append(toString(type))
                        .append("_VALUE' exists already").toString());
            }
        }
    }

    /**
     * Creates the schema in dependency order: CPI_DEFAULT before the per-type default tables, then
     * CPI_PROFILE, CPI_COMPONENT and the per-type value tables, because each foreign key needs its
     * parent table. Each creation is tried on its own and an existing table is accepted, so
     * running this against a database that already holds the tables changes nothing. Only
     * createStatement and close can throw out of this method.
     */
    private void createTables() throws SQLException
    {
        Statement stmt = connection.createStatement();
        // default tables
        try
        {
            stmt.execute(new StringBuffer("create table ")
                .append(CPI_DB_DefaultTbl).append(" ( ")
                .append(CPI_DB_DefaultURI).append(" varchar(").append(CPI_DB_KeySz).append(")")
                    .append(" not null primary key, ")
                .append(CPI_DB_Name).append(" varchar(").append(CPI_DB_KeySz).append(")").append(", ")
                .append("COMP_TYPE").append(" varchar(").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append(CPI_DB_Validating).append(" smallint").append(", ")
                .append(CPI_DB_CachedAt).append(" timestamp not null)")
            .toString());
        }
        catch (SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_OBJECT_EXISTS)
            {
                logger.error("com.ibm.pvctools.ucp.DBPersistentCache",
                    "createTable",
                    new StringBuffer("Failed to create table '")
                        .append(CPI_DB_DefaultTbl).append("'").toString(), s);
            }
            else
            {
                logger.debug("com.ibm.pvctools.ucp.DBPersistentCache", "createTable",
                    new StringBuffer("Table '").append(CPI_DB_DefaultTbl)
                        .append("' exists already").toString());
            }
        }
        // Single-column default tables for type codes 2 and 1. Their VALUE column types must match
        // the setters that insertPropertyValue uses for those types.
        createDefaultTable(stmt, 2, "smallint");
        createDefaultTable(stmt, 1, "int");
        // The LITERAL default table is built inline because it needs the extra PROP_CARD column.
        // addNonSchemaProperties reads that column back as the cardinality of properties absent
        // from the schema.
        try
        {
            stmt.execute(new StringBuffer("create table ")
                .append("CPI_").append(toString(IType.LITERAL)).append("_DEFAULT").append(" ( ")
                .append(CPI_DB_DefaultURI).append(" varchar ( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("COMP_TYPE").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("PROP_NAME").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append(CPI_DB_Value).append(" varchar(").append(CPI_DB_KeySz).append(") not null, ")
                .append("PROP_CARD").append(" smallint default null, ")
                .append("foreign key (").append(CPI_DB_DefaultURI).append(") references ")
                    .append(CPI_DB_DefaultTbl).append(" (").append(CPI_DB_DefaultURI).append(")")
                    .append(" on delete cascade)")
            .toString());
        }
        catch (SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_OBJECT_EXISTS)
            {
                logger.error("com.ibm.pvctools.ucp.DBPersistentCache",
                    "createTable",
                    new StringBuffer("Failed to create table ' ")
                        .append("CPI_").append(toString(IType.LITERAL)).append("_DEFAULT'").toString(), s);
            }
            else
            {
                logger.debug("com.ibm.pvctools.ucp.DBPersistentCache", "createTable",
                    new StringBuffer("Table ' ").append("CPI_").append(toString(IType.LITERAL))
                        .append("_DEFAULT' exists already").toString());
            }
        }
        createDefaultTable(stmt, 4, "varchar(" + CPI_DB_KeySz + ")");
        // DIMENSION needs three value columns. Only DIM_Z may be null, and getInt turns a null
        // into 0 when getPropertyValue reads it back.
        try
        {
            stmt.execute(new StringBuffer("create table ")
                .append("CPI_").append(toString(IType.DIMENSION)).append("_DEFAULT").append(" ( ")
                .append(CPI_DB_DefaultURI).append(" varchar ( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("COMP_TYPE").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("PROP_NAME").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append(CPI_DB_Dim_X).append(" int not null, ")
                .append(CPI_DB_Dim_Y).append(" int not null, ")
                .append(CPI_DB_Dim_Z).append(" int, ")
                .append("foreign key (").append(CPI_DB_DefaultURI).append(") references ")
                    .append(CPI_DB_DefaultTbl).append(" (").append(CPI_DB_DefaultURI).append(")")
                    .append(" on delete cascade)")
            .toString());
        }
        catch (SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_OBJECT_EXISTS)
            {
                logger.error("com.ibm.pvctools.ucp.DBPersistentCache",
                    "createTable",
                    new StringBuffer("Failed to create table ' ")
                        .append("CPI_").append(toString(IType.DIMENSION)).append("_DEFAULT'").toString(), s);
            }
            else
            {
                logger.debug("com.ibm.pvctools.ucp.DBPersistentCache", "createTable",
                    new StringBuffer("Table ' ").append("CPI_").append(toString(IType.DIMENSION))
                        .append("_DEFAULT' exists already").toString());
            }
        }
        // RATIONAL is kept as two int columns, the numerator and the denominator, so the exact
        // pair is rebuilt on read rather than a computed fraction.
        try
        {
            stmt.execute(new StringBuffer("create table ")
                .append("CPI_").append(toString(IType.RATIONAL)).append("_DEFAULT").append(" ( ")
                .append(CPI_DB_DefaultURI).append(" varchar ( ").append(CPI_DB_KeySz).append(")")
                .append(" not null, ")
                .append("COMP_TYPE").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                .append(" not null, ")
                .append("PROP_NAME").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                .append(" not null, ")
                .append(CPI_DB_Nominator).append(" int not null, ")
                .append(CPI_DB_Denominator).append(" int not null, ")
                .append("foreign key (").append(CPI_DB_DefaultURI).append(") references ")
                .append(CPI_DB_DefaultTbl).append(" (").append(CPI_DB_DefaultURI).append(")")
                .append(" on delete cascade)")
            .toString());
        }
        catch (SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_OBJECT_EXISTS)
            {
                logger.error("com.ibm.pvctools.ucp.DBPersistentCache",
                    "createTable",
                    new StringBuffer("Failed to create table ' ")
                        .append("CPI_").append(toString(IType.RATIONAL)).append("_DEFAULT'").toString(), s);
            }
            else
            {
                logger.debug("com.ibm.pvctools.ucp.DBPersistentCache", "createTable",
                    new StringBuffer("Table ' ").append("CPI_").append(toString(IType.RATIONAL))
                        .append("_DEFAULT' exists already").toString());
            }
        }
        // profile, component and value tables
        try
        {
            // KEY is the primary key, so inserting a profile under an existing key fails with the
            // duplicate-key error that insertProfile turns into a skip. CACHED_AT feeds the
            // age-based delete.
            stmt.execute(new StringBuffer("create table ")
                .append(CPI_DB_ProfileTbl).append(" ( ")
                .append(CPI_DB_Key).append(" varchar(").append(CPI_DB_KeySz).append(")")
                    .append(" not null primary key, ")
                .append(CPI_DB_Schema).append(" varchar(").append(CPI_DB_KeySz).append(")").append(", ")
                .append(CPI_DB_Name).append(" varchar(").append(CPI_DB_KeySz).append(")").append(", ")
                .append(CPI_DB_Validating).append(" smallint").append(", ")
                .append(CPI_DB_CachedAt).append(" timestamp)")
            .toString());
        }
        catch (SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_OBJECT_EXISTS)
            {
                logger.error("com.ibm.pvctools.ucp.DBPersistentCache",
                    "createTable",
                    new StringBuffer("Failed to create table '")
                        .append(CPI_DB_ProfileTbl).append("'").toString(), s);
            }
            else
            {
                logger.debug("com.ibm.pvctools.ucp.DBPersistentCache", "createTable",
                    new StringBuffer("Table '").append(CPI_DB_ProfileTbl)
                        .append("' exists already").toString());
            }
        }
        try
        {
            // The (KEY, COMP_TYPE) primary key allows one component per type under each profile
            // key, and the value tables reference that pair. Deleting a CPI_PROFILE row cascades
            // here, and from here to the value tables.
            stmt.execute(new StringBuffer("create table ")
                .append(CPI_DB_ComponentTbl).append(" ( ")
                .append(CPI_DB_Key).append(" varchar(").append(CPI_DB_KeySz).append(")").append(" not null, ")
                .append("COMP_TYPE").append(" varchar(").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append(CPI_DB_Name).append(" varchar(").append(CPI_DB_KeySz).append(")").append(", ")
                .append(CPI_DB_DefaultURI).append(" varchar(").append(CPI_DB_KeySz).append(")").append(", ")
                .append(" primary key (").append(CPI_DB_Key).append(", ")
                .append("COMP_TYPE").append("), ")
                .append("foreign key (").append(CPI_DB_Key).append(") references ")
                .append(CPI_DB_ProfileTbl).append(" ( ").append(CPI_DB_Key).append(")")
                .append(" on delete cascade)")
            .toString());
        }
        catch (SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_OBJECT_EXISTS)
            {
                logger.error("com.ibm.pvctools.ucp.DBPersistentCache",
                    "createTable",
                    new StringBuffer("Failed to create table '")
                        .append(CPI_DB_ComponentTbl).append("'").toString(), s);
            }
            else
            {
                logger.debug("com.ibm.pvctools.ucp.DBPersistentCache", "createTable",
                    new StringBuffer("Table '").append(CPI_DB_ComponentTbl)
                        .append("' exists already").toString());
            }
        }
        // Value tables for type codes 2 and 1, mirroring the default tables created above.
        createValueTable(stmt, 2, "smallint");
        createValueTable(stmt, 1, "int");
        // The LITERAL value table carries PROP_CARD like its default counterpart, plus IS_DEFAULT.
        // qryLiteralValueHandle[PROP_ACTUAL] reads IS_DEFAULT in second position.
        try
        {
            stmt.execute(new StringBuffer("create table ")
                .append("CPI_").append(toString(IType.LITERAL)).append("_VALUE").append(" ( ")
                .append(CPI_DB_Key).append(" varchar ( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("COMP_TYPE").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("PROP_NAME").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append(CPI_DB_Value).append(" varchar ( ").append(CPI_DB_KeySz).append(") not null, ")
                .append("PROP_CARD").append(" smallint default null, ")
                .append(CPI_DB_IsDefault).append(" smallint not null, ")
                .append("foreign key (").append(CPI_DB_Key).append(", ")
                    .append("COMP_TYPE").append(") references ")
                    .append(CPI_DB_ComponentTbl).append(" (").append(CPI_DB_Key).append(", ")
                    .append("COMP_TYPE").append(")")
                    .append(" on delete cascade)")
            .toString());
        }
        catch (SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_OBJECT_EXISTS)
            {
                logger.error("com.ibm.pvctools.ucp.DBPersistentCache",
                    "createTable",
                    new StringBuffer("Failed to create table ' ")
                        .append("CPI_").append(toString(IType.LITERAL)).append("_VALUE'").toString(), s);
            }
            else
            {
                logger.debug("com.ibm.pvctools.ucp.DBPersistentCache", "createTable",
                    new StringBuffer("Table ' ").append("CPI_").append(toString(IType.LITERAL))
                        .append("_VALUE' exists already").toString());
            }
        }
        createValueTable(stmt, 3, "varchar(" + CPI_DB_KeySz + ")");
        createValueTable(stmt, 4, "varchar(" + CPI_DB_KeySz + ")");
        try
        {
            stmt.execute(new StringBuffer("create table ")
                .append("CPI_").append(toString(IType.DIMENSION)).append("_VALUE").append(" ( ")
                .append(CPI_DB_Key).append(" varchar ( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("COMP_TYPE").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append("PROP_NAME").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                    .append(" not null, ")
                .append(CPI_DB_Dim_X).append(" int not null, ")
                .append(CPI_DB_Dim_Y).append(" int not null, ")
                .append(CPI_DB_Dim_Z).append(" int, ")
                .append(CPI_DB_IsDefault).append(" smallint not null, ")
                .append("foreign key (").append(CPI_DB_Key).append(", ")
                    .append("COMP_TYPE").append(") references ")
                    .append(CPI_DB_ComponentTbl).append(" (").append(CPI_DB_Key).append(", ")
                    .append("COMP_TYPE").append(")")
                    .append(" on delete cascade)")
            .toString());
        }
        catch (SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_OBJECT_EXISTS)
            {
                logger.error("com.ibm.pvctools.ucp.DBPersistentCache",
                    "createTable",
                    new StringBuffer("Failed to create table ' ")
                        .append("CPI_").append(toString(IType.DIMENSION)).append("_VALUE'").toString(), s);
            }
            else
            {
                logger.debug("com.ibm.pvctools.ucp.DBPersistentCache", "createTable",
                    new StringBuffer("Table ' ").append("CPI_").append(toString(IType.DIMENSION))
                        .append("_VALUE' exists already").toString());
            }
        }
        try
        {
            stmt.execute(new StringBuffer("create table ")
                .append("CPI_").append(toString(IType.RATIONAL)).append("_VALUE").append(" ( ")
                .append(CPI_DB_Key).append(" varchar ( ").append(CPI_DB_KeySz).append(")")
                .append(" not null, ")
                .append("COMP_TYPE").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                .append(" not null, ")
                .append("PROP_NAME").append(" varchar( ").append(CPI_DB_KeySz).append(")")
                .append(" not null, ")
                .append(CPI_DB_Nominator).append(" int not null, ")
                .append(CPI_DB_Denominator).append(" int not null, ")
                .append(CPI_DB_IsDefault).append(" smallint not null, ")
                .append("foreign key (").append(CPI_DB_Key).append(", ")
                .append("COMP_TYPE").append(") references ")
                .append(CPI_DB_ComponentTbl).append(" (").append(CPI_DB_Key).append(", ")
                .append("COMP_TYPE").append(")")
                .append(" on delete cascade)")
            .toString());
        }
        catch (SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_OBJECT_EXISTS)
            {
                logger.error("com.ibm.pvctools.ucp.DBPersistentCache",
                    "createTable",
                    new StringBuffer("Failed to create table ' ")
                        .append("CPI_").append(toString(IType.RATIONAL)).append("_VALUE'").toString(), s);
            }
            else
            {
                logger.debug("com.ibm.pvctools.ucp.DBPersistentCache", "createTable",
                    new StringBuffer("Table ' ").append("CPI_").append(toString(IType.RATIONAL))
                        .append("_VALUE' exists already").toString());
            }
        }
        stmt.close();
    }

    /**
     * Guards init and exit so each does its work once per cycle. It is set only after the cleaner
     * thread has started and cleared only after the connection has been exited.
     */
    private boolean initialized = false;

    /**
     * Initializes a new database persistent cache object.
     *
     * @param   ws  identifies the workspace to use
     * @param   parameters non-default setup parameter values
     *
     * @exception   Exception   if initialization fails
     *
     */
    public synchronized void init(Workspace ws, HashMap parameters) throws Exception
    {
        // A second init while already initialized does nothing, even with other parameters; exit
        // must run first for new parameters to be read.
        if(initialized) return;

        // The logger comes from the workspace and is used by createTables and by the parameter
        // parsing below.
        logger = ws.getLogger();
        // The inherited init supplies the connection that every following step uses, so it must
        // come before table creation and statement preparation.
        super.init(ws, parameters);

        // Tables are created before the statements are prepared, so the prepared SQL refers to
        // tables that exist.
        createTables();
        // CACHED_AT is set from the database clock (CURRENT TIMESTAMP), the same clock the
        // age-based deletes compare against.
        insDefaultsHandle = connection.prepareStatement(
            "insert into " + CPI_DB_DefaultTbl + "( " + CPI_DB_DefaultURI + ", " + CPI_DB_Name + ", " +
                "COMP_TYPE" + ", " + CPI_DB_Validating + "," + CPI_DB_CachedAt + ") " +
            "values ( ?, ?, ?, ?, CURRENT TIMESTAMP)");
        delDefaultHandle = connection.prepareStatement(
            "delete from " + CPI_DB_DefaultTbl + " where (" + CPI_DB_DefaultURI + " = ?)");
        // Removes defaults whose age exceeds the bound parameter. The age is TIMESTAMPDIFF in
        // AGE_UNIT applied to the difference between now and CACHED_AT. The comparison is strictly
        // greater, so with age 1 a row aged one unit is kept and only rows aged two or more units
        // are deleted.
        delDefaultsHandle = connection.prepareStatement(
            "delete from " + CPI_DB_DefaultTbl + " where (TIMESTAMPDIFF(" + AGE_UNIT + "," +
                "  CHAR(CURRENT TIMESTAMP - " + CPI_DB_CachedAt + ")) > ?)");
        qryDefaultInfoHandle = connection.prepareStatement("select " + CPI_DB_Name +
            ", " + "COMP_TYPE" + ", " + CPI_DB_Validating + " from " + CPI_DB_DefaultTbl +
             " where (" + CPI_DB_DefaultURI + " = ?)");
        insProfileHandle = connection.prepareStatement(
            "insert into " + CPI_DB_ProfileTbl + "( " + CPI_DB_Key + ", " + CPI_DB_Schema + ", " +
                CPI_DB_Name + ", " + CPI_DB_Validating + ", " + CPI_DB_CachedAt + ") " +
            "values ( ?, ?, ?, ?, CURRENT TIMESTAMP )");
        delProfileHandle = connection.prepareStatement(
            "delete from " + CPI_DB_ProfileTbl + " where (" + CPI_DB_Key + " = ?)");
        // Same age rule for profiles; the cascades remove their components and values with them.
        delProfilesHandle = connection.prepareStatement(
            "delete from " + CPI_DB_ProfileTbl + " where (TIMESTAMPDIFF(" + AGE_UNIT + "," +
                "  CHAR(CURRENT TIMESTAMP - " + CPI_DB_CachedAt + ")) > ?)");
        insComponentHandle = connection.prepareStatement(
            "insert into " + CPI_DB_ComponentTbl + " ( " + CPI_DB_Key + ", " +
                "COMP_TYPE" + ", " + CPI_DB_Name + ", " + CPI_DB_DefaultURI + ") " +
            "values ( ?, ?, ?, ?)");
        // Both handle arrays hold six slots per target, one for each type code at index code minus
        // one. The loop prepares the common single-VALUE layout for codes 1 to 4 but skips
        // LITERAL, whose statements need PROP_CARD and are prepared right after. DIMENSION and
        // RATIONAL also get their own column lists below.
        insPropValueHandle = new PreparedStatement[2][6];
        for(int t = 0; t < 4; ++t)
        {
            if((t + 1) != IType.LITERAL)
            {
                // Parameter order is DEFAULT_URI, COMP_TYPE, PROP_NAME, VALUE, matching the
                // setters in insertPropertyValue.
                insPropValueHandle[PROP_DEFAULT][t] = connection.prepareStatement(
                    new StringBuffer("insert into ")
                        .append("CPI_").append(toString(t + 1)).append("_DEFAULT").append(" ( ")
                        .append(CPI_DB_DefaultURI).append(", ")
                        .append("COMP_TYPE").append(", ")
                        .append("PROP_NAME").append(", ")
                        .append(CPI_DB_Value)
                    .append(")").append(" values ( ?, ?, ?, ?)").toString());
                // Actual rows add IS_DEFAULT as the last parameter, which insertPropertyValue sets
                // only for PROP_ACTUAL.
                insPropValueHandle[PROP_ACTUAL][t] = connection.prepareStatement(
                    new StringBuffer("insert into ")
                        .append("CPI_").append(toString(t + 1)).append("_VALUE").append(" ( ")
                        .append(CPI_DB_Key).append(", ")
                        .append("COMP_TYPE").append(", ")
                        .append("PROP_NAME").append(", ")
                        .append(CPI_DB_Value).append(", ")
                        .append(CPI_DB_IsDefault)
                    .append(")").append(" values ( ?, ?, ?, ?, ?)").toString());
            }
        }
        // Slot 2 receives the LITERAL statements, which carry the extra PROP_CARD parameter. For
        // defaults PROP_CARD is parameter 5; for actual rows PROP_CARD is parameter 5 and
        // IS_DEFAULT is parameter 6.
        insPropValueHandle[PROP_DEFAULT][3 - 1] = connection.prepareStatement(
            new StringBuffer("insert into ")
                .append("CPI_").append(toString(IType.LITERAL)).append("_DEFAULT").append(" ( ")
                .append(CPI_DB_DefaultURI).append(", ")
                .append("COMP_TYPE").append(", ")
                .append("PROP_NAME").append(", ")
                .append(CPI_DB_Value).append(", ")
                .append("PROP_CARD")
            .append(")").append(" values ( ?, ?, ?, ?, ?)").toString());
        insPropValueHandle[PROP_ACTUAL][3 - 1] = connection.prepareStatement(
            new StringBuffer("insert into ")
                .append("CPI_").append(toString(IType.LITERAL)).append("_VALUE").append(" ( ")
                .append(CPI_DB_Key).append(", ")
                .append("COMP_TYPE").append(", ")
                .append("PROP_NAME").append(", ")
                .append(CPI_DB_Value).append(", ")
                .append("PROP_CARD").append(", ")
                .append(CPI_DB_IsDefault)
            .append(")").append(" values ( ?, ?, ?, ?, ?, ?)").toString());
        // Slot 4 receives the DIMENSION statements. X, Y and Z take parameters 4 to 6, and actual
        // rows add IS_DEFAULT as parameter 7.
        insPropValueHandle[PROP_DEFAULT][5 - 1] = connection.prepareStatement(
            new StringBuffer("insert into ")
                .append("CPI_").append(toString(IType.DIMENSION)).append("_DEFAULT").append(" ( ")
                .append(CPI_DB_DefaultURI).append(", ")
                .append("COMP_TYPE").append(", ")
                .append("PROP_NAME").append(", ")
                .append(CPI_DB_Dim_X).append(", ")
                .append(CPI_DB_Dim_Y).append(", ")
                .append(CPI_DB_Dim_Z)
            .append(")").append(" values ( ?, ?, ?, ?, ?, ?)").toString());
        insPropValueHandle[PROP_ACTUAL][5 - 1] = connection.prepareStatement(
            new StringBuffer("insert into ")
                .append("CPI_").append(toString(IType.DIMENSION)).append("_VALUE").append(" ( ")
                .append(CPI_DB_Key).append(", ")
                .append("COMP_TYPE").append(", ")
                .append("PROP_NAME").append(", ")
                .append(CPI_DB_Dim_X).append(", ")
                .append(CPI_DB_Dim_Y).append(", ")
                .append(CPI_DB_Dim_Z).append(", ")
                .append(CPI_DB_IsDefault)
            .append(")").append(" values ( ?, ?, ?, ?, ?, ?, ?)").toString());
        // Slot 5 receives the RATIONAL statements, with NOMINATOR and DENOMINATOR as parameters 4
        // and 5 and IS_DEFAULT as parameter 6 for actual rows.
        insPropValueHandle[PROP_DEFAULT][6 - 1] = connection.prepareStatement(
            new StringBuffer("insert into ")
                .append("CPI_").append(toString(IType.RATIONAL)).append("_DEFAULT").append(" ( ")
                .append(CPI_DB_DefaultURI).append(", ")
                .append("COMP_TYPE").append(", ")
                .append("PROP_NAME").append(", ")
                .append(CPI_DB_Nominator).append(", ")
                .append(CPI_DB_Denominator)
            .append(")").append(" values ( ?, ?, ?, ?, ?)").toString());
        insPropValueHandle[PROP_ACTUAL][6 - 1] = connection.prepareStatement(
            new StringBuffer("insert into ")
                .append("CPI_").append(toString(IType.RATIONAL)).append("_VALUE").append(" ( ")
                .append(CPI_DB_Key).append(", ")
                .append("COMP_TYPE").append(", ")
                .append("PROP_NAME").append(", ")
                .append(CPI_DB_Nominator).append(", ")
                .append(CPI_DB_Denominator).append(", ")
                .append(CPI_DB_IsDefault)
            .append(")").append(" values ( ?, ?, ?, ?, ?, ?)").toString());
        // Unlike the insert loop, this loop prepares the plain VALUE query for all of codes 1 to
        // 4, the LITERAL slot included, because reading a literal value needs no PROP_CARD.
        // getProperty uses it for literal properties that the schema declares.
        qryPropValueHandle = new PreparedStatement[2][6];
        for(int t = 0; t < 4; ++t)
        {
            qryPropValueHandle[PROP_DEFAULT][t] = connection.prepareStatement(
                new StringBuffer("select ")
                    .append(CPI_DB_Value).append(" from ")
                    .append("CPI_").append(toString(t + 1)).append("_DEFAULT")
                .append(" where (").append(CPI_DB_DefaultURI).append(" = ?) and (")
                    .append("COMP_TYPE").append(" = ?) and (")
                    .append("PROP_NAME").append(" = ?)").toString());
            // Actual queries select IS_DEFAULT first, so getPropertyValue starts reading the value
            // at column 2 for PROP_ACTUAL.
            qryPropValueHandle[PROP_ACTUAL][t] = connection.prepareStatement(
                new StringBuffer("select ")
                    .append(CPI_DB_IsDefault).append(", ")
                    .append(CPI_DB_Value).append(" from ")
                    .append("CPI_").append(toString(t + 1)).append("_VALUE")
                .append(" where (").append(CPI_DB_Key).append(" = ?) and (")
                    .append("COMP_TYPE").append(" = ?) and (")
                    .append("PROP_NAME").append(" = ?)").toString());
        }
        // Slots 4 and 5 lie outside the loop's range. They select their multi-column values in the
        // order in which getPropertyValue reads them.
        qryPropValueHandle[PROP_DEFAULT][5 - 1] =
            connection.prepareStatement(
                new StringBuffer("select ")
                    .append(CPI_DB_Dim_X).append(", ")
                    .append(CPI_DB_Dim_Y).append(", ")
                    .append(CPI_DB_Dim_Z).append(" from ")
                    .append("CPI_").append(toString(IType.DIMENSION)).append("_DEFAULT")
                .append(" where (").append(CPI_DB_DefaultURI).append(" = ?) and (")
                    .append("COMP_TYPE").append(" = ?) and (")
                    .append("PROP_NAME").append(" = ?)").toString());
        qryPropValueHandle[PROP_ACTUAL][5 - 1] =
            connection.prepareStatement(
                new StringBuffer("select ")
                    .append(CPI_DB_IsDefault).append(", ")
                    .append(CPI_DB_Dim_X).append(", ")
                    .append(CPI_DB_Dim_Y).append(", ")
                    .append(CPI_DB_Dim_Z).append(" from ")
                    .append("CPI_").append(toString(IType.DIMENSION)).append("_VALUE")
                .append(" where (").append(CPI_DB_Key).append(" = ?) and (")
                    .append("COMP_TYPE").append(" = ?) and (")
                    .append("PROP_NAME").append(" = ?)").toString());
        qryPropValueHandle[PROP_DEFAULT][6 - 1] =
            connection.prepareStatement(
                new StringBuffer("select ")
                    .append(CPI_DB_Nominator).append(", ")
                    .append(CPI_DB_Denominator).append(" from ")
                    .append("CPI_").append(toString(IType.RATIONAL)).append("_DEFAULT")
                .append(" where (").append(CPI_DB_DefaultURI).append(" = ?) and (")
                    .append("COMP_TYPE").append(" = ?) and (")
                    .append("PROP_NAME").append(" = ?)").toString());
        qryPropValueHandle[PROP_ACTUAL][6 - 1] =
            connection.prepareStatement(
                new StringBuffer("select ")
                    .append(CPI_DB_IsDefault).append(", ")
                    .append(CPI_DB_Nominator).append(", ")
                    .append(CPI_DB_Denominator).append(" from ")
                    .append("CPI_").append(toString(IType.RATIONAL)).append("_VALUE")
                .append(" where (").append(CPI_DB_Key).append(" = ?) and (")
                    .append("COMP_TYPE").append(" = ?) and (")
                    .append("PROP_NAME").append(" = ?)").toString());
        // Literal queries return every literal row of one component. Defaults come back as
        // PROP_NAME, PROP_CARD, VALUE and actual values as PROP_NAME, IS_DEFAULT, PROP_CARD,
        // VALUE; addNonSchemaProperties depends on that order.
        qryLiteralValueHandle = new PreparedStatement[2];
        qryLiteralValueHandle[PROP_DEFAULT] = connection.prepareStatement(
            new StringBuffer("select PROP_NAME, PROP_CARD, ")
                .append(CPI_DB_Value).append(" from ")
                .append("CPI_").append(toString(IType.LITERAL)).append("_DEFAULT")
            .append(" where (").append(CPI_DB_DefaultURI).append(" = ?) and (")
                .append("COMP_TYPE").append(" = ?)").toString());
        qryLiteralValueHandle[PROP_ACTUAL] = connection.prepareStatement(
            new StringBuffer("select PROP_NAME, ")
            .append(CPI_DB_IsDefault).append(", ")
                .append("PROP_CARD, ")
                .append(CPI_DB_Value)
                .append(" from ")
                .append("CPI_").append(toString(IType.LITERAL)).append("_VALUE")
            .append(" where (").append(CPI_DB_Key).append(" = ?) and (")
                .append("COMP_TYPE").append(" = ?)").toString());
        qryProfInfoHandle = connection.prepareStatement(
            "select " + CPI_DB_Schema + ", " +
                CPI_DB_Name + ", " + CPI_DB_Validating + " from " + CPI_DB_ProfileTbl +
            " where " + CPI_DB_Key + " = ?");
        // Returns every component row of a profile. fillProfile reads NAME, COMP_TYPE and
        // DEFAULT_URI in that order.
        qryComponentHandle = connection.prepareStatement(
            "select " + CPI_DB_Name + ", " + "COMP_TYPE" +
                ", " + CPI_DB_DefaultURI + " from " + CPI_DB_ComponentTbl +
            " where (" + CPI_DB_Key + " = ?)");

        // A missing parameter keeps the field default. A value that does not parse as an int is
        // logged and also leaves the default, e.g. lifetime set to 'two' keeps 1.
        String str = (String) parameters.get("lifetime");
        if(str != null)
        {
            try
            {
                lifetime = Integer.parseInt(str);
            }
            catch(Exception e)
            {
                logger.error(this, "init", new StringBuffer("Failed to parse 'lifetime' parameter value '")
                    .append(str).append("' - default = 1").toString());
            }
        }
        str = (String) parameters.get("interval");
        if(str != null)
        {
            try
            {
                interval = Integer.parseInt(str);
            }
            catch(Exception e)
            {
                logger.error(this, "init", new StringBuffer("Failed to parse 'interval' parameter value '")
                    .append(str).append("' - default = 1").toString());
            }
        }
        // The cleaner starts last, after all statements exist, because run calls the delete
        // methods that use them. As a daemon thread it does not keep the JVM alive.
        cleaner = new Thread(this);
        cleaner.setDaemon(true);
        cleaner.start();
        initialized = true;
    }

    /**
     * Finalizes the database persistent cache object by closing all
     * JDBC statements and exiting the database connection.
     */
    public synchronized void exit() throws SQLException
    {
        // On a cache that is not initialized exit does nothing, so repeating exit has no further
        // effect.
        if(!initialized) return;

        qryDefaultInfoHandle.close();
        qryProfInfoHandle.close();
        insDefaultsHandle.close();
        delDefaultHandle.close();
        delDefaultsHandle.close();
        // Closes the six type slots of both targets plus the two literal queries. Every slot was
        // filled in init, so none is null here.
        for(int p = PROP_DEFAULT; p < (PROP_ACTUAL + 1); ++p)
        {
            for(int t = 0; t < 6; ++t)
            {
                insPropValueHandle[p][t].close();
                qryPropValueHandle[p][t].close();
            }
            qryLiteralValueHandle[p].close();
        }
        insProfileHandle.close();
        delProfileHandle.close();
        delProfilesHandle.close();
        insComponentHandle.close();
        qryComponentHandle.close();
        // The interrupt ends run at its current or next sleep.
        cleaner.interrupt();
        // The inherited exit then ends the database connection. initialized is cleared last, so a
        // later init rebuilds everything.
        super.exit();
        initialized = false;
    }

    /**
     * Looks up the schema description for a component type, passing the part of the type up to and
     * including the first '#' as the schema name, e.g. 'ns#Hardware' gives 'ns#'. A failed lookup
     * is logged. A null or failed result falls back to a bare ComponentDescription for the type,
     * so callers always get a description.
     */
    private ComponentDescription getComponentDescription(String type)
    {
        ComponentDescription compDesc = null;
        try
        {
            compDesc = workspace.getSchema().queryComponent(
                type.substring(0, type.indexOf('#') + 1), type);
        }
        catch(Exception e)
        {
            logger.error(this,
                "getComponentDescription",
                new StringBuffer("Failed to get description for component type '")
                    .append(type).append("'").toString(), e);
        }
        if(compDesc == null)
        {
            compDesc = new ComponentDescription(type, null);
        }
        return compDesc;
    }

    /**
     * Reads the CPI_DEFAULT header for a URL, or returns null when none is cached. The column
     * reads follow the select order NAME, COMP_TYPE, VALIDATING, and DEFAULT_URI is the primary
     * key, so at most one row matches.
     */
    private ComponentInfo getDefaultInfo(String defaultsURL) throws SQLException
    {
        qryDefaultInfoHandle.setString(1, defaultsURL);
        ResultSet rs = qryDefaultInfoHandle.executeQuery();
        if (!rs.next()) { rs.close(); return null; }
        ComponentInfo ci = new ComponentInfo();
        int col = 1;
        ci.name = rs.getString(col++);
        ci.desc = getComponentDescription(rs.getString(col++));
        ci.validating = rs.getBoolean(col++);
        rs.close();
        return ci;
    }

    /**
     * Binds and executes one insert for a single value of property p. The first three parameters
     * are the key (a defaults URL or a profile key), the component type and the property name; the
     * type switch binds the value columns, and for PROP_ACTUAL the IS_DEFAULT flag follows in the
     * next position. For example, an actual DIMENSION value binds parameters 4 to 6 with X, Y and
     * Z and parameter 7 with the flag, matching the seven placeholders prepared in init. An
     * unknown type is logged and nothing is executed.
     */
    private void insertPropertyValue(
        int target,
        String key,
        String compType,
        Property p,
        Object value) throws SQLException
    {
        // Selects the statement slot as type code minus one, the same indexing that init used.
        int hIdx = p.getType() - 1;
        int col = 1;
        insPropValueHandle[target][hIdx].setString(col++, key);
        insPropValueHandle[target][hIdx].setString(col++, compType);
        insPropValueHandle[target][hIdx].setString(col++, p.getName());
        switch(p.getType())
        {
        case IType.NUMBER:
            {
            	insPropValueHandle[target][hIdx].setInt(col++, ((Integer) value).intValue());
            }
            break;
        case IType.BOOLEAN:
            {
                insPropValueHandle[target][hIdx].setBoolean(col++, ((Boolean) value).booleanValue());
            }
            break;
        case IType.LITERAL:
            {
                insPropValueHandle[target][hIdx].setString(col++, (String) value);
                // The cardinality is stored with every literal value, so properties absent from
                // the schema can be rebuilt with the right collection kind.
                insPropValueHandle[target][hIdx].setShort(col++, (short) p.getCardinality());
            }
            break;
        case IType.URI:
            {
                insPropValueHandle[target][hIdx].setString(col++, ((URL)value).toString());
            }
            break;
        case IType.DIMENSION:
            {
                Dimension dim = (Dimension) value;
                insPropValueHandle[target][hIdx].setInt(col++, dim.getX());
                insPropValueHandle[target][hIdx].setInt(col++, dim.getY());
                insPropValueHandle[target][hIdx].setInt(col++, dim.getZ());
            }
            break;
        case IType.RATIONAL:
            {
                Rational rat = (Rational) value;
                insPropValueHandle[target][hIdx].setInt(col++, rat.getNominator());
                insPropValueHandle[target][hIdx].setInt(col++, rat.getDenominator());
            }
            break;
        default:
            logger.error(this,
                "insertPropertyValue",
                new StringBuffer("Illegal property type ").append(p.getType()).toString());
            return;
        }

        if(target == PROP_ACTUAL)
        {
            insPropValueHandle[target][hIdx].setBoolean(col++, p.isDefault());
        }
        insPropValueHandle[target][hIdx].executeUpdate();
    }

    /**
     * Writes one row per element for composite properties and one row otherwise. For example, a
     * list property with values [a, b, a] produces three rows with the same key, component type
     * and name, and getProperty later gathers them back into one collection.
     */
    private void insertProperty(int target, String key, String compType, Property p) throws SQLException
    {
        if(p.isComposite())
        {
            Iterator iter = ((Collection) p.getValue()).iterator();
            while(iter.hasNext())
            {
                insertPropertyValue(target, key, compType, p, iter.next());
            }
        }
        else
        {
            insertPropertyValue(target, key, compType, p, p.getValue());
        }
    }

    /**
     * Inserts the CPI_DEFAULT header and returns true. It returns false when a header for the URL
     * already exists, detected by the duplicate-key error code; any other SQLException propagates.
     * putDefaults writes the property rows only on true, so a URL is cached once until it is
     * deleted.
     */
    private boolean insertDefaults(String defaultsURL, Component c) throws SQLException
    {
        boolean rc = true;
        int col = 1;
        insDefaultsHandle.setString(col++, defaultsURL);
        insDefaultsHandle.setString(col++, c.getName());
        insDefaultsHandle.setString(col++, c.getType());
        insDefaultsHandle.setBoolean(col++, c.isValidating());
        try
        {
            insDefaultsHandle.executeUpdate();
        }
        catch(SQLException s)
        {
            if (s.getErrorCode() != CPI_DB_DUPLICATE_KEY) throw s;
            logger.debug(this, "insertDefaults",
                new StringBuffer("Defaults '")
                    .append(defaultsURL).append("' already in DB cache").toString());
            rc = false;
        }
        return rc;
    }

    /**
     * Adds the defaults with the given URL to the cache.
     *
     * @param   defaultsURL URL of the defaults
     * @param   defaults    the parsed form of the defaults
     *
     * @exception   SQLException    if a database access error occurs
     */
    public synchronized void putDefaults(
        String defaultsURL,
        Component defaults) throws SQLException
    {
        // Null arguments are ignored without notice.
        if(defaultsURL == null || defaults == null) return;
        // Header and values are written in one transaction on the shared connection. On an
        // SQLException the work is rolled back, auto-commit is restored and the exception is
        // rethrown; on success auto-commit is restored after the commit. Because the method is
        // synchronized, no other call uses the connection while auto-commit is off.
        connection.setAutoCommit(false);
        try
        {
            if(insertDefaults(defaultsURL, defaults))
            {
                // The property rows use defaults.getType() as COMP_TYPE, the same value stored in
                // the header, so getDefaults finds them by the pair of URL and type.
                Iterator iter = defaults.getProperties().iterator();
                while(iter.hasNext())
                {
                    insertProperty(PROP_DEFAULT, defaultsURL, defaults.getType(), (Property) iter.next());
                }
            }
        }
        catch(SQLException s)
        {
            s.printStackTrace();
            connection.rollback();
            connection.setAutoCommit(true);
            throw s;
        }
        // This is also reached when the header already existed; the commit then has no new rows to
        // persist.
        connection.commit();
        connection.setAutoCommit(true);
    }

    /**
     * Deletes the defaults with the given URL from the cache.
     *
     * @param   defaultsURL    URL of the defaults
     *
     * @exception   SQLException    if a database access error occurs
     */
    public synchronized void deleteDefaults(String defaultsURL) throws SQLException
    {
        // Deleting the header cascades to the per-type default tables through their foreign keys.
        // An unknown URL deletes no rows and raises no error.
        delDefaultHandle.setString(1, defaultsURL);
        delDefaultHandle.executeUpdate();
    }

    /**
     * Deletes all cached defaults older than the life time given
     * in days.
     *
     * @param   age the life time in days
     *
     * @exception   SQLException    if a database access error occurs
     */
    public synchronized void deleteDefaults(int age) throws SQLException
    {
        // The age is counted in AGE_UNIT, fixed when the statement was prepared in init. Rows
        // survive while their age is not greater than the bound.
        delDefaultsHandle.setInt(1, age);
        delDefaultsHandle.executeUpdate();
    }

    /**
     * Builds one value from the current row, reading the value columns from column 1 on, or from
     * column 2 on for the actual values, whose rows begin with IS_DEFAULT. A URI that fails to
     * parse is logged and returned as null.
     */
    private Object getPropertyValue(int source, int type, ResultSet rs) throws SQLException
    {
        // For example, an actual DIMENSION row has the columns IS_DEFAULT, DIM_X, DIM_Y, DIM_Z, so
        // X is read from column 2, while a defaults row starts with DIM_X in column 1.
        int col = (source == PROP_ACTUAL) ? 2 : 1;
        switch(type)
        {
        case IType.NUMBER:
            {
                return new Integer(rs.getInt(col++));
            }
        case IType.BOOLEAN:
            {
                return new Boolean(rs.getBoolean(col++));
            }
        case IType.LITERAL:
            {
                return rs.getString(col++);
            }
        case IType.URI:
            {
                URL url = null;
                try
                {
                    // Because a stream handler is passed explicitly, the URL constructor uses it
                    // rather than looking one up for the scheme.
                    url = new URL(null, rs.getString(col++), new ExtensibleURLStreamHandler());
                }
                catch (MalformedURLException mfe)
                {
                    logger.error(this, "getPropertyValue", "Invalid URI value", mfe);
                }
                return url;
            }
        case IType.DIMENSION:
            {
                int x = rs.getInt(col++);
                int y = rs.getInt(col++);
                // getInt returns 0 for a null column, so a dimension whose Z was stored as null
                // comes back with Z set to 0.
                int z = rs.getInt(col++);
                return new Dimension(x, y, z);
            }
        case IType.RATIONAL:
            {
                int nominator = rs.getInt(col++);
                int denominator = rs.getInt(col++);
                return new Rational(nominator, denominator);
            }
        default:
            logger.error(this, "getPropertyValue",
                new StringBuffer("Illegal property type ").append(type).toString());
            return null;
        }
    }

    /**
     * Loads one schema-declared property of a component from the per-type table chosen by source
     * and by the description's type. Collections gather all matching rows, while a singleton uses
     * only the first row. The IS_DEFAULT flag of the first row decides for the whole property
     * whether it is a default, and a default is returned only when readDefaults is true. Returns
     * null when no row matches, when the value is filtered out, or when the Property constructor
     * rejects it.
     */
    private Property getProperty(int source,
                                 String key,
                                 String compType,
                                 PropertyDescription pi,
                                 boolean readDefaults)
        throws SQLException
    {
        int hIdx = pi.getType() - 1;
        Property prop = null;
        // The statement is locked as well, because its parameters and result set are shared by
        // every read of this type and target.
        synchronized (qryPropValueHandle[source][hIdx])
        {
            int col = 1;
            qryPropValueHandle[source][hIdx].setString(col++, key);
            qryPropValueHandle[source][hIdx].setString(col++, compType);
            qryPropValueHandle[source][hIdx].setString(col++, pi.getName());
            ResultSet rs = qryPropValueHandle[source][hIdx].executeQuery();
            // Rows from the defaults tables are defaults by definition; only actual rows carry a
            // stored flag.
            boolean isDefault = (source == PROP_DEFAULT);
            Object value = null;
            // cardinality 1: single value, 2: set, 3: list
            if(pi.getCardinality() != ICardinality.SINGLETON)
            {
                // Example for a BAG property with rows 'x', 'y', 'x': the first row creates a
                // HashSet, and the set ends as {x, y}. A SEQUENCE gets a LinkedList [x, y, x] in
                // the order the rows come back, which the query leaves to the database because it
                // has no ORDER BY.
                while(rs.next())
                {
                    if(value == null)
                    {
                        if(source == PROP_ACTUAL)
                        {
                            // The flag is read by column name, so the read does not depend on
                            // where the value columns start.
                            isDefault = rs.getBoolean(CPI_DB_IsDefault);
                        }
                        if(readDefaults || !isDefault)
                        {
                            if(pi.getCardinality() == ICardinality.SEQUENCE)
                            {
                                value = new LinkedList();
                            }
                            else if(pi.getCardinality() == ICardinality.BAG)
                            {
                                value = new HashSet();
                            }
                        }
                        else
                        {
                            // The first row is a default that the caller does not want, so the
                            // whole property is skipped.
                            return null;
                        }
                    }
                    ((Collection)value).add(getPropertyValue(source, pi.getType(), rs));
                }
            }
            else
            {
                if(rs.next())
                {
                    if(source == PROP_ACTUAL)
                    {
                        isDefault = rs.getBoolean(CPI_DB_IsDefault);
                    }
                    if(readDefaults || !isDefault)
                    {
                        value = getPropertyValue(source, pi.getType(), rs);
                    }
                }
            }
            if(value != null)
            {
                try
                {
                    // A UCPException from the constructor leaves prop null, so the property is
                    // dropped without notice.
                    prop = new Property(pi, isDefault, value);
                }
                catch(UCPException e) {}
            }
            rs.close();
        }
        return prop;
    }

    /**
     * Adds literal properties that the schema map does not name, taken from the literal rows
     * stored for this key and component type. Rows with the same name are merged into one Entry.
     * After the result set is closed, each Entry becomes an OVERRIDE literal Property built with
     * the cardinality stored in PROP_CARD. Names present in props were already handled by
     * getProperty and are skipped.
     */
    private void addNonSchemaProperties(Map props,
                                        int source,
                                        String key,
                                        Component comp,
                                        boolean readDefaults)
        throws SQLException
    {
        HashMap extensions = new HashMap();
        // Collects one property's description, default flag and value while the rows are merged by
        // name.
        class Entry
        {
            PropertyDescription pi;
            boolean isDefault;
            Object value;
        }
        synchronized (qryLiteralValueHandle[source])
        {
            int col = 1;
            qryLiteralValueHandle[source].setString(col++, key);
            qryLiteralValueHandle[source].setString(col++, comp.getType());
            ResultSet rs = qryLiteralValueHandle[source].executeQuery();
            while(rs.next())
            {
                col = 1;
                String name = rs.getString(col++);
                if(!props.containsKey(name))
                {
                    // For defaults the || short-circuits, so col stays 2 and PROP_CARD is read
                    // from column 2. For actual rows the flag is read from column 2 and col moves
                    // to 3, matching the extra IS_DEFAULT column of that query.
                    boolean isDefault = (source == PROP_DEFAULT) || rs.getBoolean(col++);
                    if(readDefaults || !isDefault)
                    {
                        int cardinality = rs.getShort(col++);
                        String value = rs.getString(col++);
                        // A later row with a name already seen adds its value to the existing
                        // collection. The default flag and cardinality come only from the first
                        // row for that name.
                        Entry entry = (Entry) extensions.get(name);
                        if(entry != null)
                        {
                            ((Collection) entry.value).add(value);
                        }
                        else
                        {
                            entry = new Entry();
                            entry.pi =
                                new PropertyDescription(
                                    comp.getType(),
                                    name,
                                    IType.LITERAL,
                                    cardinality,
                                    IResolutionPolicy.OVERRIDE,
                                    false,
                                    null);
                            entry.isDefault = isDefault;
                            // Singletons keep the bare string, bags a HashSet and sequences a
                            // LinkedList, matching how getProperty builds declared properties.
                            if(cardinality == ICardinality.SINGLETON)
                            {
                                entry.value = value;
                            }
                            else if(cardinality == ICardinality.BAG)
                            {
                                HashSet hs = new HashSet();
                                hs.add(value);
                                entry.value = hs;
                            }
                            else if(cardinality == ICardinality.SEQUENCE)
                            {
                                LinkedList ll = new LinkedList();
                                ll.add(value);
                                entry.value = ll;
                            }
                            extensions.put(name, entry);
                        }
                    }
                }
            }
            rs.close();
        }
        // Properties are added only after the result set is closed. The order of adding follows
        // HashMap iteration, and a UCPException from Property or addProperty drops that property
        // without notice.
        Iterator iter = extensions.values().iterator();
        while(iter.hasNext())
        {
            Entry entry = (Entry) iter.next();
            try
            {
                comp.addProperty(new Property(entry.pi, entry.isDefault, entry.value));
            }
            catch(UCPException e) {}
        }
    }

    /**
     * Fills comp from the rows stored under key in the tables chosen by source. It loads every
     * property the schema lists for the component type first, then, for non-validating components
     * only, literal properties the schema lacks. readDefaults is passed through and decides
     * whether rows marked as defaults are loaded. Properties that addProperty rejects are dropped
     * without notice.
     */
    private void fillComponent(int source, String key, Component comp, boolean readDefaults)
        throws SQLException, Exception
    {
        Map props = workspace.getSchema().queryProperties(comp.getType());
        Iterator iter = props.values().iterator();
        while(iter.hasNext())
        {
            PropertyDescription pi = (PropertyDescription) iter.next();
            Property prop = getProperty(source, key, comp.getType(), pi, readDefaults);
            if(prop != null)
            {
                try
                {
                    comp.addProperty(prop);
                }
                catch (UCPException e) {}
            }
        }
        // A validating component is limited to schema properties, so undeclared rows stay unread.
        if(!comp.isValidating())
        {
            addNonSchemaProperties(props, source, key, comp, readDefaults);
        }
    }

    /**
     * Returns the defaults with the given URL or <code>null</code>
     * if they are unknown (not yet defined or periodically deleted).
     *
     * @param   defaultsURI the URL of the reference defaults
     *
     * @exception   SQLException    if a database access error occurs
     * @exception   Exception       if unrecoverable parsing errors occur
     *
     */
    public synchronized Component getDefaults(String defaultsURI)
        throws SQLException, Exception
    {
        Component defaults = null;
        // Without a header row nothing is cached, and null is returned without touching the value
        // tables.
        ComponentInfo ci = getDefaultInfo(defaultsURI);
        if(ci != null)
        {
            defaults = new Component(workspace, ci.desc, ci.name, ci.validating);
            // readDefaults is true here because every row in the defaults tables is a default.
            fillComponent(PROP_DEFAULT, defaultsURI, defaults, true);
        }
        if(defaults != null)
        {
            logger.debug(this, "getDefaults",
                new StringBuffer("Defaults '").append(defaultsURI).append("' found in cache").toString());
        }
        return defaults;
    }

    /**
     * Writes the CPI_COMPONENT row and the component's property values under the profile key.
     * DEFAULT_URI may be null when the component has no defaults URL, and fillProfile uses that
     * null to decide whether stored default values are read back.
     */
    private void insertComponent(String key, Component comp) throws SQLException
    {
        String defaultsURL = comp.getDefaultsURL();
        int col = 1;
        insComponentHandle.setString(col++, key);
        insComponentHandle.setString(col++, comp.getType());
        insComponentHandle.setString(col++, comp.getName());
        insComponentHandle.setString(col++, defaultsURL);
        insComponentHandle.executeUpdate();
        Iterator iter = comp.getProperties().iterator();
        while(iter.hasNext())
        {
            Property prop = (Property) iter.next();
            // Only non-default values and inline defaults are stored; other defaults are not
            // written under the profile key.
            if(!prop.isDefault() || prop.isInlineDefault())
            {
                insertProperty(PROP_ACTUAL, key, comp.getType(), prop);
            }
        }
    }

    /**
     * Same pattern as insertDefaults: returns true after inserting the CPI_PROFILE header and
     * false when the key already exists, and rethrows any other SQLException.
     */
    private boolean insertProfile(String key, Profile profile) throws SQLException
    {
        boolean rc = true;
        int col = 1;
        insProfileHandle.setString(col++, key);
        insProfileHandle.setString(col++, profile.getSchema());
        insProfileHandle.setString(col++, profile.getName());
        insProfileHandle.setBoolean(col++, profile.isValidating());
        try
        {
            insProfileHandle.executeUpdate();
        }
        catch(SQLException s)
        {
            if(s.getErrorCode() != CPI_DB_DUPLICATE_KEY) throw s;
            logger.debug(this, "insertProfile",
                new StringBuffer("Profile '")
                    .append(key).append("' already in DB cache").toString());
            rc = false;
        }
        return rc;
    }

    /**
     * Adds the profile with the given identifying key to the cache.
     *
     * @param   key identifies the profile to cache
     * @param   profile the parsed form of the profile
     *
     * @exception   SQLException    if a database access error occurs
     */
    public synchronized void putProfile(String key, Profile profile) throws SQLException
    {
        // A null key, profile or schema makes the call a no-op. SCHEMA is needed later by
        // getProfile to construct the Profile.
        if(key == null || profile == null || profile.getSchema() == null) return;
        // The profile, its components and their values are committed together. On an SQLException everything is rolled back.
        connection.setAutoCommit(false);
        try
        {
            // When the key is already cached, its components are not written again, and the older
            // copy stays until it is deleted.
            if(insertProfile(key, profile))
            {
                Iterator iter = profile.getComponents().iterator();
                while(iter.hasNext())
                {
                    insertComponent(key, (Component) iter.next());
                }
            }
        }
        catch(SQLException s)
        {
            connection.rollback();
            connection.setAutoCommit(true);
            throw s;
        }
        connection.commit();
        connection.setAutoCommit(true);
    }

    /**
     * Deletes all cached profiles older than the life time given
     * in days.
     *
     * @param   age the life time in days
     *
     * @exception   SQLException    if a database access error occurs
     */
    public synchronized void deleteProfile(int age) throws SQLException
    {
        // Same age rule as deleteDefaults(int), counted in AGE_UNIT. Deleted profiles take their
        // components and values with them through the cascades.
        delProfilesHandle.setInt(1, age);
        delProfilesHandle.executeUpdate();
    }

    /**
     * Deletes the profile with the given identifying key from the
     * cache.
     *
     * @param   key identifies the profile to be removed
     *
     * @exception   SQLException    if a database access error occurs
     */
    public synchronized void deleteProfile(String key) throws SQLException
    {
        // Removes one profile and, by cascade, its components and value rows. An unknown key
        // affects no rows.
        delProfileHandle.setString(1, key);
        delProfileHandle.executeUpdate();
    }

    /**
     * Returns the CPI_PROFILE header for key, or null if there is none; the primary key allows at
     * most one row.
     */
    private ProfileInfo getProfileInfo(String key) throws SQLException
    {
        qryProfInfoHandle.setString(1, key);
        ResultSet rs = qryProfInfoHandle.executeQuery();
        ProfileInfo profInfo = new ProfileInfo();
        if(!rs.next()) { rs.close(); return null; }
        int col = 1;
        profInfo.schema = rs.getString(col++);
        profInfo.name = rs.getString(col++);
        profInfo.validating = rs.getBoolean(col++);
        rs.close();
        return profInfo;
    }

    /**
     * Builds one Component per CPI_COMPONENT row of the profile and adds it to profile. Components
     * take the profile's validating flag, because the component table stores none. When a defaults
     * URL is stored, the component is first linked to it through a ProfileParser whose validation
     * strength follows the same flag, and then only non-default rows are read; without a URL the
     * stored defaults are read too. A component that addComponent rejects is dropped without
     * notice.
     */
    private void fillProfile(String key, Profile profile) throws SQLException, Exception
    {
        qryComponentHandle.setString(1, key);
        ResultSet rs = qryComponentHandle.executeQuery();
        while(rs.next())
        {
            ComponentInfo ci = new ComponentInfo();
            int col = 1;
            ci.name = rs.getString(col++);
            // The description comes from the workspace schema, and getComponentDescription falls
            // back to a bare one, so a type the schema cannot resolve still loads.
            ci.desc = getComponentDescription(rs.getString(col++));
            ci.validating = profile.isValidating();
            Component comp = new Component(workspace, ci.desc, ci.name, ci.validating);
            // DEFAULT_URI is read after the Component is created; the column order NAME,
            // COMP_TYPE, DEFAULT_URI follows the select prepared in init.
            String defaultsURL = rs.getString(col++);
            if(defaultsURL != null)
            {
                ProfileParser parser =
                    new ProfileParser(workspace, ci.validating ?
                        ProfileParser.STRONG_VALIDATION :
                        ProfileParser.WEAK_VALIDATION);
                comp.setDefaultsURL(parser, defaultsURL);
            }
            // readDefaults is true only when no defaults URL is stored, so default rows, which
            // insertComponent writes only for inline defaults, are loaded only for components
            // without a URL.
            fillComponent(PROP_ACTUAL, key, comp, defaultsURL == null);
            try
            {
                profile.addComponent(comp);
            }
            catch(UCPException e) {}
        }
        rs.close();
    }

    /**
     * Returns the parsed form of the profile identified by the
     * given key or <code>null</code> if it is not registered yet
     * (not yet cached or periodically deleted).
     *
     * @param   key identifies the profile to be loaded
     *
     * @exception   SQLException    if a database access error occurs
     * @exception   Exception       if unrecoverable parsing errors occur
     *
     */
    public synchronized Profile getProfile(String key) throws SQLException, Exception
    {
        Profile profile = null;
        // A missing header yields null without querying the components. Otherwise the Profile is
        // built from the stored schema, name and flag and then filled.
        ProfileInfo pi = getProfileInfo(key);
        if(pi != null)
        {
            profile = new Profile(workspace, pi.schema, pi.name, pi.validating);
            fillProfile(key, profile);
        }
        if(profile != null)
        {
            logger.debug(this, "getProfile",
                new StringBuffer("Profile '").append(key).append("' found in cache").toString());
        }
        return profile;
    }
}
