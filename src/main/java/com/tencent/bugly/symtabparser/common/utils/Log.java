/*
 * Prints log lines to the console: info and warn go to standard output, both error forms go to
 * standard error, and each line carries a level tag.
 */
package com.tencent.bugly.symtabparser.common.utils;

/**
 * 日志输出到控制台
 */
public class Log
{
	public static void info(String msg)
	{
		System.out.println("[INFO] " + msg);
	}

	public static void warn(String msg)
	{
		System.out.println("[WARN] " + msg);
	}

	public static void error(String msg)
	{
		System.err.println("[ERROR] " + msg);
	}

	public static void error(Throwable e)
	{
		System.err.println("[ERROR] " + e);
	}
}
