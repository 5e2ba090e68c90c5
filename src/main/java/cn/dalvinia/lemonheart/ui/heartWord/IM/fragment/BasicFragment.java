/*
 * Base fragment that keeps a Context passed through init. Its toast helper does nothing until init
 * has been called. getHandler lazily creates a single Handler that forwards every message to the
 * subclass's handleMessage.
 */
package cn.dalvinia.lemonheart.ui.heartWord.IM.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

public abstract class BasicFragment extends Fragment{

	protected Context context;
	protected View view;
	protected Handler handler = null;
	
	public void init(Context context) {
		this.context = context;
	}
	
	protected void showToast(String content) {
		if (this.context != null) {
			Toast.makeText(this.context, content, Toast.LENGTH_SHORT).show();
		}
	}
	
	protected abstract void handleMessage(Message msg);
	
	public Handler getHandler() {
		// Created on first request and reused afterwards, so all callers share it.
		if (handler == null) {
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					BasicFragment.this.handleMessage(msg);
				}
			};
		} 
		return handler;
	}
}
