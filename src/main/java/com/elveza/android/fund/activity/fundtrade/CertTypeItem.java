/*
 * Pairs a certificate type code with its display name, holding the FundForgetPasswordStep1 it was
 * given.
 */
package com.elveza.android.fund.activity.fundtrade;

/**
 * 证件类型数据项
 */
class CertTypeItem {

    final FundForgetPasswordStep1 step;

    String certCode;

    String certName;

    CertTypeItem(FundForgetPasswordStep1 step, String c, String n) {
        this.step = step;
        certCode = c;
        certName = n;
    }
}
