package com.solvavex.rkhomen_parent.common.widget;

import android.app.Activity;

/** 普通界面（登录、引导、各Tab内容页）的基类 */
public class BaseActivity extends Activity {
}
