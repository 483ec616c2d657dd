/*
 * Stand-in for the Polyv SDK's PolyvSDKClient: the account the app set at its start, and the
 * folder of video information that stands in for Polyv's video-info service.
 */
package com.easefun.polyvsdk;

import java.io.File;

public class PolyvSDKClient {

	private static final PolyvSDKClient sInstance = new PolyvSDKClient();

	private String mUserId = "";
	private File mVideoInfoDir = new File("videos");

	public static PolyvSDKClient getInstance() {
		return sInstance;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public File getVideoInfoDir() {
		return mVideoInfoDir;
	}

	/** Where the service's answers lie: one <vid>.json a video. */
	public void setVideoInfoDir(File dir) {
		mVideoInfoDir = dir;
	}
}
