/*
 * Exposes three script-callable queries (duration, file size at a chosen bit rate, and number of
 * bit rates) for one video id. Each call first checks the id synchronously with validateVid, then
 * starts a background thread that loads the video metadata with PolyvSDKUtil.loadVideoJSON2Video.
 * It then checks the loaded video with validateVideo and answers once through the caller's
 * UZModuleContext. Every failure is reported through moduleContext.error with a JSON object
 * carrying a "msg" text, and the method then returns without calling success.
 */
package com.easefun.polyv.vod.apicloud.module;

import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.Video;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module registered with the web view; it holds no per-call state, so all data flows through the
 * UZModuleContext passed to each method.
 */
public class PolyvVideoInfoModule extends UZModule{
	private static final String TAG = "PolyvVideoInfoModule";

	public PolyvVideoInfoModule(UZWebView webView) {
		super(webView);
	}
	
	/**
	 * 获取视频长度
	 * @param moduleContext
	 */
	public void jsmethod_getDuration(final UZModuleContext moduleContext){
		Log.d(TAG, "getDuration");
		// A missing "vid" becomes "", which validateVid rejects at its first check.
		final String vid = moduleContext.optString("vid", "");
		
		// validateVid has already sent the error callback, so interrupt only stops this
		// invocation.
		if(!validateVid(vid, moduleContext)){
			moduleContext.interrupt();
			return;
		}
		
		// Loading the metadata involves a blocking SDK call, so it runs off the calling thread;
		// the callback is then invoked from this worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Video video = null;
				try {
					// Any exception leaves video null, which validateVideo turns into the "load
					// failed" error.
					video = PolyvSDKUtil.loadVideoJSON2Video(vid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!validateVideo(video, moduleContext)){
					return;
				}
				
				// validateVideo has already returned false for null, so the "" fallback is not
				// reached after that check.
				String duration = video != null ? video.getDuration() : "";
				JSONObject extraData = new JSONObject();
				try {
					extraData.put("duration", duration);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The final false argument is passed on every success and error call in this
				// module.
				moduleContext.success(extraData, false);
			}
		}).start();
	}
	
	/**
	 * 获取某码率的视频大小
	 * @param moduleContext
	 */
	public void jsmethod_getFileSize(final UZModuleContext moduleContext){
		Log.d(TAG, "getFileSize");
		final String vid = moduleContext.optString("vid", "");
		
		if(!validateVid(vid, moduleContext)){
			moduleContext.interrupt();
			return;
		}
		
		// An absent "level" defaults to 0, which is treated as "no bit rate set" rather than
		// looked up.
		int level = moduleContext.optInt("level", 0);
		if(level == 0){
			JSONObject extraData = new JSONObject();
			try {
				extraData.put("msg", "请设置码率后再进行播放");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			moduleContext.error(null, extraData, false);
			return ;
		}
		
		// Any nonzero level is mapped through PolyvBitRate.getBitRate, and a null result is
		// reported as an invalid bit rate before any thread starts.
		final PolyvBitRate bitRate = PolyvBitRate.getBitRate(level);
		if(bitRate == null){
			JSONObject extraData = new JSONObject();
			try {
				extraData.put("msg", "码率不正确，请设置正确的码率进行播放");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			moduleContext.error(null, extraData, false);
			return ;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				Video video = null;
				try {
					video = PolyvSDKUtil.loadVideoJSON2Video(vid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!validateVideo(video, moduleContext)){
					return;
				}
				
				
				// The size is looked up by the bit rate's number, not the raw level; -1 means the
				// metadata has no size for that rate.
				long fileSize = video != null ? video.getFileSizeMatchVideoType(bitRate.getNum()) : -1;
				// A size of -1 is returned as an error, so the caller never receives a negative
				// "fileSize".
				if(fileSize == -1){
					JSONObject extraData = new JSONObject();
					try {
						extraData.put("msg", "没有文件大小信息，请向管理员反馈");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					moduleContext.error(null, extraData, false);
					return ;
				}
				JSONObject extraData = new JSONObject();
				try {
					extraData.put("fileSize", fileSize);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				moduleContext.success(extraData, false);
			}
		}).start();
	}

	/**
	 * 获取视频的码率个数
	 * @param moduleContext
	 */
	public void jsmethod_getLevelNum(final UZModuleContext moduleContext){
		Log.d(TAG, "getLevelNum");
		final String vid = moduleContext.optString("vid", "");
		
		if(!validateVid(vid, moduleContext)){
			moduleContext.interrupt();
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				Video video = null;
				try {
					video = PolyvSDKUtil.loadVideoJSON2Video(vid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!validateVideo(video, moduleContext)){
					return;
				}
				
				
				// getDfNum gives the count of bit rates the video offers, returned as "levelNum".
				int dfNum = video != null ? video.getDfNum() : 0;
				JSONObject extraData = new JSONObject();
				try {
					extraData.put("levelNum", dfNum);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				moduleContext.success(extraData, false);
			}
		}).start();
	}
	
	/**
	 * 验证vid
	 * @param vid
	 * @param moduleContext
	 * @return
	 */
	private boolean validateVid(String vid, UZModuleContext moduleContext){
		// Checks run in order and stop at the first failure, each sending its own error: empty id,
		// id format, missing account id, then account ownership.
		if (TextUtils.isEmpty(vid)){
			JSONObject extraData = new JSONObject();
			try {
				extraData.put("msg", "视频id不正确，请设置正确的视频id进行播放");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			moduleContext.error(null, extraData, false);
			return false;
		}
		
		//根据视频id检验是否合法
		if (!PolyvSDKUtil.validateVideoId(vid)){
			JSONObject extraData = new JSONObject();
			try {
				extraData.put("msg", "视频id不正确，请设置正确的视频id进行播放");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			moduleContext.error(null, extraData, false);
			return false;
		}
		
		// The SDK client's user id must be set before any query; the first ten characters of the
		// video id must equal it, or the call is refused as illegal playback.
		String readToken = PolyvSDKClient.getInstance().getUserId();
		if (TextUtils.isEmpty(readToken)){
			JSONObject extraData = new JSONObject();
			try {
				extraData.put("msg", "请先设置播放凭证，再进行播放");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			moduleContext.error(null, extraData, false);
			return false;
		}
		
		//根据视频id的前10位判断是否是当前帐号的视频，如果视频id不是当前帐号下的视频，不允许播放
		if (!readToken.equals(vid.substring(0, 10))){
			JSONObject extraData = new JSONObject();
			try {
				extraData.put("msg", "非法播放，请向管理员反馈");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			moduleContext.error(null, extraData, false);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Runs on the worker thread after loading; it rejects a null video, exceeded traffic, an
	 * expired account, or a status below 60, and reports the status value in that last message.
	 */
	private boolean validateVideo(Video video, UZModuleContext moduleContext){
		//视频信息加载失败
		if(video == null){
			JSONObject extraData = new JSONObject();
			try {
				extraData.put("msg", "视频信息加载失败，请尝试切换网络重新播放");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			moduleContext.error(null, extraData, false);
			return false;
		}
		
		//流量超标
		if (video.isOutflow()) {
			JSONObject extraData = new JSONObject();
			try {
				extraData.put("msg", "流量超标，请向管理员反馈");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			moduleContext.error(null, extraData, false);
			return false;
		}
		//账号过期
		if (video.isTimeoutFlow()) {
			JSONObject extraData = new JSONObject();
			try {
				extraData.put("msg", "账号过期，请向管理员反馈");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			moduleContext.error(null, extraData, false);
			return false;
		}
		
		// Statuses 0 through 59 are all refused, and the actual number is appended to the message.
		if (video.getStatus() < 60) {
			JSONObject extraData = new JSONObject();
			try {
				extraData.put("msg", "视频状态异常，无法播放，请向管理员反馈(" + video.getStatus() + ")");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			moduleContext.error(null, extraData, false);
			return false;
		}
		return true;
		
	}
	
	
	
}
