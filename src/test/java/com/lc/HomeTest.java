/*
 * Tests of the home screen, its left menu, the avatar change and the document goods, run under
 * Robolectric against the local server that the base class starts. The static helpers register
 * users, build goods intents and write pictures, and one shared counter gives each call a new
 * phone number or a new colour. Each test stores a uid in MyApplication's preferences before it
 * builds an activity. It then waits with replies() or await() and compares the views with what
 * api() answers from the same server.
 */
package com.lc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.activity.AboutUsActivity;
import com.lc.activity.ContactUsActivity;
import com.lc.activity.EditPersonalActivity;
import com.lc.activity.GridDetailDocActivity;
import com.lc.activity.HomeActivity;
import com.lc.activity.MessageUserActivity;
import com.lc.activity.MyPrintActivity;
import com.lc.activity.OnlinePayActivity;
import com.lc.activity.UpdateFileActivitiy;
import com.lc.activity.UpdateUserPassActivity;
import com.lc.activity.UpdateYunActivity;
import com.lc.app.AppTool;
import com.lc.app.MyApplication;
import com.lc.longyin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** HomeActivity, its avatar change and the document goods it opens; helpers for UploadTest. */
public class HomeTest extends AppTestBase {
    /**
     * Shared by newUser and image, and never reset within the JVM, so each increment gives a new
     * phone suffix or a new picture colour.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();
    /** The extras the goods screens get, and the json_index keys they come from. */
    static final String[][] EXTRAS = {{"str_id", "id"}, {"str_title", "title"}, {"description", "description"},
            {"salesprice", "salesprice"}, {"salesprice2", "salesprice2"}};

    /** Registers a fresh 1390002xxxx user and logs the app in as it; answers its uid. */
    static String newUser() throws Exception {
        // pass is the MD5 of 123456, and sign is the MD5 of the mobile followed by pass; the
        // register and login queries both carry this sign.
        String mobile, pass = AppTool.getMD5Str32("123456"), sign;
        // Any answer but message 1 retries with the next counter value. A counter of 1 gives
        // 13900020001, and if that number is refused the loop moves on to 13900020002.
        do {
            mobile = String.format("1390002%04d", COUNTER.incrementAndGet());
            sign = "&sign=" + AppTool.getMD5Str32(mobile + pass);
        } while (!api("json_userreg.php?mobile=" + mobile + "&password=" + pass + sign).getString("message").equals("1"));
        // Login sends the password as passwords, not password, with the same sign; the answer's
        // uid is what the screens are run as.
        String uid = api("json_userlogin.php?mobile=" + mobile + "&passwords=" + pass + sign).getString("uid");
        // Stored in MyApplication's preferences, so activities built after this call act as this
        // user.
        MyApplication.myshaShareprefence.saveUid(uid);
        return uid;
    }

