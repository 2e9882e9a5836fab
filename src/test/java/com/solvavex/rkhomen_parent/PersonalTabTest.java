package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.ui.AboutUsActivity;
import com.solvavex.rkhomen_parent.ui.ClassActivity;
import com.solvavex.rkhomen_parent.ui.ClassMembersActivity;
import com.solvavex.rkhomen_parent.ui.GardenDynamic1Activity;
import com.solvavex.rkhomen_parent.ui.MyAttentionActivity;
import com.solvavex.rkhomen_parent.ui.PersonalActivity;
import com.solvavex.rkhomen_parent.ui.PersonalDataActivity;
import com.solvavex.rkhomen_parent.ui.PersonalDataHeadActivity;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.ui.ScoreRuleActivity;
import com.solvavex.rkhomen_parent.ui.VersionInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The personal tab and the screens behind it. */
public class PersonalTabTest extends AppTestBase {

	/** Logs in and opens tab 4 of the home screen (Robolectric's TabHost does not start tab contents itself). */
	private static PersonalActivity personalTab() {
		loginDemoParent();
		return start(PersonalActivity.class);
	}

	/** Text of a row of a list, as its adapter draws it. */
	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void aboutUsOpensVersionInfoAndScoreRules() {
		PersonalActivity personal = personalTab();
		personal.findViewById(R.id.layout_7).performClick();
		AboutUsActivity about = follow(personal, AboutUsActivity.class);
		about.findViewById(R.id.layout_1).performClick();
		follow(about, VersionInfoActivity.class);

		about = start(AboutUsActivity.class);
		about.findViewById(R.id.layout_2).performClick();
		follow(about, ScoreRuleActivity.class);
	}

	@Test
	public void classMembersListsTheClassAndOwnRowOpensPersonalData() {
		loginDemoParent();
		// nothing in the app starts this screen yet
		ClassMembersActivity members = start(ClassMembersActivity.class);
		ListView list = (ListView) members.findViewById(R.id.listview_class_members);
		waitFor("the members of class D01", () -> list.getAdapter().getCount() == 5);
		assertEquals("王老师", rowText(list, 0, R.id.text_class_members_name));
		assertEquals("13900000001", rowText(list, 0, R.id.text_class_members_phone));

		((TextView) members.findViewById(R.id.edit_class_members_input)).setText("老师");
		members.findViewById(R.id.btn_class_members_commit).performClick();
		waitFor("the teachers only", () -> list.getAdapter().getCount() == 2);

		((TextView) members.findViewById(R.id.edit_class_members_input)).setText("");
		members.findViewById(R.id.btn_class_members_commit).performClick();
		waitFor("all members again", () -> list.getAdapter().getCount() == 5);
		int own = -1;
		for (int i = 0; i < 5; i++) {
			if ("13800000000".equals(rowText(list, i, R.id.text_class_members_phone))) own = i;
		}
		assertEquals("张小明", rowText(list, own, R.id.text_class_members_name));
		list.performItemClick(list.getAdapter().getView(own, null, list), own, own);
		PersonalDataActivity data = follow(members, PersonalDataActivity.class);
		data.findViewById(R.id.btn_left).performClick();
		follow(data, ClassMembersActivity.class);
	}

	@Test
	public void myAttentionRowOpensTheKindergartensPage() {
		loginDemoParent();
		// nothing in the app starts this screen yet
		MyAttentionActivity attention = start(MyAttentionActivity.class);
		ListView list = (ListView) attention.findViewById(R.id.listView_my_attention);
		waitFor("the followed kindergarten", () -> list.getAdapter().getCount() == 1);
		assertEquals("彩虹幼儿园", rowText(list, 0, R.id.text_my_attention_garden_name));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		GardenDynamic1Activity garden = follow(attention, GardenDynamic1Activity.class);
		assertEquals("O02", garden.getIntent().getStringExtra("OrgAccount"));
	}

