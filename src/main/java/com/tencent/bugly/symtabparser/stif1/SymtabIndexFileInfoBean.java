/*
 * Holds the settings SymtabIndexFile.construct needs to index one symbol file: which file to read,
 * where to write the .stif file, how many header lines to skip, how many symbol lines to index,
 * and the format number written first in the output.
 */
package com.tencent.bugly.symtabparser.stif1;

/**
 * stif1 文件的基础信息
 */
public class SymtabIndexFileInfoBean
{
	// symbol文件路径
	private String fileName;
	// stif文件输出目录
	private String outputDirName;
	// 符号化头部信息行数
	private int headerInfoLineCount;
	// 符号表总条目数
	private long symtabEntryNum;
	// 符号化格式
	private int format;

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getOutputDirName()
	{
		return outputDirName;
	}

	public void setOutputDirName(String outputDirName)
	{
		this.outputDirName = outputDirName;
	}

	public int getHeaderInfoLineCount()
	{
		return headerInfoLineCount;
	}

	public void setHeaderInfoLineCount(int headerInfoLineCount)
	{
		this.headerInfoLineCount = headerInfoLineCount;
	}

	/**
	 * construct casts this value to int, so it must fit in one.
	 */
	public long getSymtabEntryNum()
	{
		return symtabEntryNum;
	}

	public void setSymtabEntryNum(long symtabEntryNum)
	{
		this.symtabEntryNum = symtabEntryNum;
	}

	public int getFormat()
	{
		return format;
	}

	public void setFormat(int format)
	{
		this.format = format;
	}
}
