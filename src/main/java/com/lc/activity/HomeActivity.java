/*
 * Runs the home screen: a left sliding menu of account links, a grid of goods fetched from the
 * server, the user's profile, an order total with a pay bar, a promotion text, a news marker and a
 * popup banner carousel. onCreate builds the views and listeners, then sends five independent GET
 * requests through FinalHttp. Their callbacks parse a JSON object and mostly act only when its
 * "message" field is "1", writing into the widgets or the shared lists. The avatar flow uses the
 * camera and album helpers inherited from PictureHandlerActivity: resultPhotoPath stores the
 * chosen path in MyApplication.space_background and uploads it Base64-encoded.
 */
package com.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lc.adapter.GridAdapter;
import com.lc.app.AppManager;
import com.lc.app.AppTool;
import com.lc.app.MyApplication;
import com.lc.bean.BannerBean;
import com.lc.bean.GoodsBean;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;
import com.lc.utils.BannerView;
import com.lc.utils.MyGridView;
import com.lc.utils.PictureHandlerActivity;
import com.lc.utils.RoundedImageView;
import com.lc.utils.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrilio.helper.pager.Carousel;

import dialog.AffirmDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 */
public class HomeActivity extends PictureHandlerActivity implements
		View.OnClickListener {
	/**
	 * Filled by getdate: salesprice, salesprice2 and description end up holding the last goods
	 * item parsed, totprice the order total that home_next_btn forwards to PayCenterActivity, and
	 * ispage the server's paging flag.
	 */
	private String photo, file, description,salesprice,salesprice2,totprice,ispage;
	private android.widget.Button home_next_btn, exit_app_btn;
	private LinearLayout home_person_info;
	/**
	 * Kept as a field so the anonymous HTTP callbacks and dialogs can build toasts and intents,
	 * since inside them "this" is the callback object.
	 */
	private Context context = this;
	private TextView home_user_tel, home_user_name, home_all_order,zengsong_money,home_user_name_index;
	private TextView home_user_address;
	private RelativeLayout update_user_pass, rela_left_personal, user_news,
			online_pay, contact_us, rela_about_us, rela_my_print,home_linear_topay;
	private RoundedImageView main_user_img;
	/**
	 * str_id, str_title and str_goodstype are overwritten for every goods item in getdate; the
	 * grid click handler also reuses str_goodstype; str_chongzhi keeps the promotion text.
	 */
	private String str_id, str_goodstype, str_title,str_chongzhi;
	private ImageView home_lunbo,news_icon;
	public SlidingMenu slidingMenu;
	/**
	 * Same list object the GridAdapter was built with, so clearing or adding here followed by
	 * notifyDataSetChanged changes the grid; the click handler indexes it by position, so it must
	 * match what the adapter shows.
	 */
	private List<GoodsBean> gridDucBeens = new ArrayList<GoodsBean>();
	private MyGridView grid_doc;
	private GridAdapter adapter;
	private String nextpage="1";
	private RoundedImageView update_user_img;
	private List<BannerBean> bannerBeans = new ArrayList<BannerBean>();
	/**
	 * Stays null until getBanner succeeds; showPopUp returns early while it is null.
	 */
	private PopupWindow popupWindow;
	public interface OnR {
		void onR();
	}

	public static OnR onR;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Scales the views inflated from activity_main; the sliding menu is added later and is
		// scaled on its own in initView.
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) getWindow().getDecorView());
		// Views are looked up before listeners are attached and before any request starts, because
		// each request callback writes straight into these fields.
		initView();
		initLis();
		getdate();
		getPersonalInformation();
		getChongzhi();
		getBanner();
		getInfo();
	}
/**
 * Asks the server whether the stored uid has news: "1" shows news_icon, "2" hides it, and any
 * other value leaves it as it was. The URL builder is declared to throw
 * UnsupportedEncodingException, so both the logged URL and the real request sit in their own try
 * blocks.
 */
