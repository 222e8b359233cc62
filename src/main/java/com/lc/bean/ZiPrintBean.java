/*
 * Plain data holder for one child item of a MyPrintCenterBeen order, as kept in its
 * zi_myPrintCenterBeens list; every field is public and also has a getter and setter.
 */
package com.lc.bean;

public class ZiPrintBean {
    public String goodstitle;
    public String filename;
    public String target_path;
   
	
	public String getTarget_path() {
		return target_path;
	}
	public void setTarget_path(String target_path) {
		this.target_path = target_path;
	}
	public String getGoodstitle() {
		return goodstitle;
	}
	public void setGoodstitle(String goodstitle) {
		this.goodstitle = goodstitle;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
}
