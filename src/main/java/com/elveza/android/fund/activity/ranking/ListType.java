/*
 * Lists the list kinds; the adapters and buy listeners branch only on TYPE_SELFFUND.
 */
package com.elveza.android.fund.activity.ranking;

public enum ListType {
    TYPE_SELFFUND,
    TYPE_NETWORTH,
    TYPE_ESTIMATE,
    TYPE_RANKING,
    TYPE_STAR,
    TYPE_FUNDTHROW
}
