/*
 * Runs the e-book screen, with two panes switched by the two top buttons. The online pane asks
 * HomeAPI for categories on create and then for the first category's books; list clicks and the
 * search button fetch other books, and onSuccess fills classList or bookList and refreshes the
 * matching adapter. The downloaded pane scans the phone-specific book folder in loadOutline and
 * keeps outlineList and outlinePaths aligned by index. A tap opens a book through TiaoZhuanClass,
 * and a long press deletes it through DownZip, using static state shared through Record and
 * DownZip.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.adapter.PictureAdapter;
import com.solvavex.rkhomen_parent.common.adapter.book_gridAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DownZip;
import com.solvavex.rkhomen_parent.common.utils.EbookClassList;
import com.solvavex.rkhomen_parent.common.utils.EbookList;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.EbookClass;
import com.solvavex.rkhomen_parent.json.bean.EbookDate;
import com.solvavex.rkhomen_parent.json.bean.EbookOutLine;
import com.solvavex.rkhomen_parent.turnpage.ConfigurationFile;
import com.solvavex.rkhomen_parent.turnpage.Record;
import com.solvavex.rkhomen_parent.turnpage.TiaoZhuanClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线家园：电子图书的分类、图书、搜索，以及已下载到本机的图书（点击阅读，长按删除）
 */
