/*
 * Presents a form for recommending a garden and sends it through HomeAPI. The location is picked
 * with four spinners that load one after another: onCreate requests the countries, and each
 * successful list in onSuccess fills its spinner and sets a selection listener that requests the
 * next level (provinces, then cities, then the list kept in rowList). commitButtonClicked reads
 * the form, plus the district number from rowList at the last spinner's position, and submits it;
 * that reply also comes back through onSuccess. Each reply may show a dialog on data status 300
 * and may refresh the stored license code. A successful submission or either back action returns
 * to HomeTabActivity with extra id 4.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.CityList;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.json.bean.CountryList;
import com.solvavex.rkhomen_parent.json.bean.ProvinceList;
import com.solvavex.rkhomen_parent.json.bean.RowList;

import java.util.ArrayList;

/**
 * Acts as its own ApiRequestListener, so each HomeAPI call made here reports back to onSuccess or
 * onError with an action code that selects the case.
 */
public class RecommendGardenActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener {
	private Spinner spinner_recommend_country;
	private Spinner spinner_recommend_province;
	private Spinner spinner_recommend_city;
	private Spinner spinner_recommend_row;
	/**
	 * One adapter per spinner, replaced whenever the matching list reply arrives: adapter for
	 * countries, adapter_pro for provinces, adapter_city for cities, adapter_pow for
	 * spinner_recommend_row.
	 */
	private ArrayAdapter adapter;
	private ArrayAdapter adapter_pro;
	private ArrayAdapter adapter_city;
	private ArrayAdapter adapter_pow;

	private EditText edit_recommend_garden_name;
	private EditText edit_recommend_garden_contact;
	private EditText edit_recommend_garden_phone;
	private RadioGroup radioground_recommend_sex;

