/*
 * Plain data holder for one goods line of a payment order: id, title, total count and total price,
 * all strings, reachable both as public fields and through getters and setters.
 */
package com.lc.bean;

//支付订单中商品的名称和数量
public class PayGoodsBean {
	public String gid;
	public String goodstitle;
	public String totnum;
	public String totprice;
	public String getTotprice() {
		return totprice;
	}
	public void setTotprice(String totprice) {
		this.totprice = totprice;
	}
	
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getGoodstitle() {
		return goodstitle;
	}
	public void setGoodstitle(String goodstitle) {
		this.goodstitle = goodstitle;
	}
	public String getTotnum() {
		return totnum;
	}
	public void setTotnum(String totnum) {
		this.totnum = totnum;
	}
	
	
}
