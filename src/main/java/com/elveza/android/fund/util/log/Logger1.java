package com.elveza.android.fund.util.log;

/**
 * The name some callers use for Logger2.
 */
public class Logger1 extends Logger2 {
}
