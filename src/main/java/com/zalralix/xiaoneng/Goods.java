/*
 * Holds four strings describing one item and carries them through a Parcel, so a Goods can be put
 * into a Bundle or Intent and rebuilt on the other side.
 */
package com.zalralix.xiaoneng;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品信息
 */

public class Goods implements Parcelable{
    //商品ID
    private String goodsId;
    //商品名称
    private String goodsTitle;
    //商品价格
    private String goodsPrice;
    //商品图标
    private String goodsIcon;

    public Goods(String goodsId, String goodsTitle, String goodsPrice, String goodsIcon){
        this.goodsId = goodsId;
        this.goodsTitle = goodsTitle;
        this.goodsPrice = goodsPrice;
        this.goodsIcon = goodsIcon;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsId);
        dest.writeString(goodsTitle);
        dest.writeString(goodsPrice);
        dest.writeString(goodsIcon);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Goods objects from a Parcel.
     */
    public static final Parcelable.Creator<Goods> CREATOR = new Creator<Goods>() {

        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
    /**
     * Null strings survive the round trip, since writeString and readString both accept null.
     */
    public Goods(Parcel source){
        goodsId = source.readString();
        goodsTitle = source.readString();
        goodsPrice = source.readString();
        goodsIcon = source.readString();
    }
}
