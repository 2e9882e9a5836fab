/*
 * Binds a baby to a class using the name, class number and parent relation the user enters.
 * Creating the screen requests the list of parent relations, and that reply fills the spinner.
 * Each spinner selection stores its relation type in the "saveUserParent" preferences, and the
 * bind button later sends it with the trimmed name and class number. A successful bind stores
 * login and bind flags, sets tab type 2 and opens BabyListChangeActivity. The skip button in the
 * title bar opens LoginActivity instead.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.json.bean.BindBaby;
import com.solvavex.rkhomen_parent.json.bean.ParentRelation;
import com.solvavex.rkhomen_parent.json.bean.ParentRelationInformation;

import java.util.ArrayList;

public class BindClass_New extends Activity implements ApiAsyncTask.ApiRequestListener,View.OnClickListener{

	private SharePreferenceUtil sharePreferenceUtil;
	private Spinner spinner_dialog_parent_name;// 家长辈分选择

	private EditText edit_bind_babyname;
	private EditText edit_bind_class_num;
	private ImageButton btn_bind_class;
	private ArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_class_new);
		initTopBar();
		initView();

	}

	private void initView() {
		edit_bind_babyname = (EditText) findViewById(R.id.edit_bind_babyname);
		edit_bind_class_num = (EditText) findViewById(R.id.edit_bind_class_num);
		btn_bind_class = (ImageButton) findViewById(R.id.btn_bind_class);
		btn_bind_class.setOnClickListener(this);


		// Created after initTopBar but before the relation request, so it already exists when any
		// reply arrives.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserParent");
		findViewById(R.id.btn_right).setOnClickListener(this);
		spinner_dialog_parent_name = (Spinner) findViewById(R.id.spinner_dialog_parent_name);
		spinner_dialog_parent_name.setVisibility(View.VISIBLE);
		// Sent on every screen creation; until the reply arrives the spinner is empty and the
		// stored relation keeps its earlier value.
		HomeAPI.getParentRelation(getApplicationContext(), BindClass_New.this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_class://绑定班级
			String babyname = edit_bind_babyname.getText().toString().trim();
			String class_num = edit_bind_class_num.getText().toString().trim();

			// The name is checked before the class number, so when both are empty only the name
			// message shows and nothing is sent.
			if(TextUtils.isEmpty(babyname)){
				Toast.makeText(getApplicationContext(), "姓名不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}else if(TextUtils.isEmpty(class_num)){
				Toast.makeText(getApplicationContext(), "班级编号不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The relation is read from preferences, not from the spinner, so it is the type
			// stored by the last selection made.
			HomeAPI.getClassBind_New(getApplicationContext(),BindClass_New.this,sharePreferenceUtil.getLicenseCode(),babyname,null,null,class_num,sharePreferenceUtil.getSelectRelation()+"","0");

			break;
		case R.id.btn_right:
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
			break;

		}
	}

	/*
	 * 初始化 顶部标题栏
	 */
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
				this.findViewById(R.id.topBar_title),this.findViewById(R.id.btn_right)}, new int[2]
				, "绑定宝宝", 0, R.drawable.tiaoguo,0,0);
	}

	@Override
	public void onSuccess(int method, Object obj) {

		switch (method) {


		case HomeAPI.ACTION_GET_PARENT_RELATION: {
			// 家长辈分

			final ParentRelation parentRelation = (ParentRelation) obj;
			// The record count, not the size of the information list, bounds the loop below, so
			// the two are expected to agree.
			int relationNum = parentRelation.getMyStatus()
					.getDataRecordCount();
			String licenseCode = parentRelation.getMyStatus().getUserAuthCode();
			if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
					!sharePreferenceUtil.getLicenseCode().equals(licenseCode)) &&
					!TextUtils.isEmpty(licenseCode)){
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			// Data status 300 shows a prompt whose confirm button opens LoginActivity and finishes
			// this screen, while cancel only closes it; the spinner is filled either way.
			if(parentRelation.getMyStatus().getDataStatus() == 300){
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(R.string.AuthCode)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent n_intent = new Intent();
								n_intent.setClass(BindClass_New.this,
										LoginActivity.class);
								startActivity(n_intent);
								finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
				}
				// Relation names are added in information-list order, so spinner position i maps
				// to entry i, which onItemSelected relies on.
				ArrayList<String> relationList = new ArrayList<String>();
				for (int i = 0; i < relationNum; i++) {
					relationList.add(parentRelation
							.getParentRelationInformation().get(i)
							.getRelationship());
				}
				adapter = new ArrayAdapter(BindClass_New.this,
						R.layout.simple_spinner_item, relationList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_dialog_parent_name.setAdapter(adapter);
				// 添加事件Spinner事件监听
				spinner_dialog_parent_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(
							AdapterView<?> parent, View view, int position,long id) {
						// Stores the relation type code from the server, not the displayed name.
						int selectRelation = parentRelation
								.getParentRelationInformation().get(position)
								.getRelaType();
						sharePreferenceUtil
								.setSelectRelation(selectRelation);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

			break;
		
		}

		case HomeAPI.ACTION_CLASS_BIND_NEW: {//绑定班级

			BindBaby myBindBaby = (BindBaby) obj;
			int status = myBindBaby.getUserStatus();
			String licenseCode = myBindBaby.getUserAuthCode();
			if((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
					!sharePreferenceUtil.getLicenseCode().equals(licenseCode)) &&
					!TextUtils.isEmpty(licenseCode)){
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			if (myBindBaby.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// A user status of 2 means the bind was accepted and awaits approval; any other status
			// shows the server's message and stays on this screen.
			if (status == 2) {
				Toast.makeText(getApplicationContext(),
						 "添加成功，待审核", Toast.LENGTH_SHORT).show();
				// Class and garden accounts are cleared only once the bind succeeded, so the class
				// account takes the value from this bind reply.
				sharePreferenceUtil.setWhichLogin("true");
				sharePreferenceUtil.setClassAccount(null);
				sharePreferenceUtil.setGardenAccount(null);
				if (TextUtils.isEmpty(sharePreferenceUtil.getClassAccount())){
					sharePreferenceUtil.setClassAccount(myBindBaby.getDataAccount());
				}
				// These flags are stored before leaving, so the list screen and later launches see
				// a logged-in parent whose bind is not yet approved.
				sharePreferenceUtil.setLogin("true");
				sharePreferenceUtil.setIsFirstIn("ok");
				sharePreferenceUtil.setBindBaby("false");
				Intent intent = new Intent(this,BabyListChangeActivity.class);
				// Tab type 2 makes the list screen's back navigation open home tab 1.
				sharePreferenceUtil.setTabType(2);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						myBindBaby.getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			}

			break;
		}



		}

	}

	@Override
	public void onError(int method, int statusCode) {
	}

}
