package com.zalralix.xiaoneng;

/**
 * 配置项
 */
public class XNConstans {

    // 沉浸式状态栏
    public static boolean INIMMERSE_STATE = false;

    // 控制标题栏颜色
    public static int TOPBAR_BG_COLOR =0;

}
