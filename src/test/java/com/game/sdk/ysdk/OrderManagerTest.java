/*
 * Runs OrderManager's static list through saves, failures and removals with no Android setup. Both
 * queries are removed at the end because the list outlives this test.
 */
package com.game.sdk.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.game.sdk.util.OrderManager;

import org.junit.Test;

public class OrderManagerTest {

    @Test
    public void theQueryThatFailedLeastComesNextAndSavingAgainReplaces() {
        OrderManager.savePendingQuery(query("a"));
        OrderManager.savePendingQuery(query("b"));
        // Counts are now a=1 and b=0, so b is next; after b fails twice they are a=1 and b=2, so a
        // is next.
        OrderManager.markQueryFailed("a");
        assertEquals("b", OrderManager.getPendingQuery().getOrderId());
        OrderManager.markQueryFailed("b");
        OrderManager.markQueryFailed("b");
        assertEquals("a", OrderManager.getPendingQuery().getOrderId());
        // Saving b again swaps in a fresh query for b, which beats a.
        OrderManager.savePendingQuery(query("b"));
        assertEquals("b", OrderManager.getPendingQuery().getOrderId());
        OrderManager.removePendingQuery("b");
        OrderManager.removePendingQuery("a");
        assertNull(OrderManager.getPendingQuery());
    }

    private static PayQueryInfo query(String orderId) {
        PayQueryInfo info = new PayQueryInfo();
        info.setOrderId(orderId);
        return info;
    }
}
