/*
 * Stand-in for Oracle's JDBC driver and database, on the test class path only: no Oracle database can
 * be had here. It accepts jdbc:oracle:thin: URLs and hands each connection on to an H2 file database in
 * Oracle mode, named after the URL's SID under target/, that runs the BOOKING schema when it opens.
 * A real Oracle database needs Oracle's own driver on the class path instead.
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver
    {
    static
        {
        try
            {
            DriverManager.registerDriver(new OracleDriver());
            }
        catch (SQLException e)
            {
            throw new ExceptionInInitializerError(e);
            }
        }

    public Connection connect(String sUrl, Properties info) throws SQLException
        {
        if (!acceptsURL(sUrl))
            {
            return null;
            }
        String sSid = sUrl.substring(sUrl.lastIndexOf(':') + 1);
        // Oracle's driver would open the named Oracle database. This stub opens an H2 file
        // database in Oracle mode under target/ instead.
        return DriverManager.getConnection("jdbc:h2:./target/" + sSid
                + ";MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM 'classpath:booking.sql'", info);
        }

    public boolean acceptsURL(String sUrl)
        {
        return sUrl != null && sUrl.startsWith(URL_PREFIX);
        }

    public DriverPropertyInfo[] getPropertyInfo(String sUrl, Properties info)
        {
        return new DriverPropertyInfo[0];
        }

    public int getMajorVersion()
        {
        return 1;
        }

    public int getMinorVersion()
        {
        return 0;
        }

    public boolean jdbcCompliant()
        {
        return false;
        }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
        {
        throw new SQLFeatureNotSupportedException();
        }

    private static final String URL_PREFIX = "jdbc:oracle:thin:";
    }
