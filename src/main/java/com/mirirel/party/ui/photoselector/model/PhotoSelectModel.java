/*
 * Pairs a PhotoModel with an int index that starts at 0 and can be set directly or lowered by one
 * through reduceIndex.
 */
package com.mirirel.party.ui.photoselector.model;

public class PhotoSelectModel {
    public PhotoModel photoModel;
    private int index = 0;

    public PhotoSelectModel(PhotoModel photoModel)
    {
        this.photoModel = photoModel;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public int getIndex()
    {
        return this.index;
    }

    public void reduceIndex()
    {
        this.index--;
    }
}
