/*
 * Fragment base holding a Context set through init, a toast helper, and a lazily built Handler.
 * The handler forwards every message to the subclass's handleMessage.
 */
package cn.dalvinia.lemonheart.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Fragment基类
 */
public abstract class BasicFragment extends Fragment {

	protected Context context;
	protected View view;
	protected Handler handler = null;
	
	/**
	 * Must be called before showToast, which shows nothing while context is null.
	 */
	public void init(Context context) {
		this.context = context;
	}
	
    protected void showToast(String msgText) {
		if (context != null && context != null) {
			Toast.makeText(context, msgText, Toast.LENGTH_SHORT).show();
		}
	}
	
    public Handler getHandler() {
		if (handler == null) {
			// Created on first request and reused after that. The no-argument Handler binds to the
			// looper of the thread that first calls getHandler.
			handler = new Handler() {
		        
		        @Override
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            BasicFragment.this.handleMessage(msg);
		        }
		    };
		}
		return handler;
	}
    
    /**
     * 处理消息，必须实现该抽象方法
     */
    protected abstract void handleMessage(Message msg);
}
