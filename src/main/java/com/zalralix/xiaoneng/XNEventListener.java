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
     * @param evalType
     * @param plusParam
     */
    void onClickUrlorEmailorNumber(int evalType,String plusParam);

    /**
     * 自定义语音/位置点击事件
     * @param customType
     * @param customContent
     */
    void onCustomMsgClick(int customType,String[] customContent);

    /**
     * 加号点击事件
     * @param plusParam
     */
    void onPlusFunctionClick(String plusParam);

    /**
     * 未读消息回调
     * @param settingId
     * @param chatWindowName
     * @param photoUrl
     * @param unReadMeg
     */
    void onUnReadMsg(String settingId, String chatWindowName, String photoUrl, int unReadMeg);

    /**
     * 聊天时消息的回调
     * @param chatIsFromMe
     * @param msgId
     * @param content
     * @param name
     * @param time
     * @param isold
     * @param contentType
     * @param from
     */
    void onChatMsg(boolean chatIsFromMe, String msgId, String content, String name,
                   long time, boolean isold, int contentType, String from);

    /**
     * 错误代码回调
     * @param errorCode
     */
    void onErrorCode(int errorCode);
}
