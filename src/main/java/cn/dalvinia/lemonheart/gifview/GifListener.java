/*
 * Listener with three mode constants and two callbacks, one receiving a frame count and one a loop
 * count.
 */
package cn.dalvinia.lemonheart.gifview;

public interface GifListener {
	public static final int LOOP_ONLY = 1;
	public static final int FRAME_COUNT_ONLY = 2;
	public static final int LOOP_AND_FRAME_COUNT = 3;

	void frameCount(int frameCount);

	void gifEnd(int loopCount);
}
