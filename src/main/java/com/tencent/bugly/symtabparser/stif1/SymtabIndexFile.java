package com.tencent.bugly.symtabparser.stif1;

import com.tencent.bugly.symtabparser.common.file.FileHelper;
import com.tencent.bugly.symtabparser.common.utils.Log;

import java.io.File;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * 符号索引文件(stif), 版本1
 *
 * Layout, big-endian: a header (int format, long entry count), then one record per symbol, sorted by
 * unsigned address: long address, long byte offset of that symbol's line in the .symbol file. A reader
 * binary-searches the records by address and reads the line at the offset.
 */
public class SymtabIndexFile
{
	public static final String STIF_FILE_SUFFIX = "stif";
	public static final int HEADER_SIZE = 12;
	public static final int RECORD_SIZE = 16;

	/**
	 * 读取symbol文件的符号表，生成 <输出目录>/<文件名>.stif
	 * @return 是否成功，bean为null时返回false
	 */
	public static boolean construct(SymtabIndexFileInfoBean bean)
	{
		if(bean == null)
		{
			return false;
		}

		int count = (int) bean.getSymtabEntryNum();
		long[][] records = new long[count][];
		try
		{
			byte[] data = Files.readAllBytes(new File(bean.getFileName()).toPath());
			int pos = 0;
			// 跳过头部信息行
			for(int i = 0; i < bean.getHeaderInfoLineCount(); i++)
			{
				pos = nextLine(data, pos);
			}
			// 每一行以十六进制地址开头，制表符分割
			for(int i = 0; i < count; i++)
			{
				int end = pos;
				while(end < data.length && data[end] != '\t' && data[end] != '\n' && data[end] != '\r')
				{
					end++;
				}
				long address = Long.parseUnsignedLong(new String(data, pos, end - pos, StandardCharsets.US_ASCII), 16);
				records[i] = new long[] { address, pos };
				pos = nextLine(data, pos);
			}
		}
		catch(IOException | NumberFormatException e)
		{
			Log.error(e);
			return false;
		}
		Arrays.sort(records, (a, b) -> Long.compareUnsigned(a[0], b[0]));

		String stifFileName = FileHelper.changeFileSuffix(FileHelper.changeFilePath(bean.getFileName(), bean.getOutputDirName()), STIF_FILE_SUFFIX);
		// 映射不会截短已有的文件
		new File(stifFileName).delete();
		MappedByteBuffer buffer = FileHelper.mapSymtabIndexFile(stifFileName, 0, HEADER_SIZE + (long) RECORD_SIZE * count);
		if(buffer == null)
		{
			return false;
		}
		buffer.putInt(bean.getFormat());
		buffer.putLong(count);
		for(long[] record : records)
		{
			buffer.putLong(record[0]);
			buffer.putLong(record[1]);
		}
		buffer.force();
		Log.info("Symtab index file: " + stifFileName);
		return true;
	}

	/** 下一行的起始位置，行结束符同 BufferedReader.readLine: \n, \r 或 \r\n */
	private static int nextLine(byte[] data, int pos)
	{
		while(pos < data.length && data[pos] != '\n' && data[pos] != '\r')
		{
			pos++;
		}
		if(pos < data.length && data[pos++] == '\r' && pos < data.length && data[pos] == '\n')
		{
			pos++;
		}
		return pos;
	}
}
