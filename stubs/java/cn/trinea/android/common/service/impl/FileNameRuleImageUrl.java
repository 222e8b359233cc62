/*
 * Stand-in for trinea-android-common's FileNameRuleImageUrl, written for this project from the app's
 * calls (trinea-android-common is served by no registry here).
 */
package cn.trinea.android.common.service.impl;

import cn.trinea.android.common.service.FileNameRule;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** A name-based UUID of the URL plus the extension of its path, e.g. "3f2a...-....jpg". */
public class FileNameRuleImageUrl implements FileNameRule {

    @Override
    public String getFileName(String imageUrl) {
        String path = imageUrl.split("[?#]")[0];
        int dot = path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        return UUID.nameUUIDFromBytes(imageUrl.getBytes(StandardCharsets.UTF_8)) + extension;
    }
}
