/*
 * Empty package-private holder with a no-argument constructor and no state.
 */
package com.elveza.android.fund.news.adapter;

/**
 * 占位holder.
 */
class PlaceholderHolder {
	
	PlaceholderHolder(){
		
	}
}
