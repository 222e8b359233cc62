/*
 * Sets up process-wide state when the Android application starts and exposes it through static
 * fields, so every screen shares the same helpers and values. onCreate builds the screen-scaling
 * helper and the preference wrapper, enables HTTP logging, creates the local SQLite helper,
 * configures the global image loader and then builds the two bitmap helpers. getInstance returns
 * null until onCreate has run.
 */
package com.lc.app;

import android.app.Application;
import android.content.Context;

import com.lc.db.SqliteOnlocal;
import com.lc.longyin.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.scale.ScaleScreenHelper;
import com.fenrilio.helper.util.UtilAsyncBitmap;
import com.fenrilio.helper.util.UtilSDCardBitmap;

public class MyApplication extends Application {
	
    /**
     * These start as empty strings and live only as long as the process, so unlike values written
     * through Shareprefence they are lost when the app is killed.
     */
    public static String space_background="";
    //保存上传的云的路径
    public static String save_update_yun="";
    //保存订单的方式，后面的几个activity可以根据此来直接finish
    public static String save_order_type="";
    //固话查询的地址保存
    public static String address_prov="";
	public static String address_city="";
	public static String address_prov_id="";
	public static String address_prov_datavalue="";
	
	public static String address_city_id="";
	public static String address_city_datavalue="";
	//保存云
	public static String get_all_money_yun;
	//保存文件
	public static String get_all_money_file;
	    
	 /**
	  * Assigned in onCreate, so static access from code that runs before it sees null.
	  */
	 public static Shareprefence myshaShareprefence;
	 
    public static ScaleScreenHelper ScaleScreenHelper;
    public static UtilAsyncBitmap UtilAsyncBitmap;
    public static UtilSDCardBitmap UtilSDCardBitmap;
    private Context context=this;
    
    @Override
    public void onCreate() {
        super.onCreate();
        ScaleScreenHelper = new ScaleScreenHelper(this, 720);
        myshaShareprefence=new Shareprefence(this);
        sInstance=this;
        Http.getInstance().setIsLog(true);
        new SqliteOnlocal(this);
        // ImageLoader must be initialised once before any display call, and Application.onCreate
        // runs before any activity starts.
        configImageLoader();
        UtilAsyncBitmap = new UtilAsyncBitmap(this, "ly", R.id.wait, R.mipmap.app_bg);
        UtilSDCardBitmap = new UtilSDCardBitmap(this, R.mipmap.app_bg);
    }
    
    private static MyApplication sInstance;
    public static MyApplication getInstance(){
    	return sInstance;
    }

    /**
     * Every image shows app_bg while loading and is cached in memory and on disc; workers run at
     * NORM_PRIORITY - 2 (5 - 2 = 3), memory keeps one size per image, disc files are named by the
     * MD5 of the URI, and the newest queued task runs first.
     */
    private void configImageLoader() {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.app_bg)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(displayImageOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(configuration);
    }
}
