/*
 * Static file utilities for the symbol-table parser: rewriting path strings, listing a directory
 * tree, opening UTF-8 readers and writers and read-write random-access files, memory-mapping part
 * of an index file, zipping and unzipping, and appending one file to another. The class holds no
 * state, and every method is static. Most I/O failures are logged through Log and returned as null
 * or false instead of being thrown, so callers must check each result. openFiles and closeFiles
 * form a pair: the readers one opens are meant to be released by the other.
 */
package com.tencent.bugly.symtabparser.common.file;

import com.tencent.bugly.symtabparser.common.utils.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FileHelper {
    /**
     * unzipFile checks for this suffix with a case-sensitive endsWith, so an archive named "x.ZIP"
     * is refused.
     */
    public static final String ZIP_FILE_SUFFIX = ".zip";
    /**
     * Copy chunk sizes only; they change how many read/write calls are made, not the bytes
     * produced.
     */
    private static final int MERGE_BUFFER_SIZE = 4096;
    private static final int ZIP_BUFFER = 2048;

    /**
     * Null or empty paths come back unchanged. inSuf is appended after a dot, so it should be
     * given without one: "so" turns "a/b.txt" into "a/b.so", while ".so" would give "a/b..so".
     * Only "/" counts as a directory separator here.
     */
    public static String changeFileSuffix(String filePath, String inSuf) {
        String outputFilePath = filePath;
        if (filePath != null && !filePath.isEmpty()) {
            String suf = filePath;
            // Only a dot inside the file name after its first character counts, so a name that
            // only starts with a dot keeps the whole name, and so does a dot in a directory name.
            // For example "a/b.txt" with "so" gives "a/b.so", ".cfg" with "so" gives ".cfg.so",
            // and "noext" gives "noext.so".
            if (filePath.lastIndexOf(".") > filePath.lastIndexOf("/") + 1) {
                suf = filePath.substring(0, filePath.lastIndexOf("."));
            }
            outputFilePath = String.valueOf(suf) + "." + inSuf;
        }
        return outputFilePath;
    }

    /**
     * Puts the file name of filePath under dirPath using string work alone; if either argument is
     * null, filePath is returned unchanged.
     */
    public static String changeFilePath(String filePath, String dirPath) {
        String outputFilePath = filePath;
        if (!(filePath == null || dirPath == null)) {
            String outPath = String.valueOf(dirPath) + "/";
            // lastIndexOf gives -1 when there is no slash, so len is at least 0. "x/y/lib.so"
            // gives len 4 and "out/lib.so", and "lib.so" gives len 0 and also "out/lib.so".
            int len = filePath.lastIndexOf("/") + 1;
            if (len < 0) {
                outputFilePath = String.valueOf(dirPath) + filePath;
            } else {
                outputFilePath = String.valueOf(outPath) + filePath.substring(len);
            }
        }
        return outputFilePath;
    }

    public static String getFileNameFromPath(String filePath) {
        return new File(filePath).getName();
    }

    /**
     * Collects plain files depth-first, descending into every subdirectory, so the result holds no
     * directories. The order follows listFiles, which fixes no ordering. A null dir returns null.
     */
    public static Vector<File> getDirFileList(File dir) {
        if (dir == null) {
            return null;
        }
        Vector<File> fileList = new Vector<>();
        File[] fs = dir.listFiles();
        for (int i = 0; i < fs.length; i++) {
            if (fs[i].isFile()) {
                fileList.add(fs[i]);
            }
            if (fs[i].isDirectory()) {
                // The recursive call always passes a non-null File, so it never returns null here.
                fileList.addAll(getDirFileList(fs[i]));
            }
        }
        return fileList;
    }

    /**
     * Opening with "rw" creates the file if it is missing. Mapping READ_WRITE past the current end
     * grows the file to position + size, and writes into the returned buffer reach the file.
     * Returns null on I/O failure.
     */
    public static MappedByteBuffer mapSymtabIndexFile(String indexFilePath, long position, long size) {
        try {
            RandomAccessFile indexRandomAccess = new RandomAccessFile(indexFilePath, "rw");
            MappedByteBuffer mappedByteBuffer = indexRandomAccess.getChannel().map(FileChannel.MapMode.READ_WRITE, position, size);
            // Closing the file here does not end the mapping, which stays valid until the buffer
            // itself is collected.
            indexRandomAccess.close();
            return mappedByteBuffer;
        } catch (IOException ex) {
            Log.error(ex);
            return null;
        }
    }

    /**
     * fileName is the prefix for File.createTempFile, which throws an uncaught
     * IllegalArgumentException for prefixes shorter than three characters. A null fileSuf gives
     * ".tmp".
     */
    public static File createTempFile(String fileName, String fileSuf) {
        try {
            File tmpFile = File.createTempFile(fileName, fileSuf);
            // The temp file is removed only when the JVM exits normally.
            tmpFile.deleteOnExit();
            return tmpFile;
        } catch (IOException ex) {
            Log.error(ex);
            return null;
        }
    }

    /**
     * Each closeFile overload returns true only when a non-null stream was closed without error;
     * null input gives false.
     */
    public static boolean closeFile(RandomAccessFile randomAccessFile) {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
                return true;
            } catch (IOException e) {
                Log.error(e);
            }
        }
        return false;
    }

    public static boolean closeFile(BufferedWriter fw) {
        if (fw != null) {
            try {
                // If flush throws, close is not reached and false is returned.
                fw.flush();
                fw.close();
                return true;
            } catch (IOException e) {
                Log.error(e);
            }
        }
        return false;
    }

    public static boolean closeFile(BufferedReader fr) {
        if (fr != null) {
            try {
                fr.close();
                return true;
            } catch (IOException e) {
                Log.error(e);
            }
        }
        return false;
    }

    /**
     * Always returns true, whatever the individual closes report.
     */
    public static boolean closeFiles(Vector<BufferedReader> brTable) {
        for (BufferedReader br : brTable) {
            closeFile(br);
        }
        return true;
    }

    /**
     * Readers come back in the same order as the files, index for index. On the first file that
     * cannot be opened, the readers opened so far are closed and null is returned, so a caller
     * gets either every reader or none.
     */
    public static Vector<BufferedReader> openFiles(Vector<File> fileTable) {
        Vector<BufferedReader> brTable = new Vector<>();
        for (File file : fileTable) {
            BufferedReader br = openFileReader(file);
            if (br == null) {
                Log.error("FileHelper: Failed to open file!");
                closeFiles(brTable);
                return null;
            }
            brTable.add(br);
        }
        return brTable;
    }

    public static RandomAccessFile openRandomAccessFile(String filePath) {
        return openRandomAccessFile(new File(filePath));
    }

    public static BufferedReader openFileReader(String filePath) {
        return openFileReader(new File(filePath));
    }

    public static BufferedWriter openFileWriter(String filePath) {
        return openFileWriter(new File(filePath));
    }

    public static RandomAccessFile openRandomAccessFile(File file) {
        try {
            if (!file.exists()) {
                // The boolean result is ignored; the "rw" constructor below would create the file
                // anyway.
                file.createNewFile();
            }
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            return randomAccessFile;
        } catch (IOException ex) {
            Log.error(ex);
            return null;
        }
    }

    /**
     * A missing file or a directory raises FileNotFoundException, which is logged and turned into
     * null.
     */
    public static BufferedReader openFileReader(File file) {
        try {
            return new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Log.error(e);
            return null;
        } catch (FileNotFoundException ex) {
            Log.error(ex);
            return null;
        }
    }

    public static BufferedWriter openFileWriter(File file) {
        try {
            // A FileOutputStream without the append flag truncates an existing file, so earlier
            // contents are lost.
            return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Log.error(e);
            return null;
        } catch (FileNotFoundException ex) {
            Log.error(ex);
            return null;
        }
    }

    /**
     * Each entry is named by the file's bare name, so directory structure is dropped. Two files
     * with the same name make putNextEntry throw a ZipException for the duplicate entry, and the
     * method then returns false. An existing archive at zipFilePath is overwritten.
     */
    public static boolean zipFiles(Vector<File> fileTable, String zipFilePath) {
        if (fileTable == null || zipFilePath == null) {
            return false;
        }
        byte[] buffer = new byte[ZIP_BUFFER];
        InputStream in = null;
        ZipOutputStream zipOut = null;
        try {
            zipOut = new ZipOutputStream(new FileOutputStream(zipFilePath));
            for (int i = 0; i < fileTable.size(); i++) {
                File file = fileTable.elementAt(i);
                ZipEntry entry = new ZipEntry(file.getName());
                entry.setSize(file.length());
                entry.setTime(file.lastModified());
                zipOut.putNextEntry(entry);
                in = new BufferedInputStream(new FileInputStream(file));
                while (true) {
                    int len = in.read(buffer, 0, ZIP_BUFFER);
                    if (len == -1) {
                        break;
                    }
                    zipOut.write(buffer, 0, len);
                }
                // Each input is closed before the next is opened. If the loop fails partway, the
                // finally block closes the last one; closing an already closed stream has no
                // effect.
                in.close();
            }
            // Closing writes the archive's central directory, so the zip is only complete once
            // this succeeds; the second close in finally is then a no-op.
            zipOut.close();
            return true;
        } catch (IOException ex) {
            Log.error(ex);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex2) {
                Log.error(ex2);
            }
            try {
                if (zipOut != null) {
                    zipOut.close();
                }
            } catch (IOException ex3) {
                Log.error(ex3);
            }
        }
    }

    public static boolean zipFile(File file, String zipFilePath) {
        Vector<File> dirFileTable = new Vector<>();
        dirFileTable.add(file);
        return zipFiles(dirFileTable, zipFilePath);
    }

    public static boolean zipFile(String filePath, String zipFilePath) {
        return zipFile(new File(filePath), zipFilePath);
    }

    /**
     * Passes a null filter, so every file entry is extracted.
     */
    public static Vector<String> upZipFile(String zipFilePath, String dirPath) {
        return unzipFile(zipFilePath, dirPath, null);
    }

    /**
     * Returns null unless zipFilePath ends in ".zip" and dirPath is an existing directory with
     * execute permission. A non-null expName keeps only entries whose names end with it, so ".sym"
     * keeps "lib/a.sym" and skips "lib/a.so".
     */
    public static Vector<String> unzipFile(String zipFilePath, String dirPath, String expName) {
        ZipFile zipFile = null;
        byte[] buffer = new byte[1024];
        Vector<String> pathTable = new Vector<>();
        if (!zipFilePath.endsWith(ZIP_FILE_SUFFIX)) {
            Log.error("Not a zip file");
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            Log.error("Not a directory" + dirPath);
            return null;
        } else if (!dir.canExecute()) {
            Log.error("No right to access the directory" + dirPath);
            return null;
        } else {
            try {
                zipFile = new ZipFile(zipFilePath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (entry.isDirectory() || (expName != null && !entry.getName().endsWith(expName))) {
                        continue;
                    }
                    // entries are flattened into the output directory by file name
                    String fileName = new File(dirPath, getFileNameFromPath(entry.getName())).getAbsolutePath();
                    // Entries sharing a base name land on the same output path: the later one
                    // overwrites the earlier, and the path is listed twice.
                    pathTable.add(fileName);
                    OutputStream out = null;
                    InputStream in = null;
                    try {
                        out = new BufferedOutputStream(new FileOutputStream(fileName));
                        in = new BufferedInputStream(zipFile.getInputStream(entry));
                        while (true) {
                            int len = in.read(buffer, 0, 1024);
                            if (len == -1) {
                                break;
                            }
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    }
                }
                return pathTable;
            } catch (IOException ex) {
                Log.error(ex);
                return null;
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException ex2) {
                        Log.error(ex2);
                    }
                }
            }
        }
    }

    /**
     * Appends the bytes of src to the end of dst, creating dst if it does not exist. Null
     * arguments return false without touching any file.
     */
    public static boolean mergeFiles(File dst, File src) {
        if (dst == null || src == null) {
            return false;
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(dst, true);
            FileInputStream is = new FileInputStream(src);
            try {
                byte[] data = new byte[MERGE_BUFFER_SIZE];
                while (true) {
                    int len = is.read(data);
                    // read returns -1 at end of file; a full-size buffer never yields 0, so the
                    // loop ends only at end of stream.
                    if (len <= 0) {
                        break;
                    }
                    os.write(data, 0, len);
                }
                return true;
            } catch (IOException ex) {
                Log.error(ex);
                return false;
            } finally {
                try {
                    os.close();
                    is.close();
                } catch (IOException ex) {
                    Log.error(ex);
                }
            }
        } catch (FileNotFoundException ex) {
            Log.error(ex);
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex2) {
                    Log.error(ex2);
                }
            }
            return false;
        }
    }
}
