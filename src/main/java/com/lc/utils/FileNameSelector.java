/*
 * Filename filter that accepts names ending in a dot plus the constructor's extension; for
 * example, "png" matches names ending in ".png".
 */
package com.lc.utils;

import java.io.File;
import java.io.FilenameFilter;

public class FileNameSelector implements FilenameFilter {
    String extension = ".";

    public FileNameSelector(String extension) {
        this.extension += extension;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(extension);
    }
}
