/*
 * Seeds a shop server over HTTP through api() and then drives the checkout, address,
 * balance-payment and my-prints screens in Robolectric, checking both what they display and what
 * the server stored. Helpers build the state: user() registers and logs in a fresh account and
 * saves its uid in MyApplication.myshaShareprefence, which the screens read, so it must run before
 * any screen is built; cloud() fills the cart, and address() and order() add an address and an
 * order. Screens are chained by next(), which takes the intent the previous screen started, and
 * asynchronous replies are waited for with await() or replies().
 */
package com.lc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.activity.AddNewAddress;
import com.lc.activity.HomeActivity;
import com.lc.activity.MyPrintActivity;
import com.lc.activity.PayCenterActivity;
import com.lc.activity.TijiaoPayActivity;
import com.lc.app.AppTool;
import com.lc.app.MyApplication;
import com.lc.longyin.R;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Checkout, address at checkout, paying from the balance, my prints. */
public class OrderTest extends AppTestBase {
    /**
     * Counter behind each user's mobile number; being static, it keeps growing across the tests of
     * a run, so every call to user() registers a new number, the first being 13900031001.
     */
    private static int n;

    /** Checkout and the empty-cart rule: Home's total to the checkout, its lines, address, delivery; order made, payment opened; the emptied cart opens nothing. */
    @Test
    public void checkoutMakesOrder() throws Exception {
        String uid = user();
        // Cart entry with 2 hbnum and 1 csnum copies; Home's total of ¥1.40 and the count of 3 on
        // the checkout line both come from this one entry.
        cloud(uid, 2, "a", 2, 1);
        address(uid);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The total is filled in after a server reply, so it is polled rather than read straight
        // after setup.
        await(() -> text(home, R.id.home_all_order).equals("¥1.40"));
        home.findViewById(R.id.home_next_btn).performClick();
        // next() checks the target class and builds the screen from the same intent, so the extras
        // Home put in reach it.
        PayCenterActivity pay = next(home, PayCenterActivity.class);
        ListView lines = pay.findViewById(R.id.pay_center_doc_list);
        // The line list and the address are both filled asynchronously; reading them before both
        // are in would see empty views.
        await(() -> lines.getCount() == 1 && text(pay, R.id.address_user_name).equals("Zhang"));
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("文档打印 3 ¥1.40", text(line, R.id.item_pay_doc) + " " + text(line, R.id.item_pay_doc_num) + " " + text(pay, R.id.paycener_all_order));
        assertEquals("河北省  保定市  HBU   101 AM", text(pay, R.id.address_user_location) + " " + text(pay, R.id.address_user_time));
        // Choosing this delivery option clears the pick-up box and stores "2" as the saved mode.
        pay.findViewById(R.id.checkbox_shangjai).performClick();
        assertFalse(((CheckBox) pay.findViewById(R.id.checkbox_ziqu)).isChecked());
        assertEquals("2", MyApplication.myshaShareprefence.readziqu());

        pay.findViewById(R.id.pay_cenbter_next_btn).performClick();
        // peek leaves the intent queued, so next() can still take it on the following line.
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        TijiaoPayActivity next = next(pay, TijiaoPayActivity.class);
        // This cart yields exactly one order, so index 0 is the one just made.
        JSONObject order = orders(uid).getJSONObject(0);
        assertEquals(order.getString("ordernum"), next.getIntent().getStringExtra("ordernum"));
        assertEquals("1.40 1.40 待付款", text(next, R.id.tijiao_pay) + " " + order.getString("totprice") + " " + order.getString("checkinfo"));

        // A second tap after ordering emptied the cart: replies() lets the answer come back, then
        // no screen may start and the server must still hold a single order.
        pay.findViewById(R.id.pay_cenbter_next_btn).performClick();
        replies();
        // getNextStartedActivity consumes; the earlier intent was already taken by next(), so
        // anything returned here would be new.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(1, orders(uid).length());
    }

    /** The form asks for a province first when there is no address, else is prefilled; pickers from the server; saved, the checkout shows it. */
    @Test
    public void changeAddressAtCheckout() throws Exception {
        String uid = user();
        // No cart yet, so a zero total is passed; the controller is kept so the screen can be
        // paused and resumed later.
        ActivityController<PayCenterActivity> checkout = Robolectric.buildActivity(PayCenterActivity.class, new Intent().putExtra("totprice", "0.00")).setup();
        PayCenterActivity pay = checkout.get();
        pay.findViewById(R.id.pay_rela_two).performClick();
        // With no saved address the province is empty, and choosing a city first is refused with a
        // toast.
        next(pay, AddNewAddress.class).findViewById(R.id.choose_city).performClick();
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());

