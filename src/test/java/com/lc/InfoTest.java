/*
 * Tests of the screens that the home left menu opens and of the banner's detail screen, each run
 * under Robolectric against the local server. fromHome logs a uid in, builds HomeActivity, clicks
 * a menu row and captures the intent that starts the screen under test, so each screen gets the
 * extras its caller gives. Server state is set up through api(), freshUser and payOrder, and the
 * screens' output is compared with what the same server answers. Pickers and banners live in popup
 * windows, which popup() finds as the application's latest one.
 */
package com.lc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.activity.AboutUsActivity;
import com.lc.activity.ActiveActivity;
import com.lc.activity.ContactUsActivity;
import com.lc.activity.EditPersonalActivity;
import com.lc.activity.HomeActivity;
import com.lc.activity.MessageUserActivity;
import com.lc.activity.OnlinePayActivity;
import com.lc.app.AppTool;
import com.lc.app.MyApplication;
import com.lc.bean.MessageCenterBeen;
import com.lc.db.DBTool;
import com.lc.longyin.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The left menu's screens and the banner activity. */
public class InfoTest extends AppTestBase {
    /**
     * Suffix counter for freshUser's 1390004 numbers. The prefix differs from HomeTest's 1390002,
     * so the two helpers never register the same mobile.
     */
    private static int users;

    /** Province > city > school > house > time picked from the server's lists, saved; the server has the address; reopened, the saved province's cities. */
    @Test
    public void editDeliveryDetails() throws Exception {
        // A fresh user has no earlier address, so json_getaddress's first entry is the one saved
        // here.
        String uid = freshUser();
        Activity edit = Robolectric.buildActivity(EditPersonalActivity.class, fromHome(uid, R.id.rela_left_personal)).setup().get();
        ((TextView) edit.findViewById(R.id.add_adress_user_name)).setText("张三");
        ((TextView) edit.findViewById(R.id.add_adress_user_tel)).setText("13900040000");
        ((TextView) edit.findViewById(R.id.edit_detail_address)).setText("305室");
        // Each position indexes a list the server supplies, and these picks produce the names
        // asserted below.
        pick(edit, R.id.choose_province, R.id.list_choose_province, 1);
        pick(edit, R.id.choose_city, R.id.list_choose_city, 1);
        // School, house and time all use the list id list_choose_univercity, each read from the
        // latest popup.
        pick(edit, R.id.choose_university, R.id.list_choose_univercity, 0);
        pick(edit, R.id.choose_gongyu, R.id.list_choose_univercity, 1);
        pick(edit, R.id.choose_time, R.id.list_choose_univercity, 2);
        edit.findViewById(R.id.add_new_address_btn).performClick();
        // Saving succeeds once the screen finishes itself; the toast is checked after that.
        await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The address list comes under the key huodong.
        JSONObject a = api("json_getaddress.php?uid=" + uid).getJSONArray("huodong").getJSONObject(0);
        assertEquals("张三 13900040000 河北省 保定市 河北大学 2号宿舍楼 晚上 19:00-21:00", String.join(" ", a.getString("getname"),
                a.getString("getmobile"), a.getString("address_prov"), a.getString("address_city"), a.getString("getschool"),
                a.getString("gethouse"), a.getString("gettime")));
        // The user's address joins province, city, school, house and the typed room, without the
        // time.
        assertEquals("河北省 保定市 河北大学 2号宿舍楼 305室", api("json_user.php?uid=" + uid).getString("address"));
        // The reopened screen loads the saved address, and replies() waits for that before the
        // city picker opens.
        Activity again = Robolectric.buildActivity(EditPersonalActivity.class, fromHome(uid, R.id.rela_left_personal)).setup().get();
        replies();
        // The city list belongs to the saved province, so its first entry is a city of that
        // province.
        pick(again, R.id.choose_city, R.id.list_choose_city, 0);
        assertEquals("石家庄市", text(again.getWindow().getDecorView(), R.id.city_name));
    }

    /** The server's news are stored locally and listed; a long press deletes one; clear all empties list and store. */
    @Test
    public void messages() throws Exception {
        // Two paid orders give two news items; first keeps the first order's number.
        String uid = freshUser(), first = payOrder(uid);
        payOrder(uid);
        Activity news = Robolectric.buildActivity(MessageUserActivity.class, fromHome(uid, R.id.user_message_news)).setup().get();
        ListView list = news.findViewById(R.id.message_list);
        // The list fills once the server's news have been fetched.
        await(() -> list.getCount() == 2);
        // Row 0 holds the first order's news, so rows follow the order of payment.
        assertTrue(((MessageCenterBeen) list.getItemAtPosition(0)).title.contains(first));
        assertEquals(2, new DBTool().SelectHistory().size());

        // A long press on row 1, the second order's item, and a confirm remove only that row from
        // both the list and the store.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_app_button).performClick();
        assertEquals(1, list.getCount());
        assertTrue(((MessageCenterBeen) list.getItemAtPosition(0)).title.contains(first));
        assertEquals(1, new DBTool().SelectHistory().size());

        // top_right clears everything after a confirm, and the empty-state view then shows.
        news.findViewById(R.id.top_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_app_button).performClick();
        assertEquals(0, list.getCount());
        assertEquals(0, new DBTool().SelectHistory().size());
        assertEquals(View.VISIBLE, news.findViewById(R.id.linear_ishave).getVisibility());
        // With nothing left, clear all answers with a toast.
        news.findViewById(R.id.top_right).performClick();
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
    }

