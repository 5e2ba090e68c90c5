/*
 * Holds one shared FinalBitmap image loader behind a lazily created instance. initFB must run with
 * a context before getFB or any display call, because fb stays null until then. The display
 * overloads load a URI or a resource and size it as a fraction of the screen dimensions kept in
 * AppConfigs.
 */
package cn.dalvinia.lemonheart.util;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import net.tsz.afinal.FinalBitmap;

public class FinalBitmapTool {
	
	private static FinalBitmapTool finalBitmapTool=null;
	private FinalBitmap fb=null;
	
	private FinalBitmapTool(){
		
	}
	
	public static FinalBitmapTool getInstance(){
		
		if(finalBitmapTool==null){
			finalBitmapTool=new FinalBitmapTool();
		}
		return finalBitmapTool;
	}
	
	/**
	 * @function 初始化fb
	 * @param context
	 */
	public void initFB(Context context)
	{
		fb = FinalBitmap.create(context);
		fb.configMemoryCachePercent(0.15f);
		fb.configDiskCachePath(Environment.getExternalStorageDirectory().getPath()+"/LemonHeart/imges");  //设置缓存路径
	}
	
	public FinalBitmap getFB(){
		
		fb.configDiskCacheSize(1);
		return fb;
		
	}
	public void display(View imageView, String uri, int size){
		display(imageView,uri,size,true);
	}
	/**
	 * @function 显示法1
	 * @param imageView
	 * @param uri
	 * @param size
	 * @param isShowLoadingImage 
	 */
	public void display(View imageView, String uri, int size, boolean isShowLoadingImage){
			// Height and width are the screen size divided by size. For example, a 1920 by 1080
			// screen with size 4 gives 480 by 270. A size of 0 throws ArithmeticException from the
			// integer division.
			fb.display(imageView, uri, AppConfigs.getInstance().screenHeight/size, AppConfigs.getInstance().screenWidth/size, null);
	}
	
	/**
	 * @function 显示法2
	 * @param imageView
	 * @param resId
	 * @param size
	 */
	public void display(View imageView, int resId, int size){
		fb.display(imageView, resId, AppConfigs.getInstance().screenHeight/size, AppConfigs.getInstance().screenWidth/size);
	}
	
}
