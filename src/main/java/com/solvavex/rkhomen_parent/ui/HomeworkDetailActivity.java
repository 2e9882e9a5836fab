/*
 * Shows one parent homework reply. When online, onCreate posts two HomeAPI requests whose results
 * come back through onSuccess and onError. onSuccess writes the ACTION_HOMEWORK_OPEN_REPLY result
 * to a per-user ACache, then fills the name, date, title, text and picture grid from the first
 * MyTable row. When offline, onResume rebuilds the same views from that cached JSON instead.
 * onError reissues failed requests under one shared retry counter, picture taps open PictureShow
 * with the full image string, and both back paths return to HomeworkActivity for the selected
 * homework.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.find.adapter.ArticleImageAdapter;
import com.solvavex.rkhomen_parent.find.ui.PictureShow;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.json.bean.HomeWorkReply;
import com.solvavex.rkhomen_parent.json.bean.HomeWorkReplyInfo;
import com.solvavex.rkhomen_parent.view.xlist.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Des 家长作业显示页面
 */
public class HomeworkDetailActivity extends Activity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener, AdapterView.OnItemClickListener{

	private TextView text_item_qinzizuoye_name;
	private TextView text_item_qinzizuoye_time;
	private TextView text_item_qinzizuoye_title;
	private TextView text_item_qinzizuoye_content;
	private Button btn_item_qinzizuoye_reply;
	private MyGridView gridView_item_qinzizuoye_pictures;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Holds one entry per semicolon-separated image of the shown reply, in grid order, so a grid
	 * position indexes it directly.
	 */
	private List<String> grid_list;
	private String[] Image;
	private RelativeLayout layout_root_homework;
	private String info = null;
	/**
	 * Raw semicolon-joined image string of the shown reply, passed whole to PictureShow; it is set
	 * only when that reply has images.
	 */
	private String imageurl;
	private ACache mCache = null;
	/**
	 * Counts errors across all three requests handled in onError; only a successful
	 * ACTION_HOMEWORK_OPEN_REPLY sets it back to 0.
	 */
	private int retries;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_item_qinzizuoye);
		mhandler=new Handler();
		text_item_qinzizuoye_name = (TextView) findViewById(R.id.text_item_qinzizuoye_name);
		text_item_qinzizuoye_time = (TextView) findViewById(R.id.text_item_qinzizuoye_time);
		text_item_qinzizuoye_title = (TextView) findViewById(R.id.text_item_qinzizuoye_title);
		text_item_qinzizuoye_content = (TextView) findViewById(R.id.text_item_qinzizuoye_content);
		btn_item_qinzizuoye_reply = (Button) findViewById(R.id.btn_item_qinzizuoye_reply);
		gridView_item_qinzizuoye_pictures = (MyGridView) findViewById(R.id.gridView_item_qinzizuoye_pictures);
		layout_root_homework = (RelativeLayout) findViewById(R.id.layout_root_homework);
		findViewById(R.id.layout_root_homework).setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserParent");
		initTopBar();
		
		btn_item_qinzizuoye_reply.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		gridView_item_qinzizuoye_pictures.setOnItemClickListener(this);
		
		// The cache lives in a subdirectory keyed by the stored user id, so cached replies of one
		// user are not read for another.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),new StringBuilder(String.valueOf(sharePreferenceUtil.getId())).append("/").append("HomeworkDetailActivity").append("/homeworkDetail").toString());
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir,1000 * 1000L,Integer.MAX_VALUE);
		// Offline, no request is sent here; onResume, which runs after onCreate, then shows the
		// cached reply instead.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					// onSuccess has no case for this request's result; only a failure is acted on,
					// by reissuing it in onError.
					HomeAPI.get_replycomment_homework(getApplicationContext(),HomeworkDetailActivity.this, sharePreferenceUtil.getLicenseCode(), "1", "100",null,null,sharePreferenceUtil.getHomework());	
					Intent intent = getIntent(); 
					info = intent.getStringExtra("CommentAccount");			
					// The reply to this request arrives in onSuccess as ACTION_HOMEWORK_OPEN_REPLY. That handler
					// caches it and fills the views.
					HomeAPI.homeworkOpenReply(getApplicationContext(), HomeworkDetailActivity.this, sharePreferenceUtil.getLicenseCode(), "1", "100",null,null,sharePreferenceUtil.getSelectHomework(),sharePreferenceUtil.getHomework());	
				}
			});
		}
	}

	/**
	 * 展示栏目名称
	 */
	private void initTopBar() {
		TopBar.createTopBar(
				this,
				new View[] {
					findViewById(R.id.topBar_title),
					findViewById(R.id.btn_left)
				},
				new int[2], 
				getString(R.string.homework),
				R.drawable.img_back,
				0,
				1,
				0);
	}
	
	@Override
	public void onClick(View v) {	
		switch(v.getId()){
			case R.id.btn_left:
				backButtonClicked();
				break;
			}
	}
	
	/**
	 * 按键监听事件
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens HomeworkActivity for the selected homework and finishes this screen,
		// as backButtonClicked does, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(this, HomeworkActivity.class);
			myIntent.putExtra("HomeworkAccount",sharePreferenceUtil.getSelectHomework());
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeworkActivity.class);
		myIntent.putExtra("HomeworkAccount",sharePreferenceUtil.getSelectHomework());
		startActivity(myIntent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the offline case does work here; online, the views are filled by onSuccess once the
		// posted request returns.
		if(!Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(),"网络连接不可用", Toast.LENGTH_LONG).show();
			String content = mCache.getAsString("ACTION_HOMEWORK_OPEN_REPLY");
			if(!TextUtils.isEmpty(content)){
				Gson gson = new Gson();
				HomeWorkReply homeWorkReply = gson.fromJson(content, HomeWorkReply.class);
				// Only the first MyTable row is shown; a null or empty table leaves the views as
				// laid out.
				if(homeWorkReply.getMyTable()!=null){
					if(homeWorkReply.getMyTable().size()!=0){
						String name = homeWorkReply.getMyTable().get(0).getFromRealName(); 
						if(!TextUtils.isEmpty(name)){
							text_item_qinzizuoye_name.setText(name);
						}
						String time = homeWorkReply.getMyTable().get(0).getAddDate();
						// Keeps the characters after the first six and before the last seven and
						// parses them as a long for Utils.formatDate; a string shorter than 13
						// characters throws StringIndexOutOfBoundsException, and any non-digit in
						// the kept part throws NumberFormatException.
						Long timestamp = Long.valueOf(time.substring(6, time.length()-7));
						String getAddDate=Utils.formatDate(timestamp);
						text_item_qinzizuoye_time.setText(getAddDate);
						
						String title = homeWorkReply.getMyTable().get(0).getCommentTitle(); 
						if(!TextUtils.isEmpty(title)){
							text_item_qinzizuoye_title.setText(title);
						}
						String commentText = homeWorkReply.getMyTable().get(0).getComment();
						if(!TextUtils.isEmpty(commentText)){
							text_item_qinzizuoye_content.setText(commentText);
						}
						String getImageUrl = homeWorkReply.getMyTable().get(0).getCommentImage();
						if(!TextUtils.isEmpty(getImageUrl)){
							gridView_item_qinzizuoye_pictures.setVisibility(View.VISIBLE);
							imageurl=homeWorkReply.getMyTable().get(0).getCommentImage();
							// The regex matches a literal semicolon, so "a.jpg;b.jpg" gives two
							// grid cells; String.split drops trailing empty entries, so "a.jpg;"
							// gives one.
							Image=homeWorkReply.getMyTable().get(0).getCommentImage().split("\\;");						
							grid_list = new ArrayList<String>();
							for (int i=0; i<Image.length ; i++) {
								grid_list.add(Image[i]);
							}
							ArticleImageAdapter gridViewAdapter = new ArticleImageAdapter(grid_list,HomeworkDetailActivity.this);                  				        			
							gridView_item_qinzizuoye_pictures.setAdapter(gridViewAdapter);	
						}else{
							gridView_item_qinzizuoye_pictures.setVisibility(View.GONE);
						}	
						// The sender's user name and real name are written to the saveUserParent
						// preferences on every offline restore as well as on each reply.
						sharePreferenceUtil.setUserName(homeWorkReply.getMyTable().get(0).getFromUserName());
						sharePreferenceUtil.setUserRealName(homeWorkReply.getMyTable().get(0).getFromRealName());
					}
				}
				String praiseContent = mCache.getAsString("ACTION_GET_PRAISE_HOMEWORK");
				if(!TextUtils.isEmpty(praiseContent)){
					Comment praise = gson.fromJson(praiseContent, Comment.class);
				}
			}
		}
	}
	
	
	@Override
	public void onSuccess(int method, Object obj) {	
		switch (method) {
		case HomeAPI.ACTION_HOMEWORK_OPEN_REPLY:			
			// Resetting here restores the full retry budget for all three requests once a reply
			// arrives.
			retries = 0;
			HomeWorkReply homeWorkReply = (HomeWorkReply)obj;
			Gson gson = new Gson();
			String strJson = gson.toJson(obj);
			// The whole reply is stored as JSON under the action name, the key onResume reads when
			// offline; it is written before any status check, so a reply with status 300 is cached
			// too.
			mCache.put("ACTION_HOMEWORK_OPEN_REPLY", strJson);
			String authorCode = homeWorkReply.getMyStatus().getUserAuthCode();
			// A data status of 300 shows DialogUtil's dialog but does not stop the rest of this
			// handler.
			if(homeWorkReply.getMyStatus().getDataStatus()==300){
				DialogUtil.showDialog(HomeworkDetailActivity.this);	
			}
			
			// The stored licence code is replaced only by a non-empty server code that differs
			// from it, or when none is stored: stored "A" with server "B" becomes "B", with server
			// "" stays "A".
			if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()))||(!sharePreferenceUtil.getLicenseCode().equals(authorCode))){
				if(!TextUtils.isEmpty(authorCode)){
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
			}		
			if(homeWorkReply.getMyTable()!=null){
	    		if(homeWorkReply.getMyTable().size()!=0){
	    			
	    	    String name = homeWorkReply.getMyTable().get(0).getFromRealName(); 
				if(!TextUtils.isEmpty(name)){
					text_item_qinzizuoye_name.setText(name);
				}
				
				String time = homeWorkReply.getMyTable().get(0).getAddDate();
				// Same trimming as in onResume: six leading and seven trailing characters are
				// dropped before parsing.
				Long timestamp = Long.valueOf(time.substring(6, time.length()-7));
				String getAddDate=Utils.formatDate(timestamp);
				text_item_qinzizuoye_time.setText(getAddDate);
				
				String title = homeWorkReply.getMyTable().get(0).getCommentTitle(); 
				if(!TextUtils.isEmpty(title)){
					text_item_qinzizuoye_title.setText(title);
				}
				
				String content = homeWorkReply.getMyTable().get(0).getComment();
				if(!TextUtils.isEmpty(content)){
					text_item_qinzizuoye_content.setText(content);
				}
				
				String getImageUrl = homeWorkReply.getMyTable().get(0).getCommentImage();
				if(!TextUtils.isEmpty(getImageUrl)){
					gridView_item_qinzizuoye_pictures.setVisibility(View.VISIBLE);
					imageurl=homeWorkReply.getMyTable().get(0).getCommentImage();
					Image=homeWorkReply.getMyTable().get(0).getCommentImage().split("\\;");						
					grid_list = new ArrayList<String>();
					for (int i=0; i<Image.length ; i++) {
						grid_list.add(Image[i]);
					}
					ArticleImageAdapter gridViewAdapter = new ArticleImageAdapter(grid_list,HomeworkDetailActivity.this);                  
			        			
					gridView_item_qinzizuoye_pictures.setAdapter(gridViewAdapter);	
				}else{
					gridView_item_qinzizuoye_pictures.setVisibility(View.GONE);
				}	
				sharePreferenceUtil.setUserName(homeWorkReply.getMyTable().get(0).getFromUserName());
				sharePreferenceUtil.setUserRealName(homeWorkReply.getMyTable().get(0).getFromRealName());
	    		}
			}
			break;
		}
	}
	
	@Override
	public void onError(int method, int statusCode) {
		// Failure of one of the three requests below reissues it, at most 3 times in all. Other
		// methods are ignored.
		if (retries++ >= 3) {
			return;
		}
		switch (method) {
		case HomeAPI.ACTION_GET_PRAISE_HOMEWORK:
			HomeAPI.get_praise_homework(getApplicationContext(), HomeworkDetailActivity.this, sharePreferenceUtil.getHomework());
			break;
		case HomeAPI.ACTION_GET_REPLYCOMMENT_HOMEWORK:
			HomeAPI.get_replycomment_homework(getApplicationContext(), HomeworkDetailActivity.this, sharePreferenceUtil.getLicenseCode(), "1", "100",null,null,sharePreferenceUtil.getHomework());			
			break;
		case HomeAPI.ACTION_HOMEWORK_OPEN_REPLY:
			HomeAPI.homeworkOpenReply( getApplicationContext(), HomeworkDetailActivity.this, sharePreferenceUtil.getLicenseCode(), "1", "100",null,null,sharePreferenceUtil.getSelectHomework(),sharePreferenceUtil.getHomework()) ;		
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {		
			// The tapped position travels as a decimal string in "CurrentId", next to the unsplit
			// image string in "imageString".
			Intent it=new Intent();
	        it.setClass(HomeworkDetailActivity.this,PictureShow.class);
	        it.putExtra("imageString", imageurl);
	        it.putExtra("CurrentId", position+"");
	        startActivity(it);
	}

}
