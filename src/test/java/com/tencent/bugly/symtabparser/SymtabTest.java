package com.tencent.bugly.symtabparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Symbol files, zips of them and iOS .sym folders become .stif index files; bad input is refused. */
public class SymtabTest {
    private static final String HEAD = "File:\tliba.so\nFormat:\t2/7-13\nArch:\tarm64\nFile Version:\t1.2\nSymbol table:\n";
    private static final String[] SYMBOLS = {"00002000\t40\tfunc_b", "ffffffff80001000\t10\tk_high", "00001000\t50\tfunc_a"};
    /** the SYMBOLS in unsigned address order */
    private static final int[] ORDER = {2, 0, 1};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** parseFile on a .symbol file and on a .zip holding one writes .stif records sorted by address. */
    @Test
    public void symbolFileAndZip() throws Exception {
        File in = tmp.newFolder("in"), out = tmp.newFolder("out"), zipOut = tmp.newFolder("zipout");
        String text = HEAD + String.join("\n", SYMBOLS) + "\n";
        File symbol = write(new File(in, "liba.symbol"), text);
        assertTrue(SymtabFileParser.parseFile(symbol.getPath(), out.getPath()));
        assertStif(new File(out, "liba.stif"), text, 7);

        File zip = new File(in, "symtab.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("arm64/liba.symbol"));
            z.write(Files.readAllBytes(symbol.toPath()));
            z.putNextEntry(new ZipEntry("readme.txt"));
            z.write("not a symbol file".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(SymtabFileParser.parseFile(zip.getPath(), zipOut.getPath()));
        assertStif(new File(zipOut, "liba.stif"), text, 7);
        assertFalse(new File(zipOut, "readme.txt").exists());
    }

    /** parseIosSysFolders writes a .stif beside each .sym file of each folder (CRLF lines too). */
    @Test
    public void iosSymFolders() throws Exception {
        File root = tmp.newFolder("ios"), a = new File(root, "a"), b = new File(root, "b");
        a.mkdir();
        b.mkdir();
        String unix = "Format:\t1-13\nSymbol table:\n" + String.join("\n", SYMBOLS) + "\n";
        String crlf = unix.replace("\n", "\r\n");
        write(new File(a, "libsystem.sym"), unix);
        write(new File(b, "UIKit.sym"), crlf);
        write(new File(b, "notes.txt"), unix);
        SymtabFileParser.parseIosSysFolders(root.getPath());
        assertStif(new File(a, "libsystem.stif"), unix, 1);
        assertStif(new File(b, "UIKit.stif"), crlf, 1);
        assertFalse(new File(b, "notes.stif").exists());
    }

    /** Bad input: a file without header, without symbols, with a bad Format or a bad File Version is refused. */
    @Test
    public void badFilesRefused() throws Exception {
        File out = tmp.newFolder("out");
        String symbols = String.join("\n", SYMBOLS) + "\n";
        String[] bad = {"Symbol table:\n" + symbols, HEAD, HEAD.replace("2/7-13", "ELF") + symbols,
                HEAD.replace("1.2", "2.0") + symbols, HEAD.replace("1.2", "12") + symbols};
        for (int i = 0; i < bad.length; i++) {
            File f = write(tmp.newFile("bad" + i + ".symbol"), bad[i]);
            assertFalse(bad[i], SymtabFileParser.parseFile(f.getPath(), out.getPath()));
            assertFalse(bad[i], new File(out, "bad" + i + ".stif").exists());
        }
    }

    private static File write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** stif1: int format, long count, then (long address, long line offset) records sorted by unsigned address. */
    private static void assertStif(File stif, String text, int format) throws Exception {
        try (DataInputStream in = new DataInputStream(new FileInputStream(stif))) {
            assertEquals(format, in.readInt());
            assertEquals(SYMBOLS.length, in.readLong());
            for (int i : ORDER) {
                assertEquals(Long.parseUnsignedLong(SYMBOLS[i].split("\t")[0], 16), in.readLong());
                assertEquals(text.indexOf(SYMBOLS[i]), in.readLong());
            }
            assertEquals(-1, in.read());
        }
    }
}
