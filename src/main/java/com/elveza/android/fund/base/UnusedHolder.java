/*
 * Declares an empty public final class with no fields or methods.
 */
package com.elveza.android.fund.base;

public final class UnusedHolder {

}
