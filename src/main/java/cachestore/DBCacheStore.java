package cachestore;

import com.tangosol.net.cache.CacheStore;
import com.tangosol.util.Base;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * DBCacheStore is a simple class that externalizes Booking objects to the
 * relational database.
 */
public class DBCacheStore
        extends      Base
        implements   CacheStore
    {
    // ----- constructors -----------------------------------------------

    /**
     * Construct a DBCacheStore object.  The given table name is ignored;
     * the BOOKING table is always used.
     *
     * @param sTableName  the name of the database table
     */
    public DBCacheStore(String sTableName)
        {
        System.out.println("DBCacheStore.DBCacheStore");

        // store the table name that we will be using in our SQL queries
        m_sTableName = "BOOKING";

        // setup the connection
        configureConnection();
        }


    // ----- DBCacheStore methods ---------------------------------------

    /**
     * Create the connection used by the DBCacheStore.  This method is
     * called from the constructor.
     * This method can be overridden to provide different connection
     * parameters.
     */
    protected void configureConnection()
        {
        // Runs from the constructor, so a subclass override runs before that subclass's own field
        // initializers.
        try
            {
            // register Oracle JDBC driver
        	System.out.println("DBCacheStore.configureConnection");
            Class.forName("oracle.jdbc.driver.OracleDriver");
            // connect to the Oracle instance on your host
            m_con = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:local102", "hdog", "PASSWORD_PLACEHOLDER");
            // ensure autocommit is turned on
            m_con.setAutoCommit(true);
            System.out.println("DBCacheStore.configureConnection setup done");
            }
        catch (Exception e)
            {
            // Any driver or connect failure becomes unchecked, so the constructor itself fails and
            // no instance exists without a connection.
            throw ensureRuntimeException(e, "Connection failed");
            }
        }

    /**
     * Return the name of the database table that self DBCacheStore will be
     * using.
     *
     * @return the name of the table
     */
    public String getTableName()
        {
    	System.out.println("DBCacheStore.getTableName");
        return m_sTableName;
        }

    /**
     * Return the connection associated with self DBCacheStore.
     *
     * @return the connection
     */
    public Connection getConnection()
        {
    	System.out.println("DBCacheStore.getConnection");
        return m_con;
        }


    // ----- CacheStore methods -----------------------------------------

    /**
     * Load the value of a cache entry from the database for a specified
     * key.
     *
     * @param oKey  the key
     *
     * @return the value or null if the value is not found
     */
    public Object load(Object oKey)
        {
    	System.out.println("LOADING!!!!!!!!!!!!!!!!!!!!!!!!");

    	// Stays null when no row matches, which is what the cache treats as absent.
    	Booking oValue = null;
        Connection con = getConnection();

        // the SQL statement and bind parameter are supplied in the order they
        // appear in the query
        String sSQL  = "SELECT bookingid, dogname FROM " + getTableName()
        					+ " WHERE bookingid = ?";

        // returns the value of the specified key from the database
        try (PreparedStatement stmt = con.prepareStatement(sSQL))
            {
        	System.out.println("DBCacheStore.load" + oKey);
            // supply the bind value in the same order as they appear in query
            stmt.setString(1, String.valueOf(oKey));
            ResultSet rslt = stmt.executeQuery();
            if (rslt.next())
                {
                // only id and dog name are read; the other fields get fixed values
                oValue = new Booking(rslt.getLong(1), rslt.getString(2),"test", new Timestamp(1000), "test");
                // A second row with the same id is rejected instead of returning one of them
                // arbitrarily.
                if (rslt.next())
                    {
                    // the key column failed to be unique, and we wish
                    // to avoid invalid data corruption
                    throw new SQLException("Not a unique key: " + oKey);
                    }
                }
            return oValue;
            }
        catch (SQLException e)
            {
            // Unlike store, load reports failures to the caller as unchecked exceptions.
            throw ensureRuntimeException(e, "Load failed: key=" + oKey);
            }
        }

    /**
     * Store a cache entry in the database for a specified key and value.
     * SQL errors are printed, not thrown.
     *
     * @param oKey    the key
     * @param oValue  the new value
     */
    public void store(Object oKey, Object oValue)
        {
    	System.out.println("STORING!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

        Connection con = getConnection();
        String     sTable = getTableName();

        System.out.println("DBCacheStore.store" + oKey + " " + oValue);

        PreparedStatement stmt;
        String        sSQL;

        Booking b = (Booking)oValue;
        try
        	{
				// The existing-row check decides between UPDATE and INSERT. A failure inside load
				// is unchecked, so it escapes store despite the catch below.
				if (load(oKey) != null)
				{
					System.out.println("updating!!!!!!!!!!!!");
					// update the rows in the table that has a key matching the
					// one passed in
					sSQL = "UPDATE " + sTable + " SET dogname = ? where bookingid = ?";

					stmt = con.prepareStatement(sSQL);
					try (stmt)
					{
						stmt.setString(1, b.getDogname());
						// The key must be a Long; any other type throws ClassCastException, which the
						// SQLException handler does not catch.
						stmt.setLong(2, (Long) oKey);
						stmt.executeUpdate();
					}
				}
				else
				{
					System.out.println("inserting!!!!!!!!!!!!");
					// insert the key and value that were passed in
					sSQL = "INSERT INTO " + sTable + " (bookingid,dogname,ownername,schedule,vcname) VALUES (?,?,?,?,?)";

					stmt = con.prepareStatement(sSQL);
					try (stmt)
					{
						stmt.setLong(1, (Long) oKey);
						stmt.setString(2, b.getDogname());
						stmt.setString(3, b.getOwnername());
						// JDBC binds by index, so setting parameter 5 before 4 is harmless.
						stmt.setString(5, b.getVcname());
						stmt.setTimestamp(4, b.getSchedule());
						stmt.executeUpdate();
					}
				}
        	}	
        	catch(SQLException e)
			{
				// Only SQLException is caught here, so a failed write is printed and store returns
				// normally.
				e.printStackTrace();
			}
        }

    /**
     * Remove a cache entry from the database for a specified key.
     *
     * @param oKey    the key
     */
    public void erase(Object oKey)
        {
    	System.out.println("DBCacheStore.erase");

        Connection con = getConnection();
        String     sSQL = "DELETE FROM " + getTableName() + " WHERE bookingid=?";

        try (PreparedStatement stmt = con.prepareStatement(sSQL))
            {
            // Removing a key that has no row updates zero rows and is not an error.
            stmt.setLong(1, (Long) oKey);
            stmt.executeUpdate();
            }
        catch (SQLException e)
            {
            throw ensureRuntimeException(e, "Erase failed: key=" + oKey);
            }
        }
    
    
    
    /**
     * Remove multiple cache entries from the database.  Not supported.
     *
     * @param colKeys    the keys to delete
     *
     * @throws UnsupportedOperationException always
     */
    public void eraseAll(Collection colKeys)
        {
        throw new UnsupportedOperationException();
        }

    /**
     * Load a collection of values from the database for a specified collection 
     * of keys.  Not supported.
     * 
     * @param colKeys  the keys
     * 
     * @throws UnsupportedOperationException always
	 */
	public Map loadAll(Collection colKeys)
		{
		throw new UnsupportedOperationException();
		}
	
    /**
     * Store a set of cache entries in the database.  Not supported.
     *
     * @param mapEntries  a Map containing the entries to store
     *
     * @throws UnsupportedOperationException always
     */
    public void storeAll(Map mapEntries)
        {
        throw new UnsupportedOperationException();
        }

    /**
     * Return an Iterator over all the keys in the CacheStore.  The keys are
     * read into a list when this method is called.
     *
     * @return an Iterator over the keys of this CacheStore
     */
    public Iterator keys()
        {
        Connection con = getConnection();
        // Reads every id in the table, with no filter.
        String     sSQL = "SELECT bookingid FROM " + getTableName();
        List       list = new LinkedList();

        System.out.println("DBCacheStore.keys");
        
        try (PreparedStatement stmt = con.prepareStatement(sSQL))
            {
            ResultSet rslt = stmt.executeQuery();
            while (rslt.next())
                {
                // getLong yields a long that is boxed to Long, the same key type store and erase
                // cast to.
                list.add(rslt.getLong(1));
                }
            }
        catch (SQLException e)
            {
            throw ensureRuntimeException(e, "Iterator failed");
            }

        // The iterator walks a list built at call time, so rows added or deleted later are not
        // reflected.
        return list.iterator();
        }


    // ----- data members -----------------------------------------------

    /**
     * The database connection.
     */
    protected Connection m_con;

    /**
     * The name of the database table used by this instance of DBCacheStore.
     */
    protected String m_sTableName;
    }
