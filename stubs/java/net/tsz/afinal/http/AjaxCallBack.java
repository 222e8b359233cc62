/*
 * Stand-in for afinal's AjaxCallBack, written for this project from the app's calls
 * (afinal is served by no registry here).
 */
package net.tsz.afinal.http;

/** What FinalHttp reports; each method runs on the main thread and does nothing unless overridden. */
public abstract class AjaxCallBack<T> {

    /** Before the request is sent. */
    public void onStart() {
    }

    /** The reply body (a String). */
    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 after an I/O error. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
