package cn.dalvinia.lemonheart.util;

/**
 * 相机预览帧的处理（测心跳）
 */
public class ImageProcessing {
	/**
	 * 预览帧（YUV420SP，即 NV21：先是 height 行、每行 width 个亮度字节，再是每两行一行的 V、U 交错色度）红色分量的平均值，0～255
	 */
	public static int decodeYUV420SPtoRedAvg(byte[] yuv420sp, int height, int width) {
		int frameSize = width * height;
		long sum = 0;
		for (int j = 0; j < height; j++) {
			int uvp = frameSize + (j >> 1) * width;
			for (int i = 0; i < width; i++) {
				int y = Math.max(0, (yuv420sp[j * width + i] & 0xff) - 16);
				int v = (yuv420sp[uvp + (i & ~1)] & 0xff) - 128;
				int r = Math.min(262143, Math.max(0, 1192 * y + 1634 * v));
				sum += r >> 10;
			}
		}
		return (int) (sum / frameSize);
	}
}
