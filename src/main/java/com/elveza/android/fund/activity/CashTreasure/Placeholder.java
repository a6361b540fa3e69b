/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elveza.android.fund.activity.CashTreasure;

class Placeholder {

}
