/*
 * Plain data holder for one print-center order, with public fields plus getters and setters.
 * Besides the order-level values it carries a list of ZiPrintBean child items, each with its own
 * title, file name and path.
 */
package com.lc.bean;

import java.util.ArrayList;
import java.util.List;

public class MyPrintCenterBeen {
    public String id;
    public String goodstitle;
    //提交时间
    public String posttime;
    //订单号
    public String ordernum;
    public String checkinfo;
    public String totprice;
    public String filename;
    //在线预览，用到了
    public String target_path;
   
	/**
	 * Starts as an empty list, so items can be added or iterated without a null check; the setter
	 * replaces the reference, and passing null brings the null case back.
	 */
	public List<ZiPrintBean> zi_myPrintCenterBeens =new ArrayList<ZiPrintBean>();
	public String getTotprice() {
		return totprice;
	}
	public void setTotprice(String totprice) {
		this.totprice = totprice;
	}
	public String getTarget_path() {
		return target_path;
	}
	public void setTarget_path(String target_path) {
		this.target_path = target_path;
	}
	public String getPosttime() {
		return posttime;
	}
	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}
	public String getOrdernum() {
		return ordernum;
	}
	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}
	public String getGoodstitle() {
		return goodstitle;
	}
	public void setGoodstitle(String goodstitle) {
		this.goodstitle = goodstitle;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCheckinfo() {
		return checkinfo;
	}
	public void setCheckinfo(String checkinfo) {
		this.checkinfo = checkinfo;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setZi_myPrintCenterBeens(List<ZiPrintBean> zi_myPrintCenterBeens) {
		this.zi_myPrintCenterBeens = zi_myPrintCenterBeens;
	}
	/**
	 * Returns the stored list itself, so changes made through it change this order.
	 */
	public List<ZiPrintBean> getZi_myPrintCenterBeens() {
		return zi_myPrintCenterBeens;
	}
    
    
}
