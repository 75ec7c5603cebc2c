/*
 * Wraps three Android prompts: a short Toast on the application context, a ProgressDialog returned
 * without being shown, and an AlertDialog that is built and shown at once. The one-button form
 * goes through the two-button overload.
 */
package com.norvazo.util;

import android.content.Context;
import android.content.DialogInterface;

import com.norvazo.controller.MyApplication;

/**
 * 提示框工具：Toast、进度框（由调用者 show）和确认框
 */
public class DialogUtil {

	public static void Toast(String msg) {
		// Uses the Application from MyApplication, so no activity is needed, but a call made
		// before that Application's onCreate has run passes null.
		android.widget.Toast.makeText(MyApplication.getInstance(), msg,
				android.widget.Toast.LENGTH_SHORT).show();
	}

	public static android.app.ProgressDialog ProgressDialog(Context context,
			String message, boolean cancelable) {
		android.app.ProgressDialog dialog = new android.app.ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static void AlertDialog(Context context, String title,
			String message, String positiveText,
			DialogInterface.OnClickListener positive) {
		AlertDialog(context, title, message, positiveText, positive, null, null);
	}

	public static void AlertDialog(Context context, String title,
			String message, String positiveText,
			DialogInterface.OnClickListener positive, String negativeText,
			DialogInterface.OnClickListener negative) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context)
				.setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positive);
		// A null negativeText leaves out the second button, which is how the shorter overload ends
		// up with a single button.
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negative);
		}
		builder.show();
	}
}
