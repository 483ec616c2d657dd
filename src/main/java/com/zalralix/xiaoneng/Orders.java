/*
 * Holds one order's id, number, item count, total price, purchase time and icon, all as strings,
 * and makes the order Parcelable so it can be passed between components. writeToParcel and the
 * Parcel constructor must handle the six fields in the same order. CREATOR rebuilds instances from
 * a Parcel.
 */
package com.zalralix.xiaoneng;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息
 */

public class Orders implements Parcelable{
    //订单ID
    private String ordersId;
    //订单编码
    private String ordersNo;
    //商品数量
    private String ordersNum;
    //订单总价
    private String ordersPrice;
    //购买时间
    private String ordersTime;
    //商品图标
    private String ordersIcon;

    public Orders(){}

    public Orders(String ordersId,String ordersNo, String ordersNum, String ordersPrice, String ordersTime, String ordersIcon){
        this.ordersId = ordersId;
        this.ordersNo = ordersNo;
        this.ordersNum = ordersNum;
        this.ordersPrice = ordersPrice;
        this.ordersTime = ordersTime;
        this.ordersIcon = ordersIcon;
    }


    public String getOrdersId() {
        return ordersId;
    }

    public void setOrdersId(String ordersId) {
        this.ordersId = ordersId;
    }

    public String getOrdersNo() {
        return ordersNo;
    }

    public void setOrdersNo(String ordersNo) {
        this.ordersNo = ordersNo;
    }

    public String getOrdersNum() {
        return ordersNum;
    }

    public void setOrdersNum(String ordersNum) {
        this.ordersNum = ordersNum;
    }

    public String getOrdersPrice() {
        return ordersPrice;
    }

    public void setOrdersPrice(String ordersPrice) {
        this.ordersPrice = ordersPrice;
    }

    public String getOrdersTime() {
        return ordersTime;
    }

    public void setOrdersTime(String ordersTime) {
        this.ordersTime = ordersTime;
    }

    public String getOrdersIcon() {
        return ordersIcon;
    }

    public void setOrdersIcon(String ordersIcon) {
        this.ordersIcon = ordersIcon;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null field is written as a null string and read back as null. Any field added, removed or
     * reordered here needs the same change in Orders(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ordersId);
        dest.writeString(ordersNo);
        dest.writeString(ordersNum);
        dest.writeString(ordersPrice);
        dest.writeString(ordersTime);
        dest.writeString(ordersIcon);
    }

    /**
     * Android looks up this field by the exact name CREATOR when unparceling, so it must keep that
     * name and stay public and static.
     */
    public static final Parcelable.Creator<Orders> CREATOR = new Creator<Orders>() {

        @Override
        public Orders createFromParcel(Parcel source) {
            return new Orders(source);
        }

        @Override
        public Orders[] newArray(int size) {
            return new Orders[size];
        }
    };
    /**
     * Reads the fields in the order they were written. For example, ordersNo is the second string
     * read because it was written second, and any mismatch would shift every later value into the
     * wrong field.
     */
    public Orders(Parcel source){
        ordersId = source.readString();
        ordersNo = source.readString();
        ordersNum = source.readString();
        ordersPrice = source.readString();
        ordersTime = source.readString();
        ordersIcon = source.readString();
    }
}
