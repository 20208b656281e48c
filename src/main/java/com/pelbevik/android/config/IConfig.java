/*
 * Marker interface with no methods, implemented by Config.
 */
package com.pelbevik.android.config;

public interface IConfig {

}
