package cn.dalvinia.lemonheart.gifview;

/**
 * Status codes a GIF decoder passes to parseReturn.
 */
public interface GifAction {
	/**
	 * when the first frame is decoded,this state will be return
	 */
	public static final int RETURN_FIRST = 1;
	/**
	 * when decoded all the frames, this state will be return
	 */
	public static final int RETURN_FINISH = 2;
	/**
	 * when the cached was finished,this state will be return
	 */
	public static final int RETURN_CACHE_FINISH = 3;
	/**
	 * when error occured,this state will be return
	 */
	public static final int RETURN_ERROR = 4;

	public void parseReturn(int paramInt);

	public void loopEnd();
}
