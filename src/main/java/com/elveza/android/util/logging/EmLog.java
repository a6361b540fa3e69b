package com.elveza.android.util.logging;

/**
 * The name the callers use for AppLog: the same static facade, the same enabled flag.
 */
public class EmLog extends AppLog {
}