    /** The recharge preview lists the server's offers. */
    @Test
    public void rechargeOffers() {
        // Uid 1 is used as it is, with no registration.
        Activity pay = Robolectric.buildActivity(OnlinePayActivity.class, fromHome("1", R.id.online_pay)).setup().get();
        ListView list = pay.findViewById(R.id.my_listView);
        // The server offers three recharges.
        await(() -> list.getCount() == 3);
        // getView with a null convertView inflates a new row for position 1, so its texts can be
        // read without the list laying it out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("充值100.00元", text(row, R.id.online_money_num));
        assertEquals("送15.00元", text(row, R.id.online_give_money));
    }

    /** About us shows the server's about text. */
    @Test
    public void aboutUs() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, fromHome("1", R.id.rela_about_us)).setup().get();
        ShadowWebView web = shadowOf((WebView) about.findViewById(R.id.webview));
        // The text arrives through loadDataWithBaseURL once the request returns, and its data must
        // equal the server's content.
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals(api("about.php").getString("content"), web.getLastLoadDataWithBaseURL().data);
    }

    /** Contact details from the server; empty feedback refused, feedback sent. */
    @Test
    public void contactUsAndFeedback() throws Exception {
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class, fromHome("1", R.id.contact_us)).setup().get();
        View root = contact.getWindow().getDecorView();
        // Non-empty QQ text shows that the reply has been displayed.
        await(() -> text(root, R.id.qq).length() > 0);
        JSONObject c = api("json_lianxiwomen.php").getJSONArray("lianxiwomen").getJSONObject(0);
        // The four fields are compared as one joined string, in the order qq, weixin, tel, adress.
        assertEquals(c.getString("qq") + c.getString("weixin") + c.getString("tel") + c.getString("adress"),
                text(root, R.id.qq) + text(root, R.id.weixin) + text(root, R.id.dianhua) + text(root, R.id.address));

        TextView advice = contact.findViewById(R.id.advice_edit);
        // Empty feedback is refused with a toast.
        contact.findViewById(R.id.advice_btn).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        advice.setText("照片很清楚");
        contact.findViewById(R.id.advice_btn).performClick();
        // The field is cleared when sending succeeds.
        await(() -> advice.length() == 0);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    /** A banner tap in the home popup opens ActiveActivity with its id; it shows the activity's text and picture. */
    @Test
    public void bannerActivity() throws Exception {
        MyApplication.myshaShareprefence.saveUid("1");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View lunbo = home.findViewById(R.id.home_lunbo);
        // The click repeats until a popup shows, since the banner data may still be loading when
        // the screen opens.
        await(() -> {
            lunbo.performClick();
            return popup() != null;
        });
        ViewGroup banners = popup().getContentView().findViewById(R.id.hot_view_advert);
        // The first banner must carry id 1.
        banners.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));

        Activity active = Robolectric.buildActivity(ActiveActivity.class, next).setup().get();
        View root = active.getWindow().getDecorView();
        await(() -> text(root, R.id.active_detail).length() > 0);
        assertEquals(api("json_huodong.php?id=1").getString("content"), text(root, R.id.active_detail));
        ImageView pic = active.findViewById(R.id.active_pic);
        // Only a 4:3 picture passes: 400 by 300 gives 400*3 = 300*4 = 1200, and any other ratio
        // keeps waiting.
        await(() -> pic.getDrawable() instanceof BitmapDrawable && pic.getDrawable().getIntrinsicWidth() * 3 == pic.getDrawable().getIntrinsicHeight() * 4);
    }

    private static String freshUser() throws Exception {
        // Unlike newUser, the registration answer is not checked; the first call gets 13900040001.
        String mobile = String.format("1390004%04d", ++users), pass = AppTool.getMD5Str32("123456"), sign = AppTool.getMD5Str32(mobile + pass);
        api("json_userreg.php?mobile=" + mobile + "&password=" + pass + "&sign=" + sign);
        return api("json_userlogin.php?mobile=" + mobile + "&passwords=" + pass + "&sign=" + sign).getString("uid");
    }

    /** A cloud-link order paid from the balance: the server adds a news item for it. */
    private static String payOrder(String uid) throws Exception {
        // The cart line is ordered with postmode 1 and paid from the balance; the order number
        // returned is the one the news title contains.
        api("json_upyun.php?uid=" + uid + "&gid=2&yun=pan.example.com/a&hbnum=1&csnum=0");
        String ordernum = api("json_postoder.php?uid=" + uid + "&postmode=1").getString("ordernum");
        api("json_zhanghupay.php?uid=" + uid + "&ordernum=" + ordernum);
        return ordernum;
    }

    /** Logs uid in, starts HomeActivity, clicks the left-menu row and answers the intent it starts. */
    private static Intent fromHome(String uid, int row) {
        // Each call builds its own HomeActivity logged in as uid.
        MyApplication.myshaShareprefence.saveUid(uid);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Clicks the picker row and waits for its request. It then takes the list from the latest
     * popup and waits until a row exists at position before clicking it.
     */
    private static void pick(Activity activity, int row, int listId, int position) {
        activity.findViewById(row).performClick();
        replies();
        ListView list = popup().getContentView().findViewById(listId);
        await(() -> list.getCount() > position);
        list.performItemClick(null, position, position);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Takes any view root, so it works on decor views and list rows alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