	private EditText edit_recommend_garden_tip;
	private Button btn_recommend_garden_commit;
	private EditText edit_recommend_garden_adress;
	/**
	 * Created in onCreate on the saveUserParent store; it supplies the license code sent with the
	 * recommendation and takes in auth codes from replies.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Holds the last district reply; commitButtonClicked indexes its table with the row spinner's
	 * position, which lines up because the spinner's adapter is built from the same reply in the
	 * same order.
	 */
	private RowList rowList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_garden);
		initTopBar();
		spinner_recommend_country = (Spinner) findViewById(R.id.spinner_recommend_country);
		spinner_recommend_province = (Spinner) findViewById(R.id.spinner_recommend_province);
		spinner_recommend_city = (Spinner) findViewById(R.id.spinner_recommend_city);
		spinner_recommend_row = (Spinner) findViewById(R.id.spinner_recommend_row);
		edit_recommend_garden_adress = (EditText) findViewById(R.id.edit_recommend_garden_adress);
		edit_recommend_garden_name = (EditText) findViewById(R.id.edit_recommend_garden_name);
		edit_recommend_garden_contact = (EditText) findViewById(R.id.edit_recommend_garden_contact);
		edit_recommend_garden_phone = (EditText) findViewById(R.id.edit_recommend_garden_phone);
		edit_recommend_garden_tip = (EditText) findViewById(R.id.edit_recommend_garden_tip);
		btn_recommend_garden_commit = (Button) findViewById(R.id.btn_recommend_garden_commit);
		radioground_recommend_sex = (RadioGroup) findViewById(R.id.radioground_recommend_sex);
		// The checked button is looked up here but not kept; commitButtonClicked reads the current
		// selection again on its own.
		radioground_recommend_sex
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) RecommendGardenActivity.this
								.findViewById(radioButtonId);
					}
				});
		btn_recommend_garden_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commitButtonClicked();

			}
		});

		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});

		// Starts the cascade; the country list arrives in onSuccess under ACTION_GET_COUNTRY_LIST.
		HomeAPI.getCountryList(getApplicationContext(), this);
		spinner_recommend_country.setVisibility(View.VISIBLE);

		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		// Sets the first-run flag in the saveUserParent store to no.
		sharePreferenceUtil.setIsFirstIn("no");

	}

	@SuppressLint("NewApi")
	public void commitButtonClicked() {
		// Every text field is trimmed, so input made only of spaces counts as empty in the check
		// below.
		String orgname = edit_recommend_garden_name.getText().toString().trim();
		String realname = edit_recommend_garden_contact.getText().toString()
				.trim();
		String phone = edit_recommend_garden_phone.getText().toString().trim();
		RadioButton radiobutton = (RadioButton) findViewById(radioground_recommend_sex
				.getCheckedRadioButtonId());
		String sex = radiobutton.getText().toString();
		String sexCode = null;
		// The checked button's label picks the code sent to the server: 男 gives 1, 女 gives 2, and
		// any other label leaves sexCode null.
		if (sex.equals("男")) {
			sexCode = "1";
		} else if (sex.equals("女")) {
			sexCode = "2";
		}

		// The chosen district's number, as the country, province and city send theirs; none
		// before the districts have loaded.
		String districtnum = spinner_recommend_row.getSelectedItemPosition() < 0 ? null
				: rowList.getMyTable().get(spinner_recommend_row
						.getSelectedItemPosition()).getDistrictNum();
		String description = edit_recommend_garden_tip.getText().toString()
				.trim();
		String address = edit_recommend_garden_adress.getText().toString()
				.trim();
		// Only the length is tested: an 11-character entry passes, while a 5-character entry such
		// as 12345 shows the 11-digit toast and sends nothing.
		if (phone.length() == 11) {

			// Every field but the remark (description) must be non-empty; the test uses sex, the
			// label text, not sexCode.
			if (!TextUtils.isEmpty(orgname) && !TextUtils.isEmpty(realname)
					&& !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(sex)
					&& !TextUtils.isEmpty(districtnum)
					&& !TextUtils.isEmpty(address)) {
				// Sends the stored license code with the form; the reply returns to onSuccess as
				// ACTION_RECOMMEND_GARDEN.
				HomeAPI.recommendGarden(getApplicationContext(), this,
						sharePreferenceUtil.getLicenseCode(), orgname,
						realname, phone, sexCode, districtnum, description,
						address);
			} else {
				Toast.makeText(getApplicationContext(), "除备注外不能有空项！",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "手机号码为11位数字！",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void initTopBar() {
		// Sets the title from R.string.tuijianyuansuo and the back image on btn_left, whose click
		// onCreate routes to backButtonClicked.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.tuijianyuansuo), R.drawable.img_back, 0, 1,
				0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key leaves through HomeTabActivity with id 4, as backButtonClicked does; other
		// keys go straight to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent = new Intent(RecommendGardenActivity.this, HomeTabActivity.class);
			myIntent.putExtra("id", 4);
			startActivity(myIntent);
			RecommendGardenActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens HomeTabActivity with extra id 4 and finishes this activity so it drops off the back
	 * stack.
	 */
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent = new Intent(RecommendGardenActivity.this, HomeTabActivity.class);
		myIntent.putExtra("id", 4);
		startActivity(myIntent);
		RecommendGardenActivity.this.finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		// Each case repeats the same status handling: data status 300 shows DialogUtil's dialog, a
		// new non-empty auth code replaces the stored one, and only a user message of exactly OK
		// fills the spinner; any other message is shown as a toast.
		switch (method) {
		case HomeAPI.ACTION_GET_COUNTRY_LIST:
			final CountryList countryList;
			countryList = (CountryList) obj;
			String authCode = countryList.getMyStatus().getUserAuthCode();
			if (countryList.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(RecommendGardenActivity.this);

			}
			// Stores authCode when it is non-empty and the stored code is empty or different; an
			// empty authCode never overwrites a stored one.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authCode))
					&& !TextUtils.isEmpty(authCode)) {
				sharePreferenceUtil.setLicenseCode(authCode);
			}
			if ("OK".equals(countryList.getMyStatus().getUserMsg())) {
				ArrayList<String> countryname = new ArrayList<String>();

				// Names are added in table order, so a spinner position indexes the same entry in
				// countryList's table, which the listener below relies on.
				for (int i = 0; i < countryList.getMyTable().size(); i++) {
					countryname.add(countryList.getMyTable().get(i)
							.getCountryName());
				}

				adapter = new ArrayAdapter<String>(this,
						R.layout.simple_spinner_item, countryname);

				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				spinner_recommend_country.setAdapter(adapter);
				// Each country selection shows the province spinner and requests that country's
				// provinces, whose reply replaces the province adapter and listener.
				spinner_recommend_country
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> parent, View view,
									int position, long id) {
								spinner_recommend_province
										.setVisibility(View.VISIBLE);

								// countryList is final so the listener keeps the reply it was
								// built from; a later country reply installs a new listener with
								// its own list.
								String countrynum = countryList.getMyTable()
										.get(position).getCountryNum();

								HomeAPI.getProvinceList(getApplicationContext(),
										RecommendGardenActivity.this, countrynum);

							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parent) {
							}
						});
			} else {
				Toast.makeText(getApplicationContext(),
						countryList.getMyStatus().getUserMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case HomeAPI.ACTION_GET_PROVINCE_LIST:

			final ProvinceList provinceList = (ProvinceList) obj;
			String authCode1 = provinceList.getMyStatus().getUserAuthCode();
			if (provinceList.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(RecommendGardenActivity.this);

			}
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authCode1))
					&& !TextUtils.isEmpty(authCode1)) {
				sharePreferenceUtil.setLicenseCode(authCode1);
			}
			if ("OK".equals(provinceList.getMyStatus().getUserMsg())) {
				ArrayList<String> privincename = new ArrayList<String>();

				for (int i = 0; i < provinceList.getMyTable().size(); i++) {
					privincename.add(provinceList.getMyTable().get(i)
							.getProvinceName());
				}

				adapter_pro = new ArrayAdapter<String>(this,
						R.layout.simple_spinner_item, privincename);

				adapter_pro
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// Setting a new adapter swaps in this reply's provinces; the listener below then
				// asks for the cities of whichever province is chosen.
				spinner_recommend_province.setAdapter(adapter_pro);
				spinner_recommend_province
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> parent, View view,
									int position, long id) {
								spinner_recommend_city
										.setVisibility(View.VISIBLE);

								// The position maps back to provinceList's table because
								// privincename was built from it in the same order.
								String provincenum = provinceList.getMyTable()
										.get(position).getProvinceNum();
								HomeAPI.getCityList(getApplicationContext(),
										RecommendGardenActivity.this, provincenum);

							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parent) {
							}
						});
			} else {
				Toast.makeText(getApplicationContext(),
						provinceList.getMyStatus().getUserMsg(),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case HomeAPI.ACTION_GET_CITY_LIST:
			final CityList cityList = (CityList) obj;
			String authCode2 = cityList.getMyStatus().getUserAuthCode();
			if (cityList.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(RecommendGardenActivity.this);

			}
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authCode2))
					&& !TextUtils.isEmpty(authCode2)) {
				sharePreferenceUtil.setLicenseCode(authCode2);
			}
			if ("OK".equals(cityList.getMyStatus().getUserMsg())) {
				ArrayList<String> cityname = new ArrayList<String>();

				for (int i = 0; i < cityList.getMyTable().size(); i++) {
					cityname.add(cityList.getMyTable().get(i).getCityName());
				}

				adapter_city = new ArrayAdapter<String>(this,
						R.layout.simple_spinner_item, cityname);

				adapter_city
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// Same step one level down: each city choice shows the row spinner and requests
				// its list.
				spinner_recommend_city.setAdapter(adapter_city);
				spinner_recommend_city
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> parent, View view,
									int position, long id) {
								spinner_recommend_row
										.setVisibility(View.VISIBLE);

								String citynum = cityList.getMyTable()
										.get(position).getCityNum();
								// The reply replaces rowList, so the district number sent on
								// commit always follows the most recent city request that
								// succeeded.
								HomeAPI.getRowList(getApplicationContext(),
										RecommendGardenActivity.this, citynum);

							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parent) {
							}
						});
			} else {
				Toast.makeText(getApplicationContext(),
						cityList.getMyStatus().getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case HomeAPI.ACTION_GET_ROW_LIST:
			// rowList is assigned before the status check, so it holds the newest reply even when
			// its message is not OK.
			rowList = (RowList) obj;
			String authCode3 = rowList.getMyStatus().getUserAuthCode();
			if (rowList.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(RecommendGardenActivity.this);

			}
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authCode3))
					&& !TextUtils.isEmpty(authCode3)) {
				sharePreferenceUtil.setLicenseCode(authCode3);
			}
			if (rowList.getMyStatus().getUserMsg().equals("OK")) {
				ArrayList<String> rowname = new ArrayList<String>();

				for (int i = 0; i < rowList.getMyTable().size(); i++) {
					rowname.add(rowList.getMyTable().get(i).getDistrictName());
				}

				adapter_pow = new ArrayAdapter<String>(this,
						R.layout.simple_spinner_item, rowname);

				adapter_pow
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				spinner_recommend_row.setAdapter(adapter_pow);
				// The listener does nothing, because commitButtonClicked reads the selected
				// position directly from the spinner.
				spinner_recommend_row
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> parent, View view,
									int position, long id) {

							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parent) {
							}
						});
			} else {
				Toast.makeText(getApplicationContext(),
						rowList.getMyStatus().getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			}

			break;
		// The recommendation reply carries status, message and auth code directly on Comment
		// rather than through getMyStatus.
		case HomeAPI.ACTION_RECOMMEND_GARDEN:
			Comment comment = (Comment) obj;
			String authcode = comment.getUserAuthCode();
			if (comment.getDataStatus() == 300) {
				DialogUtil.showDialog(RecommendGardenActivity.this);

			}
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authcode))
					&& !TextUtils.isEmpty(authcode)) {
				sharePreferenceUtil.setLicenseCode(authcode);

			}
			// On OK, confirms with a toast and returns to HomeTabActivity with id 4, as the back
			// actions do.
			if ("OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "推荐成功！",
						Toast.LENGTH_SHORT).show();
				Intent myIntent = new Intent();
				myIntent = new Intent(RecommendGardenActivity.this,
						HomeTabActivity.class);
				myIntent.putExtra("id", 4);
				startActivity(myIntent);
				RecommendGardenActivity.this.finish();
			} else {
				Toast.makeText(getApplicationContext(), comment.getUserMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(int method, int errorCode) {
		// The failing action and error code are not used; the toast only tells a reachable
		// network, reported as a server disconnect, apart from no network at all.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(RecommendGardenActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(RecommendGardenActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}

	}
}
