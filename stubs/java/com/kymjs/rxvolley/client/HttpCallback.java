/*
 * Stand-in for RxVolley's HttpCallback (see stubs/java/com/kymjs/rxvolley/RxVolley.java).
 */
package com.kymjs.rxvolley.client;

public abstract class HttpCallback {

    /** Called on the calling thread before the request is sent. */
    public void onPreStart() {
    }

    /** Called on the main thread with the body of a 2xx reply. */
    public void onSuccess(String t) {
    }

    /** Called on the main thread with the HTTP status (-1 when none came) and the body, if any. */
    public void onFailure(int errorNo, String strMsg, String t) {
    }
}