    /** The intent a goods screen gets from its caller, for the index-th goods of json_index. */
    static Intent goods(Class<?> screen, int index) throws Exception {
        // Reads page 1 as uid 1, whichever user is logged in; index counts from 0 within that
        // page's goods array.
        JSONObject g = api("json_index.php?page=1&uid=1").getJSONArray("goods").getJSONObject(index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Each EXTRAS pair copies one json_index value under the screen-side name, e.g. the goods'
        // id becomes the extra str_id.
        for (String[] e : EXTRAS) intent.putExtra(e[0], g.getString(e[1]));
        return intent;
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks a list row and answers the AffirmDialog it asks with 确定. */
    static void deleteRow(Activity screen, int list, int position) {
        ((AdapterView<?>) screen.findViewById(list)).performItemClick(null, position, position);
        // The item click must have opened a dialog: the latest dialog is taken, and its
        // dialog_app_button is the confirming button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_app_button).performClick();
    }

    /** Writes a small JPEG, a new colour each time, at path. */
    static File image(String path) throws IOException {
        // The size is fixed at 32 by 24, and changeAvatar recognises the uploaded picture by its
        // intrinsic width of 32.
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // Full alpha is ORed over the counter times a constant, so calls in a row differ: counter
        // 1 gives 0xff3a5f17 and counter 2 gives 0xff74be2e. Different colours give different JPEG
        // bytes, so a byte comparison cannot match an older picture.
        bitmap.eraseColor(0xff000000 | COUNTER.incrementAndGet() * 0x3a5f17);
        File file = new File(path);
        // The path may point into a directory nobody has created yet, such as a camera output
        // location.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Clicks take / pick photo in the latest popup and answers the camera or the album with a new picture. */
    static void takeOrPick(Activity screen, int button) throws IOException {
        // The popup is looked up on the application, not the screen, and must already be showing
        // from the caller's click.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // The button's click starts an activity for result; its intent tells which kind of request
        // was made.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A camera request carries EXTRA_OUTPUT and the photo must be written there. An album
        // request has none, so the picture goes to a temp file instead.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = image(output != null ? output.getPath() : File.createTempFile("album", ".jpg").getPath());
        // Both cases answer RESULT_OK with the file's Uri as data, so the screen's result handling
        // runs next.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Goods grid, user, advert, news badge and cart bar (empty cart: hidden); the avatar opens the left menu; a refused reload empties the grid. */
    @Test
    public void homeShowsUserGoodsAndCart() throws Exception {
        // A new user has an empty cart and no address, and the first screen's checks rely on both.
        String uid = newUser();
        HomeActivity empty = Robolectric.buildActivity(HomeActivity.class).setup().get();
        replies();
        // With an empty cart the pay bar is INVISIBLE and the total reads ¥0.00; having no news
        // and no address makes those views GONE.
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.home_linear_topay).getVisibility());
        assertEquals("¥0.00", text(empty, R.id.home_all_order));
        assertEquals(View.GONE, empty.findViewById(R.id.news_icon).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.home_person_info).getVisibility());

        // A cart line for goods 2 with a cloud link is ordered and paid from the balance, which
        // gives the user a news item.
        api("json_upyun.php?uid=" + uid + "&gid=2&yun=a&hbnum=1&csnum=0");
        api("json_zhanghupay.php?uid=" + uid + "&ordernum=" + api("json_postoder.php?uid=" + uid + "&postmode=1").getString("ordernum"));
        // A second cart line, goods 3, is left unordered, so the cart is not empty when home loads
        // again.
        api("json_upyun.php?uid=" + uid + "&gid=3&yun=b&hbnum=2&csnum=1");
        // Saving an address makes the person info block appear on the next home screen.
        api("json_addgetaddress.php?uid=" + uid + "&getname=Li&address_prov=130000&address_city=130600&getschool=HBU&gethouse=B1&getaddress=302");
        // The controller is kept for the pause and resume at the end.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        replies();
        // The expected values are fetched after the screen has loaded, and json_index is asked
        // with the new uid, unlike in goods().
        JSONObject user = api("json_user.php?uid=" + uid), index = api("json_index.php?page=1&uid=" + uid);
        assertEquals(index.getJSONArray("goods").length(), ((AdapterView<?>) home.findViewById(R.id.grid_doc)).getCount());
        assertEquals(user.getString("name"), text(home, R.id.home_user_name));
        assertEquals(user.getString("mobile"), text(home, R.id.home_user_tel));
        assertEquals(user.getString("address"), text(home, R.id.home_user_address));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_person_info).getVisibility());
        assertEquals(api("json_chongzhiguanggao.php").getString("chongzhiguanggao"), text(home, R.id.zengsong_money));
        assertEquals(View.VISIBLE, home.findViewById(R.id.news_icon).getVisibility());
        // The unpaid goods 3 line shows the bar, and the total is the server's totprice with a ¥
        // prefix.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_linear_topay).getVisibility());
        assertEquals("¥" + index.getString("totprice"), text(home, R.id.home_all_order));

