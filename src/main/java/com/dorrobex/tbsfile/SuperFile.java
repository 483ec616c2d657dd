/*
 * Bridges script calls to the Tencent TBS (X5) SDK. It initialises the X5 environment, checks for
 * and downloads the core, and shows local documents either through FileDisplayActivity or in an
 * embedded TbsReaderView. Results go back to the script as JSON objects through
 * UZModuleContext.success. The embedded reader lives in mView: the first openView creates it, and
 * later openView, hide and show calls reuse it. close or onClean stops it, removes it from the
 * window and clears the field.
 */
package com.dorrobex.tbsfile;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.TbsReaderView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperFile extends UZModule {

    /**
     * Shared by openView, hide, show, close and onClean; null means no reader is in the window, so
     * the next openView builds and inserts one.
     */
    private TbsReaderView mView;

    public SuperFile(UZWebView webview) {
        super(webview);
    }

    /**
     * Allows core download over mobile data and applies the two loader settings before X5 init
     * starts. Each of the two init callbacks then sends one event named after itself, so this
     * context is answered twice.
     */
    public void jsmethod_init(final UZModuleContext uzContext) {
        QbSdk.setDownloadWithoutWifi(true);//非wifi条件下允许下载X5内核
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(context().getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.i("xDebug","onViewInitFinished");
                callback(uzContext,"onViewInitFinished");
            }

            @Override
            public void onCoreInitFinished() {
                Log.i("xDebug","onCoreInitFinished");
                callback(uzContext,"onCoreInitFinished");
            }
        });
    }

    /**
     * Sends only the event name, with false as the second argument; a JSON failure is printed and
     * nothing reaches the script.
     */
    public void callback(UZModuleContext context,String eventType){
        JSONObject ret = new JSONObject();
        try {
            ret.put("eventType", eventType);
            context.success(ret, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs X5 init again and answers once, with valid set to the flag from onViewInitFinished;
     * onCoreInitFinished only logs.
     */
    public void jsmethod_tbsAvailable(final UZModuleContext  moduleContext) {
        QbSdk.initX5Environment(context().getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("valid",b);
                    moduleContext.success(ret,false);
                } catch (Exception e) {

                }
            }

            @Override
            public void onCoreInitFinished() {
                Log.e("TAG","onCoreInitFinished");
            }
        });
    }

    public void jsmethod_downloadTBS(final UZModuleContext  context) {
        // The listener is registered before any download starts, so every progress, download and
        // install event reaches this context.
        QbSdk.setTbsListener(new MyListener(context));

        if (TbsDownloader.needDownload(context(), TbsDownloader.DOWNLOAD_OVERSEA_TBS)) {
            QbSdk.setDownloadWithoutWifi(true);
            TbsDownloader.startDownload(context());
        }else {
            // No download is needed, so the script gets status error at once.
            try {
                JSONObject ret = new JSONObject();
                ret.put("status", "error");
                context.success(ret, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * An empty path does nothing, and a missing file shows a toast; otherwise the path converted
     * by makeRealPath is passed to FileDisplayActivity.
     */
    public void jsmethod_open(UZModuleContext context) {
        String path = context.optString("path");

        if (!TextUtils.isEmpty(path)) {

            File file = new File(makeRealPath(path));
            if (file.exists()) {
                FileDisplayActivity.show(context(), makeRealPath(path));
            } else {
                Toast.makeText(context(), "文件不存在", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void jsmethod_openView(UZModuleContext context) {

        String path = context.optString("path");

        if (!TextUtils.isEmpty(path) && new File(makeRealPath(path)).exists()) {

            // The default frame is the full screen at the origin. A rect replaces all four values,
            // and width and height always come from its w and h strings. A rect with only x
            // therefore keeps y at 0 but takes its size from w and h.
            int x = 0;
            int y = 0;
            int width = Utils.getScreenWidth((Activity) context());
            int height = Utils.getScreenHeight((Activity) context());

            JSONObject rect = context.optJSONObject("rect");
            if (rect != null) {
                x = rect.optInt("x", 0);
                y = rect.optInt("y", 0);
                width = UZUtility.parseCssPixel(rect.optString("w"));
                height = UZUtility.parseCssPixel(rect.optString("h"));
            }

            String fixedOn = context.optString("fixedOn");
            boolean fixed = context.optBoolean("fixed", true);

            // The frame, fixedOn and fixed apply only when the view is created; a later openView
            // leaves the existing view where it is and just opens the new file in it.
            if (mView == null) {

                mView = new TbsReaderView(context(),
                        new TbsReaderView.ReaderCallback() {
                            @Override
                            public void onCallBackAction(Integer num, Object o, Object o2) {

                            }
                        });

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.setMargins(x, y, 0, 0);
                insertViewToCurWindow(mView, layoutParams, fixedOn, fixed);

            }

            disPlayFile(makeRealPath(path));

        } else {
            Toast.makeText(context(), "文件不存在", Toast.LENGTH_SHORT).show();
        }

    }

    public void jsmethod_hide(UZModuleContext context) {

        if (mView != null) {
            mView.setVisibility(View.GONE);
        }

    }

    public void jsmethod_show(UZModuleContext context) {

        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }

    }

    public void jsmethod_close(UZModuleContext context) {

        // onStop runs before removal, and clearing the field lets the next openView create a fresh
        // view.
        if (mView != null) {
            mView.onStop();
            removeViewFromCurWindow(mView);
            mView = null;
        }
    }

    @Override
    protected void onClean() {
        super.onClean();
        // Same teardown as close, so a reader still open when the module is cleaned is stopped and
        // removed.
        if (mView != null) {
            mView.onStop();
            removeViewFromCurWindow(mView);
            mView = null;
        }
    }

    /**
     * Only reached once mView is set. Creates the temp folder under external storage if needed,
     * then opens the file only when preOpen accepts its extension; otherwise nothing is shown and
     * no error is reported.
     */
    private void disPlayFile(String path) {
        String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
        File bsReaderTemp = new File(tbsReaderTemp);
        if (!bsReaderTemp.exists()) {
            bsReaderTemp.mkdirs();
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", path);
        bundle.putString("tempPath", tbsReaderTemp);
        boolean result = mView.preOpen(getFileType(path), false);
        if (result) {
            mView.openFile(bundle);
        }
    }


    /**
     * Returns the text after the last dot. For example, /sdcard/a.b/report.docx gives docx, and
     * /sdcard/a.b/readme gives b/readme because the dot in the folder name is last; an empty path
     * or one with no dot gives an empty string.
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            return str;
        }
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }
        str = paramString.substring(i + 1);
        return str;
    }


    /**
     * Forwards TBS download events to the context given to downloadTBS. installFinish is sent with
     * true and the other two with false, and any exception is ignored.
     */
    private class MyListener implements TbsListener {

        private UZModuleContext moduleContext;

        public MyListener(UZModuleContext moduleContext) {
            this.moduleContext = moduleContext;
        }

        @Override
        public void onDownloadFinish(int i) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("status", "downloadFinish");
                moduleContext.success(ret, false);
            } catch (Exception e) {
            }

        }

        @Override
        public void onInstallFinish(int i) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("status", "installFinish");
                moduleContext.success(ret, true);
            } catch (Exception e) {
            }
        }

        @Override
        public void onDownloadProgress(int i) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("status", "downloading");
                // Passes the SDK's progress value through unchanged.
                ret.put("progress",i);
                moduleContext.success(ret, false);
            } catch (Exception e) {
            }
        }
    }


}
