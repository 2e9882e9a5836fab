/*
 * Shows garden search results: it inflates activity_class_search, sets up the top bar and fills
 * the list with a GardenSearchResultAdapter built from the context alone. The activity is
 * registered for clicks on its commit and erweima buttons and on list items. Its onClick acts on
 * the bind-button id by opening a dialog whose content comes from dialog_1. Two helpers return
 * fixed four-entry name lists.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solvavex.rkhomen_parent.R;
import com.solvavex.rkhomen_parent.common.adapter.GardenSearchResultAdapter;
import com.solvavex.rkhomen_parent.common.utils.TopBar;

import java.util.ArrayList;

public class GardenSearchResultActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private EditText edit_garden_search_result_input;
	private Button btn_garden_search_result_commit;
	private ImageButton btn_garden_search_result_erweima;
	private ListView listView_garden_search_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_search);
		
		
		initTopBar();
		
		initView();
		
		edit_garden_search_result_input=(EditText)findViewById(R.id.edit_garden_search_result_input);
		btn_garden_search_result_commit=(Button)findViewById(R.id.btn_garden_search_result_commit);
		btn_garden_search_result_erweima=(ImageButton)findViewById(R.id.btn_garden_search_result_erweima);
		
		btn_garden_search_result_commit.setOnClickListener(this);
		btn_garden_search_result_erweima.setOnClickListener(this);
		
	}
	
	/**
	* @Title: initView 
	* @Description: 初始化界面
	*/
	
	private void initView(){
		this.listView_garden_search_result = (ListView)findViewById(R.id.listView_garden_search_result);
		GardenSearchResultAdapter myAdapter = new GardenSearchResultAdapter(this);
		this.listView_garden_search_result.setAdapter(myAdapter);
		this.listView_garden_search_result.setOnItemClickListener(this);
	}
	
	/**
	 * @Title: initTopBar
	 * @Description: 设置顶部标签栏
	 */
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), }, new int[2], getString(R.string.garden_search),
				R.drawable.img_back, 0, 1, 0);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the bind-button id is acted on; every other view that reaches this method goes to
		// default.
		case R.id.btn_garden_search_result_item_bind:
			bindButtonClicked();
			break;

		default:
			break;
		}
	}
	
	/**
	* @Title: bindButtonClicked 
	* @Description: 点击绑定按钮事件 
	*/
	
	private void bindButtonClicked() {
		// Inflating with a null parent means the layout attributes on dialog_1's root are not
		// applied.
		View myView = LayoutInflater.from(this).inflate(R.layout.dialog_1, null);
		Dialog alertDialog = new AlertDialog.Builder(this).setView(
				myView).create();
		// No buttons are added and cancelable keeps its default, so the back key dismisses the
		// dialog.
		alertDialog.show();
	}
	
	private ArrayList<String> getClassName(){
		ArrayList<String> myData = new ArrayList<String>();
		// Returns a new list on each call with four fixed class names, in this order.
		myData.add("豆豆1班");
		myData.add("豆豆2班");
		myData.add("豆豆3班");
		myData.add("豆豆4班");
		return myData;
	}
	private ArrayList<String> getParentName(){
		ArrayList<String> myData = new ArrayList<String>();
		// Returns a new list on each call with four fixed family-role labels.
		myData.add("爸爸");
		myData.add("妈妈");
		myData.add("爷爷");
		myData.add("奶奶");
		return myData;
	}

}
