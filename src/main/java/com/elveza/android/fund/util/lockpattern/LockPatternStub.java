/*
 * Empty package-private class with no members or behaviour.
 */
package com.elveza.android.fund.util.lockpattern;

class LockPatternStub {
}
