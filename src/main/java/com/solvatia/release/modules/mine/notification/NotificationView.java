package com.solvatia.release.modules.mine.notification;

import com.solvatia.release.base.mvp.BaseContract;

/**
 * The notification settings screen's view; NotificationContract.View adds its callbacks.
 */
public interface NotificationView extends BaseContract.BaseView {}
