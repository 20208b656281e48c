/*
 * Config implements IConfig without adding any fields or methods.
 */
package com.pelbevik.android.config;

public class Config implements IConfig{

}
