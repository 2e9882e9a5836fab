/*
 * Shows a feed screen: a pull-to-refresh list whose header holds an auto-scrolling banner, plus
 * four category buttons and a left title-bar button. onCreate fires a banner request and a list
 * request through HomeAPI, and every reply comes back to onSuccess or onError keyed by the request
 * constant. page, isFresh and the shared finddataList decide how each list reply is merged:
 * appended, dropped, or replacing everything after a refresh. Before leaving for another screen,
 * the scroll position and page-1 are stored in SharePreferenceUtil and the activity finishes, so
 * the next onCreate reloads every earlier page in one request and scrolls back.
 */
package com.solvavex.rkhomen_parent.find.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.widget.BaseActivity;
import com.solvavex.rkhomen_parent.find.adapter.ListAdapter;
import com.solvavex.rkhomen_parent.find.adapter.MyPagerAdapter;
import com.solvavex.rkhomen_parent.find.json.bean.BannerDate;
import com.solvavex.rkhomen_parent.find.json.bean.BannerList;
import com.solvavex.rkhomen_parent.find.json.bean.FindData;
import com.solvavex.rkhomen_parent.find.json.bean.FindList;
import com.solvavex.rkhomen_parent.json.bean.BabyData;
import com.solvavex.rkhomen_parent.ui.BabyListChangeActivity;
import com.solvavex.rkhomen_parent.ui.LoginActivity;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class FindMainActivity extends BaseActivity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener,XListView.IXListViewListener,AdapterView.OnItemClickListener{
	private ProgressDialog progress;
	private XListView listView;
	private ListAdapter listAdapter;
	private List<FindData> finddataList=new ArrayList<FindData>();//整体数据
	private List<BannerDate> bannerList = new ArrayList<BannerDate>();//banner数据
	/**
	 * Next page number to ask for on load-more. After each list reply it is one past the last
	 * loaded page unless the last page was reached, which is why page-1 is saved when leaving.
	 */
	private int page;
	/**
	 * 1 while a pull-to-refresh request is pending; the next list reply clears the list and
	 * restarts paging, then sets it back to 0.
	 */
	private int isFresh=0;
	/**
	 * Set by onLoadMore and reset when the next list reply is merged.
	 */
	private boolean IsLoad=false;
	private boolean isRunning=false;//广告条是否自动滚动
	/**
	 * First visible row, recorded when scrolling stops and saved before leaving. Each list reply
	 * overwrites it with the saved value.
	 */
	private int m_postion;
	private SharePreferenceUtil sharePreferenceUtil;

	private ImageView image;//内广告条上的图片

	private ViewPager viewPager;//广告条上的viewpager
	private ArrayList<ImageView> imageList;//广告条上的添加图片的imageview集合

	private Bitmap bitmap;//内广告条上的图片

	private LinearLayout pointGroup;//广告条上的标记点集合

	/**
	 * Starts at 0, matching the dot that initBanner enables first.
	 */
	protected int lastPosition;//上一个选中的小圆点位置

	private TextView iamgeDesc;//广告中的文字

	private Button qinzi_btn,rkread_btn,photo_btn,teacher_btn;

	private LinearLayout hearderViewLayout,footViewLayout;

	/**
	 * Main-thread handler created in initView. It posts downloaded banner pictures and runs the 2
	 * s delayed refresh and load-more requests.
	 */
	private Handler mhandleHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_main);	
		sharePreferenceUtil=new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		// Restores the page count saved by the last navigation away, so initdata can request that
		// many pages at once.
		page=sharePreferenceUtil.getDataPage();//从sharepreference中取出page值

		// Permits everything on this thread: StrictMode reports nothing here.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		//根据登录状态初始化标题栏
		if (sharePreferenceUtil.getLogin().equals("false")) {
			initTopBarNoLogin();
		}else {
			initTopBar();
		}		
		initView();
		initdata();
		// The left button asks for the baby list; the reply is handled in the ACTION_GET_BABY_DATA
		// branch of onSuccess.
		findViewById(R.id.btn_left).setOnClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				if (scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Only the idle state is recorded, so the saved value is where the list came
					// to rest, not a mid-fling row.
					m_postion=listView.getFirstVisiblePosition();
				} 				
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
	}

	/**
	 * 初始化标题
	 */
	private void initTopBar() {
		// 初始化顶部TOPbar
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.find),R.drawable.img_change,0, 0,
				3);
	}

	/**
	 * 初始化标题（未登录时隐藏左侧按钮）
	 */
	private void initTopBarNoLogin() {
		// 初始化顶部TOPbar
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) }, new int[]{View.VISIBLE,View.GONE},
				getString(R.string.find),R.drawable.img_change,0, 0,
				3);
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		HomeAPI.getFindBanner(this, this);
		// Asks for page "1" with page*10 rows, so every page loaded before leaving comes back in
		// one reply. For example, a saved page of 2 requests 20 rows.
		HomeAPI.getFindList(this, this, "1",(page*10)+"", null);
		// The dialog cannot be cancelled. Only the list branch of onSuccess or onError dismisses
		// it; the banner reply does not.
		progress.show();
	}

	private void initView() {
		progress = new ProgressDialog(this);
		progress.setMessage("正在加载数据...");
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);
		listView=(XListView)findViewById(R.id.listview1);
		//添加广告条头部
		hearderViewLayout=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.find_list_header, null);
		// The header is added before setAdapter, which older ListView versions require. This is
		// why data rows in onItemClick start after the header positions.
		listView.addHeaderView(hearderViewLayout);
		listView.setOnItemClickListener(this);

		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);//上拉加载
		listView.setPullRefreshEnable(true);//下拉刷新
		listAdapter=new ListAdapter(this, finddataList);	
		listView.setAdapter(listAdapter);
		viewPager = (ViewPager) hearderViewLayout.findViewById(R.id.viewpager);
		pointGroup = (LinearLayout)hearderViewLayout.findViewById(R.id.point_group);
		iamgeDesc = (TextView)hearderViewLayout.findViewById(R.id.image_desc);
		qinzi_btn=(Button)findViewById(R.id.btn_qinzi);
		qinzi_btn.setOnClickListener(this);
		rkread_btn=(Button)findViewById(R.id.btn_rkread);
		rkread_btn.setOnClickListener(this);
		photo_btn=(Button)findViewById(R.id.btn_photo);
		photo_btn.setOnClickListener(this);
		teacher_btn=(Button)findViewById(R.id.teachershow);
		teacher_btn.setOnClickListener(this);
		mhandleHandler = new Handler();
		//初始化屏幕适配
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;         // 屏幕宽度（像素）
		int height = dm.heightPixels;       // 屏幕高度（像素）
		Log.i("zy_code","width = " +width);
		Log.i("zy_code","height = "+height);
		// The pager takes the full screen width and a quarter of its height. A 1920 px tall screen
		// gives a 480 px banner.
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.width = width;
		params.height = (int)(height*0.25f);
		viewPager.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Each category button saves the scroll row and page-1, starts its screen, then finishes
		// this one, so returning always goes through onCreate.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_left:
			HomeAPI.getBabyData(getApplicationContext(),this,sharePreferenceUtil.getLicenseCode(),null);			
			break;
		case R.id.btn_qinzi:
			intent.setClass(this, Qinzihuati.class);
			sharePreferenceUtil.setListPostion(m_postion);
			sharePreferenceUtil.setDataPage(page-1);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_rkread:
			intent.setClass(this, RkRead.class);
			sharePreferenceUtil.setListPostion(m_postion);
			sharePreferenceUtil.setDataPage(page-1);
			startActivity(intent);
			finish();	
			break;
		case R.id.btn_photo:
			intent.setClass(this, PhotoShow.class);
			sharePreferenceUtil.setListPostion(m_postion);
			sharePreferenceUtil.setDataPage(page-1);
			startActivity(intent);
			finish();	
			break;
		case R.id.teachershow:
			intent.setClass(this, TeacherSpeak.class);
			sharePreferenceUtil.setListPostion(m_postion);
			sharePreferenceUtil.setDataPage(page-1);
			startActivity(intent);
			finish();		
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner handler from rescheduling itself; one already-queued message can still
		// run once.
		isRunning = false;
		// bitmap holds only the most recently downloaded banner picture.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// All three branches first store the returned auth code when the stored one is empty or
		// different and the new one is not empty. Status 300 then shows a dialog whose confirm
		// button opens LoginActivity.
		switch (method) {
		case HomeAPI.ACTION_GET_BANNER://banner
			BannerList getbannerList=(BannerList) obj;
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())||!(sharePreferenceUtil.getLicenseCode().equals(getbannerList.getMyStatus().getUserAuthCode())))
			{//判断sharepreference中是否存有licensecode或sharepreference中的licensecode与接口返回的是否相等
				if(!TextUtils.isEmpty(getbannerList.getMyStatus().getUserAuthCode())){//判断获取到的licensecode不为空
					//操作SharedPreferle将数据存入
					sharePreferenceUtil.setLicenseCode(getbannerList.getMyStatus().getUserAuthCode());
				}			
			}
			// The dialog does not stop this branch: the banner data below is still applied.
			if (getbannerList.getMyStatus().getDataStatus()==300) {//licensecode签名过期或者出错，重新获取
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle("提示").setMessage(R.string.AuthCode).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent n_intent = new Intent();
						n_intent.setClass(FindMainActivity.this,LoginActivity.class);
						startActivity(n_intent);
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
			}
			// 赋值操作：主要是对ViewPager设置数据
			if(getbannerList.getMyTable() != null && getbannerList.getMyTable().size() != 0){
				bannerList = getbannerList.getMyTable();
				// The first entry's title is shown before any page change. An empty table (no
				// banners configured) shows no banner.
				iamgeDesc.setText(bannerList.get(0).getADTitle());
				initBanner();
			}
			break;
		case HomeAPI.ACTION_GET_FAXIANLIST://整体数据
			FindList getFindList=(FindList) obj;
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())||!(sharePreferenceUtil.getLicenseCode().equals(getFindList.getMyStatus().getUserAuthCode())))
			{//判断sharepreference中是否存有licensecode或sharepreference中的licensecode与接口返回的是否相等
				if(!TextUtils.isEmpty(getFindList.getMyStatus().getUserAuthCode())){//判断获取到的licensecode不为空
					//操作SharedPreferle将数据存入
					sharePreferenceUtil.setLicenseCode(getFindList.getMyStatus().getUserAuthCode());
				}			
			}
			// As with the banner, the list reply is still merged after this dialog is shown.
			if (getFindList.getMyStatus().getDataStatus()==300) {//licensecode签名过期或者出错，重新获取
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle("提示").setMessage(R.string.AuthCode).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent n_intent = new Intent();
						n_intent.setClass(FindMainActivity.this,LoginActivity.class);
						startActivity(n_intent);
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
			}
			progress.dismiss();
			// A reply with no table also clears isFresh, so a later reply is not mistaken for the
			// refresh result.
			if (getFindList.getMyTable() == null) {
				isFresh=0;
				return;
			}
			//有可能会在下拉刷新前加载上次没加载完的一页内容，此时，不加载数据，直到刷新完成一次加载数据
			if(finddataList.size()>=getFindList.getMyStatus().getDataRecordCount()&&isFresh!=1){
				return;
			}

			if(isFresh==1){//表示刷新过，清空数据，page=1
				isFresh=0;//置为0，表示刷新结束，接受数据
				page=1;
				finddataList.clear();//清空数据
			}
			finddataList.addAll(getFindList.getMyTable());
			listAdapter.notifyDataSetChanged();	
			//获取listview的位置，判断是否要回到上次查看位置
			m_postion=sharePreferenceUtil.getListPostion();
			if (m_postion!=0) {
				listView.setSelection(m_postion);
			}
			if(IsLoad==true){
				IsLoad=false;
			}			
			// Example: with DataPageCount 3, page 2 becomes 3. At page 3 it stays 3 and only the
			// toast appears.
			if(page<getFindList.getMyStatus().getDataPageCount()){//未到最后一页时页码加1，否则提示已是全部内容
				page++;
			}else{
				Toast.makeText(getApplicationContext(), "已是全部内容!", Toast.LENGTH_SHORT).show();
			}
			break;		
		case HomeAPI.ACTION_GET_BABY_DATA://子身份
			BabyData babyData=(BabyData) obj;	
			String licenseCode=babyData.getMyStatus().getUserAuthCode();
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())||!sharePreferenceUtil.getLicenseCode().equals(licenseCode))
			{//判断sharepreference中是否存有licensecode
				if(!TextUtils.isEmpty(licenseCode)){//判断获取到的licensecode不为空
					//操作SharedPreferle将数据存入
					sharePreferenceUtil.setLicenseCode(licenseCode);
				}			
			}
			// Unlike the other two branches, this break skips opening the baby list when the code
			// has expired.
			if (babyData.getMyStatus().getDataStatus()==300) {//licensecode签名过期或者出错，重新获取
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle("提示").setMessage(R.string.AuthCode).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent n_intent = new Intent();
						n_intent.setClass(FindMainActivity.this,LoginActivity.class);
						startActivity(n_intent);
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
				break;	
			}
			// The record count here is the number of bound babies. With 0, only the toast appears;
			// with one or more, tab type 2 is stored and the switch screen replaces this one.
			int num=babyData.getMyStatus().getDataRecordCount();//宝宝数量
			switch (num) {//根据宝宝数量来跳转页面
			case 0:
				Toast.makeText(getApplicationContext(), "您还没有绑定有效宝宝哦~", Toast.LENGTH_SHORT).show();
				break;
			//当宝宝数量不为0时，都跳转到宝宝切换列表
			default:
				break;
			}
			if(1<=num){
				Intent intent = new Intent();
				sharePreferenceUtil.setTabType(2);
				intent.setClass(FindMainActivity.this, BabyListChangeActivity.class);
				startActivity(intent);
				finish();	
			}
			break;
		}
	}
	/**
	 * 初始化广告条数据
	 */
	private void initBanner(){
		//通过集合加载图片资源
		imageList = new ArrayList<ImageView>();
		// Each banner entry gets one full-width image view for the pager and one dot in
		// pointGroup, in the same order.
		for (int i = 0; i < bannerList.size(); i++) {
			final ImageView image=new ImageView(this);
			if(bannerList.get(i).getADImage()!= null){
				final String url=bannerList.get(i).getADImage();
				// The picture is downloaded on its own thread and shown on the main thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// The download runs on a worker thread. The result is posted to
						// mhandleHandler because views may only be changed on the main thread.
						final Bitmap loaded=ImageUtils.returnBitMap(url);
						mhandleHandler.post(new Runnable() {
							
							@Override
							public void run() {
								// Each finished download overwrites the field, so onDestroy can
								// only recycle the last picture that arrived.
								bitmap=loaded;
								Drawable drawable = new BitmapDrawable(bitmap);
								image.setBackground(drawable);
							}
						});
					}
				}).start();
				
			}
			
			int W = getWindowManager().getDefaultDisplay().getWidth();
			// Image height is a quarter of the screen width; a 1080 px wide screen gives 270 px.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, W/4);
			image.setLayoutParams(params1);
			imageList.add(image);
			
			//添加小点
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.point_bg);
			
			// Only the first dot starts enabled, matching lastPosition 0 and the first title set
			// in onSuccess.
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			
			pointGroup.addView(point);
		}
		
		//添加ViewPagerAdapter
		viewPager.setAdapter(new MyPagerAdapter(imageList,this,bannerList));
		
		//页面切换监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				//对点设置状态
				int i = position % imageList.size();
				iamgeDesc.setText(bannerList.get(i).getADTitle());
				pointGroup.getChildAt(i).setEnabled(true);
				//将上一个取消掉
				pointGroup.getChildAt(lastPosition).setEnabled(false);
				lastPosition = i;
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

		isRunning = true;
		// The first automatic page change comes 3 seconds after the banner is built.
		handler.sendEmptyMessageDelayed(0, 3000);

	}
	
	
	
	
	/**
	 * Created as a field on the main thread, so it runs on the main looper. Each message moves the
	 * pager one page on and queues the next while isRunning is true.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			//设置自动滚动
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			
			//循环发送消息，实现自动滚动
			if(isRunning){
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		};
	};
	
	


	@Override
	public void onError(int method, int statusCode) {
		// The message is chosen by current connectivity: a reachable network suggests a server
		// problem, otherwise the connection itself failed.
		progress.dismiss();
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		// After 2 seconds, marks a refresh, saves the current row and asks for the first 10 rows.
		// stopRefresh closes the header as soon as the request is sent, not when the reply
		// arrives.
		mhandleHandler.postDelayed(new Runnable() {				
			@Override
			public void run() {
				isFresh=1;
				sharePreferenceUtil.setListPostion(m_postion);	
				HomeAPI.getFindList(FindMainActivity.this, FindMainActivity.this, "1",10+"", null);
				listView.stopRefresh();}},2000);
	}

	@Override
	public void onLoadMore() {
		// Requests the current page of 10 rows. Saving row 0 keeps the merged reply from jumping
		// the list elsewhere.
		mhandleHandler.postDelayed(new Runnable() {				
			@Override
			public void run() {
				IsLoad=true;
				sharePreferenceUtil.setListPostion(0);	
				HomeAPI.getFindList(FindMainActivity.this, FindMainActivity.this, page+"", 10+"", null);
				listView.stopLoadMore();}},2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// Data rows start at adapter position 2, so the item index is position-2. Positions 0 and
		// 1 (the pull-refresh and banner headers) and size+2, the row after the last item, open
		// nothing.
		if(position<2||position==finddataList.size()+2){
			return;
		}
		Intent mIntent=new Intent();
		// Entries flagged "1" open in the web view with their URL and title; all others open the
		// photo detail with author name, face and comment count.
		if (finddataList.get(position-2).getIsWeb().equals("1")) {
			mIntent.setClass(this, webviewinList.class);
			mIntent.putExtra("articleId", finddataList.get(position-2).getArticleId());	
			mIntent.putExtra("articleUrl", finddataList.get(position-2).getArticleUrl());
			mIntent.putExtra("comeActivity", "FindMainActivity");
			mIntent.putExtra("articleTitle", finddataList.get(position-2).getArticleTitle());

		}else {
			mIntent.setClass(this, PhotoShowDetail.class);
			mIntent.putExtra("ArticleId", finddataList.get(position-2).getArticleId());	
			mIntent.putExtra("comeActivity", "FindMainActivity");
			mIntent.putExtra("Username", finddataList.get(position-2).getRealName());
			mIntent.putExtra("UserImage", finddataList.get(position-2).getUserFace());
			mIntent.putExtra("huifushu", finddataList.get(position-2).getCommentCount());
		}
		// Like the category buttons, this saves the row and page-1 before finishing, so the return
		// trip restores this place in the list.
		sharePreferenceUtil.setListPostion(m_postion);
		sharePreferenceUtil.setDataPage(page-1);	
		startActivity(mIntent);
		finish();
	}

}
