/*
 * Keeps one MediaPlayer prepared from a sound path and, on request, plays it from the start and
 * vibrates for 200 ms; initBeep or setBeepPath must run before a play, or only the vibration
 * happens.
 */
package com.zalralix.xiaoneng;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

/**
 * 消息提示音和振动
 */
public class XNBeepUtil {

    private static final long VIBRATE_DURATION = 200L;

    private Context mContext;
    //提示音路径：android.resource://地址或文件路径
    private String mPath;
    private MediaPlayer mMediaPlayer;

    public XNBeepUtil(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    public void initBeep() {
        if (mMediaPlayer != null) {
            // Releasing the old player first keeps a re-init from leaving a prepared player
            // behind.
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mContext, Uri.parse(mPath));
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed load leaves no player, so later plays are silent but can still vibrate.
            mMediaPlayer = null;
        }
    }

    public void playBeepSoundAndVibrate(boolean vibrate) {
        if (mMediaPlayer != null) {
            // Rewinding lets a beep that already played start again from the beginning.
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public void setBeepPath(String path) {
        mPath = path;
        initBeep();
    }
}