        View exit = home.findViewById(R.id.exit_app_btn);
        // The exit button is not shown while the left menu is closed; clicking the avatar opens
        // the menu.
        assertFalse(exit.isShown());
        home.findViewById(R.id.main_user_img).performClick();
        assertTrue(exit.isShown());
        // entries and screens pair up by index: each menu row must start the screen at the same
        // position.
        int[] entries = {R.id.rela_left_personal, R.id.rela_my_print, R.id.online_pay, R.id.update_user_pass,
                R.id.user_message_news, R.id.rela_about_us, R.id.contact_us};
        Class<?>[] screens = {EditPersonalActivity.class, MyPrintActivity.class, OnlinePayActivity.class,
                UpdateUserPassActivity.class, MessageUserActivity.class, AboutUsActivity.class, ContactUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity consumes the intent, so each loop step sees only the activity
            // its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Uid 0 is not a registered user; pausing and resuming makes the screen reload with it.
        MyApplication.myshaShareprefence.saveUid("0");
        controller.pause().resume();
        replies();
        assertEquals(0, ((AdapterView<?>) home.findViewById(R.id.grid_doc)).getCount());
    }

    /** Take photo and pick photo each post the cropped picture; both avatars show it and json_user's image is then that file. */
    @Test
    public void changeAvatar() throws Exception {
        String uid = newUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The same flow runs twice, first through the camera and then through the album.
        for (int button : new int[] {R.id.btn_take_photo, R.id.btn_pick_photo}) {
            // The avatar in the left menu opens the popup that takeOrPick clicks in.
            home.findViewById(R.id.update_user_img).performClick();
            takeOrPick(home, button);
            // After the photo result, the screen starts a crop request for result.
            Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The crop's answer is simulated by writing a new picture at the crop's EXTRA_OUTPUT
            // path; cropped keeps its bytes for the final check.
            File cropped = image(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            // Cleared so that the first round's success toast cannot satisfy the second round's
            // wait.
            ShadowToast.reset();
            // An OK result with empty data ends the crop and starts the upload.
            shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
            await(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
            for (int avatar : new int[] {R.id.main_user_img, R.id.update_user_img}) {
                ImageView view = home.findViewById(avatar);
                // Width 32 is image()'s bitmap width, so a drawable of another size means the new
                // picture is not shown yet.
                await(() -> view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == 32);
            }
            // The image value is appended to the server root and downloaded, then compared byte
            // for byte with the cropped file.
            String image = api("json_user.php?uid=" + uid).getString("image");
            try (InputStream in = new URL(System.getProperty("http.server") + image).openStream()) {
                assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
            }
        }
    }

    /** Home's file goods opens GridDetailDocActivity; update_doc and update_yun_doc hand the goods' extras on. */
    @Test
    public void documentGoodsOpensUploadScreens() throws Exception {
        // Uid 1 is the uid that goods() queries, so the grid and the expected extras describe the
        // same goods.
        MyApplication.myshaShareprefence.saveUid("1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        replies();
        ((AdapterView<?>) home.findViewById(R.id.grid_doc)).performItemClick(null, 1, 1);
        // Clicking grid position 1 must open GridDetailDocActivity.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GridDetailDocActivity.class.getName(), detail.getComponent().getClassName());
        Activity doc = Robolectric.buildActivity(GridDetailDocActivity.class, detail).setup().get();
        // Built from json_index's goods at index 1, the same row that was clicked.
        Intent expected = goods(GridDetailDocActivity.class, 1);
        int[] buttons = {R.id.update_doc, R.id.update_yun_doc};
        Class<?>[] screens = {UpdateFileActivitiy.class, UpdateYunActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            doc.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(doc).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Every EXTRAS extra must be passed on unchanged.
            for (String[] e : EXTRAS) assertEquals(expected.getStringExtra(e[0]), next.getStringExtra(e[0]));
        }
    }
}
