/*
 * Extends the Qinzihuati list with a publish form for photo articles of type "3". Picked gallery
 * images are copied into the cache directory and shown as thumbnails. The top bar's right button
 * uploads them with one request per file. Each upload reply reaches the Context-keyed onSuccess,
 * which parses the XML status and collects the returned image address. Once every photo has an
 * address, it publishes the article. The article reply reaches the int-keyed onSuccess, which
 * clears the form and reloads the list. All other actions fall through to Qinzihuati.
 */
package com.solvavex.rkhomen_parent.find.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.net.ApiResponseFactory;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.UploadUtilsAsync;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.utils.XmlElement;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.ui.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 晒照片：写标题和内容、从相册选几张照片，照片逐张上传后发表文章；下面是晒照片类的文章列表(同亲子话题的列表)
 */
public class PhotoShow extends Qinzihuati implements UploadUtilsAsync.ImageRequestListener {
	/** 最多可选的照片数 */
	private static final int MAX_PHOTO = 3;
	/**
	 * Request code that onActivityResult matches against picker results.
	 */
	private static final int IMAGE_OPEN = 1;
	private EditText edit_title, edit_content;
	private PhotoAdapter photoAdapter;
	private List<String> pathList = new ArrayList<String>();//选中的照片(复制到缓存目录的文件)
	private List<String> imageUrls = new ArrayList<String>();//已上传照片的地址

	/**
	 * These are set in the constructor because Qinzihuati.onCreate reads them for setContentView,
	 * the top bar and the first list request. A non-zero rightImage makes btn_right visible as the
	 * publish button.
	 */
	public PhotoShow() {
		type = "3";//晒照片的文章类别(typeaccount / articletype)
		layout = R.layout.photoshow;
		title = R.string.photoshow;
		list = R.id.lv_photo_listview;
		rightImage = R.drawable.faxian_fasong;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.faxian_addphoto).setOnClickListener(this);
		edit_title = (EditText) findViewById(R.id.edit_commit_homework_title);
		edit_content = (EditText) findViewById(R.id.edit_commit_homework_content);
		photoAdapter = new PhotoAdapter();
		((GridView) findViewById(R.id.faxian_gv_addphoto)).setAdapter(photoAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.faxian_addphoto:
			// Example: with 3 photos already chosen, a fourth tap only shows the limit toast.
			if (pathList.size() >= MAX_PHOTO) {
				Toast.makeText(getApplicationContext(), getString(R.string.addphoto_number), Toast.LENGTH_SHORT).show();
			} else {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), IMAGE_OPEN);
			}
			break;
		case R.id.btn_right:
			if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "标题不能为空哦~", Toast.LENGTH_SHORT).show();
			} else {
				// Cleared before each attempt, so the count compared in the upload onSuccess
				// starts again from zero.
				imageUrls.clear();
				if (pathList.size() > 0) {
					upload();
				} else {
					addArticle();
				}
			}
			break;
		default:
			super.onClick(v);
		}
	}

	/**
	 * 每张照片单独上传，全部上传成功后在onSuccess里发表文章
	 */
	private void upload() {
		// One UploadUtilsAsync is started per file in this loop: three photos give three tasks and
		// three replies.
		for (String path : pathList) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("authcode", sharePreferenceUtil.getLicenseCode());
			paramMap.put("staffaccount", sharePreferenceUtil.getBabyAccount());
			paramMap.put("imagetype", Utils.getFileType(path));
			paramMap.put("classify", null);
			// Gson turns the map into a JSON object string that is sent with the file.
			String strJson = new Gson().toJson(paramMap);
			new UploadUtilsAsync(this, this,
					"https://app1.babyhome.example/UpLoadImageService/updateimage", strJson, new File(path)).execute();
		}
	}

	private void addArticle() {
		HomeAPI.AddArticle(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), type,
				edit_title.getText().toString(), edit_content.getText().toString(),
				TextUtils.join(";", imageUrls), null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IMAGE_OPEN && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// 把选中的照片复制到缓存目录，上传时用这个文件(相册的content地址没有扩展名时按jpg)
			String type = Utils.getFileType(data.getData().getLastPathSegment());
			// The name uses the current count: the first pick is photoshow_0.jpg and the third is
			// photoshow_2.jpg. After publishing, pathList is empty again, so names repeat and the
			// old files are overwritten.
			File file = new File(getCacheDir(), "photoshow_" + pathList.size() + "." + (TextUtils.isEmpty(type) ? "jpg" : type));
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				// The finally block closes both streams even when a read fails. The path is added
				// only after a full copy, so a failed copy leaves pathList unchanged.
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
					out.close();
				}
				pathList.add(file.getAbsolutePath());
				photoAdapter.notifyDataSetChanged();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 一张照片上传的结果(XML)
	 */
	@Override
	public void onSuccess(Context context, Object obj) {
		try {
			// The result is turned back into UTF-8 bytes so XmlElement can parse it as a stream
			// into the shared status Comment.
			InputStream inputStream = new ByteArrayInputStream(String.valueOf(obj).getBytes("UTF-8"));
			Comment comment = ApiResponseFactory.parseXml(XmlElement.parseXml(inputStream));
			// A null or non-OK reply returns here, so this photo adds no address and cannot
			// trigger publishing.
			if (comment == null) {
				return;
			}
			if (!"OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), comment.getUserMsg(), Toast.LENGTH_SHORT).show();
				return;
			}
			String authCode = comment.getUserAuthCode();
			// Applies the same rule for storing a new license code as updateLicenseCode.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authCode)) {
				if (!TextUtils.isEmpty(authCode)) {
					sharePreferenceUtil.setLicenseCode(authCode);
				}
			}
			// dataAccount is kept as the image address. Example with two photos: the first reply
			// makes 1 of 2, and the second makes 2 of 2 and publishes "a;b".
			imageUrls.add(comment.getDataAccount());
			//最后一张上传后发表
			if (imageUrls.size() == pathList.size()) {
				addArticle();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Context context, int errorCode) {
		// Forwards with method 0 to Qinzihuati.onError, which stops the load-more indicator and
		// shows the server or network toast.
		onError(0, errorCode);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_ADD_ARTICLE://发表文章
			Comment comment = (Comment) obj;
			updateLicenseCode(comment);
			// On "OK" the form is reset; the typed text and photos are kept otherwise, so the user
			// can retry.
			if ("OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
				edit_title.setText("");
				edit_content.setText("");
				// Clearing pathList empties the grid. imageUrls keeps its entries until the next
				// publish click clears them.
				pathList.clear();
				photoAdapter.notifyDataSetChanged();
				// 重新加载列表，新文章在最前面
				reload();
			} else {
				Toast.makeText(getApplicationContext(), comment.getUserMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			// List replies and any other action go to Qinzihuati's handling.
			super.onSuccess(method, obj);
		}
	}


	/**
	 * 选中的照片
	 */
	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The grid mirrors pathList directly, so every change to it must be followed by
			// notifyDataSetChanged.
			return pathList.size();
		}

		@Override
		public Object getItem(int position) {
			return pathList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled cells are reused; only the image is replaced.
				convertView = LayoutInflater.from(PhotoShow.this).inflate(R.layout.grid_items_find_photo, parent, false);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height: a 4000x3000 photo becomes 1000x750.
			options.inSampleSize = 4;//缩略图
			((ImageView) convertView.findViewById(R.id.itemImage)).setImageBitmap(BitmapFactory.decodeFile(pathList.get(position), options));
			return convertView;
		}
	}
}
