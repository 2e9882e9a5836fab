/*
 * Lets a parent view and edit a child's profile: name, class and school, sex, birthday, address
 * and avatar. On creation it asks HomeAPI for the profile and class details, and onSuccess(int,
 * Object) fills the views and refreshes the stored auth code. Tapping the avatar picks a gallery
 * photo, which onActivityResult crops, shrinks and writes to a file. Tapping the right button
 * checks the birthday, then either submits directly or first uploads that file with
 * UploadUtilsAsync and submits from mSubmit once onSuccess(Context, Object) stores the returned
 * image path. Shared preferences carry the state between these steps: status holds the chosen sex,
 * imagePath the uploaded avatar path, and runOver a one-shot flag that lets mSubmit send only
 * after an upload succeeded.
 */
package com.solvavex.rkhomen_parent.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.ApiResponseFactory;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.PictureUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.UploadUtilsAsync;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.utils.XmlElement;
import com.solvavex.rkhomen_parent.json.bean.BabyData;
import com.solvavex.rkhomen_parent.json.bean.BabyDataDetail;
import com.solvavex.rkhomen_parent.json.bean.BabyDataOne;
import com.solvavex.rkhomen_parent.json.bean.Comment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 完善宝宝资料
 */
@SuppressLint("NewApi")
public class CompleteBabyDataActivity extends Activity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, UploadUtilsAsync.ImageRequestListener, DatePickerDialog.OnDateSetListener {

