package com.solvatia.release.modules.buyandearn.main;

import com.solvatia.release.base.mvp.BaseContract;
import kotlin.Metadata;

@Metadata(d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", d2 = {"Lcom/solvatia/release/modules/buyandearn/main/BuyAndEarnContract$View;", "Lcom/solvatia/release/base/mvp/BaseContract$BaseView;", "app_yingyongbaoRelease"})
public interface BuyAndEarnView extends BaseContract.BaseView {

}
