/*
 * Tests run the "booking" cache from CacheFactory, then check the BOOKING table through a JDBC
 * connection taken from a DBCacheStore. start() must run first: it sets the shared cache and
 * connection and clears ids 100 to 199 once for all tests. Each test writes or reads through the
 * cache, then checks the table with row(). execute is shared with DBCacheStoreTest.
 */
package cachestore;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The jobs through the booking cache of the project's own cache configuration, on a storage-enabled
 * member in this JVM. Owns ids 100 to 199.
 */
class BookingCacheTest
    {
    @BeforeAll
    static void start() throws SQLException
        {
        cache = CacheFactory.getCache("booking");
        con   = new DBCacheStore("BOOKING").getConnection();
        // Only this class's id range is cleared, so rows left by earlier runs cannot clash and
        // other classes' rows stay.
        execute(con, "DELETE FROM BOOKING WHERE bookingid BETWEEN ? AND ?", 100, 199);
        }

    @AfterAll
    static void stop()
        {
        // Stops all cache services this JVM started.
        CacheFactory.shutdown();
        }

    @Test
    void putInsertsAllColumnsThenUpdatesDogname() throws SQLException
        {
        Timestamp when = Timestamp.valueOf("2026-12-24 10:00:00");
        cache.put(101L, new Booking(101L, "Rex", "Ann", when, "Vets"));
        // The first put of an id stores every field, so the row equals the booking as given.
        assertEquals(List.of(101L, "Rex", "Ann", when, "Vets"), row(101));

        // A second put of the same id changes only dogname. The row keeps Ann, the schedule and
        // Vets, even though the new booking holds Bob, null and Other.
        cache.put(101L, new Booking(101L, "Fido", "Bob", null, "Other"));
        assertEquals(List.of(101L, "Fido", "Ann", when, "Vets"), row(101));
        }

    @Test
    void getOfMissLoadsIdAndDognameOrNull() throws SQLException
        {
        // The row is written straight to the table, so the cache has not seen id 102 and get must
        // load it.
        execute(con, "INSERT INTO BOOKING (bookingid, dogname) VALUES (?, ?)", 102L, "Bo");
        Booking booking = cache.get(102L);
        assertEquals(102L, booking.getBookingid());
        assertEquals("Bo", booking.getDogname());

        // Id 103 has no row, so the load yields null rather than an exception.
        assertNull(cache.get(103L));
        }

    @Test
    void removeDeletesRowAndMissingIdIsNoError() throws SQLException
        {
        cache.put(104L, new Booking(104L, "Max", "Cy", null, "Vets"));
        cache.remove(104L);
        assertNull(row(104));

        // The test passes if removing an id with no row returns without throwing.
        cache.remove(105L);
        }

    /**
     * Binds each argument in order to positions 1 to n, then runs the statement as an update.
     */
    static void execute(Connection con, String sSQL, Object... aoParam) throws SQLException
        {
        try (PreparedStatement stmt = con.prepareStatement(sSQL))
            {
            for (int i = 0; i < aoParam.length; i++)
                {
                stmt.setObject(i + 1, aoParam[i]);
                }
            stmt.executeUpdate();
            }
        }

    /**
     * Returns the row's five columns in order, or null when no row matches. Arrays.asList is used
     * because List.of would reject a null column such as an unset schedule.
     */
    private static List<Object> row(long id) throws SQLException
        {
        try (PreparedStatement stmt = con.prepareStatement(
                "SELECT bookingid, dogname, ownername, schedule, vcname FROM BOOKING WHERE bookingid = ?"))
            {
            stmt.setLong(1, id);
            ResultSet rslt = stmt.executeQuery();
            return rslt.next()
                    ? Arrays.asList(rslt.getLong(1), rslt.getString(2), rslt.getString(3),
                              rslt.getTimestamp(4), rslt.getString(5))
                    : null;
            }
        }

    private static NamedCache<Long, Booking> cache;

    private static Connection con;
    }
