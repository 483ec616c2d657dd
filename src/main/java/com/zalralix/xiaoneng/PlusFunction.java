/*
 * Plain holder for one entry of a functions panel: a display name, a Drawable icon and an int
 * type. Values are set through the constructor or setters and read back through getters, with no
 * checks or other logic.
 */
package com.zalralix.xiaoneng;

import android.graphics.drawable.Drawable;

/**
 * 更多功能
 */

public class PlusFunction {

    private String  plusFunctionName;

    private Drawable plusFunctionIcon;

    /**
     * Stored exactly as given with no range check. The no-arg constructor leaves it at 0.
     */
    private int plusFunctionType;

    public  PlusFunction(){}

    public PlusFunction(String plusFunctionName, Drawable plusFunctionIcon, int plusFunctionType){
        this.plusFunctionName = plusFunctionName;
        this.plusFunctionIcon = plusFunctionIcon;
        this.plusFunctionType = plusFunctionType;
    }

    public String getPlusFunctionName() {
        return plusFunctionName;
    }

    public void setPlusFunctionName(String plusFunctionName) {
        this.plusFunctionName = plusFunctionName;
    }

    public Drawable getPlusFunctionIcon() {
        return plusFunctionIcon;
    }

    public void setPlusFunctionIcon(Drawable plusFunctionIcon) {
        this.plusFunctionIcon = plusFunctionIcon;
    }

    public int getPlusFunctionType() {
        return plusFunctionType;
    }

    public void setPlusFunctionType(int plusFunctionType) {
        this.plusFunctionType = plusFunctionType;
    }
}
