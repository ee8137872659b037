// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves: a plain
// stand-in with only the members the app calls.
package com.alibaba.baichuan.android.trade.page;

/** A page given by its full URL (e.g. a coupon click URL). */
public class AlibcPage extends AlibcBasePage {
    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
