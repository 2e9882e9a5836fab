// Plain stand-in for the Bmob IM SDK so the app compiles and runs (push messaging is not rebuilt).
package cn.bmob.im;

import android.content.Context;

import cn.bmob.im.bean.BmobMsg;

public class BmobChatManager {
	private static BmobChatManager instance;

	public static synchronized BmobChatManager getInstance(Context context) {
		if (instance == null) {
			instance = new BmobChatManager();
		}
		return instance;
	}

	/** 不保存：推送消息没有重建 */
	public void saveReceiveMessage(boolean isRead, BmobMsg msg) {
	}
}
