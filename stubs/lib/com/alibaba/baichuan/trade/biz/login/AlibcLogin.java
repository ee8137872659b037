// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves: a plain
// stand-in with only the members the app calls.
// The Taobao authorisation always succeeds here and is remembered for the process.
package com.alibaba.baichuan.trade.biz.login;

public final class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private boolean login;

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * No login screen opens and the callback runs at once, on the calling thread, before showLogin
     * returns. The SDK instead opens a Taobao login page and answers later.
     */
    public void showLogin(AlibcLoginCallback callback) {
        login = true;
        callback.onSuccess(0);
    }
}
