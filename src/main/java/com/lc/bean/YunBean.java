/*
 * Plain data holder for three string values, readable through its public fields or through its
 * getters and setters.
 */
package com.lc.bean;

public class YunBean {
	public String yun;
	public String csnum;
	public String hbnum;
	
	public String getYun() {
		return yun;
	}
	public void setYun(String yun) {
		this.yun = yun;
	}
	public String getCsnum() {
		return csnum;
	}
	public void setCsnum(String csnum) {
		this.csnum = csnum;
	}
	public String getHbnum() {
		return hbnum;
	}
	public void setHbnum(String hbnum) {
		this.hbnum = hbnum;
	}
	
	
}