private void getInfo() {
	try {
		Log.d("xzw","+++"+HttpStatic.get_json_issetnews(  MyApplication.myshaShareprefence.readUid()));
	} catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	}
	FinalHttp http = new FinalHttp();
		
	try {
		http.get(HttpStatic.get_json_issetnews(  MyApplication.myshaShareprefence.readUid()), new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(t);
					if (jsonObject.optString("message").equals("1")) {
						news_icon.setVisibility(View.VISIBLE);
					} else if (jsonObject.optString("message").equals("2")) {
						news_icon.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed request only shows a toast; nothing retries it, and the views keep
				// their earlier state.
				Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
			}
		});
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	}

	/**
	 * Fetches the promotion text and puts it in zengsong_money only when message is "1"; otherwise
	 * the label keeps its previous text.
	 */
	private void getChongzhi() {
		try {
			Log.d("xzw","+++"+HttpStatic.get_json_chongzhiguanggao());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
			FinalHttp http = new FinalHttp();
				
			try {
				http.get(HttpStatic.get_json_chongzhiguanggao(), new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(t);
							if (jsonObject.optString("message").equals("1")) {
								str_chongzhi=jsonObject.optString("chongzhiguanggao");
								zengsong_money.setText(str_chongzhi);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
					}
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
	}

	/**
	 * onResume also follows onCreate, so on first launch the profile and goods requests each go
	 * out twice; on later returns both are fetched again from page one.
	 */
	@Override
	protected void onResume() {
		getPersonalInformation();
		nextpage = "1";
		getdate();
		super.onResume();
	}

	/**
	 * 获取控件
	 */
	private void initView() {
		main_user_img = (RoundedImageView) findViewById(R.id.main_user_img);
		// The menu attaches to the activity content and inflates leftmenu, so it is part of the
		// window by the time the menu rows are looked up below.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		// 设置滑动菜单视图的宽度
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		slidingMenu.setFadeDegree(0.35f);
		/**
		 * SLIDING_WINDOW will include the Title/ActionBar in the content
		 * section of the SlidingMenu, while SLIDING_CONTENT does not.
		 * 
		 */
		// 使SlidingMenu附加在Activity上
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 把滑动菜单视图添加进去
		slidingMenu.setMenu(R.layout.leftmenu);
		// The onCreate scaling ran before this menu existed, so the menu view is passed to the
		// helper separately.
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) slidingMenu);
		rela_left_personal = (RelativeLayout) findViewById(R.id.rela_left_personal);
		update_user_pass = (RelativeLayout) findViewById(R.id.update_user_pass);
		user_news = (RelativeLayout) findViewById(R.id.user_message_news);
		online_pay = (RelativeLayout) findViewById(R.id.online_pay);
		contact_us = (RelativeLayout) findViewById(R.id.contact_us);
		rela_about_us = (RelativeLayout) findViewById(R.id.rela_about_us);
		rela_my_print = (RelativeLayout) findViewById(R.id.rela_my_print);
		grid_doc=(MyGridView) findViewById(R.id.grid_doc);
		// The adapter wraps the same list instance; getdate refills that instance instead of
		// replacing it.
		adapter=new GridAdapter(context, gridDucBeens);
		grid_doc.setAdapter(adapter);
		
		home_user_address = (TextView) findViewById(R.id.home_user_address);
		home_user_name = (TextView) findViewById(R.id.home_user_name);
		home_user_tel = (TextView) findViewById(R.id.home_user_tel);
		home_person_info = (LinearLayout) findViewById(R.id.home_person_info);
		update_user_img = (RoundedImageView) findViewById(R.id.update_user_img);
		exit_app_btn = (android.widget.Button) findViewById(R.id.exit_app_btn);
		// Both avatar views first load picurl plus space_background; getPersonalInformation later
		// replaces them with the server's image.
		ImageLoader.getInstance().displayImage(
				HttpStatic.picurl + MyApplication.space_background,
				main_user_img);
		ImageLoader.getInstance().displayImage(
				HttpStatic.picurl + MyApplication.space_background,
				update_user_img);
		home_all_order = (TextView) findViewById(R.id.home_all_order);
		home_next_btn = (android.widget.Button) findViewById(R.id.home_next_btn);
		zengsong_money = (TextView) findViewById(R.id.zengsong_money);
		home_lunbo=(ImageView) findViewById(R.id.home_lunbo);
		// The banner image gets its listener here rather than in initLis; a tap opens the popup
		// only once the banner request has built it.
		home_lunbo.setOnClickListener(this);
		news_icon=(ImageView) findViewById(R.id.news_icon);
		home_user_name_index= (TextView) findViewById(R.id.home_user_name_index);
		home_linear_topay=(RelativeLayout) findViewById(R.id.home_linear_topay);
	}

	/**
	 * 初始化
	 */
	private void initLis() {
		main_user_img.setOnClickListener(this);
		rela_left_personal.setOnClickListener(this);
		update_user_pass.setOnClickListener(this);
		user_news.setOnClickListener(this);
		online_pay.setOnClickListener(this);
		contact_us.setOnClickListener(this);
		rela_about_us.setOnClickListener(this);
		rela_my_print.setOnClickListener(this);
		home_next_btn.setOnClickListener(this);
		// The goods type picks the detail screen: "photo" opens GridPicDocActivity, "file" opens
		// GridDetailDocActivity, and any other type does nothing. Both routes pass the same five
		// extras.
		grid_doc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				GoodsBean news=        gridDucBeens.get(position);
				str_goodstype=news.goodstype;				
				if (str_goodstype.equals("photo")) {
					intent.setClass(HomeActivity.this,
							GridPicDocActivity.class);
					intent.putExtra("str_title", news.title);
					intent.putExtra("str_id", news.id);
					intent.putExtra("description",news.description);
					intent.putExtra("salesprice",news.salesprice);
					intent.putExtra("salesprice2",news.salesprice2);
					startActivity(intent);
				} else if (str_goodstype.equals("file")) {
					intent.setClass(HomeActivity.this,
							GridDetailDocActivity.class);
					intent.putExtra("str_title", news.title);
					intent.putExtra("str_id", news.id);
					intent.putExtra("description",news.description);
					intent.putExtra("salesprice",news.salesprice);
					intent.putExtra("salesprice2",news.salesprice2);
					startActivity(intent);
				}
			}
		});
		update_user_img.setOnClickListener(this);
		exit_app_btn.setOnClickListener(this);
		home_person_info.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.main_user_img:
			slidingMenu.toggle(true); // 使左边视图显示出来
			break;
		case R.id.home_lunbo:
			showPopUp(home_lunbo);
			break;
		case R.id.home_next_btn:
			 // Carries the total from the most recent successful getdate; before one arrives the
			 // field is still null.
			 Intent i = new Intent(context, PayCenterActivity.class) ;
			 i.putExtra("totprice",totprice) ;
			 startActivity(i) ;
			break;
		case R.id.update_user_img:
			// A new popup is made on each tap and kept in menuWindow so itemsOnClick can dismiss
			// it.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(update_user_img, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rela_left_personal:
			Intent intent2 = new Intent(this, EditPersonalActivity.class);
			startActivity(intent2);
			break;
		case R.id.home_person_info:
			Intent intent6 = new Intent(this, EditPersonalActivity.class);
			startActivity(intent6);
			break;
		case R.id.rela_my_print:
			Intent intent4 = new Intent(this, MyPrintActivity.class);
			startActivity(intent4);
			break;
		case R.id.online_pay:
			Intent intent5 = new Intent(this, OnlinePayActivity.class);
			startActivity(intent5);
		break;
		case R.id.update_user_pass:
			Intent intent = new Intent(this, UpdateUserPassActivity.class);
			startActivity(intent);
			break;
		case R.id.user_message_news:
			Intent intent3 = new Intent(this, MessageUserActivity.class);
			startActivity(intent3);
			break;
		case R.id.rela_about_us:
			Intent intent7 = new Intent(this, AboutUsActivity.class);
			startActivity(intent7);
			break;
		case R.id.contact_us:
			Intent intent8 = new Intent(this, ContactUsActivity.class);
			startActivity(intent8);
			break;
		case R.id.exit_app_btn:
			// On confirm, clears the login flag and uid, stores "2" through saveremerber, opens
			// LoginActivity and finishes this screen.
			new AffirmDialog(context, "您确定要退出该账户吗？", R.style.MyDialog) {
				@Override
				protected void onYesClick() {
					MyApplication.myshaShareprefence.saveIsLogin(false);
					MyApplication.myshaShareprefence.saveUid("") ;
					MyApplication.myshaShareprefence.saveremerber("2");
					startActivity(new Intent(context, LoginActivity.class));
					finish();
				}
			}.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取个人信息数据请求
	 */

	private void getPersonalInformation() {
		try {
			Log.d("xzw", "+++" + HttpStatic.getGet_user_information(MyApplication.myshaShareprefence.readUid() ));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		FinalHttp http = new FinalHttp();

		try {
			http.get(HttpStatic.getGet_user_information(MyApplication.myshaShareprefence.readUid()),
					new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(t);
								if (jsonObject.optString("message").equals("1")) {

									String str_uid = jsonObject.optString("uid");
									home_user_tel.setText(jsonObject
											.optString("mobile"));
									home_user_name.setText(jsonObject
											.optString("name"));
									home_user_name_index.setText(jsonObject
											.optString("name"));

									String  str_image = jsonObject.optString("image");
									
									MyApplication.UtilAsyncBitmap.get(
											HttpStatic.picurl + jsonObject.optString("image"), main_user_img, R.drawable.touxiang_image);
									
									ImageLoader.getInstance().displayImage(
											HttpStatic.picurl
													+ jsonObject.optString("image"),
											update_user_img);

								
									String str_money = jsonObject.optString("money");
									if (jsonObject.optString("address")
											.equals("")) {
										home_person_info
												.setVisibility(View.GONE);
										rela_left_personal
												.setVisibility(View.VISIBLE);
									} else {
										home_person_info
												.setVisibility(View.VISIBLE);
										rela_left_personal
												.setVisibility(View.GONE);
									}
									home_user_address.setText(jsonObject
											.optString("address"));

								} else if (jsonObject.optString("message")
										.equals("2")) {
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 开始请求数据
	 */
	private void getdate() {
		try {
			// nextpage starts at "1" and is replaced by the server's "nextpage" after each
			// success; onResume sets it back to "1", so the grid shows the first page again.
			Log.d("xzw","+++"+ HttpStatic.get_index(nextpage,MyApplication.myshaShareprefence.readUid()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		FinalHttp http = new FinalHttp();
			
		try {
			http.get(HttpStatic.get_index(nextpage,MyApplication.myshaShareprefence.readUid()), new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);

					// The grid is emptied before parsing, so a reply whose message is not "1", or
					// one that fails to parse, leaves the grid empty rather than showing old
					// items.
					gridDucBeens.clear();
					adapter.notifyDataSetChanged();
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(t);
						if (jsonObject.optString("message").equals("1")) {
							JSONArray bannerjsonArray = jsonObject
									.optJSONArray("goods");
							for (int i = 0; i < bannerjsonArray.length(); i++) {
								JSONObject object = bannerjsonArray.optJSONObject(i);
								GoodsBean bannerBean = new GoodsBean();
								
								bannerBean.id = object.optString("id") ;
								// These fields are overwritten on every pass, so after the loop
								// they hold the values of the last item in the array.
								str_id=object.optString("id");
								bannerBean.title = object.optString("title") ;
								str_title=object.optString("title");
								bannerBean.salesprice = object.optString("salesprice") ;
								salesprice=object.optString("salesprice");
								bannerBean.salesprice2 = object.optString("salesprice2") ;
								salesprice2=object.optString("salesprice2");
								bannerBean.picurl = object.optString("picurl") ;
								Log.d("doc_img", object.optString("picurl")+i);
								bannerBean.description = object.optString("description") ;
								description=object.optString("description");
								bannerBean.goodstype = object.optString("goodstype") ;
								str_goodstype=object.optString("goodstype");
								bannerBean.num = object.optString("num") ;
								gridDucBeens.add(bannerBean) ;
							}
							ispage = jsonObject.optString("ispage");
							// The server's page value replaces nextpage here and is sent with the
							// next getdate call unless onResume resets it first.
							nextpage = jsonObject.optString("nextpage");
							totprice = jsonObject.optString("totprice");
							Log.d("totprice",""+jsonObject.optString("totprice"));
							// A positive total shows the pay bar; otherwise it becomes INVISIBLE
							// and keeps its space. For example "12.5" shows it and "0" hides it.
							if (Double.parseDouble(totprice)>0) {
								
								home_linear_topay.setVisibility(View.VISIBLE);
							}else {
								home_linear_topay.setVisibility(View.INVISIBLE);
							}
							
							home_all_order.setText("¥"+totprice);
							// One notify after the whole loop redraws the grid with all parsed
							// items at once.
							adapter.notifyDataSetChanged();
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	 private SelectPicPopupWindow menuWindow; // 自定义的弹出框类
	// 为弹出框Button设置按钮监听
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// The picker popup is dismissed before the camera or album starts; the chosen image comes
		// back through resultPhotoPath, and a null view is passed because the upload does not use
		// it.
		public void onClick(View v) {

			menuWindow.dismiss();
			switch (v.getId()) {


			case R.id.btn_take_photo:
				startCamera(null);
				break;

			case R.id.btn_pick_photo:
				startAlbum(null);
				break;
			default:
				break;

			}
		}
	};

	/**
	 * 上传服务器
	 * 
	 */

	private void httpPostphoto() {
		// Sends the image at space_background as a Base64 field "base" together with "uid". If
		// encoding throws, the exception is only printed and the post still goes out without
		// "base". Up to 3 retries are configured and a 5000 ms timeout.
		AppTool appTool = new AppTool();
		AjaxParams params = new AjaxParams();
		try {
			Log.d("xzw", "+++++++++++++++++++" + appTool
					.encodeBase64File(MyApplication.space_background));
			params.put("base",
					AppTool.encodeBase64File(MyApplication.space_background));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("uid", MyApplication.myshaShareprefence
				.readUid());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configRequestExecutionRetryCount(3);
		finalHttp.configTimeout(5 * 1000);
		Log.d("主——链接",
				HttpStatic.update_user_img
						+ params);
		try {
			finalHttp.post(HttpStatic.update_user_img,
					params, new AjaxCallBack<String>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// The failure handler skips super and only shows a toast; the avatars
							// and the saved image stay unchanged.
							Toast.makeText(context,
									"您的网络异常，情监测您的网络", Toast.LENGTH_LONG)
									.show();
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(String t) {
							try {
								// Reaching onSuccess switches both avatars to the local file and
								// saves that file URI as the user image.
								ImageLoader.getInstance().displayImage(
										"file://" + MyApplication.space_background,
										update_user_img);

								ImageLoader.getInstance().displayImage(
										"file://" + MyApplication.space_background,
										main_user_img);

								MyApplication.myshaShareprefence.saveuser_img("file://" + MyApplication.space_background);

								Toast.makeText(context, "头像上传成功",
										Toast.LENGTH_SHORT).show();
								

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getCameraAbsolutePath() {
		// Camera output is based on the root of external storage.
		return Environment.getExternalStorageDirectory().getPath();
	}

	@Override
	protected void resultPhotoPath(ImageView view, String photoPath) {
		// The path must be stored before httpPostphoto runs, because the upload and its success
		// handler both read MyApplication.space_background.
		MyApplication.space_background = photoPath;
		httpPostphoto();
	}

	@Override
	protected Crop getCrop() {
		// Cropping is turned on for both camera and album results.
		return new Crop().setCrop(true);
	}
	/**
	 * Each call sets up focus, outside touch and a background drawable, dims the window to 0.5 and
	 * registers a listener that restores full opacity on dismiss, then centres the popup on
	 * screen.
	 */
	private void showPopUp(View v) {
		// 活动数据尚未加载时没有弹出框
		if (popupWindow == null) {
			return;
		}
		// 设置PopupWindow的弹出和消失效果
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置PopupWindow的背景颜色(半透明黑色)
		backgroundAlpha(0.5f);

		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new poponDismissListener());

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// 在屏幕中央弹出popupWindow
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	/**
	 * waitTime is the 3000 ms window for a second back press; touchTime starts at 0, so the first
	 * press is always at least 3000 ms later and only shows the toast. A press at t followed by
	 * one at t+2000 exits, while t+3500 shows the toast again and restarts the window.
	 */
	long waitTime = 3000;
	long touchTime = 0;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				finish();
				// Closes every activity tracked by AppManager and then ends the process.
				AppManager.getAppManager().finishAllActivity();
				System.exit(0);
			}
			// The back key-down is always consumed here; other keys and actions go on to the
			// default dispatch.
			return true;
		}
		return super.dispatchKeyEvent(event);

	}

	/**
	 * 监听机制
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		/**
		 * Undoes the 0.5 dimming applied in showPopUp.
		 */
		@Override
		public void onDismiss() {
			// 设置背景颜色变化
			backgroundAlpha(1f);
		}
	}

	/**
	 * 获取图片地址
	 */
	private void getBanner() {
		// Fetches the banner list and, on message "1", rebuilds bannerBeans and creates a new
		// popup from home_banner that holds the carousel. Each success replaces the earlier popup.
		// Tapping a banner opens ActiveActivity with that banner's id.
		try {
			Log.d("xzw","+++"+ HttpStatic.get_json_huodonglist());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		FinalHttp http = new FinalHttp();
			
		try {
			http.get(HttpStatic.get_json_huodonglist(), new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// The list is cleared first so repeated successes do not add duplicate
					// banners.
					bannerBeans.clear();
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(t);
						if (jsonObject.optString("message").equals("1")) {
							JSONArray bannerjsonArray = jsonObject
									.optJSONArray("list");
							for (int i = 0; i < bannerjsonArray.length(); i++) {
								JSONObject object = bannerjsonArray
										.optJSONObject(i);
								BannerBean bannerBean = new BannerBean();
								bannerBean.id = object.optString("id") ;
								bannerBean.picurl = object
										.optString("picurl");
								bannerBeans.add(bannerBean);
							}
							View view=getLayoutInflater().inflate(R.layout.home_banner, null) ;
							// Width and height come from ScaleScreenHelper.getWidthHeight applied
							// to 720 and 555, and the inflated view is scaled by the same helper
							// on the next line.
							popupWindow = new PopupWindow(view,MyApplication.ScaleScreenHelper.getWidthHeight(720), MyApplication.ScaleScreenHelper.getWidthHeight(555));
							MyApplication.ScaleScreenHelper.loadView((ViewGroup) view) ;
							BannerView viewAdvert = (BannerView) view.findViewById(R.id.hot_view_advert);
							// The carousel gets the same list instance that was just filled.
							viewAdvert.setItemList(bannerBeans);
							viewAdvert.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<BannerBean>() {
								@Override
								public void onCarouselItemClick(BannerBean banner) {
									startActivity(new Intent(context, ActiveActivity.class).putExtra("id", banner.id));
								}
							});
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window: 0.5 dims it behind the popup and 1
		// restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
}
