/*
 * Lets the user compose a journal entry with a title, a body, a visibility choice and up to five
 * pictures, then posts it. A picture comes from the camera or the gallery through the popup menu
 * and onActivityResult, which leave its path in pathImage and pathList. onResume then compresses
 * that picture and adds a cell to the grid. The right top-bar button checks the text and calls
 * putjournal, which either posts at once or starts one upload per picture. Upload replies build a
 * list of image ids, and the journal is posted once every upload has succeeded; the post's reply
 * ends in onSuccess(int, Object).
 */
package com.solvavex.rkhomen_parent.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.Session;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.ApiResponseFactory;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.ImageCompress;
import com.solvavex.rkhomen_parent.common.utils.PopMenu;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.UploadUtilsAsync;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.utils.XmlElement;
import com.solvavex.rkhomen_parent.json.bean.Comment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Listens for its own button clicks, picture upload replies, API replies and popup menu choices,
 * so every callback below is routed back into this one screen.
 */
@SuppressLint("NewApi")
public class PublicJournalActivity extends Activity implements View.OnClickListener,
		UploadUtilsAsync.ImageRequestListener, ApiAsyncTask.ApiRequestListener, PopMenu.OnItemClickListener {

	private EditText edit_publish_journal_title = null;
	private EditText edit_publish_journal_content = null;
	private GridView gridView_publish_journal_pictures;

	private SimpleAdapter simpleAdapter; // 适配器
	/**
	 * Index 0 always holds the add-button cell, and each picture cell after it matches pathList at
	 * one index lower; with five pictures the list holds 6 entries.
	 */
	private ArrayList<HashMap<String, Object>> imageItem;
	private Bitmap bmp;
	public static final int CAMERA_RESULT = 8888;// 添加照片时的标识

	private final int IMAGE_OPEN = 1;// 打开图片标记
	/**
	 * Set in onActivityResult, then read and cleared in onResume, which Android calls after the
	 * result is delivered; while it is empty, onResume adds nothing.
	 */
	private String pathImage; // 选择图片路径
	/**
	 * Paths in the order they were added; its size is the number of successful uploads needed
	 * before the journal is posted.
	 */
	public ArrayList<String> pathList;

	private PopMenu popMenu;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 固定竖屏
		setContentView(R.layout.activity_journal);

		initTopBar();
		this.radioground_journal = (RadioGroup) this
				.findViewById(R.id.radioground_journal);
		gridView_publish_journal_pictures = (GridView) findViewById(R.id.gridView_publish_journal_pictures);
		edit_publish_journal_title = (EditText) findViewById(R.id.edit_publish_journal_title);
		edit_publish_journal_content = (EditText) findViewById(R.id.edit_publish_journal_content);
		/**
		 * 初始化
		 */
		initView();
		mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		// Visibility starts as "200", the value the public radio button sets; any other button
		// stores "3". The stored status is sent with every post.
		sharePreferenceUtil.setStatus("200");
		this.radioground_journal
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int id = group.getCheckedRadioButtonId();
						if (R.id.btn_publish_journal_public == id) {
							sharePreferenceUtil.setStatus("200");
						} else {
							sharePreferenceUtil.setStatus("3");
						}
					}
				});
		popMenu = new PopMenu(this, 1);
		popMenu.addItems(new String[] { "拍照", "相册" });
		popMenu.setOnItemClickListener(this);
		gridView_publish_journal_pictures
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Example: with five pictures, imageItem holds 6 entries, so tapping the
						// add cell only shows the toast, while tapping a picture still offers
						// removal.
						if ((imageItem.size() == 6) && (position == 0)) {
							Toast.makeText(PublicJournalActivity.this,
									"图片数5张已满", Toast.LENGTH_SHORT).show();
						} else {
							if (position == 0) {
								popMenu.showAsCenter(view);
							} else {
								dialog(position);
							}

						}
					}
				});
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		sharePreferenceUtil.setIsFirstIn("no");
	}

	/**
	 * Kept as a field so onActivityResult can read the path the camera wrote to after
	 * CAMERA_RESULT returns.
	 */
	private File file;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	private String[] path;

	private RadioGroup radioground_journal;

	@Override
	public void onItemClick(int which) {

		switch (which) {
		case 0:
			// The adapter count minus the add cell gives the number of pictures already chosen; 3
			// cells store 2.
			sharePreferenceUtil.setPicNum(simpleAdapter.getCount() - 1);
			try {
				Intent i = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				file = new File(Session.PHOTO_DIR, Utils.getPhotoFileName()
						+ ".jpg");
				// The directory must exist before createNewFile, or that call throws and the catch
				// below only logs it, so no camera is started.
				if (!Session.PHOTO_DIR.exists()) {
					Session.PHOTO_DIR.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				// With EXTRA_OUTPUT the camera writes the full image into this file, so the result
				// is read from the file field and not from the returned intent.
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(i, CAMERA_RESULT);
			} catch (Exception e) {
				Log.e("Exception", "" + e.getMessage());
			}
			break;
		case 1:
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The gallery returns a content URI, which onActivityResult resolves to a file path.
			startActivityForResult(intent, IMAGE_OPEN);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pathImage = null;
		// Also clears the image id list stored in preferences and deletes everything under
		// PHOTO_DIR, which includes camera captures and the compressed copies made for upload.
		pathList.clear();
		sharePreferenceUtil.setImagePath(null);
		Utils.RecursionDeleteFile(Session.PHOTO_DIR);
	}

	/**
	 * Builds a grid that holds only the add cell. The ViewBinder is needed because SimpleAdapter's
	 * default binding fills an ImageView only from a resource id or a URI string, not from a
	 * Bitmap.
	 */
	private void initView() {
		bmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.img_add);

		pathList = new ArrayList<String>();
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("itemImage", bmp);
		imageItem.add(map);
		simpleAdapter = new SimpleAdapter(this, imageItem,
				R.layout.grid_item_add_button, new String[] { "itemImage" },
				new int[] { R.id.img_add_button });
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean isBind = false;
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					isBind = true;
				}
				// Returning false lets SimpleAdapter fall back to its default binding for that
				// view.
				return isBind;
			}
		});
		gridView_publish_journal_pictures.setAdapter(simpleAdapter);
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), findViewById(R.id.btn_right) }, new int[3],
				getString(R.string.publish_journal), R.drawable.img_back,
				R.drawable.img_complete, 1, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture leaves pathImage empty, so the following onResume adds no
		// cell.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMAGE_OPEN:
				Uri originalUri = data.getData();
				// Only URIs with an authority are queried; one without an authority adds no
				// picture.
				if (!TextUtils.isEmpty(originalUri.getAuthority())) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(originalUri,
							proj, null, null, null);
					if (cursor == null) {
						return;
					} else if (cursor != null) {
						// If there is no row or no DATA column, nothing is added, and the cursor
						// is still closed below.
						if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
							pathImage = cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
							pathList.add(pathImage);
							Log.i("pathImage", pathImage);
						}
						cursor.close();
					}
				}
				break;
			case CAMERA_RESULT:
				pathImage = file.getAbsolutePath();
				pathList.add(pathImage);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Compresses the new picture to at most the screen size, appends it, and rebuilds the
		// adapter. The new binder shows a 100 by 100 thumbnail while imageItem keeps the
		// compressed bitmap. Clearing pathImage at the end stops later resumes from adding the
		// same picture again.
		if (!TextUtils.isEmpty(pathImage)) {
			ImageCompress imageCompress = new ImageCompress();
			ImageCompress.CompressOptions compressOptions = new ImageCompress.CompressOptions();
			compressOptions.maxWidth = getWindowManager().getDefaultDisplay()
					.getWidth();
			compressOptions.maxHeight = getWindowManager().getDefaultDisplay()
					.getHeight();
			Bitmap addbmp = imageCompress.compressFromUri(this,
					compressOptions, pathImage);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", addbmp);
			imageItem.add(map);
			simpleAdapter = new SimpleAdapter(
					PublicJournalActivity.this,
					imageItem,
					R.layout.grid_item_add_button,
					new String[] { "itemImage" },
					new int[] { R.id.img_add_button });
			simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					boolean isBind = false;
					if (view instanceof ImageView && data instanceof Bitmap) {
						ImageView i = (ImageView) view;
						i.setImageBitmap(ThumbnailUtils.extractThumbnail(
								(Bitmap) data, 100, 100));
						isBind = true;
					}
					return isBind;
				}
			});
			gridView_publish_journal_pictures.setAdapter(simpleAdapter);
			simpleAdapter.notifyDataSetChanged();
			pathImage = null;
		}
	}

	/**
	 * Here position is a grid position of at least 1. imageItem is removed at the same index and
	 * pathList one lower, so position 2 removes imageItem[2] and pathList[1].
	 */
	protected void dialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						imageItem.remove(position);
						pathList.remove(position - 1);
						simpleAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			String title = edit_publish_journal_title.getText().toString();
			String content = edit_publish_journal_content.getText().toString();

			// The checks run in order: empty fields first, then the title over 20 characters, then
			// the content over 200. A 21-character title with empty content shows only the empty
			// message. length() counts UTF-16 units.
			if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
				Toast.makeText(getApplicationContext(), "标题或内容不能为空哦~",
						Toast.LENGTH_SHORT).show();
			} else if (20 < title.length()) {
				Toast.makeText(getApplicationContext(), "标题不能超过20个字哦~",
						Toast.LENGTH_SHORT).show();
			} else if (200 < content.length()) {
				Toast.makeText(getApplicationContext(), "内容不能超过200个字哦~",
						Toast.LENGTH_SHORT).show();
			} else {
				sharePreferenceUtil.setRunOver("false");
				sharePreferenceUtil.setImagePath(null);
				// The image path list and the upload counter are reset before a new round of
				// uploads, and the button stays off until the round fails or the journal is posted.
				uploadedCount = 0;
				findViewById(R.id.btn_right).setEnabled(false);
				putjournal();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Without pictures the journal is posted directly with a null image list. Otherwise each
	 * picture is compressed, saved, and handed to its own upload task in the loop; replies are
	 * counted rather than matched to pictures, and onSuccess(Context, Object) posts the journal
	 * after the last one.
	 */
	private void putjournal() {
		if (pathList.size() > 0) {
			for (int i = 0; i < pathList.size(); i++) {
				Map<String, String> paramMap = new HashMap<String, String>();
				// Gson leaves out null map values by default, so "classify" does not appear in the
				// JSON sent with the upload.
				paramMap.put("authcode", sharePreferenceUtil.getLicenseCode());
				paramMap.put("staffaccount",
						sharePreferenceUtil.getBabyAccount());
				paramMap.put("imagetype",
						Utils.getFileType(pathList.get(i)));
				paramMap.put("classify", null);
				if (paramMap == null)
					return;
				Gson gson = new Gson();
				String strJson = gson.toJson(paramMap);
				ImageCompress imageCompress = new ImageCompress();
				ImageCompress.CompressOptions compressOptions = new ImageCompress.CompressOptions();
				compressOptions.maxWidth = getWindowManager()
						.getDefaultDisplay().getWidth();
				compressOptions.maxHeight = getWindowManager()
						.getDefaultDisplay().getHeight();
				Bitmap bitMap = imageCompress.compressFromUri(this,
						compressOptions, pathList.get(i));
				Utils.saveBitmap2file(bitMap, Utils.getFileName(pathList.get(i)) + "."
						+ Utils.getFileType(pathList.get(i)));
				if (!Session.PHOTO_DIR.exists()) {
					Session.PHOTO_DIR.mkdirs();
				}
				// Builds its name from the same file name and type passed to saveBitmap2file. If
				// nothing exists at that path, an empty file is created so the task still has a
				// file to send.
				File file = new File(Session.PHOTO_DIR, Utils.getFileName(pathList.get(i))
						+ "." + Utils.getFileType(pathList.get(i)));
				if (!file.exists()) {
					try {
							file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				String uploadUrl = "https://upload.example/UpLoadImageService/updateimage";
				UploadUtilsAsync upload = new UploadUtilsAsync(
						PublicJournalActivity.this,
						PublicJournalActivity.this, uploadUrl, strJson, file);
				upload.execute(new String[0]);
			}
		} else {
			// The same post call as after the uploads, with null in place of the image id list.
			String title = edit_publish_journal_title.getText().toString();
			String content = edit_publish_journal_content.getText().toString();
			HomeAPI.publishJournal(getApplicationContext(),
					PublicJournalActivity.this,
					sharePreferenceUtil.getLicenseCode(),
					sharePreferenceUtil.getBabyAccount(), title,null,
					content, sharePreferenceUtil.getStatus());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the same HomeTabActivity tab as backButtonClicked and finishes this
		// screen before letting the superclass handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent = new Intent(PublicJournalActivity.this,
					HomeTabActivity.class);
			myIntent.putExtra("id", 0);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent = new Intent(PublicJournalActivity.this, HomeTabActivity.class);
		myIntent.putExtra("id", 0);
		startActivity(myIntent);
		finish();
	}

	/**
	 * Counts "OK" upload replies in the current round and is compared with pathList.size() to
	 * decide when to post.
	 */
	private int uploadedCount = 0;

	@Override
	public void onSuccess(Context context, Object obj) {
		// The reply text is turned into UTF-8 bytes, parsed as XML by XmlElement, and mapped to a
		// Comment. A parse or read failure goes to onError, which turns the button back on.
		String str = String
				.valueOf(obj);
		InputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(
					str.getBytes("UTF-8"));
			try {
				Comment comment = ApiResponseFactory
						.parseXml(XmlElement
								.parseXml(inputStream));
				if (null != comment) {
					String authCode = "";
					if ("OK".equals(comment.getUserMsg())) {
						uploadedCount++;
						authCode = comment
								.getUserAuthCode();
						Log.i("author", TextUtils.isEmpty(authCode) ? "empty" : "received");
						// A non-empty auth code returned by the server replaces the stored license
						// code when it differs; an empty one never overwrites it.
						if (TextUtils.isEmpty(sharePreferenceUtil
								.getLicenseCode())
								|| !sharePreferenceUtil
										.getLicenseCode().equals(
												authCode)) {
							if (!TextUtils.isEmpty(authCode)) {
								sharePreferenceUtil
										.setLicenseCode(authCode);
							}
						}
						// Each image id is followed by ";"; ids 12 then 34 build "12;" and then
						// "12;34;". onClick clears the value before a round, so the first reply
						// starts a new list.
						if (TextUtils.isEmpty(sharePreferenceUtil.getImagePath())) {
							String path = comment.getDataAccount() + ";";
							sharePreferenceUtil.setImagePath(path);
						}else{
							String path = sharePreferenceUtil.getImagePath();
							path += comment.getDataAccount();
							path += ";";
							sharePreferenceUtil.setImagePath(path);
						}
						// Posts only after the reply matching the last picture. A reply that is
						// not "OK" leaves the count short, so no post is made; its message is
						// shown and the button is on again. The handler was
						// created in onCreate, so the post runs on the main thread where the text
						// fields can be read.
						if(uploadedCount == pathList.size()){
							//最后一次上传后提交
							mhandler.post(new Runnable() {

								@Override
								public void run() {
									String title = edit_publish_journal_title.getText().toString();
									String content = edit_publish_journal_content.getText().toString();
									HomeAPI.publishJournal(getApplicationContext(),
											PublicJournalActivity.this,
											sharePreferenceUtil.getLicenseCode(),
											sharePreferenceUtil.getBabyAccount(), title,sharePreferenceUtil.getImagePath(),
											content, sharePreferenceUtil.getStatus());
								}
							});
						}
					} else if (!TextUtils.isEmpty(comment.getUserMsg())) {
						findViewById(R.id.btn_right).setEnabled(true);
						Toast.makeText(this, comment.getUserMsg(), Toast.LENGTH_SHORT).show();
					} else {
						// An empty message is treated like a server or network failure.
						onError(context, 0);
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				onError(context, 0);
			} catch (IOException e) {
				e.printStackTrace();
				onError(context, 0);
			}
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
	}

	@Override
	public void onError(Context context, int error) {
		// Turns the submit button back on, then picks its message by whether a network is
		// available.
		findViewById(R.id.btn_right).setEnabled(true);
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	public PublicJournalActivity() {
		super();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_PUBLISH_JOURNAL:
			findViewById(R.id.btn_right).setEnabled(true);
			Comment comment = (Comment) obj;
			String authCode = comment.getUserAuthCode();
			int dataStatus = comment.getDataStatus();
			if (dataStatus == 300) {
				DialogUtil.showDialog(this);
			}
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authCode)) {
				if (!TextUtils.isEmpty(authCode)) {
					sharePreferenceUtil.setLicenseCode(authCode);
				}
			}
			String msg = comment.getUserMsg();
			if ("OK".equals(msg)) {
				Toast.makeText(getApplicationContext(), "发布成功",
						Toast.LENGTH_SHORT).show();
				backButtonClicked();
			} else {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int error) {
		// API failures are only logged and the button turned back on; no toast is shown, unlike
		// onError(Context, int).
		Log.e("ERROR", "" + error);
		findViewById(R.id.btn_right).setEnabled(true);
	}

}
