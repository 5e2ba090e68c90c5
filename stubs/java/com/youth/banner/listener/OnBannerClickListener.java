// Stand-in for the com.youth.banner click listener, written from the app's callers; position is 1-based.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
