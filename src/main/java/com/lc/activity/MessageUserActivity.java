package com.lc.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.lc.adapter.MessageCenterAdapter;
import com.lc.app.MyApplication;
import com.lc.bean.MessageCenterBeen;
import com.lc.db.DBTool;
import com.lc.db.SqliteOnlocal;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;

import dialog.AffirmDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**消息中心*/
public class MessageUserActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,View.OnClickListener{
	private ListView message_center_listview;   //用于显示消息中心的列表（ListView）。
	private List<MessageCenterBeen> messageList = new ArrayList<>(); //消息列表，用于存储消息内容。
	private TextView top_right;//清空消息
	private MessageCenterAdapter adapter; //消息列表的适配器，用于将消息数据绑定到 ListView。
	private LinearLayout linear_ishave;//提示 “无消息” 的布局。
	private DBTool dbTool;//数据库工具类，用于操作数据库存储消息数据。
	private ArrayList<Map<String, Object>> lishilist;//用于存储从数据库中检索出的历史消息记录。
	private Context context = this;
	private SqliteOnlocal sd;//本地 SQLite 数据库帮助类。
	private String id;
	private String ud;//消息 ID

	/**
	 * Local history is shown first by Cachedata(). getdate() only queues the request, and its
	 * reply later rebuilds the list from the database, so the screen ends up mirroring the history
	 * table.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置布局文件
		setContentView (R.layout.message_activity);          //关联布局文件 message_activity.xml，该布局包含消息列表、顶部栏等 UI 组件。
		//1. 初始化视图组件
		initView();
		//2. 加载新消息
		getdate();
		//3. 初始化本地数据缓存
		Cachedata();
	}

	//初始化视图组件
	private void initView() {

		bindExit();                                             //绑定退出逻辑。
		dbTool=new DBTool();                                    //初始化数据库工具类，用于操作本地数据库（存储 / 读取消息）。
		sd = new SqliteOnlocal(this);                           //初始化本地 SQLite 数据库帮助类。
		setHeadName(R.string.user_message);//消息中心            //设置顶部标题为 “用户消息”（与字符串资源 R.string.user_message 关联）。
		setRightHeadName(R.string.clear_news);//清空消息         //设置顶部栏右侧按钮文本为 “清空消息”（与字符串资源 R.string.clear_news 关联）。
		linear_ishave=(LinearLayout) findViewById(R.id.linear_ishave);       //查找布局中id为linear_ishave的线性布局（LinearLayout），用于显示 “无消息” 提示。
		message_center_listview=(ListView) findViewById(R.id.message_list);  //查找布局中 id 为 message_list 的 ListView，用于显示消息列表。
		message_center_listview.setOnItemClickListener(this);                //设置消息 item 的点击监听。
		message_center_listview.setOnItemLongClickListener(this);         //设置当用户长按消息 item 时触发监听，用于弹出删除确认等交互。
		adapter=new MessageCenterAdapter(context,messageList);               //初始化消息列表的适配器，将消息数据（messageList）和上下文（context）传入。
		message_center_listview.setAdapter(adapter);//                        将适配器绑定到 ListView，使数据能够渲染到列表中。
		top_right = (TextView) findViewById(R.id.top_right);                 //查找顶部栏右侧的文本视图（如上述设置的 “清空消息” 按钮）。
		top_right.setTextColor(getResources().getColor(R.color.print_color));//设置 “清空消息” 按钮的文本颜色。
		top_right.setOnClickListener(this);                                  //设置清空按钮的点击监听，点击后会触发 onClick 方法（清空消息逻辑）。
	}

    //服务器消息拉取（补充本地数据）
	private void getdate(){

		try {
			// This only logs the request URL; the URL is built again for the request below.
			Log.d("xzw","+++"+ HttpStatic.Get_news_list(MyApplication.myshaShareprefence.readUid()));//打印请求的消息列表 URL
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		FinalHttp http = new FinalHttp();       //创建 FinalHttp 实例，用于发起网络请求。
		try {
            //发送 GET 请求
			http.get(HttpStatic.Get_news_list(MyApplication.myshaShareprefence.readUid()),new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}
                //请求成功回调
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
                        //解析服务器返回的 JSON 格式消息列表
						JSONObject jsonObject = new JSONObject(t);
						// optString returns "" for a missing key, so any reply without message "1"
						// leaves the list and database untouched.
						if (jsonObject.optString("message").equals("1")) {  // message=1 表示请求成功
							JSONArray bannerjsonArray = jsonObject.optJSONArray("list");    //  从 JSON 中提取 "list" 字段（消息数组）。

							for (int i = 0; i < bannerjsonArray.length (); i++) {  //遍历消息数组，解析每条消息的详情（ID、标题、图片、时间等）。
								JSONObject object = bannerjsonArray.optJSONObject (i);
								//  将每条消息封装为 MessageCenterBeen 对象。
								MessageCenterBeen bannerBean = new MessageCenterBeen ();

								//  使用optString()解析消息的 ID（id）、标题（title）、图片 URL（picurl）、发布时间（posttime）等字段（key 不存在时返回空字符串）。
								bannerBean.id = object.optString("id");
								bannerBean.title = object.optString("title");
								bannerBean.picurl = object.optString("picurl");
								bannerBean.posttime = object.optString("posttime");
                                //解析消息的 ID、图片 URL、标题、时间，用于存入数据库。
								String ud=object.optString("id");
								String picurl=object.optString("picurl");
								String title=object.optString("title");
								String posttime=object.optString("posttime");
                                // 调用数据库工具类的 insertquery() 方法，将单条消息插入数据库。
								dbTool.insertquery(picurl,title,posttime,ud);
								//  将消息添加到列表，供 UI 显示。
								messageList.add (bannerBean);
							}
							// 当前消息列表为空时显示 linear_ishave（无消息提示），否则隐藏。
							if (messageList.size()==0) {
								linear_ishave.setVisibility(View.VISIBLE);
							}else{
								linear_ishave.setVisibility(View.GONE);
							}

							// Cachedata() appends, so the list is emptied first. The fetched beans
							// are dropped and the list is rebuilt only from database rows. The
							// hint above is decided before this clear, from cached rows plus
							// fetched messages, so it shows only when both are empty.
							messageList.clear();        //清空当前列表
							Cachedata();       //重新从数据库读取所有消息并显示
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
                //请求失败回调
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// On failure the list keeps whatever Cachedata() loaded from the database.
					Toast.makeText(MessageUserActivity.this.context,"请检查网络",Toast.LENGTH_LONG).show();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
    //初始化本地数据缓存
	private void Cachedata(){
		// This appends to messageList without clearing it, so every caller must clear the list
		// first or rows appear twice. Each row must hold picurl, title and posttime; a missing key
		// yields null and toString() throws NullPointerException. The row order here fixes the
		// list positions that onItemLongClick relies on.
		lishilist = dbTool.SelectHistory();     //从数据库读取历史消息（每条记录为一个 map，包含picurl、title、posttime）
		for(int i=0;i<lishilist.size();i++){
			Log.d("xzw","" + lishilist.size ());     //打印数据库中消息的条数，标签为 “xzw”。
			MessageCenterBeen historyBean=new MessageCenterBeen(); //将数据库中查询到的每一条消息记录转换为MessageCenterBeen对象。
            //从数据库查询结果中提取字段（picurl、title、posttime），封装为 MessageCenterBeen 对象，添加到消息列表。
			historyBean.picurl= lishilist.get(i).get("picurl").toString();
			historyBean.title= lishilist.get(i).get("title").toString();
			historyBean.posttime= (lishilist.get(i).get("posttime").toString());
			messageList.add(historyBean);
		}
		adapter.notifyDataSetChanged(); //通知适配器数据已改变，刷新列表显示。
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
    //长按删除单条消息
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
								   long rowId) {
		new AffirmDialog(context,
				"是否删除消息？", R.style.MyDialog) {
			@Override
			protected void onYesClick() {
				SQLiteDatabase sdb = sd.getReadableDatabase();
				// position indexes lishilist directly. It matches the pressed row only because
				// messageList is always rebuilt from lishilist in the same order after a clear.
				// The row is deleted by its _id column, then the list is reloaded.
				id = (String) lishilist.get(position).get("_id");//在history表中根据id删除相应的消息记录
				sdb.delete("history", "_id=?", new String[] { id });
				messageList.clear();
				Cachedata();
				if (messageList.size()==0) linear_ishave.setVisibility(View.VISIBLE);
			}
		}. show();
		// Returning true consumes the long press, so onItemClick is not also fired for it.
		return true;
	}
    //清空所有消息
	@Override
	public void onClick(View v) {
		// With nothing listed, no dialog opens and only a toast is shown.
		if (messageList.size()>0) {
			new AffirmDialog (context,
					"是否删除消息？", R.style.MyDialog){
				@Override
				protected void onYesClick() {

					// This removes every stored message, not just the ones listed.
					dbTool.DeleteHistory();                         //调用数据库工具类的DeleteHistory()方法，清空本地存储的所有历史消息。
					messageList.clear();                            //清空内存中存储的消息列表（适配器关联的数据列表，界面上的消息会被移除）。
					adapter.notifyDataSetChanged();     //通知列表数据已经改变，以便ListView更新显示为空的状态。
					                                    //列表为空时显示 linear_ishave（无消息提示），替代空列表界面。(通过线性布局)
					if (messageList.size()==0) {
						linear_ishave.setVisibility(View.VISIBLE);
					}else{
						linear_ishave.setVisibility(View.GONE);


					}
				}
			}
			.show();

		}else{
			ToastUtils.show(context, "暂无消息");

		}

	}
}
