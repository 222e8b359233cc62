/*
 * Turns symbol files into stif index files in an output directory. parseFile sends a ".zip" path
 * to the archive path, which unzips with the ".symbol" suffix and parses each listed file,
 * stopping at the first failure; any other path is parsed directly. A single-file parse checks the
 * paths and builds a SymtabFileInfoParser. It then reads the file version, defaulting to "1.2",
 * and for major version 1 fills a SymtabIndexFileInfoBean with the header data and numeric format
 * for SymtabIndexFile.construct. The iOS entry points scan one folder, or each subfolder of a
 * folder, for ".sym" files and write the results into the folder scanned.
 */
package com.tencent.bugly.symtabparser;

import com.tencent.bugly.symtabparser.common.file.FileHelper;
import com.tencent.bugly.symtabparser.common.utils.Log;
import com.tencent.bugly.symtabparser.stif1.SymtabIndexFile;
import com.tencent.bugly.symtabparser.stif1.SymtabIndexFileInfoBean;

import java.io.File;
import java.util.Vector;

/**
 * 解析symtab.zip
 *
 * 1. 检验参数，获取zip中符号化文件
 * 2. 逐个循环解析符号化文件
 * 3. 构造stif文件
 *
 */

public class SymtabFileParser
{

	private final static String SYMTAB_FILE_SUFFIX = ".symbol"; // 符号化文件的后缀
	private final static String SYMTAB_FILE_SUFFIX2 = ".sym"; // 符号化文件的后缀

	/** 没有 File Version 时使用的默认版本*/
	private final static String SYMTAB_FILE_DEFAULT_VERSION = "1.2";
	
	/**
	 * 校验命令参数
	 * @param symtabFilePath 符号化文件路径
	 * @param symtabParsedOutput 符号化解析结果的输出目录
	 * @return 是否有效
	 */
	private static boolean checkPara(String symtabFilePath, String symtabParsedOutput)
	{
		// The input must be an existing file with a ".symbol" or ".sym" suffix, and the output
		// must be a directory. Only the first failing check is logged.
		boolean bRet		= false;
		
		File symtabFile		= new File(symtabFilePath);
		File parsedFileDir	= new File(symtabParsedOutput);

		if(!symtabFile.isFile())
		{
			Log.error("The input is not file：" + symtabFilePath);
		}
		// ios sys 符号文件后缀
		else if(!symtabFilePath.endsWith(SYMTAB_FILE_SUFFIX) && !symtabFilePath.endsWith(SYMTAB_FILE_SUFFIX2))
		{
			Log.error("The input is not symtab file: " + symtabFilePath);
		}
		else if(!parsedFileDir.isDirectory())
		{
			Log.error("The output specified is not directory: " + symtabParsedOutput);
		}	
		else
		{
			bRet = true;
		}
		return bRet;
	}

	/** 获取符号化题头信息中的Format属性, 并转换为十进制数返回，失败返回-1 */
	private static int getSymtabFileFormat(SymtabFileInfoParser symtabFileInfoParser)
	{
		// The number is taken between an optional "/" prefix and the first "-". Example: "2/0-13"
		// becomes "0-13" and then 0, and "5-2" gives 5. A value with no "-" returns -1.
		int bRet		= -1;

		String symtabFileFormat = symtabFileInfoParser.getInfo(SymtabFileInfoParser.FORMAT_KEY);
		if(symtabFileFormat == null)
		{
			return bRet;
		}
		
		// 可能为8字段格式: 如2/0-13
		int index = symtabFileFormat.indexOf("/");
		if(index >= 0)
		{
				symtabFileFormat = symtabFileFormat.substring(index + 1);
		}
		
		index = symtabFileFormat.indexOf("-");
		if(index >= 0)
		{
			try
			{
				String subStr = symtabFileFormat.substring(0, index);
				// A non-numeric part before the "-" is logged and leaves -1.
				bRet = Integer.parseInt(subStr);
			} catch(NumberFormatException e)
			{
				Log.error(e);
			}
		}
		
		return bRet;
	}
	
	// 文件不包含file version时使用默认版本
	private static String getSymtabFileVersion(SymtabFileInfoParser symtabFileInfoParser)
	{
		// A missing File Version becomes "1.2"; a value without a dot gives null, which
		// constructSymtabIndexFile treats as a failure.
		String bRet = symtabFileInfoParser.getInfo(SymtabFileInfoParser.FILE_VERSION_KEY);

		if (bRet == null) {
			bRet = SYMTAB_FILE_DEFAULT_VERSION;
		}

		if(!bRet.contains("."))
		{
			bRet = null;
		}
		
		return bRet;
	}

