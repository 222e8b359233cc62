/*
 * Stand-in for trinea-android-common's FailedReason, written for this project from the app's calls
 * (trinea-android-common is served by no registry here).
 */
package cn.trinea.android.common.entity;

/** Why ImageSDCardCache could not get an image. */
public class FailedReason {

    public enum FailedType {
        ERROR_IO
    }

    private final FailedType failedType;
    private final Throwable cause;

    public FailedReason(FailedType failedType, Throwable cause) {
        this.failedType = failedType;
        this.cause = cause;
    }

    public FailedType getFailedType() {
        return failedType;
    }

    public Throwable getCause() {
        return cause;
    }
}
