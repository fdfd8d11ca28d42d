/*
 * Plain mutable holder pairing two integers, a size index and a selected item position; the
 * constructor sets both and each setter changes one without any range check.
 */
package com.torrezo.client.Models;

public class AspectRatio {
    private int sizeIndex;
    private int itemSelected;

    public AspectRatio(int sizeIndex, int itemSelected) {
        this.sizeIndex = sizeIndex;
        this.itemSelected = itemSelected;
    }

    public int getItemSelected() {
        return itemSelected;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public void setItemSelected(int itemSelected) {
        this.itemSelected = itemSelected;
    }

    public void setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
    }
}
