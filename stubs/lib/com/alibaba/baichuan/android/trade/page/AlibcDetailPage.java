// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves: a plain
// stand-in with only the members the app calls.
package com.alibaba.baichuan.android.trade.page;

/** The detail page of one commodity. */
public class AlibcDetailPage extends AlibcBasePage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUrl() {
        return serverUrl() + "/taobao/item?id=" + itemId;
    }
}