	/** 解析主版本号，失败返回-1 */
	private static int parseMajorVersion(String version)
	{
		int bRet = -1;
		
		try {
			// Example: "1.2" gives 1 and "10.3" gives 10. ".5" gives an empty string, whose parse
			// error is logged and leaves -1.
			bRet = Integer.parseInt(version.substring(0, version.indexOf(".")));
		} catch(NumberFormatException e) {
			Log.error(e);
		}
		
		return bRet;
	}
	
	/** 解析次版本号，失败时返回-1 */
	private static int parseMinorVersion(String version)
	{
		int bRet = -1;
		
		try {
			// Example: "1.2" gives 2, while "1.2.3" leaves "2.3", whose parse error is logged and
			// leaves -1.
			bRet = Integer.parseInt(version.substring(version.indexOf(".") + 1));
		}catch(NumberFormatException e)
		{
			Log.error(e);
		}
		
		return bRet;
	}
	
	/** 获取stif1 文件头文件基础信息 */
	private static SymtabIndexFileInfoBean getSymtabFileInfoBean1(SymtabFileInfoParser symtabFileInfoParser, String symtabParsedOutput)
	{
		SymtabIndexFileInfoBean symtabFileInfoBean = new SymtabIndexFileInfoBean();

		/** set fileName*/
		symtabFileInfoBean.setFileName(symtabFileInfoParser.getFileName());

		/** setOutputDir*/
		symtabFileInfoBean.setOutputDirName(symtabParsedOutput);
		
		/** set headerInfoLineCount */
		symtabFileInfoBean.setHeaderInfoLineCount(symtabFileInfoParser.getHeaderInfoLineCount());
		
		/** set symbolNum */
		symtabFileInfoBean.setSymtabEntryNum(symtabFileInfoParser.getSymbolNumbers());

		/** set format*/
		int symtabFileFormat = getSymtabFileFormat(symtabFileInfoParser);
		// With a negative format the method returns null instead of a partly filled bean.
		if(symtabFileFormat < 0)
		{
			Log.error("The format of the symtab file is wrong");
			symtabFileInfoBean = null;
		}
		else
		{
			symtabFileInfoBean.setFormat(symtabFileFormat);
		}
		
		return symtabFileInfoBean;
	}
	
	/**
	 * 构造符号索引文件
	 * @param symtabFileInfoParser 符号化文件解析器
	 * @param symtabParsedOutput 符号化文件解析目录
	 * @return 是否成功
	 */
	private static boolean constructSymtabIndexFile(SymtabFileInfoParser symtabFileInfoParser, String symtabParsedOutput)
	{
		boolean bRet = false;

		// 获取版本信息
		String versionStr = getSymtabFileVersion(symtabFileInfoParser);
		if(versionStr == null)
		{
			Log.error("The version of the symtab file is wrong");
			return bRet;
		}
		// Only the major number chooses the index layout; the minor number is not read on this
		// path.
		int iVersion = parseMajorVersion(versionStr);
		
		// Major version 1 is the only case handled; -1 from a bad major part, or any other number,
		// is logged and gives false.
		switch(iVersion)
		{
			case 1:
				SymtabIndexFileInfoBean symtabFileInfoBean = getSymtabFileInfoBean1(symtabFileInfoParser, symtabParsedOutput);
				if(SymtabIndexFile.construct(symtabFileInfoBean))
				{
					bRet = true;
				}
				break;
			default:
				Log.error("The major version of the symtab file is wrong");
		}

		return bRet;
	}

	/**
	 * 解析符号化文件，并生成stif文件
	 * @param symtabFileName 符号化文件路径(.symbol)
	 * @param symtabParsedOutput 解析符号化文件结果的保存路径
	 */
	private static boolean parseSymtabFile(String symtabFileName, String symtabParsedOutput)
	{
		boolean bRet = false;

		// 校验参数
		if(!checkPara(symtabFileName, symtabParsedOutput))
		{
			return bRet;
		}

		// 收集symtab文件信息，并校验
		SymtabFileInfoParser symtabFileInfoParser = SymtabFileInfoParser.create(symtabFileName);
		
		// create has already logged why it returned null.
		if(symtabFileInfoParser == null)
		{
			return bRet;
		}

		// 生成stif文件
		if (!constructSymtabIndexFile(symtabFileInfoParser, symtabParsedOutput)) {
			Log.error("Failed to construct stif file");
		} else {
			bRet = true;
		}

		return bRet;
	}

