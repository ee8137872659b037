// Stand-in for youth Banner (com.youth.banner), whose support-library build no registry serves:
// the click listener of a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
