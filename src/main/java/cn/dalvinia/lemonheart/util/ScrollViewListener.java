/*
 * Callback receiving a DampView's new and previous scroll offsets.
 */
package cn.dalvinia.lemonheart.util;

import cn.dalvinia.lemonheart.common.DampView;

public abstract interface ScrollViewListener
{
  public abstract void onScrollChanged(DampView scrollView, int x, int y, int oldX, int oldY);
}
