/*
 * Plain data holder for one file or picture picked for printing. Its public fields are mirrored by
 * getters and setters, so both ways of access read the same value.
 */
package com.lc.bean;

public class AddPicBean {
    public String id;
	public String file;
	public String csnum;
	//上传到服务器后，返回的地址
	public String target_path;
	public String filename;
	public String per_price;
	public String hbnums;
	/**
	 * The only numeric field; every other value, price included, is a String and has to be parsed
	 * before any arithmetic.
	 */
	public int type;
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getHbnums() {
		return hbnums;
	}
	public void setHbnums(String hbnums) {
		this.hbnums = hbnums;
	}
	public String getPer_price() {
		return per_price;
	}
	public void setPer_price(String per_price) {
		this.per_price = per_price;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getCsnum() {
		return csnum;
	}
	public void setCsnum(String csnum) {
		this.csnum = csnum;
	}
	public String getTarget_path() {
		return target_path;
	}
	public void setTarget_path(String target_path) {
		this.target_path = target_path;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	

}