	@Test
	public void followAnotherKindergartenThenUnfollowItRemovesItsRow() {
		loginDemoParent();
		MyAttentionActivity attention = start(MyAttentionActivity.class);
		ListView list = (ListView) attention.findViewById(R.id.listView_my_attention);
		waitFor("the followed kindergarten", () -> list.getAdapter().getCount() == 1);

		attention.findViewById(R.id.btn_add).performClick();
		ClassActivity gardens = follow(attention, ClassActivity.class);
		ListView gardenList = (ListView) gardens.findViewById(R.id.listView_class);
		waitFor("the kindergartens", () -> gardenList.getAdapter() != null && gardens.gardenList.contains("O03"));
		int row = gardens.gardenList.indexOf("O03");
		gardenList.getAdapter().getView(row, null, gardenList).findViewById(R.id.text_class_attention).performClick();
		waitForToast("关注成功!");
		gardens.findViewById(R.id.btn_left).performClick();

		MyAttentionActivity again = follow(gardens, MyAttentionActivity.class);
		ListView rows = (ListView) again.findViewById(R.id.listView_my_attention);
		waitFor("two followed kindergartens", () -> rows.getAdapter().getCount() == 2);
		int o03 = "小树苗幼儿园".equals(rowText(rows, 0, R.id.text_my_attention_garden_name)) ? 0 : 1;
		rows.getAdapter().getView(o03, null, rows).findViewById(R.id.btn_my_attention_delete).performClick();
		waitFor("the row to go", () -> rows.getAdapter().getCount() == 1);
		assertEquals("彩虹幼儿园", rowText(rows, 0, R.id.text_my_attention_garden_name));
	}

	/** The gallery: answers a picked picture's MediaStore DATA column with a file path. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickedPictureBecomesTheHeadImage() throws Exception {
		File picture = new File(Files.createTempDirectory("gallery").toFile(), "me.png");
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", picture);
		Gallery.path = picture.getAbsolutePath();
		Robolectric.buildContentProvider(Gallery.class).create("test.gallery");

		PersonalActivity personal = personalTab();
		personal.findViewById(R.id.layout_1).performClick();
		PersonalDataActivity data = follow(personal, PersonalDataActivity.class);
		TextView name = (TextView) data.findViewById(R.id.text_personal_data_name);
		waitFor("the parent's data", () -> "张伟".equals(name.getText().toString()));
		data.findViewById(R.id.image_personal_data_head).performClick();
		PersonalDataHeadActivity head = follow(data, PersonalDataHeadActivity.class);
		assertEquals("http://img.kidsapp.example/img/parent_zhangwei.png", head.getIntent().getStringExtra("head"));

		head.findViewById(R.id.xiangce).performClick();
		Intent pick = shadowOf(head).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
		head.findViewById(R.id.btn_right).performClick();
		waitForToast("修改成功");
		String stored = context().getSharedPreferences("saveUserParent", 0).getString("personHeadImage", "");
		assertTrue(stored, stored.startsWith("http://img.kidsapp.example/img/upload/"));

		// the server now gives the new head: the personal data screen hands it on
		data = follow(head, PersonalDataActivity.class);
		TextView name2 = (TextView) data.findViewById(R.id.text_personal_data_name);
		waitFor("the parent's data", () -> "张伟".equals(name2.getText().toString()));
		data.findViewById(R.id.image_personal_data_head).performClick();
		assertEquals(stored, follow(data, PersonalDataHeadActivity.class).getIntent().getStringExtra("head"));

		// the backend lives for the whole run: give the demo parent the old head back
		boolean[] done = { false };
		HomeAPI.changePersonalData(context(), new ApiAsyncTask.ApiRequestListener() {
			@Override
			public void onSuccess(int method, Object obj) {
				done[0] = true;
			}

			@Override
			public void onError(int method, int statusCode) {
				done[0] = true;
			}
		}, context().getSharedPreferences("saveUserParent", 0).getString("licenseCode", ""), null, null, null,
				"http://img.kidsapp.example/img/parent_zhangwei.png");
		waitFor("the old head back", () -> done[0]);
	}
}
