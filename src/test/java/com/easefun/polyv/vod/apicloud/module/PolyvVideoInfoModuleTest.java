/*
 * Tests PolyvVideoInfoModule's calls against video info files. Each file is named "<vid>.json" and
 * sits in a temporary folder set as the SDK's video info folder, and the SDK user id is set to the
 * vid's leading part. The module may answer from a worker thread, so answer() waits for the first
 * answer, and error() pulls the message out of the {"error": err} wrapping that Host.call gives.
 * Each test rewrites or deletes the one file to reach a different error.
 */
package com.easefun.polyv.vod.apicloud.module;

import static com.zalralix.xiaoneng.Host.call;
import static org.junit.Assert.assertEquals;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.zalralix.xiaoneng.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolyvVideoInfoModuleTest {

	private static final String USER = "a1b2c3d4e5";
	/**
	 * VID is the 10-character USER, 22 hex characters and "_a", 34 characters in all. The checks
	 * below show that its first 10 must match the user id.
	 */
	private static final String VID = USER + "0123456789abcdef012345_a";

	@Rule
	public TemporaryFolder videos = new TemporaryFolder();

	private PolyvVideoInfoModule module;

	@Before
	public void setUp() throws Exception {
		module = new PolyvVideoInfoModule(new Host().webView);
		PolyvSDKClient.getInstance().setUserId(USER);
		PolyvSDKClient.getInstance().setVideoInfoDir(videos.getRoot());
		// The default video has a duration, sizes for two levels, and status 60, which the checks
		// below accept as playable.
		video("{duration: '00:03:20', filesize: [100, 200], status: 60}");
	}

	private void video(String json) throws Exception {
		// The file is overwritten each time, so a test can swap the video's state between calls.
		Files.write(new File(videos.getRoot(), VID + ".json").toPath(), json.getBytes("UTF-8"));
	}

	/** The first answer, which may come from the module's worker thread. */
	private JSONObject answer(String method, String params) throws Exception {
		List<JSONObject> answers = call(module, method, params);
		// Polls at most 500 times, 10 ms apart, about five seconds. If nothing arrives, get(0)
		// throws IndexOutOfBoundsException and the test fails.
		for (int i = 0; i < 500 && answers.isEmpty(); i++) {
			Thread.sleep(10);
		}
		return answers.get(0);
	}

	private String error(String method, String params) throws Exception {
		return answer(method, params).getJSONObject("error").getString("msg");
	}

	@Test
	public void answersDurationFileSizeAndLevelNumFromTheVideo() throws Exception {
		assertEquals("00:03:20", answer("getDuration", "{vid: '" + VID + "'}").getString("duration"));
		// Level 2 picks the second entry of filesize [100, 200], so levels count from 1. levelNum
		// is the array's length, 2.
		assertEquals(200, answer("getFileSize", "{level: 2, vid: '" + VID + "'}").getLong("fileSize"));
		assertEquals(2, answer("getLevelNum", "{vid: '" + VID + "'}").getInt("levelNum"));
	}

	@Test
	public void rejectsBadVidsAndOtherAccounts() throws Exception {
		assertEquals("视频id不正确，请设置正确的视频id进行播放", error("getDuration", "{}"));
		// A vid with the right prefix but the short "_a" form is rejected with the same message as
		// no vid at all.
		assertEquals("视频id不正确，请设置正确的视频id进行播放", error("getLevelNum", "{vid: 'a1b2c3d4e5_a'}"));
		// Same shape, but the prefix belongs to another account.
		assertEquals("非法播放，请向管理员反馈", error("getDuration", "{vid: '" + VID.replace(USER, "0000000000") + "'}"));
		// An empty user id gives the credential message even for a valid vid.
		PolyvSDKClient.getInstance().setUserId("");
		assertEquals("请先设置播放凭证，再进行播放", error("getDuration", "{vid: '" + VID + "'}"));
	}

	@Test
	public void getFileSizeNeedsALevelWithASize() throws Exception {
		assertEquals("请设置码率后再进行播放", error("getFileSize", "{vid: '" + VID + "'}"));
		// With two sizes, level 4 counts as an invalid level, while level 3 is accepted as a level
		// but has no size.
		assertEquals("码率不正确，请设置正确的码率进行播放", error("getFileSize", "{level: 4, vid: '" + VID + "'}"));
		assertEquals("没有文件大小信息，请向管理员反馈", error("getFileSize", "{level: 3, vid: '" + VID + "'}"));
	}

	@Test
	public void rejectsVideosThatCannotPlay() throws Exception {
		String vid = "{vid: '" + VID + "'}";
		video("{outflow: true, status: 60}");
		assertEquals("流量超标，请向管理员反馈", error("getDuration", vid));
		video("{timeoutflow: true, status: 60}");
		assertEquals("账号过期，请向管理员反馈", error("getLevelNum", vid));
		// Any status other than 60 is reported with the status in parentheses, here 59.
		video("{status: 59}");
		assertEquals("视频状态异常，无法播放，请向管理员反馈(59)", error("getDuration", vid));
		// With no file left, loading fails and the network message is answered.
		new File(videos.getRoot(), VID + ".json").delete();
		assertEquals("视频信息加载失败，请尝试切换网络重新播放", error("getDuration", vid));
	}
}
