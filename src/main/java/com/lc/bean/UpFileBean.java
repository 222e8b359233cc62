/*
 * One file to upload. AddFileAdapter shows a type 1 server file by the last part of its path, and
 * any other file by getPickedName.
 */
package com.lc.bean;

import android.net.Uri;

import java.io.File;

//上传的文件：服务器上的文件有id，本地选的文件只有路径
public class UpFileBean {
	public String id;
	public String file;
	public int type;//1：服务器上的文件

	public String getId() {
		return id;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	// 本地选的文件上传时的文件名：地址最后一段（已解码）
	public String getPickedName() {
		return new File(Uri.parse(file).getLastPathSegment()).getName();
	}

}
