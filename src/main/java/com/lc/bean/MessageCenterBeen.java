/*
 * One message; MessageCenterAdapter shows its title and posttime.
 */
package com.lc.bean;

//消息中心的一条消息
public class MessageCenterBeen {
	public String id;
	public String title;
	public String picurl;
	public String posttime;

}
