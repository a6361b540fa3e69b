/*
 * Empty package-private class with no fields or methods.
 */
package com.elveza.android.fund.util;

class PlaceholderHolder {
}
