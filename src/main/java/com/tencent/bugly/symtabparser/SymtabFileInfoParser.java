/*
 * Reads the header of a symbol-table text file and counts its symbol lines. create checks the file
 * extension and runs parse once. parse stores tab-separated key/value header lines in a map until
 * it meets a line containing "Symbol table". It then counts the following lines longer than six
 * characters, stopping at a shorter line or at end of file. A parser is returned only when the map
 * and the count are both non-empty; its getters then expose the file name, header values, header
 * line count and symbol count.
 */
package com.tencent.bugly.symtabparser;

import com.tencent.bugly.symtabparser.common.file.FileHelper;
import com.tencent.bugly.symtabparser.common.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 解析symbol文件的头部信息
 *
 */
public class SymtabFileInfoParser
{	
	// 符号表中每一行制表符分割
	private static final String SYMTAB_DECOLLATOR = "\t";
	
	// 符号化文件格式说明
	private static final String SYMTAB_LABEL = "Symbol table"; // 符号表说明

	public static final String FORMAT_KEY = "Format"; // 符号化格式说明
	public static final String ARCH_KEY = "Arch"; // 体系架构说明

	public static final String FILE_KEY = "File"; // 文件名称
	public static final String FILE_VERSION_KEY = "File Version"; // 文件版本
	
	// 文件信息
	public static final String APP_ID_KEY = "AppID";
	public static final String UUID_KEY = "UUID";
	public static final String APP_VERSION_KEY = "AppVer";
	public static final String BUILT_TIME_KEY = "Built Time";
	public static final String SHA1_KEY = "SHA-1";
	public static final String SYMBOLS_KEY = "Symbols";
	public static final String TOOL_VERSION_KEY = "Tool Version";
	
	/**
	 * A line of six characters or fewer ends the symbol count.
	 */
	private static final int SYMBOL_MIN_LENGTH = 6; // 符号表行长度（被统计的）
	
	// symtab文件路径
	private String fileName = null;
	// 符号化基本信息HashMap
	private HashMap<String, String> symtabHeaderInfos = null;
	
	// 符号表总条目数
	private long symbolNumbers = 0;

	//符号化头部信息行数
	private int headerLineCount = 0;
	
	private SymtabFileInfoParser()
	{
		
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	private synchronized void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public long getSymbolNumbers()
	{
		return symbolNumbers;
	}

	public int getHeaderInfoLineCount()
	{
		return headerLineCount;
	}
	
	/** 获取符号化基本信息 */
	public String getInfo(String infoKey)
	{
		// Returns null for an unknown key, and also when no parse has filled the map.
		return symtabHeaderInfos == null? null : symtabHeaderInfos.get(infoKey);
	}
	
	/** 验证是否合格 */
	private boolean validate()
	{
		// Requires at least one header entry and at least one counted symbol line.
		return symtabHeaderInfos.size() > 0 && symbolNumbers > 0;
	}
	
	/** 分析文件 */
	private synchronized boolean parse(String fileName)
	{
		boolean bRet = false;
		if(fileName == null)
		{
			// 错误处理
			return bRet;
		}
		
		setFileName(fileName);
		
		BufferedReader bufferedReader	= null;
		File file							= new File(fileName);
		
		bufferedReader = FileHelper.openFileReader(file);
		if(bufferedReader == null)
		{
			return bRet;
		}
		
		// 解析符号化头部信息
		symtabHeaderInfos = new HashMap<String, String>();
		try {	
			String line = null;
			while((line = bufferedReader.readLine()) != null)
			{				
				// 遇到Symbol Table结束读取
				if(line.contains(SYMTAB_LABEL))
				{
					// The label line counts as a header line, and the line after it is read here,
					// so the counting loop starts on the first symbol line.
					line = bufferedReader.readLine(); // 读到符号化表的第一行
					headerLineCount += 1;
					break;
				}

				// 符号化表每一行有多个字段，使用\t分割
				String[] symtabInfo = line.split(SYMTAB_DECOLLATOR);
				// A header line without a tab, or with an empty key, aborts the parse. The finally
				// block still closes the reader.
				if(symtabInfo.length <= 1 || symtabInfo[0].isEmpty())
				{
					// 错误处理(符号化文件中基本信息有误)
					return bRet;
				}
				
				// A line with three or more tab fields ends header reading without being stored;
				// the counting loop then starts on that same line and counts it if it is longer
				// than six characters.
				if(symtabInfo.length > 2)
				{
					// UUID的多值
					break;
				}
				
				// 去掉键末尾的一个字符（冒号）
				String keyNoColon = symtabInfo[0].substring(0, symtabInfo[0].length() - 1);
				// Example: the line "AppID:\tabc" stores the value "abc" under the key "AppID".
				symtabHeaderInfos.put(keyNoColon, symtabInfo[1]);
				
				headerLineCount += 1;
			}

			// 统计符号表总条目数
			
			while(line != null && line.length() > SYMBOL_MIN_LENGTH) // 符号表行长度大于6则统计为一条符号
			{
				// Counting stops at the first line of six characters or fewer, so symbol lines
				// after a short or blank line are not counted.
				symbolNumbers += 1;
				line = bufferedReader.readLine();
			}
			
			//校验
			bRet = validate();
		} catch (IOException e) {
			Log.error(e);
		} finally {
			FileHelper.closeFile(bufferedReader);
		}
		
		return bRet;
	}
	
	
	
	/**
	 * 创建解析器并解析文件，失败返回null
	 * @param fileName
	 * @return
	 */
	public static SymtabFileInfoParser create(String fileName)
	{
		// Returns null when the name ends in neither ".symbol" nor ".sym" or the parse fails, so callers must
		// null-check.
		SymtabFileInfoParser parser = new SymtabFileInfoParser();
		// Only these two suffixes reach parse; any other name returns null after a warning.
		if(!fileName.endsWith(".symbol") && !fileName.endsWith(".sym"))
		{
			Log.warn("Not a symbol file!");
			parser = null;
		}
		else
		{
			if(!parser.parse(fileName))
			{
				Log.error("Failed to parse the file");
				parser = null;
			}
		}
		
		return parser;
	}
	
}
