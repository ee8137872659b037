// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves: a plain
// stand-in with only the members the app calls.
// The pages are pages of the app's replacement server, whose base URL is the system property
// "solvatia.server" (default http://localhost:8080).
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    protected static String serverUrl() {
        // The setting may end with "/" (the app's base URL does); the pages add their own path.
        return System.getProperty("solvatia.server", "http://localhost:8080").replaceAll("/+$", "");
    }

    public abstract String getUrl();
}
