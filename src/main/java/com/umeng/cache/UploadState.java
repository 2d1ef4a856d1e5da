/*
 * A mutable holder for the last upload time; zero until set.
 */
package com.umeng.cache;

/**
 * What the time-based upload policies read: when the last upload happened, in milliseconds.
 */
public final class UploadState {

	public long lastUploadTime = 0;
}
