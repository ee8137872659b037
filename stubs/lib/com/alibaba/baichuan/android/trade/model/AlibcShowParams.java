// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves: a plain
// stand-in with only the members the app calls.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private final OpenType openType;
    private final boolean isClose;

    public AlibcShowParams(OpenType openType, boolean isClose) {
        this.openType = openType;
        this.isClose = isClose;
    }
}
