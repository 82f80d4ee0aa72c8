// Stand-in for the youth banner 1.4.x library's OnBannerListener (not on Maven Central): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
