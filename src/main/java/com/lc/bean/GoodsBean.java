/*
 * Plain public-field record for one goods item; every value, prices included, is a string.
 */
package com.lc.bean;

public class GoodsBean {
	public String id;
	public String title;
	public String picurl;
	public String num;
	//单面的价格
	public String salesprice;
	//双面的价格
	public String salesprice2;
	public String description;
	public String goodstype;

}
