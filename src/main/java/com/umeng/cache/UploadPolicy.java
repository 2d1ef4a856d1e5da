/*
 * Base upload policy that always allows uploads; subclasses override shouldUpload.
 */
package com.umeng.cache;

/**
 * 
 * 
 *  上传到服务器的策略
 */
public class UploadPolicy{

	public boolean shouldUpload(boolean force){
		return true;
	}
	
}
