/*
 * Opens a file full screen in a TbsReaderView: show starts the activity with the file path as the
 * path extra, onCreate hands that path and a temp directory to the reader, and onDestroy stops the
 * reader.
 */
package com.dorrobex.tbsfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 用TbsReaderView全屏显示文件
 */
public class FileDisplayActivity extends Activity {

    private TbsReaderView mView;

    public static void show(Context context, String path) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer num, Object o, Object o2) {

            }
        });
        setContentView(mView);

        String path = getIntent().getStringExtra("path");
        String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
        // mkdirs returns false when the directory already exists; the result is not checked.
        new File(tbsReaderTemp).mkdirs();
        Bundle bundle = new Bundle();
        bundle.putString("filePath", path);
        bundle.putString("tempPath", tbsReaderTemp);
        // The file type is the text after the last dot, so a.report.pdf gives pdf; if preOpen
        // refuses it, nothing is opened and the view stays blank.
        if (mView.preOpen(path.substring(path.lastIndexOf('.') + 1), false)) {
            mView.openFile(bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView.onStop();
    }
}
