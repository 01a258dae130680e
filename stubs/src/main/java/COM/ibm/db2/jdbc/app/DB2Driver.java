// Stand-in for the DB2 JDBC driver COM.ibm.db2.jdbc.app.DB2Driver: hands jdbc:db2:NAME on to an embedded
// H2 database in its DB2 mode, giving it what the DB2 statements of the profile library need.
package COM.ibm.db2.jdbc.app;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens <code>jdbc:db2:NAME</code> as the H2 database NAME in the folder that the system property
 * <code>db2.database.dir</code> names (default: <code>target/db2</code> below the working directory).
 * <p>
 * On the way to H2 it rewrites <code>TIMESTAMPDIFF(unit, CHAR(a - b))</code> as
 * <code>DATEDIFF(unit, b, a)</code>, supplies the function <code>POSSTR</code>, and reports H2's errors
 * for an existing table, a duplicate key and a missing table with DB2's SQL codes -601, -803 and -204.
 * </p>
 */
public class DB2Driver implements Driver {

	/** The system property naming the folder of the databases. */
	public static final String DIR_PROPERTY = "db2.database.dir";

	private static final String PREFIX = "jdbc:db2:";

	private static final Pattern TIMESTAMPDIFF = Pattern.compile(
			"TIMESTAMPDIFF\\s*\\(\\s*(\\d+)\\s*,\\s*CHAR\\s*\\(\\s*([^()-]+?)\\s*-\\s*([^()-]+?)\\s*\\)\\s*\\)",
			Pattern.CASE_INSENSITIVE);

	static {
		try {
			DriverManager.registerDriver(new DB2Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * POSSTR(source, search): the 1-based position of search in source, 0 if it does not occur.
	 */
	public static int posstr(String source, String search) {
		if (source == null || search == null) {
			return 0;
		}
		return source.indexOf(search) + 1;
	}

	/**
	 * Rewrites the DB2 expressions that H2 does not know.
	 */
	static String translate(String sql) {
		Matcher m = TIMESTAMPDIFF.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(
					"DATEDIFF(" + unit(Integer.parseInt(m.group(1))) + ", " + m.group(3) + ", " + m.group(2) + ")"));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static String unit(int code) {
		switch (code) {
		case 1: return "MICROSECOND";
		case 2: return "SECOND";
		case 4: return "MINUTE";
		case 8: return "HOUR";
		case 16: return "DAY";
		case 32: return "WEEK";
		case 64: return "MONTH";
		case 128: return "QUARTER";
		case 256: return "YEAR";
		default: throw new IllegalArgumentException("TIMESTAMPDIFF unit " + code);
		}
	}

	private static SQLException db2(SQLException e) {
		int code;
		switch (e.getErrorCode()) {
		case 42101: code = -601; break;
		case 23505: code = -803; break;
		case 42102: case 42103: case 42104: code = -204; break;
		default: return e;
		}
		return new SQLException(e.getMessage(), e.getSQLState(), code, e);
	}

	/**
	 * Wraps a connection or statement: SQL text is translated on the way in, statements made by it
	 * are wrapped too, and errors carry DB2's codes.
	 */
	private static Object wrap(final Object target, Class<?> type) {
		return Proxy.newProxyInstance(DB2Driver.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (args != null && args.length > 0 && args[0] instanceof String
						&& (method.getName().startsWith("prepare") || method.getName().startsWith("execute")
								|| method.getName().equals("addBatch") || method.getName().equals("nativeSQL"))) {
					args[0] = translate((String) args[0]);
				}
				Object result;
				try {
					result = method.invoke(target, args);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					throw cause instanceof SQLException ? db2((SQLException) cause) : cause;
				}
				Class<?> returned = method.getReturnType();
				if (result != null && returned.isInterface() && Statement.class.isAssignableFrom(returned)) {
					return wrap(result, returned);
				}
				return result;
			}
		});
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		File dir = new File(System.getProperty(DIR_PROPERTY, new File("target", "db2").getPath()));
		String h2 = "jdbc:h2:" + new File(dir, url.substring(PREFIX.length())).getAbsolutePath()
				+ ";MODE=DB2;NON_KEYWORDS=KEY,VALUE";
		Connection connection = new org.h2.Driver().connect(h2, info);
		try (Statement s = connection.createStatement()) {
			s.execute("CREATE ALIAS IF NOT EXISTS POSSTR FOR '" + DB2Driver.class.getName() + ".posstr'");
		}
		return (Connection) wrap(connection, Connection.class);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
