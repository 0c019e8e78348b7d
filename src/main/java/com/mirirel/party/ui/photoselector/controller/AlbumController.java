/*
 * Reads image rows from the Android MediaStore external images table and turns them into
 * PhotoModel and AlbumModel lists for the photo selector. getCurrent returns every image, getAlbum
 * returns one bucket's images, and getAlbums groups images by bucket behind a leading summary
 * entry. The two photo queries also call getThumb to attach thumbnail paths keyed by image id.
 * Each query walks its cursor from the last row back to the first and skips rows whose SIZE is not
 * positive. All methods block on the ContentResolver, which is why PhotoSelectorDomain calls them
 * from new threads.
 */
package com.mirirel.party.ui.photoselector.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mirirel.party.ui.photoselector.model.AlbumModel;
import com.mirirel.party.ui.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumController
{
    private ContentResolver resolver;

    public AlbumController(Context context)
    {
        this.resolver = context.getContentResolver();
    }

    /**
     * Returns every image with a positive size, newest DATE_ADDED first, or an empty list when the
     * table is empty. If the query or a row read throws, the exception is printed and the photos
     * collected up to that point are returned.
     */
    public List<PhotoModel> getCurrent()
    {
        List<PhotoModel> photos = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            // Sorting ascending by DATE_ADDED and then reading from the last row back gives
            // newest-first order; e.g. rows added at times 100, 200, 300 come out as 300, 200,
            // 100.
            cursor =
                    resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media.SIZE},
                            null,
                            null,
                            MediaStore.Images.Media.DATE_ADDED);
            // On a fresh cursor, moveToNext lands on the first row and returns false for an empty
            // result, so it doubles as the emptiness test; the position it leaves is replaced by
            // moveToLast.
            if (cursor != null && cursor.moveToNext())
            {
                // Thumbnails are looked up only when there is at least one image; the map is null
                // when the thumbnail table has no rows.
                Map<Integer, String> thumbs = getThumb();
                cursor.moveToLast();
                do
                {
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    if (size > 0)
                    {
                        PhotoModel photo = new PhotoModel();

                        photo.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        // The content URI is the table URI with the row id appended as a path
                        // segment, e.g. id 42 gives .../images/media/42.
                        photo.setUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId));
                        photo.setId(imageId);
                        if (thumbs != null)
                        {
                            // An image with no thumbnail row gets a null thumbnail path here,
                            // because Map.get returns null for an absent key.
                            photo.setThumbnailPath(thumbs.get(imageId));
                        }

                        photos.add(photo);
                    }
                } while (cursor.moveToPrevious());
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return photos;
    }

    /**
     * Index 0 is a summary entry named "最近照片" created with its check flag true, which counts every
     * positive-size image. It is followed by one AlbumModel per BUCKET_DISPLAY_NAME, in the order
     * each bucket is first met while walking backward. Returns an empty list when there are no
     * images. This query has no sort order, so the first row met follows the provider's default
     * order.
     */
    public List<AlbumModel> getAlbums()
    {
        List<AlbumModel> albums = new ArrayList<>();
        Map<String, AlbumModel> map = new HashMap<>();

        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE}, null, null, null);
        if (cursor != null && cursor.moveToNext())
        {
            cursor.moveToLast();
            // The summary starts at count 0 and takes the last row's DATA path as its cover. Its
            // count rises in the loop alongside the bucket counts, so 5 sized images in buckets of
            // 3 and 2 yield counts 5, 3, 2.
            AlbumModel recentAlbum = new AlbumModel("最近照片", 0, cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)), true);
            albums.add(recentAlbum);

            do
            {
                int imageSize = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                if (imageSize > 0)
                {
                    recentAlbum.increaseCount();
                    String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media
                            .BUCKET_DISPLAY_NAME));
                    // The map finds an already-listed bucket so that its count is raised in place.
                    // A new bucket starts at 1 and uses the current row's path as its cover, so
                    // the cover is the first of its rows met in the backward walk.
                    if (map.keySet().contains(bucketName))
                    {
                        map.get(bucketName).increaseCount();
                    }
                    else
                    {
                        AlbumModel album = new AlbumModel(bucketName,
                                1,
                                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                        map.put(bucketName, album);
                        albums.add(album);
                    }
                }
            } while (cursor.moveToPrevious());
            cursor.close();
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return new ArrayList<>();
        }

        return albums;
    }

    /**
     * Returns the positive-size images whose BUCKET_DISPLAY_NAME equals name, newest DATE_ADDED
     * first, using the same backward walk as getCurrent. The name is passed as a selection
     * argument rather than joined into the query text. Returns an empty list when nothing matches.
     */
    public List<PhotoModel> getAlbum(String name)
    {
        Cursor cursor =
                resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE},
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                new String[] {name}, MediaStore.Images.Media.DATE_ADDED);
        if (cursor != null && cursor.moveToNext())
        {
            Map<Integer, String> thumbs = getThumb();

            List<PhotoModel> photos = new ArrayList<>();

            cursor.moveToLast();
            do
            {
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                if (size > 0)
                {
                    PhotoModel photo = new PhotoModel();
                    photo.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    photo.setUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId));
                    photo.setId(imageId);

                    if (thumbs != null)
                    {
                        String existThumb = thumbs.get(imageId);
                        // The thumbnail path is set only when a non-empty path exists; otherwise
                        // the model's thumbnail path is left untouched.
                        if (!TextUtils.isEmpty(existThumb))
                        {
                            photo.setThumbnailPath(existThumb);
                        }
                    }
                    photos.add(photo);
                }
            } while (cursor.moveToPrevious());
            cursor.close();

            return photos;
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return new ArrayList<>();
        }
    }

    /**
     * Maps each thumbnail row's IMAGE_ID to its DATA file path. When several rows share an image
     * id, the backward walk writes the row nearest the start of the cursor last, so that row wins.
     * Returns null, not an empty map, when the thumbnail table has no rows, which is why both
     * callers check for null.
     */
    public Map<Integer, String> getThumb()
    {
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
            new String[] {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore
                .Images.Thumbnails.DATA}, null, null, null);
        if (cursor != null && cursor.moveToNext())
        {
            Map<Integer, String> thumbs = new HashMap<>();
            cursor.moveToLast();
            do
            {
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));

                thumbs.put(imageId, data);
            } while (cursor.moveToPrevious());
            cursor.close();
            return thumbs;
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return null;
        }
    }
}
