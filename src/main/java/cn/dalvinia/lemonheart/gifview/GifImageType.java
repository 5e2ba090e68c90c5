package cn.dalvinia.lemonheart.gifview;

/**
 * How decoding and display keep pace with each other.
 */
public enum GifImageType {
	/**
	 * 显示当前帧画面，等待直至下一帧画面解码完毕 <br/>
	 * 解码无延迟，图片显示有延迟
	 */
	WAIT_FINISH(0),
	/**
	 * 跳帧显示画面，使画面帧与解码帧保持同步 <br/>
	 * 解码有延迟，及跳帧不该解码的帧
	 */
	SYNC_DECODER(1),
	/**
	 * 覆盖模式，使用最新的帧覆盖前一帧 <br/>
	 * 解码有延迟，图片显示无延迟，但帧画面连贯，复杂性高
	 */
	COVER(2);

	/**
	 * Matches the declaration order: 0, 1 and 2.
	 */
	final int nativeInt;

	private GifImageType(int ni) {
		nativeInt = ni;
	}
}
