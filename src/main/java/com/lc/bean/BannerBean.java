/*
 * One carousel picture: its id and its picurl address.
 */
package com.lc.bean;

//轮播图
public class BannerBean {
	public String id;
	public String picurl;

}
