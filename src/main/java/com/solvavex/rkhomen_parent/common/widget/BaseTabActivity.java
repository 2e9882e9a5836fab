package com.solvavex.rkhomen_parent.common.widget;

import android.app.TabActivity;

/** 主Tab界面的基类 */
public class BaseTabActivity extends TabActivity {
}
