/*
 * Keeps login details, profile values, address choices and flags in one SharedPreferences file,
 * one key per value. Every save writes through commit(), which writes to disk synchronously; its
 * boolean result is ignored. Every read falls back to an empty string, or to false for the login
 * flag, when the key was never written. Values survive a restart, unlike the static strings in
 * MyApplication.
 */
package com.lc.app;

import android.content.Context;
import android.content.SharedPreferences;

public class Shareprefence {
	private SharedPreferences sharedPreferences;
	/**
	 * The private key names are reachable only through their save and read pair, while the public
	 * keys let other classes name the same entries directly.
	 */
	private static String Login_username="LOGIN_USERNAME";
	private static String user_password="user_password";
	private static String user_img="user_img";
	//用户的手机号码
	private static String user_phone="user_phone";
	//用户的金钱
	private static String user_money="user_money";	
	//用户的积分
	private static String user_jifen="user_jifen";	
	//省份的名字=0
	private static String pro_date_value="pro_date_value";
	//城市的名字=0
	private static String city_date_value="city_date_value";
	//省份的名字
	private static String pro_date_name="pro_date_name";
	//城市的名字
	private static String city_date_name="city_date_name";
	//用户的金钱
	public static String get_all_money_yun="get_all_money_yun";	
	//用户的文件
	public static String get_all_money_file="get_all_money_file";	
	
	//用户的登陆信息是否记住
	public static String remerber="remerber";	
    /**
     * Name of the preference file opened in the constructor; renaming it leaves everything saved
     * under the old name unread.
     */
    private String WCPJ="WCPJ";
	//登录成功后保存的uid
	private String uidString="uid";
    //登陆状态
    private static final String IS_LOGIN = "IS_LOGIN";
    private static final String ziqu = "ziqu";
	public Shareprefence(Context con) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can open the file.
		sharedPreferences=con.getSharedPreferences(WCPJ, 0);
	}
	
	
	public void saveUid(String uid)
	{
		sharedPreferences.edit().putString(uidString, uid).commit();
	}
	public String readUid()
	{
		return sharedPreferences.getString(uidString, "");
	}
	public void clearUid()
	{
		// Writes an empty string instead of removing the key, so readUid returns "" whether the
		// uid was cleared or never saved; callers must test for an empty value, not a missing one.
		sharedPreferences.edit().putString(uidString, "").commit();
	}
	
	
	public void saveUserName(String username)
	{
		sharedPreferences.edit().putString(Login_username, username).commit();
	}
	public String readUserName()
	{
		return sharedPreferences.getString(Login_username, "");
	}
	
	public void savepassword(String password){
		sharedPreferences.edit().putString(user_password, password).commit();
	}
	public String readpassword(){
		return sharedPreferences.getString(user_password, "");
	}
	
	public void saveuser_img(String img){
		sharedPreferences.edit().putString(user_img, img).commit();
	}
	public String readuser_img(){
		return sharedPreferences.getString(user_img, "");
	}
	
	
	public void saveuser_phone(String phone){
		sharedPreferences.edit().putString(user_phone, phone).commit();
	}
	public String readuser_phone(){
		return sharedPreferences.getString(user_phone, "");
	}
	
	
	public void saveuser_money(String user_money){
		// The parameter has the same name as the static key, so the class prefix is needed;
		// without it the value would be used as its own key.
		sharedPreferences.edit().putString(Shareprefence.user_money, user_money).commit();
	}
	public String readuser_money(){
		// No parameter hides the key here, so the bare name resolves to the static key
		// "user_money".
		return sharedPreferences.getString(user_money, "");
	}
	
	
	public void saveuser_jifen(String user_jifen){
		sharedPreferences.edit().putString(Shareprefence.user_jifen, user_jifen).commit();
	}
	/**
	 * Reads the same "user_jifen" key that saveuser_jifen writes.
	 */
	public String readuser_jfen(){
		return sharedPreferences.getString(user_jifen, "");
	}
	
	
	  /**
     * 保存登陆状态
     * @param isLogin
     */
    public void saveIsLogin(boolean isLogin){
    	sharedPreferences.edit().putBoolean(IS_LOGIN, isLogin).commit();
    }
    
    /**
     * 读取登陆状态
     */
    public boolean readIsLogin(){
        // The false default makes a fresh install read as logged out.
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }
    
	public void saveziqu(String value){
		sharedPreferences.edit().putString(ziqu, value).commit();
	}
	public String readziqu(){
		return sharedPreferences.getString(ziqu, "");
	}
	
	
	public void savepro_date_value(String value){
		sharedPreferences.edit().putString(pro_date_value, value).commit();
	}
	public String readpro_date_value(){
		return sharedPreferences.getString(pro_date_value, "");
	}
	
	
	public void savecity_date_value(String value){
		sharedPreferences.edit().putString(city_date_value, value).commit();
	}
	public String readcity_date_value(){
		return sharedPreferences.getString(city_date_value, "");
	}
	
	
	public void saveget_all_money_yun(String value){
		sharedPreferences.edit().putString(get_all_money_yun, value).commit();
	}
	public String readget_all_money_yun(){
		return sharedPreferences.getString(get_all_money_yun, "");
	}
	
	
	public void saveget_all_money_file(String value){
		sharedPreferences.edit().putString(get_all_money_file, value).commit();
	}
	public String readget_all_money_file(){
		return sharedPreferences.getString(get_all_money_file, "");
	}
	
		
	public void saveremerber(String remerber){
		// The flag is stored as text rather than a boolean, so callers compare strings, and ""
		// means nothing was saved.
		sharedPreferences.edit().putString(Shareprefence.remerber, remerber).commit();
	}
	public String readremerber(){
		return sharedPreferences.getString(Shareprefence.remerber, "");
	}
	
	
	public void savepro_date_name(String value){
		sharedPreferences.edit().putString(pro_date_name, value).commit();
	}
	public String readpro_date_name(){
		return sharedPreferences.getString(pro_date_name, "");
	}
	
	
	public void savecity_date_name(String value){
		sharedPreferences.edit().putString(city_date_name, value).commit();
	}
	public String readcity_date_name(){
		return sharedPreferences.getString(city_date_name, "");
	}

}
