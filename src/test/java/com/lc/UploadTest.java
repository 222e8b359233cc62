/*
 * Drives the three upload screens in Robolectric from the intents Home's goods open, adding items
 * the way a user does: photos through HomeTest.takeOrPick, files by answering the file chooser,
 * links by typing them. Each test checks the price the screen shows, forces one failing upload by
 * pointing an HttpStatic address at an endpoint that does not answer, then uploads for real and
 * reads back through api() what the server stored. The same intent then builds a fresh screen,
 * which must show what the server holds.
 */
package com.lc;

import static com.lc.HomeTest.deleteRow;
import static com.lc.HomeTest.goods;
import static com.lc.HomeTest.newUser;
import static com.lc.HomeTest.takeOrPick;
import static com.lc.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.activity.GridPicDocActivity;
import com.lc.activity.HomeActivity;
import com.lc.activity.UpdateFileActivitiy;
import com.lc.activity.UpdateYunActivity;
import com.lc.app.MyApplication;
import com.lc.bean.AddPicBean;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Photos, documents, cloud links; each priced as hbnum x salesprice2 + csnum x salesprice. */
public class UploadTest extends AppTestBase {

    /**
     * Clicks in the given order; a repeated id clicks again.
     */
    private static void click(Activity screen, int... ids) {
        for (int id : ids) screen.findViewById(id).performClick();
    }

    private static int count(Activity screen, int list) {
        return ((AdapterView<?>) screen.findViewById(list)).getCount();
    }

