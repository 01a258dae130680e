/*
 * Base class holding one JDBC connection to a DB2 database for subclasses to use. The static
 * initializer loads the driver class once and keeps any failure. init then either reports that
 * failure through the workspace logger and throws, or opens the connection from the parameter map
 * if none is open yet. exit closes the connection and clears the field, so a later init opens a
 * new one.
 */
package com.ibm.pvctools.ucp.util;

import com.ibm.pvctools.ucp.Workspace;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;

public abstract class DBConnection {
    private static final String copyright =
        "/***********************************************************************\n" +
        " * Northwind Confidential OCO Source Material\n" +
        " * Product #5724-C94, #5724-B88,\n" +
        " * (C) COPYRIGHT Northwind Ltd., 2002.\n" +
        " *\n" +
        " * The source code for this program is not published or otherwise divested\n" +
        " * of its trade secrets, irrespective of what has been deposited with the\n" +
        " * U. S. Copyright Office.\n" +
        " ***********************************************************************/\n";

    protected static final int CPI_DB_NO_OBJECT = -204;
    protected static final int CPI_DB_OBJECT_EXISTS = -601;
    protected static final int CPI_DB_DUPLICATE_KEY = -803;
    protected static final int CPI_DB_VIEW_REPLACE = 0x118;
    protected static final String CPI_DB_CompType = "COMP_TYPE";
    protected static final int CPI_DB_URISz = 0x000000FF;
    protected static final String CPI_DB_PropName = "PROP_NAME";
    protected static final String CPI_DB_PropCardinality = "PROP_CARD";
    protected static final int CPI_DB_PropNameSz = 0x000000FF;
    protected static final int CPI_DB_ValSz = 0x000000FF;

    protected Connection connection = null;
    protected Workspace workspace = null;
    protected ILogger logger = null;

    /**
     * Keeps any failure from loading the driver, so class loading itself still succeeds and init
     * can report the failure.
     */
    private static Exception ex = null;
    static {
        try { // Load class; create instance
            (Class.forName("COM.ibm.db2.jdbc.app.DB2Driver")).newInstance(); 
        } catch (Exception e) {
            ex = e;
        }
    }

    /**
     * Synchronized with exit, so opening and closing cannot interleave on one instance. If a
     * connection is already open, it is kept and the parameters are ignored.
     */
    protected synchronized void init(Workspace ws, HashMap parameters) throws Exception {
        this.workspace = ws;
        this.logger = this.workspace.getLogger();
        
        // attach to the DB2 driver
        if (ex != null) {
            logger.fatal("com.ibm.pvctools.ucp.util.DBConnection","<cinit>","Failed to attach DB2 driver",ex);
            throw new SQLException("Failed to attach DB2 driver: "+ex.getMessage());
        }
        
        if (this.connection == null) {
            String dbName   = (String)parameters.get("db_name");
            String dbUserID = (String)parameters.get("db_userid");
            String dbPassWD = (String)parameters.get("db_passwd");
            String dbSchema = (String)parameters.get("db_schema");

            // open connection to database
            if(dbUserID != null && dbPassWD != null)
            {
                // Credentials are passed only when both user id and password are given; otherwise
                // the connection opens without them. For db_name "SAMPLE" the URL is
                // "jdbc:db2:SAMPLE".
                this.connection = DriverManager.getConnection("jdbc:db2:"+dbName,dbUserID,dbPassWD);
            }
            else
            {
                this.connection = DriverManager.getConnection("jdbc:db2:"+dbName);
            }
            // db_schema, when given, is applied as the connection's catalog.
            if (dbSchema != null) this.connection.setCatalog(dbSchema);
        }
    }

    /**
     * Needs a connection opened by init; clearing the field afterwards lets the next init open a
     * new one.
     */
    protected synchronized void exit() throws SQLException {
        this.connection.close();
        this.connection=null;
    }
}
