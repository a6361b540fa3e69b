/*
 * Declares no methods, so implementing it only tags a class with this type.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

public interface MarkerInterface {

}