    /** The names that the list of files shows. */
    private static List<String> rows(Activity screen) {
        // populateItems lays the rows out; without it getChildAt finds nothing.
        AdapterView<?> list = screen.findViewById(R.id.list_add_file);
        shadowOf(list).populateItems();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.file_name)).getText().toString());
        return names;
    }

    /** Clicks file_top_right and answers the file chooser with a new file of that name. */
    private static void pickFile(Activity screen, String name) throws IOException {
        // Written to the app's cache and holding its own name, so each file is distinct and
        // readable.
        File doc = new File(screen.getCacheDir(), name);
        Files.write(doc.toPath(), name.getBytes());
        pick(screen, Uri.fromFile(doc));
    }

    /** Clicks file_top_right and answers the file chooser with that address. */
    private static void pick(Activity screen, Uri address) {
        click(screen, R.id.file_top_right);
        // Answers the very request the click started, with RESULT_OK and the address as the data.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(address));
    }

    /** Sends the upload to an address the server doesn't answer: the network toast shows and the progress dialog goes. */
    private static void failingUpload(String field, Activity screen, int next) {
        // The field is read and restored by name, in finally, so a failed assertion cannot leave
        // later uploads pointed at the dead endpoint.
        String address = ReflectionHelpers.getStaticField(HttpStatic.class, field);
        ReflectionHelpers.setStaticField(HttpStatic.class, field, HttpStatic.myurl + "json_none.php?");
        try {
            click(screen, next);
            awaitToast("您的网络异常，情监测您的网络");
            // Failure must also close the progress dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ReflectionHelpers.setStaticField(HttpStatic.class, field, address);
        }
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Home's photo goods opens GridPicDocActivity; album/camera add, +/- copies; a failed upload, and none with a photo gone; delete, upload, listed again. */
    @Test
    public void photoPrinting() throws Exception {
        String uid = newUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        replies();
        ((AdapterView<?>) home.findViewById(R.id.grid_doc)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GridPicDocActivity.class.getName(), intent.getComponent().getClassName());
        // Each extra listed in HomeTest.EXTRAS must match what goods() gives for the same
        // position.
        for (String[] e : HomeTest.EXTRAS) assertEquals(goods(HomeActivity.class, 0).getStringExtra(e[0]), intent.getStringExtra(e[0]));
        GridPicDocActivity pic = Robolectric.buildActivity(GridPicDocActivity.class, intent).setup().get();
        replies();
        // Album, camera, album: three photos at one copy each.
        for (int button : new int[] {R.id.btn_pick_photo, R.id.btn_take_photo, R.id.btn_pick_photo}) {
            click(pic, R.id.pic_top_right);
            takeOrPick(pic, button);
        }
        AdapterView<?> grid = pic.findViewById(R.id.pic_add_grid);
        assertEquals(3, grid.getCount());
        // 3 copies cost 2.4, so one copy is 0.80.
        assertEquals("2.4", text(pic, R.id.pic_all_money));
        shadowOf(grid).populateItems();
        // Copies go from 1,1,1 to 3,0,1 after two taps up on the first photo and one down on the
        // second, which makes 4 × 0.80.
        grid.getChildAt(0).findViewById(R.id.item_pic_add).performClick();
        grid.getChildAt(0).findViewById(R.id.item_pic_add).performClick();
        grid.getChildAt(1).findViewById(R.id.item_pic_jian).performClick();
        assertEquals(4 * 0.80, Double.parseDouble(text(pic, R.id.pic_all_money)), 1e-9);
        failingUpload("get_json_upphoto", pic, R.id.pic_next_btn);
        // With the second photo's file gone from disk, the upload stores nothing and shows no
        // toast.
        List<AddPicBean> picked = ReflectionHelpers.getField(pic, "picPathList");
        assertTrue(new File(picked.get(1).getTarget_path()).delete());
        ShadowToast.reset();
        click(pic, R.id.pic_next_btn);
        replies();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, api("json_myphoto.php?uid=" + uid + "&gid=1").getJSONArray("photo").length());
        // Dropping that row leaves the total unchanged, since it had 0 copies.
        deleteRow(pic, R.id.pic_add_grid, 1);
        assertEquals(2, grid.getCount());
        assertEquals(4 * 0.80, Double.parseDouble(text(pic, R.id.pic_all_money)), 1e-9);
        click(pic, R.id.pic_next_btn);
        awaitToast("图片上传成功");
        // Two photos in grid order, with 3 and 1 copies; the cart total matches the screen.
        JSONArray photos = api("json_myphoto.php?uid=" + uid + "&gid=1").getJSONArray("photo");
        assertEquals(2, photos.length());
        assertEquals("3", photos.getJSONObject(0).getString("csnum"));
        assertEquals("1", photos.getJSONObject(1).getString("csnum"));
        assertEquals(4 * 0.80, api("json_index.php?page=1&uid=" + uid).getDouble("totprice"), 1e-9);

        // Built again from the same intent, the screen lists what the server holds.
        GridPicDocActivity again = Robolectric.buildActivity(GridPicDocActivity.class, intent).setup().get();
        replies();
        AdapterView<?> listed = again.findViewById(R.id.pic_add_grid);
        assertEquals(2, listed.getCount());
        assertEquals(4 * 0.80, Double.parseDouble(text(again, R.id.pic_all_money)), 1e-9);
        shadowOf(listed).populateItems();
        // Waits until MyApplication.UtilAsyncBitmap has a local path for each photo's URL, built
        // from picurl plus its target_path.
        for (int i = 0; i < 2; i++) {
            String url = HttpStatic.picurl + photos.getJSONObject(i).getString("target_path");
            await(() -> MyApplication.UtilAsyncBitmap.getImagePath(url) != null);
        }
        // One more copy of the second photo.
        listed.getChildAt(1).findViewById(R.id.item_pic_add).performClick();
        ShadowToast.reset();
        click(again, R.id.pic_next_btn);
        awaitToast("图片上传成功");
        photos = api("json_myphoto.php?uid=" + uid + "&gid=1").getJSONArray("photo");
        // Uploading again updates the existing photo rather than adding one: still two photos, the
        // second now at 2.
        assertEquals(2, photos.length());
        assertEquals("2", photos.getJSONObject(1).getString("csnum"));
    }

    /** Counts start at 0 and stop there; picked files (one dropped before upload, one a content address), listed by name, b/w and colour counts priced; a failed upload, then uploaded, Home's total; reopened, deleting a file deletes it on the server. */
    @Test
    public void uploadDocument() throws Exception {
        String uid = newUser();
        Intent intent = goods(UpdateFileActivitiy.class, 1);
        UpdateFileActivitiy screen = Robolectric.buildActivity(UpdateFileActivitiy.class, intent).setup().get();
        replies();
        // Nothing picked and no copies yet, so the total is zero.
        assertEquals("¥0.0", text(screen, R.id.file_all_pay));
        // Tapping minus at 0 keeps the count at 0.
        click(screen, R.id.caise_img_jian);
        assertEquals("0", text(screen, R.id.caise_text));
        pickFile(screen, "thesis.pdf");
        pickFile(screen, "draft.doc");
        // draft.doc is row 1 and is dropped before anything is sent.
        deleteRow(screen, R.id.list_add_file, 1);
        // A content address whose last segment is an encoded document id; the registered stream
        // gives it content, and the list shows only the name after the last folder.
        Uri notes = Uri.parse("content://com.lc.test/document/primary%3ADocs%2F" + Uri.encode("会议纪要.txt"));
        shadowOf(screen.getContentResolver()).registerInputStream(notes, new ByteArrayInputStream("notes".getBytes()));
        pick(screen, notes);
        assertEquals(List.of("thesis.pdf", "会议纪要.txt"), rows(screen));
        // 3 hbnum and 2 csnum copies give ¥2.6.
        click(screen, R.id.img_add, R.id.img_add, R.id.img_add, R.id.caise_img_add, R.id.caise_img_add);
        assertEquals("¥2.6", text(screen, R.id.file_all_pay));
        failingUpload("json_upfile", screen, R.id.file_next_btn);
        click(screen, R.id.file_next_btn);
        awaitToast("文件上传成功");
        // Both files are stored in list order, with the counts just set.
        JSONObject server = api("json_getfile.php?uid=" + uid + "&gid=2");
        assertEquals(2, server.getJSONArray("filexinxi").length());
        assertEquals("thesis.pdf", server.getJSONArray("filexinxi").getJSONObject(0).getString("file"));
        assertEquals("会议纪要.txt", server.getJSONArray("filexinxi").getJSONObject(1).getString("file"));
        assertEquals("3", server.getString("hbnum"));
        assertEquals("2", server.getString("csnum"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        replies();
        // Home shows the same cart total, with two decimals.
        assertEquals("¥2.60", text(home, R.id.home_all_order));

        UpdateFileActivitiy again = Robolectric.buildActivity(UpdateFileActivitiy.class, intent).setup().get();
        replies();
        assertEquals(List.of("thesis.pdf", "会议纪要.txt"), rows(again));
        assertEquals("3", text(again, R.id.heibai_text));
        assertEquals("2", text(again, R.id.caise_text));
        // On a reopened screen, deleting a row also deletes the file on the server, confirmed by a
        // toast.
        deleteRow(again, R.id.list_add_file, 0);
        awaitToast("删除成功");
        assertEquals(1, count(again, R.id.list_add_file));
        assertEquals(1, api("json_getfile.php?uid=" + uid + "&gid=2").getJSONArray("filexinxi").length());
    }

    /** Counts stop at 0; links added (an empty one refused) and removed, counts priced, sent; reopened, the server's links and total show. */
    @Test
    public void cloudLinks() throws Exception {
        String uid = newUser();
        Intent intent = goods(UpdateYunActivity.class, 1);
        UpdateYunActivity screen = Robolectric.buildActivity(UpdateYunActivity.class, intent).setup().get();
        replies();
        // Tapping minus at 0 is refused with a toast.
        click(screen, R.id.img_jian);
        assertEquals("不能再少了", ShadowToast.getTextOfLatestToast());
        EditText input = screen.findViewById(R.id.input_yunlianjie);
        // A link of one space counts as empty and is refused; the two real links are listed.
        for (String link : new String[] {"https://pan.baidu.com/s/1a", "https://pan.baidu.com/s/1b", " "}) {
            input.setText(link);
            click(screen, R.id.add_yunlian);
        }
        assertEquals("请输入云链接", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(screen, R.id.list_yunlianjie));
        // Removing row 0 leaves only the second link.
        deleteRow(screen, R.id.list_yunlianjie, 0);
        assertEquals(1, count(screen, R.id.list_yunlianjie));
        // 2 hbnum and 1 csnum copies give 1.4元, the same price OrderTest's cart has with those
        // counts.
        click(screen, R.id.img_add, R.id.img_add, R.id.caise_img_add);
        assertEquals("1.4元", text(screen, R.id.duc_all_pay));
        click(screen, R.id.next_btn);
        awaitToast("上传成功");
        // The server keeps one link entry, holding the link and the counts as sent.
        JSONObject yun = api("json_yun.php?uid=" + uid + "&gid=2").getJSONObject("yunxinxi");
        assertEquals("https://pan.baidu.com/s/1b", yun.getString("yun"));
        assertEquals("2", yun.getString("hbnum"));
        assertEquals("1", yun.getString("csnum"));

        // Reopened, the screen shows the server's link, counts and total.
        UpdateYunActivity again = Robolectric.buildActivity(UpdateYunActivity.class, intent).setup().get();
        replies();
        assertEquals(1, count(again, R.id.list_yunlianjie));
        assertEquals("2", text(again, R.id.heibai_text));
        assertEquals("1", text(again, R.id.caise_text));
        assertEquals("1.4元", text(again, R.id.duc_all_pay));
    }
}