        address(uid);
        // Pausing and resuming is what makes the checkout fetch the address just stored on the
        // server.
        checkout.pause().resume();
        await(() -> text(pay, R.id.address_user_name).equals("Zhang"));
        pay.findViewById(R.id.pay_rela_two).performClick();
        AddNewAddress form = next(pay, AddNewAddress.class);
        // Every field of the form comes prefilled from the address stored by address().
        assertEquals("Zhang 13900000000 HBU H1 101 AM", text(form, R.id.add_adress_user_name) + " " + text(form, R.id.add_adress_user_tel) + " "
                + text(form, R.id.univercity_name) + " " + text(form, R.id.house_address) + " " + text(form, R.id.edit_detail_address) + " " + text(form, R.id.shouhuo_time));
        // The prefilled province lets the city popup load straight away; position 1 matches the
        // saved city.
        pick(form, R.id.choose_city, 1);
        assertEquals("保定市", text(form, R.id.city_name));
        // A new province is chosen, then city, university, building and time in that order, each
        // popup waited for by pick().
        pick(form, R.id.choose_province, 2);
        pick(form, R.id.choose_city, 1);
        pick(form, R.id.choose_university, 1);
        pick(form, R.id.choose_gongyu, 2);
        pick(form, R.id.choose_time, 0);
        ((EditText) form.findViewById(R.id.add_adress_user_name)).setText("Li");
        form.findViewById(R.id.add_new_address_btn).performClick();
        // The form closes itself once the server accepts the change.
        await(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        checkout.pause().resume();
        await(() -> text(pay, R.id.address_user_name).equals("Li"));
        assertEquals("山东省  青岛市  保定学院   101 上午 9:00-12:00", text(pay, R.id.address_user_location) + " " + text(pay, R.id.address_user_time));
        // The building picked at position 2 is what the server kept.
        assertEquals("3号宿舍楼", api("json_getaddress.php?uid=" + uid).getJSONArray("huodong").getJSONObject(0).getString("gethouse"));
    }

    /** Paying from the balance, and its rules: no second tap while paying; a balance below the total is refused and stays; paying lowers it by exactly the order's total, the order is "待发货", back home. */
    @Test
    public void payFromBalance() throws Exception {
        String uid = user();
        // A cart of 25 csnum copies costs 25.00, more than the 20.00 every new user starts with.
        cloud(uid, 2, "a", 0, 25);
        TijiaoPayActivity pay = payScreen(uid);
        await(() -> text(pay, R.id.yue_all).equals("¥20.00"));
        assertEquals("25.00", text(pay, R.id.tijiao_pay));
        pay.findViewById(R.id.tijiao_btn).performClick();
        // Disabled straight after the click, before any reply arrives, so a second tap cannot send
        // a second payment.
        assertFalse(pay.findViewById(R.id.tijiao_btn).isEnabled());
        await(pay::isFinishing);
        assertEquals("支付失败,余额不足", ShadowToast.getTextOfLatestToast());
        // The refused payment leaves the balance untouched.
        assertEquals("20.00", api("json_yue.php?uid=" + uid).getString("money"));

        // Another cart, ordered by payScreen on the next line; the refused order stays on the
        // server, still unpaid.
        cloud(uid, 3, "b", 3, 1);
        TijiaoPayActivity pay2 = payScreen(uid);
        pay2.findViewById(R.id.tijiao_btn).performClick();
        await(pay2::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(pay2).getNextStartedActivity().getComponent().getClassName());
        // 20.00 - 17.60 = 2.40, exactly the second order's total.
        assertEquals("17.60", api("json_yue.php?uid=" + uid).getString("money"));
        // The server lists orders newest first: index 0 is the one just paid, index 1 the refused
        // one.
        assertEquals("待发货 待付款", orders(uid).getJSONObject(0).getString("checkinfo") + " " + orders(uid).getJSONObject(1).getString("checkinfo"));
    }

