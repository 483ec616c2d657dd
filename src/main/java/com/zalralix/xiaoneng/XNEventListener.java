package com.zalralix.xiaoneng;

import cn.xiaoneng.coreapi.ItemParamsBody;

/**
 * 事件
 */

public interface XNEventListener {

    /**
     * 商品卡片点击事件
     * @param goodsParam
     */
    void onClickShowGoods(ItemParamsBody goodsParam);

    /**
     * 链接/邮箱/号码点击事件
     * @param contentType
     * @param urlorEmailorNumber
     */
    void onClickUrlorEmailorNumber(int contentType,String urlorEmailorNumber);

    /**
     * 自定义语音/位置点击事件
     * @param customType
     * @param customContent
     */
    void onCustomMsgClick(int customType,String[] customContent);

    /**
     * 加号点击事件
     * @param functionName
     */
    void onPlusFunctionClick(String functionName);

    /**
     * 未读消息回调
     * @param settingid
     * @param username
     * @param msgcontent
     * @param messagecount
     */
    void onUnReadMsg(String settingid, String username, String msgcontent, int messagecount);

    /**
     * 聊天时消息的回调
     * @param isSelfMsg
     * @param settingid
     * @param username
     * @param msgcontent
     * @param msgtime
     * @param isunread
     * @param unreadcount
     * @param uicon
     */
    void onChatMsg(boolean isSelfMsg, String settingid, String username, String msgcontent,
                   long msgtime, boolean isunread, int unreadcount, String uicon);

    /**
     * 错误代码回调
     * @param errorCode
     */
    void onErrorCode(int errorCode);
}
