/*
 * Extends the SDK chat screen to recolor its top bar and to fill chat parameters from the
 * launching Intent. onCreate lets the base class build the views, then looks up the bars by
 * resource name. It optionally extends the top bar under a translucent status bar, and finally
 * copies fields from an extraNums JSON string into the inherited chat data.
 */
package com.zalralix.xiaoneng;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.uiview.AdjustResizeWorkaround;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import org.json.JSONException;
import org.json.JSONObject;

public class XNChatActivity extends ChatActivity {

    private RelativeLayout rlChatTop;
    private RelativeLayout rlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be found before initState runs, because initState reads and changes this view's
        // layout params.
        rlChatTop = find(UZResourcesIDFinder.getResIdID("sdk_chattop"));
        initState();

        rlTitle = find(UZResourcesIDFinder.getResIdID("sdk_title"));
        // Posting runs this only after onCreate, including the base class setup, has finished, so
        // these colors are applied last.
        rlChatTop.post(new Runnable() {
            @Override
            public void run() {
                rlChatTop.setBackgroundColor(XNConstans.TOPBAR_BG_COLOR);
                rlTitle.setBackgroundColor(XNConstans.TOPBAR_BG_COLOR);
            }
        });

        String extraNums = getIntent().getStringExtra("extraNums");
        // Every key is required. If one is absent or has the wrong type, the JSONException stops
        // the copy at that point, leaving earlier fields set and later ones unchanged.
        if (extraNums != null) {
            try {
                JSONObject jsonObject = new JSONObject(extraNums);
                _chatData._chatParams.itemparams.goods_id = jsonObject.getString("goods_id");
                _chatData._chatParams.itemparams.clicktoshow_type = jsonObject.getInt("clicktoshow_type");
                _chatData._chatParams.itemparams.appgoodsinfo_type = jsonObject.getInt("appgoodsinfo_type");
                _chatData._chatParams.itemparams.clientgoodsinfo_type = jsonObject.getInt("clientgoodsinfo_type");
                _chatData._chatParams.itemparams.itemparam = jsonObject.getString("itemparam");
                _chatData._chatParams.erpParam = jsonObject.getString("erpParam");
                _chatData._chatParams.startPageTitle = jsonObject.getString("startPageTitle");
                _chatData._chatParams.startPageUrl = jsonObject.getString("startPageUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 沉浸式状态栏
     */
    private void initState() {
        if (XNConstans.INIMMERSE_STATE) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlChatTop.getLayoutParams();
            // For example, a 48px bar with a 24px status bar becomes 72px tall, and its children
            // are padded 24px down so they sit below the translucent status bar.
            layoutParams.height = layoutParams.height + statusBarHeight;
            rlChatTop.setPadding(0, statusBarHeight, 0, 0);
            rlChatTop.setLayoutParams(layoutParams);
            AdjustResizeWorkaround.assistActivity(this, statusBarHeight);
        }
    }

    /**
     * Reads the internal status_bar_height dimension by reflection and converts it to pixels. On
     * any failure it returns 0, which leaves the top bar at its normal size.
     */
    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0;
        int statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * The cast is unchecked, so T is inferred from the assignment, and a mismatched type fails
     * there with a ClassCastException.
     */
    public final <T> T find(int id) {
        return (T) findViewById(id);
    }
}
