/*
 * Declares a class with no fields or methods.
 */
package com.elveza.android.fund.activity.fundtrade;

class EmptyPlaceholder {

}
