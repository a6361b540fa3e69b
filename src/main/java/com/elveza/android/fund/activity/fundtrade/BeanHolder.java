/*
 * Holds one AssetsData reference, read through getBean.
 */
package com.elveza.android.fund.activity.fundtrade;

import com.elveza.android.fund.bean.fundtrade.AssetsData;

/** 基金数据持有器 */
class BeanHolder {
    private AssetsData bean;

    public AssetsData getBean() {
        return bean;
    }
}