	/**
	 * 解析zip并生成stif文件
	 * @param symtabZip zip文件路径
	 * @param symtabParsedOutput 解压及解析结果的输出目录
	 * @return 是否全部解析成功
	 */
	private static boolean parseSymtabZipFile(String symtabZip, String symtabParsedOutput)
	{
		if(symtabZip == null) {
			return false;
		}

		// 解压缩symtab.zip文件
		Log.info("Begin to unzip file: " + symtabZip);
		// Extracts into the output directory, passing the ".symbol" suffix; a null list ends the
		// run with false.
		Vector<String> symtabFileList = FileHelper.unzipFile(symtabZip, symtabParsedOutput, SYMTAB_FILE_SUFFIX);
		if(symtabFileList == null)
		{
			return false;
		}
		
		// 打印出来
		Log.info("Successfully unzipped, file list: ");
		for(int i = 0; i < symtabFileList.size(); i++) 
		{
			Log.info("[" + i + "] " + symtabFileList.elementAt(i));
		}
	
		// 对每个符号文件进行解析
		for(int i = 0; i < symtabFileList.size(); i++) 
		{
			// Files are parsed in list order, and the first failure returns false, leaving later
			// files unparsed while earlier output stays on disk.
			String singleSymtabFile = symtabFileList.elementAt(i);
			if(!parseSymtabFile(singleSymtabFile, symtabParsedOutput))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 解析zip 或者 symtab文件
	 * @param fileName 待解析的文件
	 * @param symtabParsedOutput 解析结果的输出目录
	 * @return 是否成功
	 */
	public static boolean parseFile(String fileName, String symtabParsedOutput)
	{
		if(fileName == null)
		{
			return false;
		}

		// 判断是zip文件还是Symtab文件
		if(fileName.endsWith(".zip"))
		{
			return parseSymtabZipFile(fileName, symtabParsedOutput);
		}
		else
		{
			return parseSymtabFile(fileName, symtabParsedOutput);
		}
	}

	public static boolean parseIosSysSymtabFile(String symtabFileName, String symtabParsedOutput)
	{
		return  parseSymtabFile(symtabFileName, symtabParsedOutput);
	}

	public static boolean parseIosSysFolder(String symbolFolderName)
	{
		boolean bRet = false;
		// 判断文件夹是否存在
		if (symbolFolderName != null) {
			File symbolFolder = new File(symbolFolderName);
			if (symbolFolder.exists() && symbolFolder.isDirectory()) {
				bRet = true;
				// bRet starts true, so a folder with no ".sym" files reports success.
				File[] subFiles = symbolFolder.listFiles();
				for (File file : subFiles) {
					// Only ".sym" files are parsed here; ".symbol" files in the folder are
					// skipped.
					if (file.isFile() && file.getName().endsWith(SYMTAB_FILE_SUFFIX2)) {
						// Results are written into the folder being scanned. Every file is tried,
						// and one that fails makes the result false.
						bRet &= parseIosSysSymtabFile(file.getAbsolutePath(), symbolFolderName);
					}
				}
			} else {
				Log.error("No folder or is not dir");
			}
		}
		return bRet;
	}

	// 遍历文件夹中的子文件夹，并逐个解析
	public static boolean parseIosSysFolders(String symbolFoldersName) {
		// A null name, or a path that is not an existing directory, returns false.
		boolean bRet = false;
		if (symbolFoldersName != null) {
			File symbolFolders = new File(symbolFoldersName);
			if (symbolFolders.exists() && symbolFolders.isDirectory()) {
				bRet = true;
				File[] folders = symbolFolders.listFiles();
				for (File folder : folders) {
					if (folder.isDirectory()) {
						// Every subfolder is tried and any failure makes the result false; a plain
						// file at the top level is logged but leaves the result unchanged.
						bRet &= parseIosSysFolder(folder.getAbsolutePath());
					} else {
						Log.error("Folder is invalid " + symbolFoldersName + " " + folder.getAbsolutePath());
					}
				}
			} else {
				Log.error("No folder or is not dir");
			}
		}
		return bRet;
	}
}
