/*
 * Holds the resource that all subclasses share; every construction reassigns this static field
 * from ResourceImpl.getInstance().
 */
package com.pelbevik.android.inf.impl;

import com.pelbevik.android.resource.IResource;
import com.pelbevik.android.resource.ResourceImpl;

public abstract class BaseImpl {

	protected static IResource resource = null;

	public BaseImpl() {
		resource = ResourceImpl.getInstance();
	}

}
