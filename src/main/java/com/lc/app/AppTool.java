/*
 * Shared helpers: form checks that toast and return false on bad input, a string's MD5, and a
 * file's Base64 text.
 */
package com.lc.app;

import android.util.Base64;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrilio.helper.util.UtilMD5;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

public class AppTool {

	/**
	 * 11位手机号，以1开头；不对时提示
	 */
	public static boolean isPhoneNum(EditText editText) {
		// The trimmed text must be 1 followed by ten more digits: "13800138000" passes, while the
		// 10-digit "1380013800" fails.
		if (editText.getText().toString().trim().matches("1\\d{10}")) {
			return true;
		}
		Toast.makeText(editText.getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 输入不为空；为空时提示 name+"不能为空"
	 */
	public static boolean inNotNull(EditText editText, String name) {
		// Text made only of spaces counts as empty.
		if (editText.getText().toString().trim().length() > 0) {
			return true;
		}
		Toast.makeText(editText.getContext(), name + "不能为空", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 32位小写MD5
	 */
	public static String getMD5Str32(String str) {
		// Hashing UTF-8 bytes makes the same text give the same hash whatever the device's default
		// charset is.
		return UtilMD5.getMessageDigest(str.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 文件内容转成Base64字符串
	 */
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		byte[] buffer = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			// readFully fills the whole buffer or throws, and the stream is closed either way.
			in.readFully(buffer);
		} finally {
			in.close();
		}
		return Base64.encodeToString(buffer, Base64.NO_WRAP);
	}
}
