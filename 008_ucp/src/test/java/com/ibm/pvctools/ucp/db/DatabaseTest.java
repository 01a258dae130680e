/*
 * Tests the database-backed metadata classes against a database created from the metadata DDL
 * script and filled with the SQL that RDFSchemaParser -c -s prints for the classpath RDF schema.
 * setUp runs once: it builds database META, then writes a configuration whose XML schema, mapping
 * and literal relation readers are swapped for their DB classes with database parameters. Every
 * test uses that one workspace and database, so rows one test inserts and leaves behind are
 * visible to the others. Tests change rows through the DB classes and check them through their
 * query methods.
 */
package com.ibm.pvctools.ucp.db;

import static com.ibm.pvctools.ucp.UcpTestSupport.*;
import static org.junit.Assert.*;

import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.schema.ComponentDescription;
import com.ibm.pvctools.ucp.schema.DBLiteralRelation;
import com.ibm.pvctools.ucp.schema.DBMapping;
import com.ibm.pvctools.ucp.schema.DBSchema;
import com.ibm.pvctools.ucp.schema.PropertyDescription;
import com.ibm.pvctools.ucp.schema.RDFSchemaParser;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The metadata classes on a database set up with the shipped DDL: DBSchema (loaded with the SQL
 * that RDFSchemaParser -c -s prints), DBMapping and DBLiteralRelation.
 */
public class DatabaseTest
{
    /**
     * As a ClassRule the folder lasts for the whole class, so the database files created in setUp
     * stay until every test has run.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set once in setUp and shared by all tests.
     */
    private static Workspace ws;

    /** Runs the statements of an SQL script (separated by ';' at the end of a line). */
    static void run(Connection c, String script) throws Exception
    {
        try (Statement s = c.createStatement())
        {
            // Lines that start with -- are dropped first, then the text is split wherever a
            // semicolon is followed by whitespace ending in a newline. For example, "create table
            // A(x int);\n-- note\ninsert into A values(1);\n" runs two statements. A semicolon
            // inside a line does not split, and a final semicolon with no newline after it stays
            // in the last statement.
            for (String sql : script.replaceAll("(?m)^--.*$", "").split(";\\s*\n"))
            {
                // This skips blank pieces, such as those left where comment lines were removed or
                // after the final separator.
                if (sql.trim().length() > 0)
                {
                    s.execute(sql.trim());
                }
            }
        }
    }

    /** Points the stand-in DB2 driver at a fresh folder and returns a connection to database NAME. */
    static Connection database(File dir, String name) throws Exception
    {
        // The folder is handed over through this JVM-wide system property before the driver class
        // is loaded. A later call with another folder changes it for every connection opened after
        // that.
        System.setProperty("db2.database.dir", dir.getPath());
        // The driver class is loaded by name so that it can register with DriverManager before the
        // jdbc:db2 URL is opened.
        Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
        return DriverManager.getConnection("jdbc:db2:" + name, "ucp", "ucp");
    }

    @BeforeClass
    public static void setUp() throws Exception
    {
        // The parser gets the schema as the URL string of the classpath resource.
        String rdfs = DatabaseTest.class.getResource("/ucp/uaprof-rdfs.rdf").toString();
        try (Connection c = database(tmp.getRoot(), "META"))
        {
            run(c, read("classpath:///ucp/db/cpi-metadata.sql"));
            // The parser's -c -s output is captured from standard output and run as a second
            // script, after the DDL has created the tables it fills.
            run(c, stdout(() -> RDFSchemaParser.main(new String[] { "-c", "-s", rdfs })));
        }
        String db = "<param name=\"db_name\" value=\"META\"/><param name=\"db_userid\" value=\"ucp\"/>"
            + "<param name=\"db_passwd\" value=\"ucp\"/>";
        // Each pair either swaps an XML reader class name for its DB class or replaces the
        // reader's file parameter with the database parameters. A from text missing from the
        // shipped configuration makes workspace throw.
        ws = workspace(tmp.newFolder(), "schema.XMLSchema", "schema.DBSchema",
            "<param name=\"namespaces\" value=\"classpath:///ucp/namespaces.xml\"/>", db,
            "schema.XMLMapping", "schema.DBMapping",
            "<param name=\"mappings\" value=\"classpath:///ucp/mapping-list.xml\"/>", db,
            "schema.XMLLiteralRelation", "schema.DBLiteralRelation",
            "<param name=\"literal_relations\" value=\"classpath:///ucp/relation-list.xml\"/>", db);
    }

