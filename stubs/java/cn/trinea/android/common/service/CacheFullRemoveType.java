/*
 * Stand-in for trinea-android-common, written for this project from the app's calls
 * (trinea-android-common is served by no registry here).
 */
package cn.trinea.android.common.service;

/** Decides which entry a full cache removes first. */
public interface CacheFullRemoveType<V> {

    /** Below zero when the first entry (its value and last used time) should go before the second. */
    int compare(V value1, long usedTime1, V value2, long usedTime2);
}
