/*
 * Marker interface with no members, usable as a type tag by any class.
 */
package com.elveza.android.fund.activity.fundtrade.util;

public abstract interface RequestTag
{
}
