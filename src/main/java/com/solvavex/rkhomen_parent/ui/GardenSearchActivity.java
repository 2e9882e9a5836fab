/*
 * Lists kindergartens fetched through HomeAPI.getClass and lets the user search them by typed
 * text. onCreate builds the top bar, sends the first request, then binds the views. Each request
 * uses the stored license code and the same fixed arguments; only the search submit passes the
 * typed text as the last argument. Every response reaches onSuccess, which may update the saved
 * license code, appends organisation accounts to gardenList and replaces the list adapter. The
 * back key and the left top-bar button both open MyAttentionActivity and finish this screen.
 */
package com.solvavex.rkhomen_parent.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.R;
import com.solvavex.rkhomen_parent.common.adapter.GardenSearchAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.ClassCircle;

import java.util.ArrayList;

/** 
* @ClassName: GardenSearchActivity 
* @Description: 搜索园所
 */
@SuppressLint("NewApi")
public class GardenSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,ApiAsyncTask.ApiRequestListener{
	
	private ListView list;
	private GardenSearchAdapter adapter;
	private EditText edit_garden_search_input;
	private Button btn_garden_search_commit;
	private Button btn_garden_search_replacement;
	private ImageButton btn_garden_search_erweima;
	private static int tag =1;
	private LinearLayout main_graden_special_garden;
	private SharePreferenceUtil sharePreferenceUtil;
	
	/**
	 * Organisation accounts from each successful getClass response are appended here; nothing in
	 * this class clears the list, so repeated requests add more entries.
	 */
	public ArrayList<String> gardenList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_search);
		// Opens the "saveUserParent" preferences, the same name GuideActivity uses, so the license
		// code saved during login is sent with each request here.
		this.sharePreferenceUtil = new SharePreferenceUtil(this, "saveUserParent");
		
		//设置标题栏
		initTopBar();
		
		//拉取园所数据
		initData();
		
		list=(ListView)findViewById(R.id.listView_garden_search);
		edit_garden_search_input=(EditText)findViewById(R.id.edit_garden_search_input);
		btn_garden_search_commit=(Button)findViewById(R.id.btn_garden_search_commit);
		btn_garden_search_replacement=(Button)findViewById(R.id.btn_garden_search_replacement);
		btn_garden_search_erweima=(ImageButton)findViewById(R.id.btn_garden_search_erweima);
		main_graden_special_garden=(LinearLayout)findViewById(R.id.main_graden_special_garden);
		
		// A view keeps one click listener, so the listeners set here for commit and replacement
		// are replaced by the anonymous ones below; btn_left and the erweima button keep this
		// activity, whose onClick acts only on btn_left.
		btn_garden_search_commit.setOnClickListener(this);
		btn_garden_search_erweima.setOnClickListener(this);
		btn_garden_search_replacement.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		
		// 点击“提交”时会执行的方法
		btn_garden_search_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnTijiao();
			}
		});
		
		// 点击“替换”时会执行的方法
		btn_garden_search_replacement.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				btnReplacement();
			}
		});
		
		// 点击“看看特色幼儿园”时会执行的方法
		main_graden_special_garden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				specialGarden();
			}
		});
		
	}
	

	/**
	 *  点击“看看特色幼儿园”后，拉取园所列表
	 */
	protected void specialGarden(){
		// Same request as initData and btnReplacement: the last argument is null, so no search
		// text is sent.
		HomeAPI.getClass(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(),
				"1", "10", "OrderBy", "true", null,  
				 null, null);
	}

	/**
	 *  用于初始化拉取园所的数据
	 */
	private void initData(){
		HomeAPI.getClass(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(),
				"1", "10", "OrderBy", "true", null,  
				 null, null);
	}
	
	private void initTopBar(){
		TopBar.createTopBar(this, new View[]{
			findViewById(R.id.topBar_title),
			findViewById(R.id.btn_left),},new int[2], 
			getString(R.string.garden_search), R.drawable.img_back, 0, 1, 0);
	}

	/**  
	* @Title: btnTijiao 
	* @Description: 点击“提交”按钮时，按输入内容查找园所
	*/
	
	@SuppressLint("NewApi")
	private void btnTijiao() {
		String content = edit_garden_search_input.getText().toString();
		// Only a zero-length string is rejected; text made only of spaces passes and is sent as
		// the search text.
		if(content.isEmpty() ){
			Toast.makeText(getApplicationContext(), "请输入您要查找的园所",Toast.LENGTH_SHORT).show();
		}
		else{
			//按输入内容拉取园所数据
			HomeAPI.getClass(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(),
					"1", "10", "OrderBy", "true", null,  
					 null, content);
		}
		
	}

	/**  
	* @Title: btnReplacement 
	* @Description: 点击“替换”按钮时，重新拉取园所列表
	*/
	
	private void btnReplacement() {
		HomeAPI.getClass(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(),
				"1", "10", "OrderBy", "true", null,  
				 null, null);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
			
		default:
			break;
		}
		
	}
	
	//back按钮按下的时候
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back opens MyAttentionActivity rather than returning to the previous screen, and the
			// event is still passed on to the superclass.
			if (keyCode==KeyEvent.KEYCODE_BACK) {
				Intent intent=new Intent(this,MyAttentionActivity.class);
				startActivity(intent);	
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
		
		         // goback按钮按下的时候
				public void backButtonClicked() {
					Intent intent = new Intent();
					intent = new Intent(this, MyAttentionActivity.class);
					startActivity(intent);
					finish();
				}
				
				public void onSuccess(int method, Object obj) {
					// Only ACTION_GET_CLASS responses are handled; any other id is ignored.
					if (method == HomeAPI.ACTION_GET_CLASS) {
						ClassCircle classcircle = (ClassCircle) obj;
						String licenseCode = classcircle.getMyStatus().getUserAuthCode();
						int dataStatus = classcircle.getMyStatus().getDataStatus();
						// Status 300 opens DialogUtil's dialog, but the rest of the response is
						// still processed.
						if (dataStatus == 300) {
							DialogUtil.showDialog(this);
						}

						// The response's license code is saved only when it differs from the
						// stored one and is non-empty, so an empty code in a response keeps the
						// saved value.
						if (!TextUtils.isEmpty(
								this.sharePreferenceUtil.getLicenseCode())
								&& this.sharePreferenceUtil.getLicenseCode()
										.equals(licenseCode)) {

						} else {
							if (!TextUtils.isEmpty(licenseCode)) {
								this.sharePreferenceUtil
										.setLicenseCode(licenseCode);
							}
						
						}
						
						if(classcircle.getGarden() != null && classcircle.getGarden().size() != 0 ){
							
							int gardenNum = classcircle.getMyStatus().getDataRecordCount();
							// The loop stops at the smaller of the reported record count and the
							// list size. For example, a count of 25 with 10 items adds 10
							// accounts, and a count of 3 with 10 items adds 3.
							for(int i=0; i<gardenNum && i<classcircle.getGarden().size(); i++){
								gardenList.add(classcircle.getGarden().get(i).getOrgAccount());
							}
							
							// 实例化适配器，显示园所列表
							adapter = new GardenSearchAdapter(this, this, classcircle.getGarden());
							// The adapter receives the full garden list from the response, not the
							// capped gardenList. A null or empty list leaves the previous adapter
							// in place.
							list.setAdapter(adapter);
						}
						
					}

				}



				public void onError(int method, int statusCode) {
					// The message depends only on current connectivity, not on the method or
					// statusCode.
					if (Utils.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				}

}
