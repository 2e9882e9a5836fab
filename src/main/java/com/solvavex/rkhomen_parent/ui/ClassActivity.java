/*
 * Lists kindergartens fetched from the server page by page, with page size "10" and the stored
 * license code. The user can search by the entered text, load another random page, or go back to
 * the screen chosen by the "tagbabyvalue" extra. Every request goes through
 * HomeAPI.getClassAddress, and each reply lands in onSuccess. onSuccess refreshes the license
 * code, refills gardenList with org accounts and puts a new ClassAdapter on the ListView. A failed
 * list request is answered with a page-1 request, limited by a retry counter that every success
 * resets. TAG, parsed from the extra, decides both the title-bar form and the back destinations.
 */
package com.solvavex.rkhomen_parent.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.adapter.ClassAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.ClassCircleAddress;

import java.util.ArrayList;

@TargetApi(9)
public class ClassActivity extends Activity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {
    /**
     * 本页面标识
     */
    private static int TAG = 0;
    /**
     * 园所列表数据适配器
     */
    private ClassAdapter adapter;
    /**
     * 存放园所地址数据集合
     */
    private ListView lv;
    /**
     * 存放园所地址字符串集合
     */
    public ArrayList<String> gardenList = new ArrayList<String>();

    /**
     * 特色园所、更换、搜索图片按钮、提交按钮、二维码按钮
     */
    private TextView image_main_class_special_garden, text_class_replacement;
    private Button btn_class_main_commit;
    private ImageButton btn_class_main_erweima;
    /**
     * 搜索输入框内容
     */
    private EditText edit_class_main_input;

    /**
     * share文件
     */
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * Counts consecutive failed list requests and is set to 0 by onSuccess. onError compares the
     * value before incrementing it. So when retries reads 0, 1 or 2 it sends a retry, and at 3 it
     * stops. A first failure is therefore followed by at most three page-1 requests until a
     * success resets the count.
     */
    private int retries;

