package com.pelbevik.android.inf;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface IFile {
}
