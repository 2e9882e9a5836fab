/*
 * Lets the user pick a photo from the gallery, previews it, and saves it as the profile head
 * picture in two network steps. Tapping the album view starts a pick with request code 1, and
 * onActivityResult turns the chosen content URI into a file path in pathImage and shows a preview.
 * The right top-bar button runs changeHead, which uploads that file. onSuccess(Context, Object)
 * parses the XML reply, keeps any new auth code and calls HomeAPI.changePersonalData with the
 * returned image address. That second reply arrives in onSuccess(int, Object), and only its OK
 * stores the address in preferences and returns to PersonalDataActivity.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.ApiResponseFactory;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.ImageCompress;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.UploadUtilsAsync;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.utils.XmlElement;
import com.solvavex.rkhomen_parent.json.bean.Comment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改头像：从相册选一张图，上传后把返回的图片地址存为个人头像。
 */
public class PersonalDataHeadActivity extends Activity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener,
		UploadUtilsAsync.ImageRequestListener {

	private ImageView personal_head;
	/**
	 * Opened on the saveUserParent preferences file; it supplies the auth code and baby account,
	 * and receives the new head address and any renewed auth code.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	/** 相册选中的图片路径 */
	private String pathImage;
	/** 上传后得到的图片地址 */
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_headchange);
		initTopBar();
		personal_head = (ImageView) findViewById(R.id.personal_head);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.xiangce).setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
		// The caller passes the current head address as the head extra; when it is missing or
		// empty the default picture is shown instead.
		String head = getIntent().getStringExtra("head");
		if (!TextUtils.isEmpty(head)) {
			ImageUtils.download(this, head, personal_head);
		} else {
			personal_head.setImageResource(R.drawable.pic_dir);
		}
	}

	private void initTopBar() {
		TopBar.createTopBar(PersonalDataHeadActivity.this, new View[]{
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),
				findViewById(R.id.btn_right)}, new int[]{View.VISIBLE, View.VISIBLE, View.VISIBLE}, getString(R.string.gerenziliao), R.drawable.img_back, R.drawable.img_complete, 1, 4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			changeHead();
			break;
		case R.id.xiangce:
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 1 is the only code onActivityResult acts on.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			Uri originalUri = data.getData();
			// A URI with an empty authority is ignored, so pathImage keeps any earlier value and
			// the preview does not change.
			if (!TextUtils.isEmpty(originalUri.getAuthority())) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(originalUri, proj,
						null, null, null);
				// Without a cursor the path cannot be read; returning leaves pathImage as it was.
				if (cursor == null) {
					return;
				}
				// Only the first row is read; its DATA column is the file path that the upload
				// later opens.
				cursor.moveToFirst();
				pathImage = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
				ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
				// The decode is bounded by the display's width and height, so the preview is
				// compressed to at most screen size.
				options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
				options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
				personal_head.setImageBitmap(new ImageCompress().compressFromUri(
						this, options, pathImage));
			}
		}
	}

	/** 先上传图片，上传成功后再修改个人资料的头像地址 */
	private void changeHead() {
		// pathImage is set only after a successful pick, so without one the button just shows the
		// unchanged-content toast and sends nothing.
		if (TextUtils.isEmpty(pathImage)) {
			Toast.makeText(getApplicationContext(), "此次内容没有修改",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The upload metadata is a JSON object holding the auth code, the baby account and a file
		// type derived from the path; it is sent together with the file.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("authcode", sharePreferenceUtil.getLicenseCode());
		paramMap.put("staffaccount", sharePreferenceUtil.getBabyAccount());
		paramMap.put("imagetype", Utils.getFileType(pathImage));
		String strJson = new Gson().toJson(paramMap);
		// This activity is both context and ImageRequestListener, so the upload reply comes back
		// to onSuccess(Context, Object) or onError(Context, int).
		new UploadUtilsAsync(this, this,
				"https://app1.babyhome.example/UpLoadImageService/updateimage",
				strJson, new File(pathImage)).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 回退按钮，返回个人资料
	 */
	public void backButtonClicked() {
		// Used by the left button, the back key and a successful change: it opens
		// PersonalDataActivity and finishes this screen.
		Intent myIntent = new Intent(PersonalDataHeadActivity.this,
				PersonalDataActivity.class);
		startActivity(myIntent);
		finish();
	}

	/** 上传图片的返回（XML） */
	@Override
	public void onSuccess(Context context, Object obj) {
		Comment comment = null;
		try {
			// The reply is turned into a string, encoded as UTF-8 and parsed as XML into a
			// Comment; any parse failure leaves comment null, which falls through to the
			// upload-failure toast.
			comment = ApiResponseFactory.parseXml(XmlElement.parseXml(
					new ByteArrayInputStream(String.valueOf(obj).getBytes("UTF-8"))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (comment != null && "OK".equals(comment.getUserMsg())) {
			String author = comment.getUserAuthCode();
			// The stored auth code is replaced only when the reply carries a non-empty code and
			// none is stored or the stored one differs.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
					!sharePreferenceUtil.getLicenseCode().equals(author)) && !TextUtils.isEmpty(author)) {
				sharePreferenceUtil.setLicenseCode(author);
			}
			// The uploaded image address is held in imageUrl until the second reply confirms the
			// change.
			imageUrl = comment.getDataAccount();
			// 调用修改个人资料接口
			HomeAPI.changePersonalData(getApplicationContext(), this,
					sharePreferenceUtil.getLicenseCode(), null, null, null, imageUrl);
		} else {
			Toast.makeText(getApplicationContext(), "抱歉，图片上传失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(Context context, int errorCode) {
		// Upload errors reuse onError(int, int) with method 0, so both requests share one choice
		// of message.
		onError(0, errorCode);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		// Only the personal-data change is handled here; any other method code is ignored.
		case HomeAPI.ACTION_CHANGE_PERSONAL_DATA:
			Comment comment = (Comment) obj;
			String userAuthCode = comment.getUserAuthCode();
			// A data status of 300 shows DialogUtil's dialog, and the checks below still run after
			// it.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(PersonalDataHeadActivity.this);
			}
			// Same rule as after the upload: a non-empty auth code from the reply replaces a
			// missing or different stored one.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(userAuthCode)) {
				if (!TextUtils.isEmpty(userAuthCode)) {
					sharePreferenceUtil.setLicenseCode(userAuthCode);
				}
			}
			if ("OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "修改成功",
						Toast.LENGTH_SHORT).show();
				// The head address is stored only after this OK, so if the second step fails the
				// saved head stays as it was even though the image was uploaded.
				sharePreferenceUtil.setPersonHeadImage(imageUrl);
				backButtonClicked();
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，修改失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends only on current connectivity, not on the method or status code: with
		// a network the server is blamed, otherwise the connection.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