    /**
     * Sex choice; its change listener mirrors the picked button into the stored status as "1" or
     * "2".
     */
    private RadioGroup radioground_complete_baby_data;
    private TextView text_complete_baby_baby_name2;//真实姓名
    private TextView text_complete_baby_data_garden_name;//园所名称
    private TextView text_complete_baby_data_class_name;//班级名称
    private ImageView image_complete_baby_data_head;//头像
    private EditText edit_complete_baby_data_birthday, edit_complete_baby_data_adress;//出生日期，联系地址
    private Handler mHandler;
    /**
     * Preferences file saveUserParent, holding the auth code, baby account, status, image path and
     * runOver flag that the request callbacks read and write.
     */
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * Set to a yyyyMMddHHmmss timestamp each time a cropped avatar is saved.
     */
    private String fileName;
    /**
     * Cropped avatar file waiting for upload; null until a crop is saved and reset to null when
     * saving fails, which makes submit skip the upload.
     */
    private File file;
    /**
     * Bitmap from the last crop result, before it is shrunk.
     */
    private Bitmap myBitmap;
    /**
     * Assigned right after the upload is started and run from the upload success callback.
     */
    private Runnable mSubmit;//头像上传成功后提交资料

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_baby_data);
        // Must be created before initView, whose radio listener writes to these preferences.
        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
        initTopBar();
        initView();
        mHandler = new Handler();
        text_complete_baby_baby_name2 = (TextView) findViewById(R.id.text_complete_baby_baby_name2);
        text_complete_baby_data_garden_name = (TextView) findViewById(R.id.text_complete_baby_data_garden_name);
        text_complete_baby_data_class_name = (TextView) findViewById(R.id.text_complete_baby_data_class_name);
        image_complete_baby_data_head = (ImageView) findViewById(R.id.image_complete_baby_data_head);
        edit_complete_baby_data_birthday = (EditText) findViewById(R.id.edit_complete_baby_data_birthday);
        edit_complete_baby_data_adress = (EditText) findViewById(R.id.edit_complete_baby_data_adress);
        edit_complete_baby_data_birthday.setOnClickListener(this);
        image_complete_baby_data_head.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        // Without a network neither request is sent and the screen keeps its layout defaults.
        if (Utils.isNetworkAvailable(getApplicationContext())) {

            // Posting defers the two requests until after onCreate returns, when every view field
            // below has been looked up; their answers arrive in onSuccess(int, Object).
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both requests need a non-empty baby account; with null or an empty string
                    // nothing is fetched.
                    if (sharePreferenceUtil.getDataBabyAccount() != null && !sharePreferenceUtil.getDataBabyAccount().equals("")) {
                        HomeAPI.getBabyData(getApplicationContext(), CompleteBabyDataActivity.this,
                                sharePreferenceUtil.getLicenseCode(),
                                sharePreferenceUtil.getDataBabyAccount());
                        HomeAPI.getBabyDetailInfo(getApplicationContext(), CompleteBabyDataActivity.this, sharePreferenceUtil.getDataBabyAccount());
                    }

                }
            });
        }
    }

    private void initView() {
        // The listener fires on user taps and also when onSuccess checks a button, so the stored
        // status follows the visible choice.
        radioground_complete_baby_data = (RadioGroup) findViewById(R.id.radioground_complete_baby_sex);
        radioground_complete_baby_data.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                // Any id other than the male button, including -1 when the group has no checked
                // button, stores "2".
                if (R.id.btn_complete_baby_data_sex_man == radioButtonId) {
                    sharePreferenceUtil.setStatus("1");
                } else {
                    sharePreferenceUtil.setStatus("2");
                }
            }
        });
    }

    private void initTopBar() {
        // Sets the title text, the back icon on the left button and the complete icon on the right
        // button.
        TopBar.createTopBar(this, new View[]{
                findViewById(R.id.topBar_title),
                findViewById(R.id.btn_left),
                findViewById(R.id.btn_right),}, new int[3], getString(R.string.baobaoziliao), R.drawable.img_back,
                R.drawable.img_complete, 1, 4);

    }

    /**
     * Routes the four clickable views: the avatar opens the gallery, the birthday field opens a
     * date picker, the left button goes back, and the right button validates and submits.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.image_complete_baby_data_head:
                PictureUtil.doPickPhotoFromGallery(this);

                break;

            case R.id.edit_complete_baby_data_birthday:
                // The picker starts on the current day; the chosen date comes back through
                // onDateSet.
                Calendar cd = Calendar.getInstance();
                Date date1 = new Date();
                cd.setTime(date1);
                DatePickerDialog dialog = new DatePickerDialog(this, this, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH),
                        cd.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;

            case R.id.btn_left:
                backButtonClicked();
                break;

            case R.id.btn_right:
                // Both dates become yyyyMMdd numbers with the dashes removed, so a plain integer
                // compare orders them by day; today itself fails the strict less-than check.
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//定义格式，不显示毫秒
                Log.v("time", sdf.format(new Date(date.getTime())));
                String todayString = sdf.format(new Date(date.getTime())).replaceAll("-", "");
                String birthdayString = edit_complete_baby_data_birthday.getText().toString().replaceAll("-", "");
                // An empty birthday skips the date check and goes to the else branch, which
                // submits the same way.
                if (!TextUtils.isEmpty(birthdayString)) {
                    // Integer.parseInt throws NumberFormatException if the field holds anything
                    // but digits once the dashes are removed; onDateSet only writes yyyy-MM-dd
                    // text.
                    if (Integer.parseInt(birthdayString) < Integer.parseInt(todayString)) {

                        // Upload parameters are the auth code, the baby account, a png type and a
                        // null classify, serialised to JSON for UploadUtilsAsync.
                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("authcode", sharePreferenceUtil.getLicenseCode());
                        paramMap.put("staffaccount", sharePreferenceUtil.getDataBabyAccount());
                        paramMap.put("imagetype", "png");
                        paramMap.put("classify", null);
                        if (paramMap != null) {

                            String strJson = new Gson().toJson(paramMap);
                            // When an avatar file is saved, the upload goes first and the profile
                            // submit waits in mSubmit for the returned path.
                            if (file != null) {
                                new UploadUtilsAsync(this, this,
                                        "https://app1.babyhome.example/UpLoadImageService/updateimage", strJson, file).execute();
                                mSubmit = new Runnable() {

                                    @Override
                                    public void run() {
                                        // Reads the checked button's label: the male label maps to
                                        // "1", the female label to "2", and any other label leaves
                                        // sex1 null.
                                        RadioButton radioButton = (RadioButton) findViewById(radioground_complete_baby_data.getCheckedRadioButtonId());
                                        String sex = radioButton.getText().toString();
                                        String sex1 = null;
                                        if (sex.equals("男")) {
                                            sex1 = "1";
                                        } else if (sex.equals("女")) {
                                            sex1 = "2";
                                        }

                                        // The upload callback sets runOver to "true" just before
                                        // run(); setting it back to "false" here lets one
                                        // successful upload trigger one submit.
                                        if ("true".equals(sharePreferenceUtil.getRunOver())) {
                                            sharePreferenceUtil.setRunOver("false");
                                            String path = sharePreferenceUtil.getImagePath();
                                            HomeAPI.completeBabyData(getApplicationContext(), CompleteBabyDataActivity.this,
                                                    sharePreferenceUtil.getLicenseCode(),
                                                    sharePreferenceUtil.getDataBabyAccount(),
                                                    text_complete_baby_baby_name2.getText().toString(), sex1,
                                                    edit_complete_baby_data_birthday.getText().toString(),
                                                    edit_complete_baby_data_adress.getText().toString(), path);
                                        }
                                    }
                                };
                            } else {
                                // No new avatar, so the profile is submitted at once with a null
                                // image path.
                                RadioButton radioButton = (RadioButton) findViewById(radioground_complete_baby_data.getCheckedRadioButtonId());
                                String sex = radioButton.getText().toString();
                                String sex1 = null;
                                if (sex.equals("男")) {
                                    sex1 = "1";
                                } else if (sex.equals("女")) {
                                    sex1 = "2";
                                }
                                HomeAPI.completeBabyData(getApplicationContext(), CompleteBabyDataActivity.this,
                                        sharePreferenceUtil.getLicenseCode(),
                                        sharePreferenceUtil.getDataBabyAccount(),
                                        text_complete_baby_baby_name2.getText().toString(), sex1,
                                        edit_complete_baby_data_birthday.getText().toString(),
                                        edit_complete_baby_data_adress.getText().toString(), null);
                            }
                            // Clears any path left from an earlier upload; the upload success
                            // callback then stores the new one.
                            sharePreferenceUtil.setImagePath(null);
                        }


                    } else {
                        // Reached when the birthday is today or any later day.
                        Toast.makeText(getApplicationContext(), "日期不能超过今天哟！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Same upload-then-submit logic as the dated branch, only without the date
                    // check.
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("authcode", sharePreferenceUtil.getLicenseCode());
                    paramMap.put("staffaccount", sharePreferenceUtil.getDataBabyAccount());
                    paramMap.put("imagetype", "png");
                    paramMap.put("classify", null);
                    if (paramMap != null) {

                        String strJson = new Gson().toJson(paramMap);
                        if (file != null) {
                            new UploadUtilsAsync(this, this,
                                    "https://app1.babyhome.example/UpLoadImageService/updateimage", strJson, file).execute();
                            mSubmit = new Runnable() {

                                @Override
                                public void run() {
                            // Same one-shot guard as the dated branch; the path is read after the
                            // flag is cleared.
                            if ("true".equals(sharePreferenceUtil.getRunOver())) {
                                sharePreferenceUtil.setRunOver("false");
                                String path = sharePreferenceUtil.getImagePath();
                                RadioButton radioButton = (RadioButton) findViewById(radioground_complete_baby_data.getCheckedRadioButtonId());
                                String sex = radioButton.getText().toString();
                                String sex1 = null;
                                if (sex.equals("男")) {
                                    sex1 = "1";
                                } else if (sex.equals("女")) {
                                    sex1 = "2";
                                }
                                HomeAPI.completeBabyData(getApplicationContext(), CompleteBabyDataActivity.this,
                                        sharePreferenceUtil.getLicenseCode(),
                                        sharePreferenceUtil.getDataBabyAccount(),
                                        text_complete_baby_baby_name2.getText().toString(), sex1,
                                        edit_complete_baby_data_birthday.getText().toString(),
                                        edit_complete_baby_data_adress.getText().toString(), path);
                            }
                                }
                            };
                        } else {
                            // No avatar file, so the submit goes out immediately with a null image
                            // path.
                            RadioButton radioButton = (RadioButton) findViewById(radioground_complete_baby_data.getCheckedRadioButtonId());
                            String sex = radioButton.getText().toString();
                            String sex1 = null;
                            if (sex.equals("男")) {
                                sex1 = "1";
                            } else if (sex.equals("女")) {
                                sex1 = "2";
                            }
                            HomeAPI.completeBabyData(getApplicationContext(), CompleteBabyDataActivity.this,
                                    sharePreferenceUtil.getLicenseCode(),
                                    sharePreferenceUtil.getDataBabyAccount(),
                                    text_complete_baby_baby_name2.getText().toString(), sex1,
                                    edit_complete_baby_data_birthday.getText().toString(),
                                    edit_complete_baby_data_adress.getText().toString(), null);
                        }
                        sharePreferenceUtil.setImagePath(null);
                    }
                }
                break;

        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months run from 0 to 11, so one is added. monthOfYear below 9 means a shown
        // month of 1 to 9 and gets a leading zero: 8 becomes "09", while 9 becomes "10".
        String monthOfYear1 = String.valueOf(monthOfYear + 1);
        String dayOfMonth1 = String.valueOf(dayOfMonth);
        if (monthOfYear < 9) {
            monthOfYear1 = "0" + monthOfYear1;
        }
        // Days below 10 are zero-padded, so 5 becomes "05", giving the yyyy-MM-dd form that the
        // submit check strips dashes from.
        if (dayOfMonth < 10) {
            dayOfMonth1 = "0" + dayOfMonth;
        }
        edit_complete_baby_data_birthday.setText(year + "-" + monthOfYear1 + "-" + dayOfMonth1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One crop intent serves both pick results.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri imgsourcdata = null;
        // Without result data the image URI comes from PictureUtil instead of the intent.
        if (data == null) {
            imgsourcdata = PictureUtil.getImageUri();
        } else {
            imgsourcdata = data.getData();
        }

        // Cancelled or failed results are ignored, so the previous avatar and file stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Requests 168 and 169 build the same crop request, and both continue at request
                // 170.
                case 168:
                    intent.setDataAndType(imgsourcdata, "image/*");
                    intent.putExtra("crop", true);
                    // aspectX aspectY 是宽高的比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // outputX outputY 是裁剪图片宽高
                    intent.putExtra("outputX", 160);
                    intent.putExtra("outputY", 130);
                    // Asks for the cropped bitmap inline and also for a copy written to
                    // PictureUtil.getImageCaiUri(); step 170 uses whichever one is present.
                    intent.putExtra("return-data", true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, PictureUtil.getImageCaiUri());
                    startActivityForResult(intent, 170);
                    break;

                case 169:
                    intent.setDataAndType(imgsourcdata, "image/*");
                    intent.putExtra("crop", true);
                    // aspectX aspectY 是宽高的比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // outputX outputY 是裁剪图片宽高
                    intent.putExtra("outputX", 160);
                    intent.putExtra("outputY", 130);
                    intent.putExtra("return-data", true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, PictureUtil.getImageCaiUri());
                    startActivityForResult(intent, 170);
                    break;

                case 170:

                    // Prefers the inline bitmap from the crop result's extras.
                    myBitmap = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
                    if (myBitmap == null) {// 裁剪只写了输出文件，没有返回数据
                        myBitmap = BitmapFactory.decodeFile(PictureUtil.getImageCaiUri().getPath());
                    }
                    // The bitmap is shrunk once, and that result is both saved and shown.
                    Bitmap bitImage = comp(myBitmap);
                    fileName = getCharacterAndNumber();// 生成上传文件名
                    // The saved avatar goes into PictureUtil's current photo file, which becomes
                    // the file uploaded on submit.
                    file = PictureUtil.getmCurrentPhotoFile();

                    // If writing fails, saveMyBitmap sets the file field back to null, so submit
                    // sends no avatar.
                    saveMyBitmap(bitImage, file);
                    image_complete_baby_data_head.setImageBitmap(bitImage);
                    break;
            }
        }
    }

    /**
     * 图片按比例大小压缩方法（根据Bitmap图片压缩）
     */
    private Bitmap comp(Bitmap image) {

        // Encodes once at quality 100, and encodes again at quality 50 into the cleared buffer
        // when the result is over 200 KB.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // 图片大小
        if ((baos.toByteArray().length / 1024) > 200) { // 判断如果图片大于200kb,更好压缩质量，但是不能提高大小
            baos.reset(); // 重置baos即让下一次写入覆盖之前的内容
            image.compress(Bitmap.CompressFormat.PNG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }


        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so bitmap
        // is null here.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 160f;// 设置高度为160f
        float ww = 130f;// 设置宽度为130f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Wider images scale by width over 130 and taller ones by height over 160. For example,
        // 1000x500 gives (int)(1000/130) = 7, and 400x800 gives (int)(800/160) = 5. Square images
        // match neither branch and keep be at 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample size at least 1.
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
    }

    /**
     * 图片质量压缩方法
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // While the encoded size stays above 200 KB, re-encodes with quality lowered by 10 each
        // pass. The first pass repeats quality 100, then 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.PNG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the final bytes back into a new bitmap, which is what callers display and save.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Writes mBitmap as a PNG to the given file. The parameter shadows the field, so the catch
     * block clears the field and not the argument.
     */
    public void saveMyBitmap(Bitmap mBitmap, File file) {

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            byte[] bitmapData = baos.toByteArray(); // 将图片压缩到流中

            // try-with-resources closes the stream even when the write throws.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bitmapData);
                fos.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while encoding or writing lands here, and a half-written file is never
            // uploaded.
            this.file = null;// 没有写好的头像文件不上传
            Toast.makeText(getApplicationContext(), "头像保存失败，请重新选择", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCharacterAndNumber() {
        // Current local time as 14 digits in yyyyMMddHHmmss form.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the profile screen and closes this one; the event is still passed to super
        // afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果返回键按下

            Intent myIntent = new Intent();
            myIntent = new Intent(CompleteBabyDataActivity.this, BabyDataActivity.class);
            startActivity(myIntent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    //返回按钮点击
    public void backButtonClicked() {
        // Starts BabyDataActivity and finishes this one; used by the left button and after a
        // successful submit.
        Intent myIntent = new Intent();
        myIntent = new Intent(CompleteBabyDataActivity.this, BabyDataActivity.class);
        startActivity(myIntent);
        finish();
    }

    @Override
    public void onSuccess(int method, Object obj) {
        // Handles the three HomeAPI answers by action id; obj is cast to the bean that action
        // returns.
        switch (method) {
            case HomeAPI.ACTION_GET_BABY_DATA:
                BabyData babyData = (BabyData) obj;
                String licenseCode = babyData.getMyStatus().getUserAuthCode();
                // Status 300 shows DialogUtil's dialog, but the data below is still applied.
                if (babyData.getMyStatus().getDataStatus() == 300) {
                    DialogUtil.showDialog(this);
                }
                // Stores the server's auth code when it is non-empty and differs from, or replaces
                // a missing, stored code; an empty server code never overwrites.
                if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
                        !sharePreferenceUtil
                                .getLicenseCode().equals(licenseCode)) && !TextUtils.isEmpty(licenseCode)) {
                    sharePreferenceUtil.setLicenseCode(licenseCode);
                }
                // Only the first table row is used; a null or empty table leaves the views
                // unchanged.
                if (babyData.getMyTable() != null && babyData.getMyTable().size() != 0) {
                    text_complete_baby_baby_name2.setText(babyData.getMyTable().get(0).getStaffRealName());
                    int sex = babyData.getMyTable().get(0).getSex();
                    // Checking the button also fires the group listener; the explicit setStatus
                    // covers a button that was already checked. Sex values other than 1 or 2 leave
                    // the group as it is.
                    if (sex == 1) {
                        RadioButton btn_complete_baby_data_sex_man = (RadioButton) findViewById(R.id.btn_complete_baby_data_sex_man);
                        btn_complete_baby_data_sex_man.setChecked(true);
                        sharePreferenceUtil.setStatus("1");

                    } else if (sex == 2) {
                        RadioButton btn_complete_baby_data_sex_woman = (RadioButton) findViewById(R.id.btn_complete_baby_data_sex_woman);
                        btn_complete_baby_data_sex_woman.setChecked(true);
                        sharePreferenceUtil.setStatus("2");

                    }

                    String dataOfBirth = babyData.getMyTable().get(0).getDataOfBirth();

                    if (!TextUtils.isEmpty(dataOfBirth)) {
                        // Drops the first six and last seven characters, so a value shaped like
                        // /Date(123+0800)/ yields 123 milliseconds for Utils.formatDate.
                        Long time = Long
                                .valueOf(dataOfBirth.substring(6, dataOfBirth.length() - 7));
                        String dateText = Utils.formatDate(time);
                        edit_complete_baby_data_birthday.setText(dateText);
                    }
                    if (!TextUtils.isEmpty(babyData.getMyTable().get(0).getAddress())) {
                        edit_complete_baby_data_adress.setText(babyData.getMyTable().get(0).getAddress());
                    } else {
                        // An empty address clears any text shown before.
                        edit_complete_baby_data_adress.setText("");
                    }
                    // A null image URL shows the default picture; otherwise ImageUtils loads the
                    // URL into the avatar view.
                    if (babyData.getMyTable().get(0).getImageUrl() == null) {
                        image_complete_baby_data_head.setImageResource(R.drawable.pic_dir);
                    } else {
                        ImageUtils.download(this, babyData.getMyTable().get(0).getImageUrl(), image_complete_baby_data_head);
                    }
                }
                break;

            case HomeAPI.ACTION_GET_BABY_DATA_DETAIL:
                BabyDataDetail babyDataDetail = (BabyDataDetail) obj;
                // The department name fills the class field and the organisation name fills the
                // garden field; empty values keep the layout text.
                String className = babyDataDetail.getDepName();
                String gardenName = babyDataDetail.getOrgName();
                if (!TextUtils.isEmpty(className)) {
                    text_complete_baby_data_class_name.setText(className);
                }
                if (!TextUtils.isEmpty(gardenName)) {
                    text_complete_baby_data_garden_name.setText(gardenName);
                }
                break;

            case HomeAPI.ACTION_COMPLETE_BABY_DATA:
                Comment comment = (Comment) obj;
                String licenseCode1 = comment.getUserAuthCode();
                // Same status-300 dialog and auth code refresh as for the profile answer.
                if (comment.getDataStatus() == 300) {
                    DialogUtil.showDialog(this);
                }
                if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
                        !sharePreferenceUtil
                                .getLicenseCode().equals(licenseCode1)) && !TextUtils.isEmpty(licenseCode1)) {
                    sharePreferenceUtil.setLicenseCode(licenseCode1);
                }
                // Only a user message of exactly "OK" counts as success and returns to the profile
                // screen; any other message is shown as a toast.
                if (!TextUtils.isEmpty(comment.getUserMsg()) && "OK".equals(comment.getUserMsg())) {
                    Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
                    backButtonClicked();
                } else {
                    Toast.makeText(getApplicationContext(), comment.getUserMsg().toString(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onError(int method, int statusCode) {
        // Picks the message by current connectivity: a reachable network means the server failed.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(CompleteBabyDataActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CompleteBabyDataActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Context cotext, Object object) {
        // The upload answer is turned into UTF-8 bytes and parsed as XML into a Comment bean.
        String s = String.valueOf(object);
        InputStream in;
        try {
            in = new ByteArrayInputStream(s.getBytes("UTF-8"));
            Log.i("in", in.toString());
            try {
                Comment comment = ApiResponseFactory.parseXml(XmlElement.parseXml(in));
                if (comment != null) {
                    Log.e("comment.getDataAccount()", comment.getDataAccount());
                    // Only an "OK" message stores the path and triggers the submit; other messages
                    // and a null Comment do nothing.
                    if ("OK".equals(comment.getUserMsg())) {
                        Log.e("1", "1");
                        final String author = comment.getUserAuthCode();
                        if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
                                !sharePreferenceUtil.getLicenseCode().equals(author)) && !TextUtils.isEmpty(author)) {
                            sharePreferenceUtil.setLicenseCode(author);
                        }
                        // The upload answer's dataAccount is used as the image path, and both
                        // branches end with that value stored.
                        if (sharePreferenceUtil.getImagePath() == null) {
                            sharePreferenceUtil.setImagePath(comment.getDataAccount());
                        } else {
                            sharePreferenceUtil.setImagePath("");
                            sharePreferenceUtil.setImagePath(comment.getDataAccount());
                        }
                        // Arms the one-shot flag that mSubmit checks and clears, then runs the
                        // submit on this thread.
                        sharePreferenceUtil.setRunOver("true");
                        mSubmit.run();
                    }
                }
            } catch (XmlPullParserException e) {
                // A malformed upload answer shows a retry toast, and no submit happens.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "头像上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "头像上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        } catch (UnsupportedEncodingException e1) {
            // Java requires UTF-8 support, so this branch does not run in practice.
            e1.printStackTrace();
        }
    }

    @Override
    public void onError(Context context, int statusCode) {
        // Upload failure shows no message; it reloads the profile and class details with the same
        // account check as onCreate, so the views are refilled from the server.
        if (sharePreferenceUtil.getDataBabyAccount() != null && !sharePreferenceUtil.getDataBabyAccount().equals("")) {
            HomeAPI.getBabyData(getApplicationContext(), this,
                    sharePreferenceUtil.getLicenseCode(),
                    sharePreferenceUtil.getDataBabyAccount());
            HomeAPI.getBabyDetailInfo(getApplicationContext(), this, sharePreferenceUtil.getDataBabyAccount());
        }

    }
}
