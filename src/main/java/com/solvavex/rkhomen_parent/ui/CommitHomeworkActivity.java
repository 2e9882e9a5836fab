/*
 * Lets a parent write a homework title and body, attach up to five pictures from the camera or the
 * gallery, and submit it. Each chosen picture path goes into pathList in onActivityResult, and
 * onResume then shows it as a thumbnail in the grid. On submit, with no pictures the homework is
 * sent at once through HomeAPI.homeworkCommit. Otherwise each picture is compressed and uploaded
 * on its own, the returned image ids are gathered in preferences, and the homework is sent once
 * every upload has answered OK. Failed uploads restart the whole batch a limited number of times.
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
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.R;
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
import com.solvavex.rkhomen_parent.turnpage.CommonEventDispacher;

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
 * 提交作业 - 包括调用相机和相册
 */
@SuppressLint("NewApi")
public class CommitHomeworkActivity extends Activity implements
		View.OnClickListener, UploadUtilsAsync.ImageRequestListener,
		ApiAsyncTask.ApiRequestListener, PopMenu.OnItemClickListener {

	private EditText edit_commit_homework_title = null; // 标题
	private EditText edit_commit_homework_content = null; // 内容
	private GridView gridView_commit_homework_pictures;
	/**
	 * Request codes handed to startActivityForResult, so onActivityResult can tell a camera result
	 * from a gallery pick.
	 */
	public static final int CAMERA_RESULT = 8888; // 照相机返回值
	private SimpleAdapter simpleAdapter; // 适配器
	/**
	 * Backs the grid; slot 0 always holds the add-button bitmap, and picture thumbnails follow
	 * from slot 1.
	 */
	private ArrayList<HashMap<String, Object>> imageItem; // 图片缓存队列
	private Bitmap bmp;
	private final int IMAGE_OPEN = 1; // 打开图片标记
	private String pathImage;
	/**
	 * Kept one behind imageItem: the path at index i belongs to grid slot i + 1.
	 */
	public ArrayList<String> pathList = new ArrayList<String>(); // 多个图片的路径的集合
	private SharePreferenceUtil sharePreferenceUtil;
	private Handler mhandler;
	/**
	 * Homework code from the launching intent, sent with the final commit.
	 */
	private String code;
	/**
	 * Counts uploads that answered OK in the current batch; the commit fires when it equals
	 * pathList.size().
	 */
	private int uploadedCount = 0;
	/**
	 * Number of batch restarts already made by onError(Context, int).
	 */
	private int retries;

	private PopMenu popMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		code = getIntent().getStringExtra("code");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_commit_homework);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		initTopBar();
		gridView_commit_homework_pictures = (GridView) findViewById(R.id.gridView_commit_homework_pictures);
		edit_commit_homework_title = (EditText) findViewById(R.id.edit_commit_homework_title);
		edit_commit_homework_content = (EditText) findViewById(R.id.edit_commit_homework_content);
		initView();

		mhandler = new Handler();

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		// Item index 0 opens the camera and index 1 the gallery, as onItemClick(int) expects.
		popMenu = new PopMenu(this, 1);
		popMenu.addItems(new String[] {"拍照", "相册"});
		popMenu.setOnItemClickListener(this);
		
		gridView_commit_homework_pictures
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						// Six grid items means the add button plus five pictures, so the add
						// button is refused.
						if (imageItem.size() == 6 && position == 0) {
							Toast.makeText(CommitHomeworkActivity.this,
									"图片数5张已满", Toast.LENGTH_SHORT).show();

						} else if (position == 0) { // 点击选择照相或图片
                            popMenu.showAsCenter(v);
						} else {
							// 是否移除图片对话框
							dialog(position);
						}
					}

				});
	}
	
	/**
	 * Set before the camera starts and read back in onActivityResult to learn where the photo was
	 * written.
	 */
	private File file;

	@Override
	public void onItemClick(int index) {
		switch (index) {
		case 0: // 拍照
			try {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The file is created empty first and passed as EXTRA_OUTPUT, so the camera writes
				// the full-size photo there instead of returning a small preview.
				file = new File(
						Session.PHOTO_DIR,
						Utils.getPhotoFileName()
								+ ".jpg");
				if (!Session.PHOTO_DIR
						.exists())
					Session.PHOTO_DIR
							.mkdirs();
				if (!file.exists()) {
					file.createNewFile();
				}
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));
				startActivityForResult(
						intent,
						CAMERA_RESULT);
			} catch (Exception e) {
				Log.e("Exception",
						e.getMessage()
								+ "");
			}
			break;
		case 1: // 相册
			if (!Session.PHOTO_DIR
					.exists()) {
				Session.PHOTO_DIR
						.mkdirs();
			}
			// The gallery returns a content URI, which onActivityResult resolves to a file path.
			Intent intent = new Intent(
					Intent.ACTION_PICK,

					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(
					intent,
					IMAGE_OPEN);
			break;
		}
	}

	/**
	 * 绑定GridView
	 */
	private void initView() {
		// Sets up the grid with only the add button, which is why position 0 means "add"
		// everywhere else.
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_add);
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("itemImage", bmp);
		imageItem.add(map);

		simpleAdapter = new SimpleAdapter(this, imageItem,
				R.layout.grid_item_add_button, new String[] { "itemImage" },
				new int[] { R.id.img_add_button });

		// SimpleAdapter cannot bind a Bitmap to an ImageView by itself, so this binder sets it
		// directly.
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});
		gridView_commit_homework_pictures.setAdapter(simpleAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the stored picture state and hands the photo folder to Utils.RecursionDeleteFile.
		pathImage = null;
		pathList.clear();
		sharePreferenceUtil.setImagePath(null);
		Utils.RecursionDeleteFile(Session.PHOTO_DIR);
	}

	/**
	 * 初始化标题栏的view和layout
	 */
	private void initTopBar() {
		TopBar.createTopBar(
				this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left),
						findViewById(R.id.btn_right) }, new int[3],
				getString(R.string.commit_homework), R.drawable.img_back,
				R.drawable.img_complete, 1,
				4);

	}

	/*
	 * 提取保存在手机里面的SDK卡相片的路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == IMAGE_OPEN) {
				Uri uri = data.getData();
				// URIs without an authority, such as plain file URIs, are not queried and add no
				// picture.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						return;
					}
					// 将光标移至开头
					if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
						// 从光标从提取路径
						pathImage = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));

						// Only pathList is updated here; the grid item is added in onResume, which
						// runs after this result is delivered.
						pathList.add(pathImage);
					}
					cursor.close();
				}
			}

		}
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA_RESULT) {
				// 记录拍照图片路径
				try {
					// Uses the file chosen in onItemClick(0), because the camera wrote to that
					// path and returns no path of its own.
					pathImage = file.getAbsolutePath();
					pathList.add(pathImage);
				} catch (Exception e) {
					Toast.makeText(this, "没有找到照片。。。", Toast.LENGTH_SHORT).show();
				}

			}
		}

	}

	/**
	 * 加载图片
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A pending pathImage means a picture was just picked; it is compressed to fit the screen
		// and appended to the grid.
		if (!TextUtils.isEmpty(pathImage)) {
			ImageCompress compress = new ImageCompress();
			ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
			options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
			options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();

			Bitmap addbmp = compress.compressFromUri(this, options, pathImage);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", addbmp);
			imageItem.add(map);
			simpleAdapter = new SimpleAdapter(this, imageItem,
					R.layout.grid_item_add_button, new String[] { "itemImage" },
					new int[] { R.id.img_add_button });

			simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if (view instanceof ImageView && data instanceof Bitmap) {
						ImageView i = (ImageView) view;
						// Every cell, the add button included, is shrunk to a 100 by 100
						// thumbnail.
						Bitmap bmp = ThumbnailUtils.extractThumbnail(
								(Bitmap) data, 100, 100);
						i.setImageBitmap(bmp);
						return true;
					}
					return false;
				}
			});
			gridView_commit_homework_pictures.setAdapter(simpleAdapter);
			simpleAdapter.notifyDataSetChanged();
			// Cleared so a later resume without a new pick adds nothing twice.
			pathImage = null;
		}
	}

	/**
	 * 移除已经添加的图片时的对话框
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
						// The path list has no add-button slot, so grid position 3 removes path 2.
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
		case R.id.btn_left: // 返回上层界面
			backButtonClicked();
			break;
		case R.id.btn_right:
			String title = edit_commit_homework_title.getText().toString().trim();
			String content = edit_commit_homework_content.getText().toString().trim();
			if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)){
				// Each submit starts a fresh batch with no OK uploads and no retries.
				uploadedCount = 0;
				retries = 0;
				putHomework();
				// Clears image ids left from an earlier attempt, so onSuccess(Context, Object)
				// collects only this batch.
				sharePreferenceUtil.setImagePath(null);
				// Blocks a second submit; onSuccess and the onError callbacks enable it again.
				findViewById(R.id.btn_right).setEnabled(false);
			}else{
				Toast.makeText(getApplicationContext(), "标题或内容不能为空哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 图片提交的方法
	 */
	private void putHomework() {
		// Each picture gets its own upload; the answers come back through onSuccess(Context,
		// Object) or onError(Context, int).
		if (pathList.size() > 0) {
			for (int i = 0; i < pathList.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("authcode", sharePreferenceUtil.getLicenseCode());
				map.put("staffaccount", sharePreferenceUtil.getBabyAccount());
				map.put("imagetype", Utils.getFileType(pathList.get(i)));
				map.put("classify", null);

				if (map == null)
					return;
				Gson gson = new Gson();
				String strJson = gson.toJson(map);
				// 压缩本地图片
				ImageCompress compress = new ImageCompress();
				ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
				options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
				options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
				// Compresses to at most the screen size, saves the result under the source file's
				// name, and then opens the file of that same name in PHOTO_DIR for upload.
				Bitmap bitmap = compress.compressFromUri(this, options,pathList.get(i));
				// 保存压缩后图片
				Utils.saveBitmap2file(bitmap,Utils.getFileName(pathList.get(i)));
				File file;
				if (!Session.PHOTO_DIR.exists()) {
					Session.PHOTO_DIR.mkdirs();
				}
				file = new File(Session.PHOTO_DIR, Utils.getFileName(pathList.get(i)));
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 异步调用对象
				UploadUtilsAsync bindAsync = new UploadUtilsAsync(this, this,
						"https://app1.example/UpLoadImageService/updateimage", strJson, file);
				bindAsync.execute();
			}
		} else {
			String title = edit_commit_homework_title.getText().toString();
			String content = edit_commit_homework_content.getText().toString();
			// With no pictures the homework is committed right away, with a null image list.
			HomeAPI.homeworkCommit(getApplicationContext(), this,
					sharePreferenceUtil.getLicenseCode(), code,
					sharePreferenceUtil.getBabyAccount(), title, content, null);
		}
	}

	/**
	 * 按返回键 回到作业界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent = new Intent(this, HomeworkActivity.class);
			// Raises the "commitHomework" event before going back to HomeworkActivity.
			CommonEventDispacher.getInstance().call("commitHomework",
					"commitHomework");
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回上层界面
	 */
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent = new Intent(this, HomeworkActivity.class);
		CommonEventDispacher.getInstance().call("commitHomework",
				"commitHomework");
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_HOMEWORK_COMMIT: // 提交作业
			Comment comment = (Comment) obj;
			findViewById(R.id.btn_right).setEnabled(true);
			String authCode = comment.getUserAuthCode();
			// A data status of 300 shows DialogUtil's dialog, and processing still goes on below.
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// Stores the auth code the server returned when it differs from the saved one or none
			// is saved; a null code is not stored.
			if(sharePreferenceUtil.getLicenseCode().isEmpty() || 
					!sharePreferenceUtil.getLicenseCode().equals(authCode)){
				if(authCode != null){
					sharePreferenceUtil.setLicenseCode(authCode);
				}
			}
			String userMsg = comment.getUserMsg();
			// Only a "OK" user message counts as success and leaves the screen; any other message
			// is just shown.
			if ("OK".equals(userMsg)) {
				Toast.makeText(getApplicationContext(), "提交成功",Toast.LENGTH_SHORT).show();
				backButtonClicked();
			} else {
				Toast.makeText(getApplicationContext(), userMsg,Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onError(int method, int errcode) {
		findViewById(R.id.btn_right).setEnabled(true);
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(CommitHomeworkActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(CommitHomeworkActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(Context context, Object obj) {
		String response = String.valueOf(obj);
		try {
			InputStream in = new ByteArrayInputStream(response.getBytes("UTF-8"));
			Log.i("in", in.toString());
			try {
				XmlElement xmlElement = XmlElement.parseXml(in);
				Comment comment = ApiResponseFactory
						.parseXml(xmlElement);
				// A response that parses to no Comment returns here, so it neither counts toward
				// the batch nor reaches setRunOver below.
				if (comment == null)
					return;
				if ("OK".equals(comment.getUserMsg())) {
					uploadedCount++;
					String authCode = comment.getUserAuthCode();
					if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
							|| !sharePreferenceUtil.getLicenseCode().equals(authCode))
							&& !TextUtils.isEmpty(authCode)){
						sharePreferenceUtil.setLicenseCode(authCode);
					}
					// Image ids are stored as a ";"-terminated list; uploads answering "A" then
					// "B" leave "A;B;".
					if(TextUtils.isEmpty(sharePreferenceUtil.getImagePath())){
						sharePreferenceUtil.setImagePath(comment.getDataAccount() + ";");
					}else{
						String path = sharePreferenceUtil.getImagePath();
						path += comment.getDataAccount();
						path += ";";
						sharePreferenceUtil.setImagePath(path);
					}
				} else if (!TextUtils.isEmpty(comment.getUserMsg())) {
					// A failed upload with a message re-enables submit and shows the message;
					// uploadedCount is not raised, so the commit will not fire.
					findViewById(R.id.btn_right).setEnabled(true);
					Toast.makeText(CommitHomeworkActivity.this, comment.getUserMsg(), Toast.LENGTH_SHORT).show();
				} else {
					onError(HomeAPI.ACTION_HOMEWORK_COMMIT, 0);
				}
				// Reached after every response, so the commit fires on the response that makes the
				// OK count equal the number of pictures.
				if(uploadedCount == pathList.size()){
					mhandler.post(new Runnable() {
						@Override
						public void run() {
						String title = edit_commit_homework_title.getText().toString();
						String content = edit_commit_homework_content.getText().toString();
						// Drops the trailing ";" from the id list, turning "A;B;" into "A;B".
						HomeAPI.homeworkCommit(getApplicationContext(), CommitHomeworkActivity.this,
								sharePreferenceUtil.getLicenseCode(), code,
								sharePreferenceUtil.getBabyAccount(), title, content, 
								sharePreferenceUtil.getImagePath().substring(0, sharePreferenceUtil.getImagePath().length()-1));
						}
					});
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				onError(HomeAPI.ACTION_HOMEWORK_COMMIT, 0);
			} catch (IOException e) {
				e.printStackTrace();
				onError(HomeAPI.ACTION_HOMEWORK_COMMIT, 0);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Set after every response that gets this far, whether the upload succeeded or failed.
		sharePreferenceUtil.setRunOver("true");
	}

	@Override
	public void onError(Context context, int errcode) {
		// A failed upload sends all pictures again, at most 3 times, counting their ids afresh;
		// then the submission fails as a failed request does.
		if (retries++ < 3) {
			uploadedCount = 0;
			sharePreferenceUtil.setImagePath(null);
			putHomework();
		} else {
			onError(HomeAPI.ACTION_HOMEWORK_COMMIT, errcode);
		}
	}
}
