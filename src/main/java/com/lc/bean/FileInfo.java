/*
 * Pairs a file's path with its name in public fields.
 */
package com.lc.bean;

public class FileInfo {
	public String filePath;
	public String fileName;
}