    @Test
    public void schemaKeepsNamespacesComponentTypesAndPropertyTypes() throws Exception
    {
        DBSchema schema = (DBSchema) ws.getSchema();
        // component and property types loaded by the SQL of RDFSchemaParser -c -s
        assertEquals(new HashSet<String>(Arrays.asList(U + "HardwarePlatform", U + "BrowserUA")),
            schema.queryComponents(U).keySet());
        assertEquals("Hardware of the device.", schema.queryComponent(U, U + "HardwarePlatform").getDescription());
        // Five property types are expected for HardwarePlatform in the classpath schema.
        assertEquals(5, schema.queryProperties(U + "HardwarePlatform").size());
        PropertyDescription accept = schema.queryProperty(U + "BrowserUA", "CcppAccept");
        // CcppAccept reads back with type string LITERAL{} and resolution policy 3, as written by
        // the parser's SQL.
        assertEquals("LITERAL{}", accept.getTypeString());
        assertEquals(3, accept.getResolutionPolicy());
        assertEquals("Content types the browser accepts.", accept.getDescription());

        schema.insertNameSpace("urn:x#", (short) 3);
        assertEquals(3, schema.queryNameSpace("urn:x#"));
        assertEquals(new HashSet<String>(Arrays.asList("urn:x#")), schema.queryNameSpaces((short) 3));
        // After deleteNameSpace the name is unknown, and queryNameSpace answers 0 instead of
        // throwing.
        schema.deleteNameSpace("urn:x#");
        assertEquals(0, schema.queryNameSpace("urn:x#"));

        schema.insertComponentType("urn:x#", "urn:x#Pen", "A pen");
        schema.insertPropertyType(new PropertyDescription("urn:x#Pen", "Colours", 1, 2, 3, true, "Inks"));
        // The property is read back from the database, where it has type string NUMBER{} and is
        // read-only.
        PropertyDescription colours = schema.queryProperty("urn:x#Pen", "Colours");
        assertEquals("NUMBER{}", colours.getTypeString());
        assertTrue(colours.isReadOnly());
        // The property type is deleted before its component type, and both queries then give null.
        schema.deletePropertyType("urn:x#Pen", "Colours");
        assertNull(schema.queryProperty("urn:x#Pen", "Colours"));
        schema.deleteComponentType("urn:x#Pen");
        assertNull(schema.queryComponent("urn:x#", "urn:x#Pen"));
    }

    @Test
    public void schemaSqlLoadsAClassWithoutComment() throws Exception
    {
        // Removing the rdfs:comment element leaves the BrowserUA class without a description.
        String schema = read("classpath:///ucp/uaprof-rdfs.rdf").replace("<rdfs:comment>Browser of the device.</rdfs:comment>", "");
        // a property without examples is logged (the log names its source, it does not print it)
        new RDFSchemaParser(workspace(), write(tmp.newFile("no-examples.rdf"), schema.replace("Examples: \"Acme\"", "")).getPath());
        // The edited schema goes into a second database, NOCOMMENT, in the same folder, so META
        // and the shared workspace are untouched.
        String rdfs = write(tmp.newFile("no-comment.rdf"), schema).getPath();
        try (Connection c = database(tmp.getRoot(), "NOCOMMENT"); Statement s = c.createStatement())
        {
            run(c, read("classpath:///ucp/db/cpi-metadata.sql"));
            run(c, stdout(() -> RDFSchemaParser.main(new String[] { "-c", "-s", rdfs })));
            // The count checks that the printed SQL still inserts exactly one row for the class
            // that has no comment.
            ResultSet rs = s.executeQuery("select count(*) from CPI_COMPONENT_TYPE where COMP_TYPE = '" + U + "BrowserUA'");
            rs.next();
            assertEquals(1, rs.getInt(1));
        }
    }

    @Test
    public void mappingIsQueriedByTargetSchema() throws Exception
    {
        DBSchema schema = (DBSchema) ws.getSchema();
        // The target component Display and its Size property are created first, so the mapping
        // points at types the schema knows.
        schema.insertComponentType(C, C + "Display", "The screen");
        schema.insertPropertyType(new PropertyDescription(C + "Display", "Size", 5, 1, 1, false, null));
        DBMapping mapping = (DBMapping) ws.getMapping();
        mapping.insertMapping(U + "HardwarePlatform", "ScreenSize", C + "Display", "Size", null);
        // queryMapping is keyed by source component, property and target namespace. With C it
        // returns the target's fields as list text, and with U it gives null.
        assertEquals("[" + C + "Display, Size, 5, 1, null]",
            mapping.queryMapping(U + "HardwarePlatform", "ScreenSize", C).toString());
        assertNull(mapping.queryMapping(U + "HardwarePlatform", "ScreenSize", U));
        // After deleteMapping the same query gives null.
        mapping.deleteMapping(U + "HardwarePlatform", "ScreenSize");
        assertNull(mapping.queryMapping(U + "HardwarePlatform", "ScreenSize", C));
    }

    @Test
    public void literalRelationMatchesBothWays() throws Exception
    {
        DBLiteralRelation relation = (DBLiteralRelation) ws.getLiteralRelation();
        // This stores one relation row from Beta to Alpha with value 2. The asserts show that the
        // reverse order gives 3, equal literals give 1 and a pair with no row gives 0.
        relation.insertLiteralRelation(U + "HardwarePlatform", "Vendor", "Beta", "Alpha", 2);
        assertEquals(2, relation.matchLiteral(U + "HardwarePlatform", "Vendor", "Beta", "Alpha"));
        assertEquals(3, relation.matchLiteral(U + "HardwarePlatform", "Vendor", "Alpha", "Beta"));
        assertEquals(1, relation.matchLiteral(U + "HardwarePlatform", "Vendor", "Beta", "Beta"));
        assertEquals(0, relation.matchLiteral(U + "HardwarePlatform", "Vendor", "Beta", "Gamma"));
    }
}
