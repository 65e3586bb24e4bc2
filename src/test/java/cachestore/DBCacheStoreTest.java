/*
 * Checks DBCacheStore directly, without a cache. It checks the keys iterator over the BOOKING
 * table and the refusal of the bulk load, store and erase calls. It reuses
 * BookingCacheTest.execute on the store's connection and keeps to ids 200 to 299.
 */
package cachestore;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules of DBCacheStore that the cache test does not reach. Owns ids 200 to 299.
 */
class DBCacheStoreTest
    {
    @Test
    void keysReturnsEveryIdAsLong() throws SQLException
        {
        Connection con = store.getConnection();
        BookingCacheTest.execute(con, "DELETE FROM BOOKING WHERE bookingid BETWEEN ? AND ?", 200, 299);
        BookingCacheTest.execute(con, "INSERT INTO BOOKING (bookingid) VALUES (?), (?)", 201L, 202L);

        List<Object> keys = new ArrayList<>();
        store.keys().forEachRemaining(keys::add);

        // containsAll with Long values fails if ids come back as another numeric type.
        assertTrue(keys.containsAll(List.of(201L, 202L)));
        ResultSet rslt = con.createStatement().executeQuery("SELECT COUNT(*) FROM BOOKING");
        rslt.next();
        // The count covers the whole table, other classes' rows included, so keys must yield every
        // row exactly once.
        assertEquals(rslt.getInt(1), keys.size());
        }

    @Test
    void bulkOperationsAreRefused()
        {
        assertThrows(UnsupportedOperationException.class, () -> store.loadAll(Set.of(201L)));
        // An empty map is refused too.
        assertThrows(UnsupportedOperationException.class, () -> store.storeAll(Map.of()));
        assertThrows(UnsupportedOperationException.class, () -> store.eraseAll(Set.of(201L)));
        }

    /**
     * JUnit makes a new instance for each test method by default, so each test gets its own store.
     */
    private final DBCacheStore store = new DBCacheStore("BOOKING");
    }
