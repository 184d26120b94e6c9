package com.game.sdk.util;

import com.game.sdk.ysdk.PayQueryInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The balance queries that RequestOrderService retries until their order is paid and credited.
 */
public class OrderManager {
    /**
     * The list is static and shared by every caller. All access goes through the synchronized
     * methods, which hold the class lock.
     */
    private static final List<PayQueryInfo> pendingQueries = new ArrayList<>();

    /** Keeps the query, in place of one saved earlier for the same order. */
    public static synchronized void savePendingQuery(PayQueryInfo info) {
        removePendingQuery(info.getOrderId());
        pendingQueries.add(info);
    }

    /** The next query to retry: the one that failed least, so one bad order does not block others. */
    public static synchronized PayQueryInfo getPendingQuery() {
        // Returns null when nothing is pending.
        PayQueryInfo next = null;
        for (PayQueryInfo info : pendingQueries) {
            // The strict less-than means ties go to the query saved earliest.
            if (next == null || info.getCount() < next.getCount()) {
                next = info;
            }
        }
        return next;
    }

    public static synchronized void removePendingQuery(String orderId) {
        // The loop runs backwards so that removing by index skips no entry. Every entry with the
        // id goes, and an unknown id removes nothing.
        for (int i = pendingQueries.size() - 1; i >= 0; i--) {
            if (Objects.equals(pendingQueries.get(i).getOrderId(), orderId)) {
                pendingQueries.remove(i);
            }
        }
    }

    /**
     * An unknown order id changes nothing.
     */
    public static synchronized void markQueryFailed(String orderId) {
        for (PayQueryInfo info : pendingQueries) {
            if (Objects.equals(info.getOrderId(), orderId)) {
                info.setCount(info.getCount() + 1);
            }
        }
    }
}
