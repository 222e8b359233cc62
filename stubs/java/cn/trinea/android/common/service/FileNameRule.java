/*
 * Stand-in for trinea-android-common, written for this project from the app's calls
 * (trinea-android-common is served by no registry here).
 */
package cn.trinea.android.common.service;

/** Names the file ImageSDCardCache keeps an image in. */
public interface FileNameRule {

    String getFileName(String imageUrl);
}
