/*
 * Puts six entries into the static cache with different lifetimes, expiry strategies and check
 * actions, then waits through the background check to see which remain. The test expects entries
 * to expire by write time, by last access unless read often, or when their check action answers
 * true; removeCache takes effect at once.
 */
package hw.topevery.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class CacheRuntimeTest {

    @Test
    void expiresByWriteTimeAccessTimeAndCheckAction() throws Exception {
        CountDownLatch expired = new CountDownLatch(1);
        CacheRuntime.put("write", "w", 0, CacheExpireStrategyEnum.ByWriteDate, expired::countDown);
        CacheRuntime.put("access", "a", 2, CacheExpireStrategyEnum.ByAccessDate, null);
        CacheRuntime.put("idle", "i", 0, CacheExpireStrategyEnum.ByAccessDate, null);
        // A lifetime of 1000 would keep this entry, so its removal shows the check action alone
        // decides; kept, whose action answers false, survives.
        CacheRuntime.put("checked", "c", 1000, CacheExpireStrategyEnum.ByWriteDate, key -> key.equals("checked"), null);
        CacheRuntime.put("kept", "k", 1000, CacheExpireStrategyEnum.ByWriteDate, key -> false, null);
        CacheRuntime.put("removed", "r", 1000, CacheExpireStrategyEnum.ByWriteDate, null);
        CacheRuntime.removeCache("removed");
        assertEquals("w", CacheRuntime.get("write"));
        assertEquals("none", CacheRuntime.get("removed", "none"));

        // the background check runs every 20 seconds; "access" is read often enough to stay
        long deadline = System.currentTimeMillis() + 45000;
        // The loop ends once write's expire action has run or after 45 seconds, enough for two
        // checks; each pass reads access to renew it and waits up to 500 ms on the latch.
        while (expired.getCount() > 0 && System.currentTimeMillis() < deadline) {
            assertEquals("a", CacheRuntime.get("access"));
            expired.await(500, TimeUnit.MILLISECONDS);
        }

        assertEquals(0, expired.getCount());
        assertNull(CacheRuntime.get("write"));
        assertNull(CacheRuntime.get("idle"));
        assertNull(CacheRuntime.get("checked"));
        assertEquals("k", CacheRuntime.get("kept"));
        assertEquals("a", CacheRuntime.get("access"));
    }
}