    /**
     * 界面创见
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_class);

        // share文件创见
        sharePreferenceUtil = new SharePreferenceUtil(this, "saveUserParent");
        // 页面标识
        String stringTAG = getIntent().getStringExtra("tagbabyvalue");
        // Integer.parseInt throws NumberFormatException if the extra is missing or not numeric, so
        // callers must pass a numeric string such as "1". TAG is parsed before initTopBar because
        // the title-bar form depends on it.
        TAG = Integer.parseInt(stringTAG);
        // 创见标题栏
        initTopBar();
        // 初始化数据
        initData();
        // 控件定义
        lv = (ListView)findViewById(R.id.listView_class);
        image_main_class_special_garden = (TextView)findViewById(R.id.image_main_class_special_garden);
        btn_class_main_commit = (Button)findViewById(R.id.btn_class_main_commit);
        text_class_replacement = (TextView)findViewById(R.id.text_class_replacement);
        edit_class_main_input = (EditText)findViewById(R.id.edit_class_main_input);
        btn_class_main_erweima = (ImageButton)findViewById(R.id.btn_class_main_erweima);

        // 二维码点击事件
        btn_class_main_erweima.setOnClickListener(this);
        // 提交按钮点击事件
        btn_class_main_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                btnTijiao();
            }
        });
        // 更换按钮点击事件
        text_class_replacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                btnReplacement();
            }
        });
        // 特色园所按钮点击事件
        image_main_class_special_garden.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                specialGarden();

            }
        });
    }

    /**
     * 界面释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 园所特色
     */
    protected void specialGarden() {
        // The adapter is cleared before the request, so the old rows disappear at once. A page
        // number in 0 to 99 is then drawn: for example, 0.437 × 100 = 43.7 truncates to page 43.
        if (adapter != null) {
            adapter.clear();
        }
        // 随机取0-99之间的页码
        int radom = (int)(Math.random() * 100);
        // The page is sent as a string, and the other arguments match initData, so only the page
        // number differs from the first load.
        HomeAPI.getClassAddress(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), radom + "", "10",
                "OrderBy", "true", null, null, null);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 第一次进来请求十条数据
        HomeAPI.getClassAddress(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), "1", "10",
                "OrderBy", "true", null, null, null);
    }

    /**
     * 创见标题栏 根据进入界面不同界面，做不同响应的创见
     */
    private void initTopBar() {

        // 判断为那个界面进来的记录于标题head
        if (TAG == 1 || TAG == 2 || TAG == 3) {
            // TAG 1, 2 or 3 gives a title with a back button wired to onClick. Any other value
            // shows only the tab title, and no back listener is set.
            TopBar.createTopBar(this, new View[] {
                    findViewById(R.id.topBar_title), findViewById(R.id.btn_left)
            }, new int[2], getString(R.string.garden_search), R.drawable.img_back, 0, 0, 3);
            findViewById(R.id.btn_left).setOnClickListener(this);
        } else {
            TopBar.createTopBar(this, new View[] {
                findViewById(R.id.topBar_title)
            }, new int[1], getString(R.string.main_tab_class), 0, 0, 0, 3);
        }
    }

    /**
     * 重写安卓返回键的方法
     */

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断为那个界面进来的按返回键返回到那个界面
            if (TAG == 1) {
                Intent intent = new Intent();
                intent.setClass(this, BabyListActivity.class);
                intent.putExtra("tagbabyvalue", "0");
                startActivity(intent);
                finish();
            } else if (TAG == 2) {
                Intent intent = new Intent();
                intent.setClass(this, MyAttentionActivity.class);
                startActivity(intent);
                finish();
            } else if (TAG == 3) {
                Intent intent = new Intent();
                intent.setClass(this, BabyListActivity.class);
                intent.putExtra("tagbabyvalue", "0");
                startActivity(intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交搜索
     */
    @SuppressLint("NewApi")
    private void btnTijiao() {
        // The text is not trimmed, so a lone space counts as non-empty and is sent as the search
        // term.
        String content = edit_class_main_input.getText().toString();
        if (content.isEmpty()) {
            Toast.makeText(getApplicationContext(), "请输入您要查找的园所", Toast.LENGTH_SHORT).show();
        } else {
            // Searches always ask for page 1, with the entered text as the last argument.
            HomeAPI.getClassAddress(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), 1 + "", "10",
                    "OrderBy", "true", null, null, content);
        }

    }

    /**
     * 更换园所
     */
    private void btnReplacement() {
        // Sends the same request as specialGarden: the list is cleared and a random page 0 to 99
        // is requested.
        if (adapter != null) {
            adapter.clear();
        }
        int radom = (int)(Math.random() * 100);
        HomeAPI.getClassAddress(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), radom + "", "10",
                "OrderBy", "true", null, null, null);

    }

    /**
     * 接口请求成功
     */
    @Override
    public void onSuccess(final int method, final Object obj) {

        // 判断是哪一个请求成功
        switch (method) {
            case HomeAPI.ACTION_GET_CLASSADDRESS:// 园所地址
                ClassCircleAddress circle = (ClassCircleAddress)obj;
                // Any success resets the counter, so a later failure again gets up to three page-1
                // retries.
                retries = 0;
                // 返回的数据存在json的MyStatus里
                Log.i("content", circle.toString());
                String authCode = circle.getMyStatus().getUserAuthCode();
                if (circle.getMyStatus().getDataStatus() == 300) {
                    DialogUtil.showDialog(this);
                }
                // 如果本地licenseCode为空，或者不同，重新设置licenseCode
                if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
                        || !sharePreferenceUtil.getLicenseCode().equals(authCode)) {
                    if (!TextUtils.isEmpty(authCode)) {
                        sharePreferenceUtil.setLicenseCode(authCode);
                    }

                }
                // An empty or null garden list leaves the current adapter in place. If
                // specialGarden or btnReplacement already cleared it, the list stays empty and
                // only the toast appears.
                if ((circle.getGarden() == null) || (circle.getGarden().size() == 0)) {
                    Toast.makeText(getApplicationContext(), "抱歉，暂无此园所！", Toast.LENGTH_SHORT).show();
                } else {
                    // 得到list的大小
                    int gardenNum = circle.getGarden().size();
                    // gardenList is cleared first, so it holds only this reply's org accounts. A
                    // reply of 10 gardens leaves 10 entries, not 20.
                    gardenList.clear();
                    // 遍历，取得数据
                    for (int i = 0; i < gardenNum; i++) {
                        gardenList.add(circle.getGarden().get(i).getOrgAccount());
                    }

                    // Each non-empty reply gets a new adapter instead of appending to the old one,
                    // so the list shows only the latest page.
                    adapter = new ClassAdapter(this, this, circle.getGarden());
                    lv.setAdapter(adapter);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接口请求失败
     */
    @Override
    public void onError(final int method, final int statusCode) {
        if (Utils.isNetworkAvailable(getApplicationContext())) { // 可以连接上网络，但是服务器出错。
            Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
        } else { // 无法连接上网络
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
        // Any failed ACTION_GET_CLASSADDRESS request is answered with a page-1 request, whether it was the first
        // load, a random page or a search. If page 1 keeps failing, it is sent at most 3 more times.
        if (method == HomeAPI.ACTION_GET_CLASSADDRESS && retries++ < 3) {
            HomeAPI.getClassAddress(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), 1 + "", "10",
                    "OrderBy", "true", null, null, null);
        }
    }

    /**
     * 界面的点击事件处理click
     */
    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
        // 二维码点击事件
            case R.id.btn_class_main_erweima:
                Toast.makeText(getApplicationContext(), "暂未支持，敬请期待~", Toast.LENGTH_LONG).show();
                break;
            // 标题栏返回按钮点击事件
            case R.id.btn_left:
                backButtonClicked();
                break;
            default:
                break;
        }
    }

    /**
     * 重写返回事件
     */
    private void backButtonClicked() {
        // 判断为哪个界面进来的点击返回按钮到哪个界面
        if (TAG == 1) {
            Intent intent = new Intent();
            intent.setClass(this, BabyListActivity.class);
            intent.putExtra("tagbabyvalue", "0");
            startActivity(intent);
            finish();
        } else if (TAG == 2) {
            Intent intent = new Intent();
            intent.setClass(this, MyAttentionActivity.class);
            startActivity(intent);
            finish();
        } else if (TAG == 3) {
            Intent intent = new Intent();
            intent.setClass(this, HomeTabActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
