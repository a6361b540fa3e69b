/*
 * Empty final class with no members.
 */
package com.elveza.android.fund;

public final class ResourceIds {

}