    /** Orders with their items; an unpaid order opens payment with its ordernum and is paid; a refused reload empties the list; delete one reloads; clear all. */
    @Test
    public void myPrints() throws Exception {
        String uid = user();
        cloud(uid, 2, "a", 2, 1);
        // First order, from the gid-2 cart.
        order(uid);
        // Two links in one entry, listed below as two items of the newer order.
        cloud(uid, 3, "b,c", 1, 0);
        String unpaid = order(uid).getString("ordernum");
        ActivityController<MyPrintActivity> controller = Robolectric.buildActivity(MyPrintActivity.class).setup();
        MyPrintActivity prints = controller.get();
        ListView list = prints.findViewById(R.id.my_print_list);
        // Both orders must be listed before any row is read.
        await(() -> list.getCount() == 2);
        // Row 0 is the newer, unpaid order.
        View row = list.getAdapter().getView(0, null, list);
        ListView items = row.findViewById(R.id.my_listView);
        View item = items.getAdapter().getView(1, null, items);
        assertEquals(unpaid + " 待付款 2 论文打印 c", text(row, R.id.order_id) + " " + text(row, R.id.print_type) + " " + items.getCount()
                + " " + text(item, R.id.item_print_doc) + " " + text(item, R.id.item_print_detial));

        // An unpaid row opens payment with its own ordernum and total.
        row.performClick();
        TijiaoPayActivity pay = next(prints, TijiaoPayActivity.class);
        assertEquals(unpaid + " 0.30", pay.getIntent().getStringExtra("ordernum") + " " + text(pay, R.id.tijiao_pay));
        // The 20.00 balance covers the 0.30 total, so this payment goes through and the screen
        // returns to Home.
        pay.findViewById(R.id.tijiao_btn).performClick();
        await(pay::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // Resuming reloads the list, which now shows the order as paid.
        controller.pause().resume();
        await(() -> text(list.getAdapter().getView(0, null, list), R.id.print_type).equals("待发货"));
        View paid = list.getAdapter().getView(0, null, list);
        // A paid row hides its delete button and opens nothing when tapped.
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.print_delete).getVisibility());
        paid.performClick();
        assertNull(shadowOf(prints).getNextStartedActivity());
        // With uid "0" the reload brings no orders, and the list must empty rather than keep the
        // old rows.
        MyApplication.myshaShareprefence.saveUid("0");
        controller.pause().resume();
        replies();
        assertEquals(0, list.getCount());
        MyApplication.myshaShareprefence.saveUid(uid);
        controller.pause().resume();
        await(() -> list.getCount() == 2);

        // Row 1 is the older order; only the order paid above remains, both on screen and on the
        // server.
        list.getAdapter().getView(1, null, list).findViewById(R.id.print_delete).performClick();
        await(() -> list.getCount() == 1);
        assertEquals(unpaid, orders(uid).getJSONObject(0).getString("ordernum"));
        // top_right removes every order at once.
        prints.findViewById(R.id.top_right).performClick();
        await(() -> list.getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders(uid).length());
    }

    /** A fresh user (balance 20.00), logged in. */
    private static String user() throws Exception {
        // The password is sent as an MD5 of the plain text, and sign is an MD5 of the mobile
        // followed by that hash; registration and login share this query.
        String mobile = "1390003" + (1000 + ++n), pass = AppTool.getMD5Str32("123456");
        String q = "?mobile=" + mobile + "&sign=" + AppTool.getMD5Str32(mobile + pass);
        api("json_userreg.php" + q + "&password=" + pass);
        String uid = api("json_userlogin.php" + q + "&passwords=" + pass).getString("uid");
        // Screens read the uid from here, so this makes them act as the new user.
        MyApplication.myshaShareprefence.saveUid(uid);
        return uid;
    }

    /**
     * Adds a cloud-link entry for goods gid to the user's cart, with hbnum and csnum copies.
     */
    private static void cloud(String uid, int gid, String yun, int hbnum, int csnum) throws Exception {
        api("json_upyun.php?uid=" + uid + "&gid=" + gid + "&yun=" + yun + "&hbnum=" + hbnum + "&csnum=" + csnum);
    }

    private static void address(String uid) throws Exception {
        api("json_addgetaddress.php?uid=" + uid + "&getname=Zhang&getmobile=13900000000&address_prov=130000&address_city=130600"
                + "&getschool=HBU&gethouse=H1&getaddress=101&gettime=AM");
    }

    /**
     * totprice is sent empty; the reply carries the ordernum and the total the server worked out
     * from the cart.
     */
    private static JSONObject order(String uid) throws Exception {
        return api("json_postoder.php?uid=" + uid + "&totprice=&postmode=1&buyremark=");
    }

    /** Orders the cart on the server and opens the payment screen as PayCenterActivity does. */
    private static TijiaoPayActivity payScreen(String uid) throws Exception {
        JSONObject o = order(uid);
        return Robolectric.buildActivity(TijiaoPayActivity.class, new Intent()
                .putExtra("totprice", o.getString("totprice")).putExtra("ordernum", o.getString("ordernum"))).setup().get();
    }

    private static JSONArray orders(String uid) throws Exception {
        return api("json_myorder.php?uid=" + uid).getJSONArray("order");
    }

    /**
     * Consumes the started intent, so calling it twice for one click fails.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a picker popup, waits for the server's list and taps its item. */
    private static void pick(Activity form, int chooser, int position) {
        form.findViewById(chooser).performClick();
        replies();
        // The list is the first child of the latest popup's content view.
        ListView list = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        await(() -> list.getCount() > position);
        // Clicks as a user would, with the position also given as the row id.
        list.performItemClick(null, position, position);
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view lets one lookup serve both activities and list rows.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
