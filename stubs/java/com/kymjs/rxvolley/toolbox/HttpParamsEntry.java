/*
 * Stand-in for RxVolley's HttpParamsEntry (see stubs/java/com/kymjs/rxvolley/RxVolley.java).
 */
package com.kymjs.rxvolley.toolbox;

public class HttpParamsEntry {
    public final String k;
    public final String v;

    public HttpParamsEntry(String k, String v) {
        this.k = k;
        this.v = v;
    }
}
