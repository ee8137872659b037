package com.solvatia.release.modules.mine.notification;

import com.solvatia.release.base.mvp.BaseContract;
import kotlin.Metadata;

@Metadata(
   d1 = {"\u0000\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0000\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&¨\u0006\u0004"},
   d2 = {"Lcom/solvatia/release/modules/mine/set/notification/NotificationContract$View;", "Lcom/solvatia/release/base/mvp/BaseContract$BaseView;", "onNotificationSuccess", "", "app_yingyongbaoRelease"}
)
public interface NotificationView extends BaseContract.BaseView {}
