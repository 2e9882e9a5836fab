/*
 * Shows one album picture in a custom view under a top bar titled with the stored album name. The
 * right top-bar image opens a pop-up menu whose single item saves the picture by capturing what
 * the view renders. Back, by key or by the left image, starts `ClassAlbumInsideActivity` without
 * extras. That screen then reloads the album kept in preferences.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.Session;
import com.solvavex.rkhomen_parent.common.utils.MyView;
import com.solvavex.rkhomen_parent.common.utils.PopMenu;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar2;

import java.io.IOException;

public class ClassAlbumInsideDetailActivity extends Activity implements PopMenu.OnItemClickListener,View.OnClickListener
{
	private PopMenu popMenu;
    private SharePreferenceUtil sharePreferenceUtil;
    private MyView imageView_picture;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_album_inside_detail);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		popMenu = new PopMenu(this);
        // The single item is at index 0, which `onItemClick` handles as save.
        popMenu.addItems(new String[]{"保存"});
        popMenu.setOnItemClickListener(this);
        findViewById(R.id.image_right).setOnClickListener(this);
    	findViewById(R.id.image_left).setOnClickListener(this);
    	Intent intent = getIntent();
    	String url = intent.getStringExtra("ImageUrl");
    	if(!TextUtils.isEmpty(url))
    	{
    		
    	}
    	imageView_picture = (MyView) findViewById(R.id.imageView_picture);
    	initTopBar();
	}
    private void initTopBar()
	{
		TopBar2.createTopBar(ClassAlbumInsideDetailActivity.this, new View[]
		{ findViewById(R.id.text_album_name),
			findViewById(R.id.image_left),
			findViewById(R.id.image_right)

		},new int[3], sharePreferenceUtil.getAlbumName());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		
		case R.id.image_left:
			backButtonClicked();
			break;
		case R.id.image_right:
			// Any exception from showing the menu is swallowed, so the tap does nothing instead of
			// closing the screen.
			try {
				popMenu.showAsDropDown(v);
			} catch (Exception e) {
			}
			break;
			default:
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onItemClick(int index) {
		switch (index)
        {
        case 0: // 保存文件
            try
            {
				// Saving captures what the view currently renders. An IOException is printed, and
				// the user is told that the picture was not saved.
				Session.getInstance().screenShot(imageView_picture);
			}
            catch (IOException e)
            {
				e.printStackTrace();
				Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			}
            break;
               
        default:
            break;
        }
		
	}
	/**
	 * Back starts a new inside screen, which reloads the album stored in preferences because no
	 * extras are passed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			intent = new Intent(this, ClassAlbumInsideActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked()
	{
		Intent intent = new Intent();
		intent = new Intent(this, ClassAlbumInsideActivity.class);
		startActivity(intent);
		finish();
	}
}
