/*
 * A ProgressDialog subclass that keeps its Context and accepts a progress style when it is
 * constructed.
 */
package cn.dalvinia.lemonheart.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 自定义进度对话框
 */
public class MyProgressDialog extends ProgressDialog {

	private Context context;

	public MyProgressDialog(Context context, int progressStyle) {
		super(context, progressStyle);
		this.context = context;
		// Applies the same style that was passed to the superclass constructor.
		setProgressStyle(progressStyle);
	}

	public MyProgressDialog(Context context) {
		super(context);
		this.context = context;
	}
}