public class OnlineHomeActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	private SharePreferenceUtil sharePreferenceUtil;
	private LinearLayout LayoutOnline;
	private LinearLayout LayoutOutline;
	private ListView onLine_ListView;
	private GridView gridviewbook;
	private GridView grid_book;
	private EditText edit_read_input;
	/**
	 * Categories in server order; a row position in onLine_ListView equals the index here because
	 * that list's adapter is built from these entries' names.
	 */
	private List<EbookClass> classList = new ArrayList<EbookClass>();
	private List<EbookDate> bookList = new ArrayList<EbookDate>();
	private List<EbookOutLine> outlineList = new ArrayList<EbookOutLine>();
	/** 与outlineList一一对应：各图书在本机的文件夹 */
	private List<String> outlinePaths = new ArrayList<String>();
	private PictureAdapter pictureAdapter;
	private book_gridAdapter bookGridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_home);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
		initTopBar();
		LayoutOnline = (LinearLayout) findViewById(R.id.LayoutOnline);
		LayoutOutline = (LinearLayout) findViewById(R.id.LayoutOutline);
		onLine_ListView = (ListView) findViewById(R.id.onLine_ListView);
		gridviewbook = (GridView) findViewById(R.id.gridviewbook);
		grid_book = (GridView) findViewById(R.id.grid_book);
		edit_read_input = (EditText) findViewById(R.id.edit_read_input);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.onlinebtn).setOnClickListener(this);
		findViewById(R.id.xiazaibtn).setOnClickListener(this);
		findViewById(R.id.btn_read_Search).setOnClickListener(this);

		// 一格宽为屏幕的三分之一，高按封面比例
		int width = getResources().getDisplayMetrics().widthPixels / 3;
		// On a screen 1080 pixels wide, each cell is 360 wide and 480 high (360 * 4 / 3).
		pictureAdapter = new PictureAdapter(bookList, this, width, width * 4 / 3);
		gridviewbook.setAdapter(pictureAdapter);
		bookGridAdapter = new book_gridAdapter(this, outlineList);
		grid_book.setAdapter(bookGridAdapter);
		// This call must come after bookGridAdapter is created, because loadOutline ends by
		// notifying it.
		loadOutline();

		onLine_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list only gets an adapter after the categories arrive, so any clicked
				// position exists in classList.
				getBooks(classList.get(position).getKeChengClassID());
			}
		});
		grid_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 与PictureAdapter打开本机上的图书相同
				String path = outlinePaths.get(position);
				// The folder gets "/main.json" and "/image/" appended, so folder X yields
				// X/main.json and X/image/; the audio and media folders are passed but
				// tiaozhuanParse does not use them.
				new TiaoZhuanClass(OnlineHomeActivity.this).tiaozhuanParse(null, "Sd_Card", null,
						path + "/main.json", path + "/image/", path + "/audio/", path + "/media/");
			}
		});
		grid_book.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDeleteDialog(position);
				// Returning true consumes the long press so that no ordinary click follows it.
				return true;
			}
		});
		HomeAPI.getEbookClassList(getApplicationContext(), this);
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.VISIBLE }, "在线家园",
				R.drawable.img_back, 0, 1, 0);
	}

	private void getBooks(String kechengclass) {
		// Always requests page 1 with size 100, filtered by the user's phone; the reply replaces
		// the grid's contents.
		HomeAPI.getEbookList(getApplicationContext(), this, kechengclass, null,
				sharePreferenceUtil.getPhone(), "1", "100", null);
	}

	/**
	 * 已下载的图书：本机图书目录（Record.infile + 手机号）下每个解压出的文件夹，一并记入Record.outline_grid_list
	 */
	private void loadOutline() {
		// The book folder is Record.infile followed by the phone and a slash, and each subfolder F
		// becomes dir + F.
		String dir = Record.infile + sharePreferenceUtil.getPhone() + "/";
		outlineList.clear();
		outlinePaths.clear();
		// listFiles returns null when the folder is missing or unreadable, which leaves both lists
		// empty.
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					String path = dir + file.getName();
					// Record.outline_grid_list is static and only grows here; the contains check
					// stops a rescan from adding the same folder twice.
					if (!Record.outline_grid_list.contains(path)) {
						Record.outline_grid_list.add(path);
					}
					EbookOutLine book = new EbookOutLine();
					// The cover path is always image/1.png under the book folder and is set
					// without checking that the file exists.
					book.setBookImage(path + "/image/1.png");
					// 书名取自图书的main.json，读不到时用文件夹名
					try {
						// Parsing goes through the ConfigurationFile singleton, so after a scan it
						// holds the data of the last folder read.
						ConfigurationFile.getInstance().getJson_Url(path + "/main.json");
						book.setBookName(ConfigurationFile.getInstance().getJsonBar().getTitle());
					} catch (Exception e) {
						book.setBookName(file.getName());
					}
					// Both lists get an entry together, so an index in outlineList also finds the
					// folder in outlinePaths.
					outlineList.add(book);
					outlinePaths.add(path);
				}
			}
		}
		bookGridAdapter.notifyDataSetChanged();
	}

	private void showDeleteDialog(final int position) {
		// DownZip.BookDownName 也是下载完成后要解压的书名，下载或解压时不能改它
		if (!Record.candown || !Record.canzip) {
			Toast.makeText(this, "正在下载图书，请稍后。。。", Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("确定删除《" + outlineList.get(position).getBookName() + "》吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A DownZip is created with this activity before its static BookDownName
						// and doDelate are used; BookDownName gets the folder name, not the full
						// path.
						new DownZip(OnlineHomeActivity.this);
						DownZip.BookDownName = new File(outlinePaths.get(position)).getName();
						DownZip.doDelate();
						// The row is removed at the same index in both lists instead of
						// rescanning, which keeps the pair aligned.
						outlineList.remove(position);
						outlinePaths.remove(position);
						bookGridAdapter.notifyDataSetChanged();
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.onlinebtn:
			LayoutOnline.setVisibility(View.VISIBLE);
			LayoutOutline.setVisibility(View.GONE);
			break;
		case R.id.xiazaibtn:
			// The folder is scanned again before the downloaded pane is shown, so books that have
			// finished downloading appear.
			loadOutline();
			LayoutOnline.setVisibility(View.GONE);
			LayoutOutline.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_read_Search:
			// Search sends the trimmed text with page 1 and size 100, and onSuccess shows a toast
			// if nothing comes back.
			HomeAPI.getSearchEbook(getApplicationContext(), this, null, null,
					sharePreferenceUtil.getPhone(), "1", "100",
					edit_read_input.getText().toString().trim());
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		// 图书分类，显示第一类的图书
		case HomeAPI.ACTION_GET_EBOOKCLASSLIST: {
			EbookClassList ebookClassList = (EbookClassList) obj;
			classList.clear();
			if (ebookClassList.getMyTable() != null) {
				classList.addAll(ebookClassList.getMyTable());
			}
			List<String> names = new ArrayList<String>();
			for (EbookClass ebookClass : classList) {
				names.add(ebookClass.getKeChengClassName());
			}
			// Each reply sets a new ArrayAdapter built from the names in classList order.
			onLine_ListView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_ebook_class, names));
			if (!classList.isEmpty()) {
				// With no categories nothing more is requested, and the book grid stays as it was.
				getBooks(classList.get(0).getKeChengClassID());
			}
			break;
		}
		// 一类的图书 / 搜索结果
		case HomeAPI.ACTION_GET_EBOOKLIST:
		case HomeAPI.ACTION_GET_SEARCHEBOOK: {
			EbookList ebookList = (EbookList) obj;
			// Both kinds of reply replace bookList; only an empty search result gets a toast,
			// while an empty category stays silent.
			bookList.clear();
			if (ebookList.getMyTable() != null) {
				bookList.addAll(ebookList.getMyTable());
			}
			pictureAdapter.notifyDataSetChanged();
			if (method == HomeAPI.ACTION_GET_SEARCHEBOOK && bookList.isEmpty()) {
				Toast.makeText(this, "没有找到相关图书", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// statusCode is ignored; the message depends only on whether a network is available now.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
			// The back key is consumed so super does not handle it after the activity has already
			// finished.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 回到百宝箱 */
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}
}
