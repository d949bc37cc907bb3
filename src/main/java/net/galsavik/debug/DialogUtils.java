/*
 * Carries a dialog request from any thread to the UI: showDialog packs title and message into a
 * DialogMessage and sends it as SHOW_DIALOG to the handler stored by init, so init must run first
 * or mHandler is null and showDialog throws NullPointerException.
 */
package net.galsavik.debug;

import android.os.Handler;
import android.os.Message;

public class DialogUtils {

	private static Handler mHandler;

	public static void init(Handler handler) {
		mHandler = handler;
	}

	// 原生代码调用,显示对话框
	public static void showDialog(String title, String msg) {
		DialogMessage dm = new DialogMessage();
		dm.title = title;
		dm.msg = msg;
		Message message = mHandler.obtainMessage(NarutoSenki.SHOW_DIALOG, dm);
		message.sendToTarget();
	}
}
