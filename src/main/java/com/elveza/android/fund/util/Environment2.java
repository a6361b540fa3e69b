/*
 * Holds one named server environment: a display name plus label and URL arrays that match by
 * index.
 */
package com.elveza.android.fund.util;

public class Environment2 {
    /**
     * Set once, in the constructor.
     */
    final EnvironmentConfig owner;
    public Environment2(EnvironmentConfig environmentConfig, String name, String[] labels, String[] urls) {
        this.owner = environmentConfig;
        this.name = name;
        this.labels = labels;
        this.urls = urls;
    }
    public String name;
    public String[] labels;
    public String[] urls;
}
