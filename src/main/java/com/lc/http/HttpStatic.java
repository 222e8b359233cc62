/*
 * Builds the full GET URLs for the server's PHP interface scripts. Static fields hold script
 * addresses, and static methods append query strings whose values each pass through chuLiUrl for
 * UTF-8 URL encoding. The server root comes from the http.server system property when it is set,
 * else from a fixed default. That property is read only while the class initializes, and every
 * composed field is concatenated then too, so setting it later changes nothing here. Builders that
 * take no arguments return their field unchanged.
 */
package com.lc.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpStatic {

	/**
	 * Read once at class load, so http.server must be set before HttpStatic is first used; the
	 * value is the root followed by interface/.
	 */
	public static String myurl = System.getProperty("http.server", "http://203.0.113.10/") + "interface/";

	/**
	 * The bare server root, without the interface/ suffix that myurl adds.
	 */
	public static String picurl = System.getProperty("http.server", "http://203.0.113.10/");
	
	
	public static String get_about_us=myurl+"jiekouwendang.php";
	
	/**
	 * Unlike its neighbours this is only a script name with no myurl prefix; JsonLianxiwomenAsyGet
	 * names the same script through its annotation.
	 */
	public static String JSON_LIANXIWOMEN="json_lianxiwomen.php";
	
	/**
	 * In this block each trailing comment line labels the field above it, not the one below.
	 */
	public static String json_selectsheng=myurl+"json_selectsheng.php";
	//获得省
	public static String json_select_shi=myurl+"json_selectshi.php";
	//获得市
	public static String json_sendsms=myurl+"json_sendsms.php";
	//发送验证码
	public static String GET_REGISTER=myurl+"json_userreg.php";
	//注册
	public static String JSON_USERLOGIN=myurl+"json_userlogin.php";
	//登陆
	public static String JSON_EDITPASSWORD=myurl+"json_editpassword.php";
	//修改密码
	
	public static String get_user_information=myurl+"json_user.php";
	//得到个人信息
	public static String get_edit_user_information=myurl+"json_edituser.php";
	public static String get_news_list=myurl+"json_news.php";//我的消息
	public static String update_user_img=myurl+"json_useravatar.php";//更换头像
	public static String update_pay=myurl+"json_chongzhiinfo.php";//充值预览页面
	public static String get_index=myurl+"json_index.php";//首页
	public static String get_json_upyun=myurl+"json_upyun.php";//获得半云价格，存储价格
	public static String get_json_selectschool=myurl+"json_selectschool.php";//学校
	public static String get_json_selecthouse=myurl+"json_selecthouse.php";//楼
	public static String get_json_selectgettime=myurl+"json_selectgettime.php";//收货时间
	public static String get_json_addgetaddress=myurl+"json_addgetaddress.php";//提交收货地址
	public static String get_json_chongzhiguanggao=myurl+"json_chongzhiguanggao.php";//充值广告
	public static String get_json_getaddress=myurl+"json_getaddress.php";//得到收货地址
	public static String get_json_sendsmsfind=myurl+"json_sendsmsfind.php";//找回密码时发送短信
	public static String get_json_resetpassword=myurl+"json_resetpassword.php";//重置密码
	public static String get_json_huodonglist=myurl+"json_huodonglist.php";
	/**
	 * This field, json_upfile, json_getfile and json_delfile already end in ?, so their builders
	 * append parameters directly, while every other builder adds the ? itself.
	 */
	public static String get_json_upphoto=myurl+"json_upphoto.php?";//上传照片，组名
	public static String get_json_yun=myurl+"json_yun.php";//网盘
	public static String get_json_issetnews=myurl+"json_issetnews.php";//我的消息返回值
	public static String get_json_myphoto=myurl+"json_myphoto.php";//查看相册
	public static String get_json_jiesuan=myurl+"json_jiesuan.php";//结算
	public static String json_yue=myurl+"json_yue.php";//钱包
	public static String json_zhanghupay=myurl+"json_zhanghupay.php";//支付
	public static String json_myorder=myurl+"json_myorder.php";//订单列表
	public static String json_postoder=myurl+"json_postoder.php";//生成订单
	public static String json_delorder=myurl+"json_delorder.php";//删除单条订单
	public static String json_delallorder=myurl+"json_delallorder.php";//删除所有订单
	public static String json_huodong=myurl+"json_huodong.php";//参加活动
	public static String json_upfile=myurl+"json_upfile.php?";//上传文件
	public static String json_getfile=myurl+"json_getfile.php?";//获得文件
	public static String json_delfile=myurl+"json_delfile.php?";//删除文件
	/**
	 * @param uid
	 * @param id
	 * @return 删除文件
	 */
	public static String json_delfile(String uid, String id) throws UnsupportedEncodingException {
		// Relies on the field's trailing ?: uid 7 and id 3 give json_delfile.php?uid=7&id=3 under
		// myurl.
		return json_delfile+"uid="+chuLiUrl(uid)+
				"&id="+chuLiUrl(id);
	}
	
	public static String json_getfile(String uid, String gid) throws UnsupportedEncodingException {
		return json_getfile+"uid="+chuLiUrl(uid)+
				"&gid="+chuLiUrl(gid);
	}
	
	
	
	
	/**
	 * @return 上传文件
	 */
	public static String json_upfile(String uid, String filenum, String hbnums, String csnums, String file1,
			String gid) throws UnsupportedEncodingException {
		// Every argument must be non-null because chuLiUrl rejects null; parameters are appended
		// in the same order as the signature.
		return json_upfile+"uid="+chuLiUrl(uid)+
				"&filenum="+chuLiUrl(filenum)+
				"&hbnums="+chuLiUrl(hbnums)+
				"&csnums="+chuLiUrl(csnums)+
				"&file1="+chuLiUrl(file1)+
				"&gid="+chuLiUrl(gid);
	}
	
	
	/**
	 * @param id
	 * @return 参加活动
	 */
	public static String json_huodong(String id) throws UnsupportedEncodingException {
		// Here the field has no trailing ?, so it is added: id 5 gives json_huodong.php?id=5.
		return json_huodong+"?id="+chuLiUrl(id);
	}
	
	/**
	 * @param uid
	 * @return 删除所有订单
	 */
	public static String json_delallorder(String uid) throws UnsupportedEncodingException {
		return json_delallorder+"?uid="+chuLiUrl(uid);
	}
	/**
	 * @param uid
	 * @param ordernum
	 * @return 删除单条订单
	 */
	public static String json_delorder(String uid, String ordernum) throws UnsupportedEncodingException {
		// Both values are encoded separately, so an ordernum containing & cannot start an extra
		// parameter.
		return json_delorder+"?uid="+chuLiUrl(uid)+
				"&ordernum="+chuLiUrl(ordernum);
	}
	
	/**
	 * @return 生成订单
	 */
	public static String json_postoder(String uid, String totprice, String postmode, String buyremark) throws UnsupportedEncodingException {
		// buyremark can hold arbitrary text; encoding sends a remark such as a&b c as a%26b+c
		// instead of splitting it into a new parameter.
		return json_postoder+"?uid="+chuLiUrl(uid)+
				"&totprice="+chuLiUrl(totprice)+
				"&postmode="+chuLiUrl(postmode)+
				"&buyremark="+chuLiUrl(buyremark);
	}
	
	
	/**
	 * @param uid
	 * @return 订单列表
	 */
	public static String json_myorder(String uid) throws UnsupportedEncodingException {
		return json_myorder+"?uid="+chuLiUrl(uid);
	}
	/**
	 * @return 支付
	 */
	public static String json_zhanghupay(String uid, String totprice,
			String ordernum) throws UnsupportedEncodingException {
		// Only builds the address; nothing is charged until a caller actually issues the request.
		return json_zhanghupay+"?uid="+chuLiUrl(uid)+
				"&totprice="+chuLiUrl(totprice)+
				"&ordernum="+chuLiUrl(ordernum);
	}
	
	
	/**
	 * @param uid
	 * @return 我的余额
	 */
	public static String json_yue(String uid) throws UnsupportedEncodingException {
		return json_yue+"?uid="+chuLiUrl(uid);
	}
	
	
	/**
	 * @param uid
	 * @return 我的结算
	 */
	public static String get_json_jiesuan(String uid) throws UnsupportedEncodingException {
		return get_json_jiesuan+"?uid="+chuLiUrl(uid);
	}
	
	
	
	
	/**
	 * @param uid
	 * @param gid
	 * @return 得到查看相册的界面
	 */
	public static String get_json_myphoto(String uid, String gid) throws UnsupportedEncodingException {
		return get_json_myphoto+"?uid="+chuLiUrl(uid)+
				"&gid="+chuLiUrl(gid);
	}
	
	/**
	 * @param uid
	 * @return 得到我的消息是否有值
	 */
	public static String get_json_issetnews(String uid) throws UnsupportedEncodingException {
		return get_json_issetnews+"?uid="+chuLiUrl(uid);
	}
	/**
	 * @param uid
	 * @param gid
	 * @return 网盘
	 */
	public static String get_json_yun(String uid, String gid) throws UnsupportedEncodingException {
		return get_json_yun+"?uid="+chuLiUrl(uid)+
				"&gid="+chuLiUrl(gid);
	}
	
	
	/**
	 * @param picnum
	 * @param picarr1
	 * @return 上传照片
	 */
	public static String get_json_upphoto(String picnum,String picarr1) throws UnsupportedEncodingException {
		// Uses the field's trailing ?: picnum 1 and picarr1 x give
		// json_upphoto.php?picnum=1&picarr1=x.
		return get_json_upphoto+"picnum="+chuLiUrl(picnum)
				+"&picarr1="+chuLiUrl(picarr1);
	}
	
	/**
	 * @return 得到活动列表
	 */
	public static String get_json_huodonglist() throws UnsupportedEncodingException {
		// Declares UnsupportedEncodingException but encodes nothing, so it cannot throw it; the
		// other no-argument builders behave the same way.
		return get_json_huodonglist;
	}
	
	
	/**
	 * @param mobile
	 * @param password
	 * @param sign
	 * @return 重置密码
	 */
	public static String get_json_resetpassword(String mobile,String password,String sign) throws UnsupportedEncodingException {
		// The sign value is only encoded and appended; nothing here computes or checks it.
		return get_json_resetpassword+"?mobile="+chuLiUrl(mobile)
				+"&password="+chuLiUrl(password)
				+"&sign="+chuLiUrl(sign);
	}
	
	
	/**
	 * @param mobile
	 * @return 找回密码发送短信
	 */
	public static String get_json_sendsmsfind(String mobile) throws UnsupportedEncodingException {
		return get_json_sendsmsfind+"?mobile="+chuLiUrl(mobile);
	}
	
	
	/**
	 * @param uid
	 * @return 得到收获地址的内容
	 */
	public static String get_json_getaddress(String uid) throws UnsupportedEncodingException {
		return get_json_getaddress+"?uid="+chuLiUrl(uid);
	}
	
	
	
	/**
	 * @return 充值广告的界面信息
	 */
	public static String get_json_chongzhiguanggao() throws UnsupportedEncodingException {
		return get_json_chongzhiguanggao;
	}
	
	
	/**
	 * @param myloginuid
	 * @param etName
	 * @param etTelephone
	 * @param etDz
	 * @param etDzCode
	 * @param xzSchool
	 * @param xzLou
	 * @param etHf
	 * @param xzTime
	 * @return 添加地址
	 */
	public static String get_json_addgetaddress(String myloginuid, String etName,
			String etTelephone, String etDz, String etDzCode, String xzSchool,
			String xzLou, String etHf, String xzTime) throws UnsupportedEncodingException
			 {
		// Argument names differ from the keys sent: etDz becomes address_prov, etDzCode becomes
		// address_city, xzLou becomes gethouse and etHf becomes getaddress, so keep this mapping
		// when editing the address form.
		return get_json_addgetaddress+"?uid="+chuLiUrl(myloginuid)
				+"&getname="+chuLiUrl(etName)
				+"&getmobile="+chuLiUrl(etTelephone)
				+"&address_prov="+chuLiUrl(etDz)
				+"&address_city="+chuLiUrl(etDzCode)
				+"&getschool="+chuLiUrl(xzSchool)
				+"&gethouse="+chuLiUrl(xzLou)
				+"&getaddress="+chuLiUrl(etHf)
				+"&gettime="+chuLiUrl(xzTime);
	}
	
	
	/**
	 * @return 得到收货时间的信息
	 */
	public static String get_json_selectgettime() throws UnsupportedEncodingException {
		return get_json_selectgettime;
	}
	
	
	
	/**
	 * @return 得到楼的信息
	 */
	public static String get_json_selecthouse() throws UnsupportedEncodingException {
		return get_json_selecthouse;
	}

	
	/**
	 * @return 得到云的信息
	 */
	public static String get_json_upyun(String uid,String gid,String yun,String hbnum,String csnum) throws UnsupportedEncodingException {
		// The keys here are hbnum and csnum, singular, whereas json_upfile sends hbnums and
		// csnums.
		return get_json_upyun+"?uid="+chuLiUrl(uid)
				+"&gid="+chuLiUrl(gid)
				+"&yun="+chuLiUrl(yun)
				+"&hbnum="+chuLiUrl(hbnum)
				+"&csnum="+chuLiUrl(csnum);
	}
	
	
	/**
	 * @return 得到学校的信息
	 */
	public static String get_json_selectschool() throws UnsupportedEncodingException {
		return get_json_selectschool;
	}
	
	
	
	
	
	/**
	 * @param page
	 * @param uid
	 * @return 得到首页信息
	 */
	public static String get_index(String page, String uid) throws UnsupportedEncodingException {
		// Arguments come page first but the query lists uid first: get_index("2", "7") gives
		// json_index.php?uid=7&page=2.
		return get_index+"?uid="+chuLiUrl(uid)
		+"&page="+chuLiUrl(page);
	}
	/**
	 * @return 充值预览页面的数据
	 */
	public static String update_pay() throws UnsupportedEncodingException {
		return update_pay;
	}
	/**
	 * @param base
	 * @param uid
	 * @return 获得最新头像数据
	 */
	public static String update_user_img(String base, String uid) throws UnsupportedEncodingException {
		// base is the first argument but is sent after uid; URLEncoder turns any + or / in it into
		// %2B or %2F.
		return update_user_img+"?uid="+chuLiUrl(uid)
		+"&base="+chuLiUrl(base);
	}
	/**
	 * @param uid
	 * @return 我的消息数据
	 */
	public static String Get_news_list(String uid) throws UnsupportedEncodingException
			 {
		return get_news_list+"?uid="+chuLiUrl(uid);
	}
	/**
	 * @param myloginuid
	 * @param mobile
	 * @param username
	 * @param address
	 * @return 修改用户个人信息
	 */
	public static String get_edit_user_information(String myloginuid,
			String mobile, String username,
			String address) throws UnsupportedEncodingException {
		// Keys follow the argument order, with myloginuid sent under the key uid.
		return get_edit_user_information+"?uid="+chuLiUrl(myloginuid)
		+"&mobile="+chuLiUrl(mobile)
		+"&username="+chuLiUrl(username)
		+"&address="+chuLiUrl(address);
	}
	/**
	 * @param myloginuid
	 * @return 返回个人信息
	 */
	public static String getGet_user_information(String myloginuid) throws UnsupportedEncodingException {
		return get_user_information+"?uid="+chuLiUrl(myloginuid);
	}
	/**
	 * @param myloginUid
	 * @param oldPassword
	 * @param newPassword
	 * 
	 *            修改密码
	 */
	public static String getJsonEditpassword(String myloginUid,
			String oldPassword, String newPassword,String sign) throws UnsupportedEncodingException {
		// The keys oldPassword and newPassword are camelCase, unlike the lower-case keys used by
		// the other builders.
		return JSON_EDITPASSWORD + "?uid=" + chuLiUrl(myloginUid)
				+ "&oldPassword=" + chuLiUrl(oldPassword) + "&newPassword="
				+ chuLiUrl(newPassword)+"&sign="+chuLiUrl(sign);
	}

	/**
	 * @param passwords
	 * @return 登陆
	 */
	public static String getLoginr(String mobile, String passwords,String sign)
			throws UnsupportedEncodingException {
		// Login sends the password under the key passwords, while getRegister sends it under
		// password.
		return JSON_USERLOGIN + "?mobile=" + chuLiUrl(mobile)
				+ "&passwords=" + chuLiUrl(passwords)+"&sign="+chuLiUrl(sign);
	}

	/**
	 * @param mobile
	 * @return 注册
	 */

	public static String getRegister(String mobile, String passwords,String sign)
			throws UnsupportedEncodingException {
		return GET_REGISTER + "?mobile=" + chuLiUrl(mobile)
				+ "&password=" + chuLiUrl(passwords)+"&sign="+chuLiUrl(sign);

	}

	/**
	 * @param nums
	 * @return 发送短信
	 */
	public static String json_sendsms(String nums)
			throws UnsupportedEncodingException {
		// The nums argument is sent under the key mobile.
		return json_sendsms + "?mobile=" + chuLiUrl(nums);

	}

	/**
	 * @param quyu
	 * @return 得到市
	 */
	public static String json_select_shi(String quyu)
			throws UnsupportedEncodingException {
		// quyu is sent under the key datavalue, the same key JsonSelectSheng reads for each
		// province.
		return json_select_shi + "?datavalue=" + chuLiUrl(quyu);
	}

	/**
	 * @return 得到省
	 */
	public static String get_province_lis()
			throws UnsupportedEncodingException {
		return json_selectsheng ;
	}

	/**
	 * @param s
	 * @return
	 * @throws UnsupportedEncodingException
	 *             防止汉字编码
	 */
	public static String chuLiUrl(String s)
			throws UnsupportedEncodingException {
		// UTF-8 is a charset every Java platform must support, so the declared exception does not
		// arise; a space becomes +, & becomes %26, and a null s throws NullPointerException.
		return URLEncoder.encode(s, "UTF-8");
	}

}
