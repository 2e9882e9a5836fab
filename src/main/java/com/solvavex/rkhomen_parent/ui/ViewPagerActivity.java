/*
 * Shows a swipeable set of photos, with a comment list and a comment box for the photo on screen.
 * The intent supplies the image URLs, a matching aboutaccount list and a start index, all kept in
 * static fields that the pager adapter and the callbacks read. Selecting a page clears the list
 * and asks HomeAPI for that photo's comments. onSuccess then stores any new license code and, when
 * rows came back, fills the list with a fresh ClassAlbumPlAdapter; a successful comment post
 * triggers the same reload. The adapter records the on-screen page's bitmap in mBitmap, which the
 * image_right button and PopMenu item 0 save as a PNG file.
 */
package com.solvavex.rkhomen_parent.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.adapter.ClassAlbumPlAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.photoview.PhotoView;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.PopMenu;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar2;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.ClassAlbumPL;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.view.xlist.ViewPager;
import com.solvavex.rkhomen_parent.view.xlist.XListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 图片放大界面
 */
public class ViewPagerActivity extends Activity implements View.OnClickListener,
        PopMenu.OnItemClickListener, ApiAsyncTask.ApiRequestListener {


    private Button btn_garden_activities_detail_commit;
    private EditText edit_garden_activities_detail_input;// 评论输入框
    private LinearLayout layout_garden_activities_detail_reply;
    private XListView listView_pinglun_list;
    private ImageButton fabu;
    private ClassAlbumPlAdapter adapter;
    /**
     * Static, so every instance shares it; onCreate replaces it with the "ImageUrl" extra and
     * getCount reads its size, so the extra must be present.
     */
    public static ArrayList<String> imageUrl = new ArrayList<String>();
    /**
     * Entry i names photo i for both loading and posting comments, so it needs an entry for every
     * page index, or get(position) throws.
     */
    private static ArrayList<String> aboutaccount = new ArrayList<String>();
    /**
     * Starts as -2, becomes the "id" extra (-1 when absent) and then tracks the selected page;
     * posting and reloading comments read it.
     */
    public static int id = -2;

    /**
     * Static and recreated on each onCreate; supplies the license code, baby account and album
     * name.
     */
    private static SharePreferenceUtil sharePreferenceUtil;
    private PopMenu popMenu;
    /**
     * Bitmap of the primary page, set by SamplePagerAdapter.setPrimaryItem; it stays null until
     * the pager sets a primary page, and saving then shows 保存失败.
     */
    private Bitmap mBitmap;
    private ViewPager mViewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtil = new SharePreferenceUtil(
                getApplicationContext(),
                "saveUserParent");
        setContentView(R.layout.activity_class_album_inside_detaila);

        fabu = (ImageButton) findViewById(R.id.fabu);


        listView_pinglun_list = (XListView) findViewById(R.id.listView_pinglun_list);
        // The comment list only displays results; pull-to-refresh is off.
        listView_pinglun_list.setPullRefreshEnable(false);


        mViewPager = (ViewPager) findViewById(R.id.imageView_picture);
        btn_garden_activities_detail_commit = (Button) findViewById(R.id.btn_garden_activities_detail_commit);
        edit_garden_activities_detail_input = (EditText) findViewById(R.id.edit_garden_activities_detail_input);
        layout_garden_activities_detail_reply = (LinearLayout) findViewById(R.id.layout_garden_activities_detail_reply);

        // Caps a comment at 30 characters, whether typed or pasted.
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(30)};
        edit_garden_activities_detail_input.setFilters(inputFilters);

        popMenu = new PopMenu(this);
        // The single item "保存" has index 0, which onItemClick maps to saving mBitmap.
        popMenu.addItems(new String[]{"保存"});
        popMenu.setOnItemClickListener(this);


        Intent intent = getIntent();


        imageUrl = intent.getStringArrayListExtra("ImageUrl");
        aboutaccount = intent.getStringArrayListExtra("aboutaccount");
        id = intent.getIntExtra("id", -1);

        // The adapter is set before setCurrentItem so the start index refers to existing pages.
        mViewPager.setAdapter(new SamplePagerAdapter());


        mViewPager.setCurrentItem(id);

        // The page on the screen (the pager's current item, then each page swiped to) decides the
        // photo commented on and the comments listed; its old comments are cleared first.
        ViewPager.SimpleOnPageChangeListener pageChange = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                id = position;
                // adapter is null until the first non-empty comment reply, so the first selection
                // has nothing to clear.
                if (adapter != null) {
                    adapter.clear();
                }
                // Loads comments for the selected photo's aboutaccount with the stored license
                // code; the reply arrives in onSuccess as ACTION_GET_COMMENT_IMAGE.
                HomeAPI.class_get_comment_image(
                        getApplicationContext(),
                        ViewPagerActivity.this,
                        sharePreferenceUtil
                                .getLicenseCode(), "1", "10",
                        null, null, aboutaccount.get(position), null);
            }
        };
        mViewPager.setOnPageChangeListener(pageChange);
        // The listener is attached after setCurrentItem, so that jump produced no callback;
        // calling it here loads the comments of the starting page.
        pageChange.onPageSelected(mViewPager.getCurrentItem());

        findViewById(R.id.image_left).setOnClickListener(this);
        findViewById(R.id.image_right).setOnClickListener(this);
        btn_garden_activities_detail_commit.setOnClickListener(this);
        fabu.setOnClickListener(this);
        initTopBar();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException thrown while dispatching a touch is printed, and the event
        // is reported as not handled instead of ending the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initTopBar() {
        // Shows the album name stored in preferences as the title, with image_left visible beside
        // it.
        TopBar2.createTopBar(this, new View[]{
                findViewById(R.id.text_album_name),
                findViewById(R.id.image_left)
        }, new int[]{View.VISIBLE, View.VISIBLE}, sharePreferenceUtil.getAlbumName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens ClassAlbumInsideActivity with no extras and finishes, like
        // image_left; the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent();
            myIntent = new Intent(this,
                    ClassAlbumInsideActivity.class);
            startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回按钮的处理方法
     */
    public void backButtonClicked() {
        Intent myIntent = new Intent();
        myIntent = new Intent(this,
                ClassAlbumInsideActivity.class);
        startActivity(myIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabu:
                // Only reveals the reply row; nothing here hides it again.
                layout_garden_activities_detail_reply
                        .setVisibility(View.VISIBLE);
                break;
            case R.id.btn_garden_activities_detail_commit:

                String inputString = edit_garden_activities_detail_input
                        .getText().toString().trim();

                // The text is trimmed first, so input of only spaces counts as empty and nothing
                // is sent.
                if (TextUtils.isEmpty(inputString)) {
                    Toast.makeText(getApplicationContext(), "评论不能为空呦！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // The comment is attached to aboutaccount of the page shown (id). The reply arrives
                // in onSuccess as ACTION_COMMENT_IMAGE.
                HomeAPI.class_comment_image(
                        getApplicationContext(),
                        this,
                        sharePreferenceUtil.getLicenseCode(),
                        aboutaccount.get(id),
                        sharePreferenceUtil.getBabyAccount(),
                        edit_garden_activities_detail_input.getText()
                                .toString().trim(), null);

                break;
            case R.id.image_left:
                backButtonClicked();
                break;
            case R.id.image_right:
                // image_right saves the on-screen photo by the same path as menu item 0.
                SimpleDateFormat sDateFormat;
                try {
                    // The file name is the current time to the second (24-hour clock), 14 digits. Two
                    // saves within the same second produce the same name, and saveBitmap skips the
                    // second one.
                    sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String date = sDateFormat.format(new Date());
                    saveBitmap(mBitmap, date);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;

        }

    }

    /**
     * Writes bitmap to <SD path>/rkhome_parent/screenShot/<bitName>.png and creates the directory
     * if needed. If a file with that name already exists, nothing is written and only the "saving"
     * toast shows. The success toast appears only when compress returns true; a picture that did
     * not load (null) or a file that cannot be written shows "保存失败".
     */
    @SuppressLint("SdCardPath")
    public void saveBitmap(Bitmap bitmap, String bitName) throws IOException {
        String fileName;
        File file;
        String SDpath = Utils.getSDPath();
        String filePath = "/rkhome_parent/screenShot";

        filePath = SDpath + filePath;
        File path = new File(filePath);
        // The mkdirs result is not checked; if the directory cannot be made, opening the stream
        // fails with FileNotFoundException and 保存失败 shows.
        if (!path.exists()) {
            path.mkdirs();
        }

        fileName = filePath + "/" + bitName + ".png";
        file = new File(fileName);
        // This toast shows before any check, so a failed save shows it followed by 保存失败.
        Toast.makeText(this, "保存图片中", Toast.LENGTH_SHORT).show();

        if (bitmap == null) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so Bitmap.compress ignores the quality value 90. The stream is
                // closed whether compress succeeds, fails or throws.
                try {
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {

                        Toast.makeText(this, "成功存入相册,路径：" + filePath,
                                Toast.LENGTH_SHORT).show();
                        out.flush();

                    }
                } finally {
                    out.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Both failure cases print the exception and show 保存失败; nothing is thrown to the
                // caller.
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(int index) {
        SimpleDateFormat sDateFormat;
        switch (index) {

            case 0:
                try {
                    sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String date = sDateFormat.format(new Date());
                    saveBitmap(mBitmap, date);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case 1:

                Toast.makeText(this, "分享", Toast.LENGTH_SHORT).show();
                break;

        }

    }

    @Override
    public void onSuccess(int method, Object obj) {
        // ACTION_COMMENT_IMAGE is handled as the reply to posting a comment (Comment).
        // ACTION_GET_COMMENT_IMAGE is handled as a page of comments (ClassAlbumPL).
        switch (method) {

            case HomeAPI.ACTION_COMMENT_IMAGE:

                Comment pinglun = (Comment) obj;

                String authorCode = pinglun.getUserAuthCode();

                // A status of 300 shows DialogUtil's dialog, but the reply is still processed
                // below.
                if (pinglun.getDataStatus() == 300) {
                    DialogUtil
                            .showDialog(ViewPagerActivity.this);
                }

                // The stored license code is replaced when the reply carries a non-empty code that
                // differs from it; e.g. stored "" and reply "k1" stores "k1", while an empty reply
                // code leaves the stored one.
                if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
                        .getLicenseCode().equals(authorCode))
                        && !TextUtils.isEmpty(authorCode)) {
                    sharePreferenceUtil.setLicenseCode(authorCode);
                }

                // Only a userMsg of exactly "OK" counts as success; any other message is shown as
                // a toast.
                if ("OK".equals(pinglun.getUserMsg())) {

                    Toast.makeText(getApplicationContext(), "评论成功",
                            Toast.LENGTH_SHORT).show();

                    // Reloads the current page's comments with the license code just stored, so
                    // the new comment appears; the input is cleared afterwards.
                    HomeAPI.class_get_comment_image(
                            getApplicationContext(),
                            ViewPagerActivity.this,
                            sharePreferenceUtil
                                    .getLicenseCode(), "1", "10",
                            null, null, aboutaccount.get(id), null);

                    edit_garden_activities_detail_input.setText("");

                } else {

                    Toast.makeText(getApplicationContext(),
                            pinglun.getUserMsg(), Toast.LENGTH_SHORT).show();

                }

                break;

            case HomeAPI.ACTION_GET_COMMENT_IMAGE:
                ClassAlbumPL albumComments = (ClassAlbumPL) obj;

                // getMyStatus must be non-null here; it supplies the license code, status and
                // record count.
                String licenseCode = albumComments.getMyStatus().getUserAuthCode();

                // Same status 300 dialog and license-code update as for a posted comment.
                if (albumComments.getMyStatus().getDataStatus() == 300) {
                    DialogUtil
                            .showDialog(ViewPagerActivity.this);
                }

                if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
                        .getLicenseCode().equals(licenseCode))
                        && !TextUtils.isEmpty(licenseCode)) {
                    sharePreferenceUtil.setLicenseCode(licenseCode);
                }


                // A null or empty table, or a record count of 0 or less, leaves the list
                // unchanged. Selecting the page already cleared it.
                if (albumComments.getMyTable() == null
                        || albumComments.getMyTable().size() == 0
                        || albumComments.getMyStatus().getDataRecordCount() <= 0) {
                    break;
                }




                // Each non-empty reply replaces the adapter, so the list shows only the rows of
                // this reply.
                adapter = new ClassAlbumPlAdapter(
                        ViewPagerActivity.this,
                        ViewPagerActivity.this,
                        albumComments.getMyTable());
                listView_pinglun_list.setAdapter(adapter);


                break;

        }

    }


    @Override
    public void onError(int method, int statusCode) {
        // Only network availability picks the toast: connected means the server did not answer,
        // otherwise the connection failed; method and statusCode do not affect it.
        if (Utils.isNetworkAvailable(getApplicationContext())) {// 网络可用，但是服务器无回应
            Toast.makeText(ViewPagerActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT)
                    .show();
        } else {// 网络链接失败
            Toast.makeText(ViewPagerActivity.this, "网络连接失败",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds one PhotoView per URL. The pager's primary item, the page on the screen, gives
     * mBitmap, the picture that 保存 saves.
     */
    class SamplePagerAdapter extends PagerAdapter {
        /**
         * Holds the bitmap of whichever page was built or destroyed last; each instantiateItem and
         * destroyItem overwrites it.
         */
        Bitmap bitmap;

        @Override
        public int getCount() {
            return imageUrl.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Each page gets its own bitmap from ImageUtils.returnBitMap for its URL; a null
            // result gives a drawable without a bitmap, so mBitmap for that page is null.
            bitmap = ImageUtils.returnBitMap(imageUrl.get(position));
            Drawable drawable = new BitmapDrawable(bitmap);
            photoView.setImageDrawable(drawable);

            // The page fills the container; the same PhotoView object is returned as the pager's
            // key, which isViewFromObject relies on.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The casts assume the object is a PhotoView holding a BitmapDrawable, as
            // instantiateItem builds.
            mBitmap = ((BitmapDrawable) ((PhotoView) object).getDrawable()).getBitmap();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed before its bitmap is read, so the pager no longer draws a bitmap
            // that is about to be recycled.
            container.removeView((View) object);
            // The destroyed page's own bitmap: the field held the page built last, still shown.
            bitmap = ((BitmapDrawable) ((PhotoView) object).getDrawable()).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                // Recycling frees the pixels of a page leaving the pager; if the user returns to
                // it, instantiateItem loads the URL again.
                bitmap.recycle();
                bitmap = null;
            }
            System.gc();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
