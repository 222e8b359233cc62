/*
 * Plain public-field record for one address. Province and city each carry a name, an id and a data
 * value, matching the address fields in MyApplication.
 */
package com.lc.bean;

public class AddressManagentBeen {
	public String id;
	public String getname;
	public String getmobile;
	public String address_city;
	public String address_city_id;
	public String address_city_datavalue;
	public String address_prov;
	public String address_prov_id;
	public String address_prov_datavalue;
	public String gettime;
	public String getaddress;
	public String gethouse;
	public String getschool;

}
