/*
 * Single-method callback whose reDraw returns an int to its caller.
 */
package cn.dalvinia.lemonheart.gifview;

public interface GifReDraw {
	int reDraw();
}
