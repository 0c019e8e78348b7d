/*
 * Holds the data for one album row in the selector list: a display name, an image count, the file
 * path of the cover image, and a flag that decides whether the row shows its check mark.
 * AlbumController fills it while scanning MediaStore, raising the count by one per image, and
 * AlbumItem renders it.
 */
package com.mirirel.party.ui.photoselector.model;

public class AlbumModel
{
    private String name;

    private int count;

    /**
     * File path of the image shown as the album cover; AlbumItem loads it with Glide.
     */
    private String recent;

    private boolean check;

    public AlbumModel()
    {
    }

    public AlbumModel(String name, int count, String recent)
    {
        this.name = name;
        this.count = count;
        this.recent = recent;
    }

    public AlbumModel(String name, int count, String recent, boolean check)
    {
        this.name = name;
        this.count = count;
        this.recent = recent;
        this.check = check;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getRecent()
    {
        return recent;
    }

    public void setRecent(String recent)
    {
        this.recent = recent;
    }

    public boolean isCheck()
    {
        return check;
    }

    public void setCheck(boolean check)
    {
        this.check = check;
    }

    public void increaseCount()
    {
        this.count++;
    }

}
