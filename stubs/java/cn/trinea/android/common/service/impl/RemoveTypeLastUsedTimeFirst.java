/*
 * Stand-in for trinea-android-common's RemoveTypeLastUsedTimeFirst, written for this project from the
 * app's calls (trinea-android-common is served by no registry here).
 */
package cn.trinea.android.common.service.impl;

import cn.trinea.android.common.service.CacheFullRemoveType;

/** The entry used longest ago goes first. */
public class RemoveTypeLastUsedTimeFirst<V> implements CacheFullRemoveType<V> {

    @Override
    public int compare(V value1, long usedTime1, V value2, long usedTime2) {
        return Long.compare(usedTime1, usedTime2);
    }
}
