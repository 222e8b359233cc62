/*
 * One selectable entry: id, the shown name dataname, and datavalue, read through getters.
 */
package com.lc.bean;

public class Province {
	public String id;
	public String dataname;
	public String datavalue;

	public String getId() {
		return id;
	}
	public String getDataname() {
		return dataname;
	}
	public String getDatavalue() {
		return datavalue;
	}

}
