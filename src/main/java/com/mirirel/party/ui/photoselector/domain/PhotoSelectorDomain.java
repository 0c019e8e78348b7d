/*
 * Runs AlbumController queries on new background threads and hands the results through a Handler
 * to listener callbacks from PhotoSelectorActivity. updateAlbum delivers the album list to the
 * album listener. getReccent and getAlbum both deliver a photo list to the recent listener,
 * together with the album name they were given. Each call overwrites the shared listener, album
 * name and request-number fields, and each photo request takes a new number, so only the newest
 * photo request's result reaches the listener.
 */
package com.mirirel.party.ui.photoselector.domain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirirel.party.ui.photoselector.controller.AlbumController;
import com.mirirel.party.ui.photoselector.model.AlbumModel;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

@SuppressLint("HandlerLeak")
public class PhotoSelectorDomain
{
    private AlbumController controller;

    private Handler handler;

    public static final int                             LOADALBUM    = 0x01;

    public static final int                             LOADPIC      = 0x02;

    private PhotoSelectorActivity.OnLocalAlbumListener albumListener;

    private PhotoSelectorActivity.OnLocalReccentListener recentListener;

    private String albumName;

    /**
     * Number of the latest photo request; getReccent and getAlbum increment it on the caller's
     * thread, and the handler compares it with each LOADPIC message's arg1.
     */
    private int picRequest;

    public PhotoSelectorDomain(Context context)
    {
        this.controller = new AlbumController(context);
        // The no-argument Handler binds to the Looper of the constructing thread, so the domain
        // must be created on a thread that has a Looper, and all listener callbacks run on that
        // thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what == LOADALBUM)
                {
                    if (albumListener != null)
                    {
                        albumListener.onAlbumLoaded((List<AlbumModel>) msg.obj);
                    }
                }
                else if (msg.what == LOADPIC)
                {
                    if (recentListener != null && msg.arg1 == picRequest)
                    {
                        // albumName and recentListener are read at delivery time. They reflect the
                        // latest getReccent or getAlbum call, so results of earlier calls are
                        // dropped.
                        recentListener.onPhotoLoaded(albumName, (List<PhotoModel>) msg.obj);
                    }
                }
            }
        };
    }

    /**
     * albumName does not affect the query: getCurrent returns every image, and the name is only
     * echoed back in the callback.
     */
    public void getReccent(String albumName, PhotoSelectorActivity.OnLocalReccentListener listener)
    {
        this.albumName = albumName;
        this.recentListener = listener;
        // e.g. getReccent takes request 1 and a quick getAlbum takes 2; if request 1's thread
        // finishes last, its message carries arg1 1 while picRequest is 2, so the handler drops
        // it.
        final int request = ++picRequest;
        new Thread(new Runnable() {

            @Override
            public void run()
            {
                List<PhotoModel> imageInfos = controller.getCurrent();
                Message msg = handler.obtainMessage();
                msg.what = LOADPIC;
                msg.arg1 = request;
                msg.obj = imageInfos;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Album loads carry no request number, so every updateAlbum result reaches whichever album
     * listener was set last.
     */
    public void updateAlbum(PhotoSelectorActivity.OnLocalAlbumListener listener)
    {
        this.albumListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                List<AlbumModel> albums = controller.getAlbums();
                Message msg = handler.obtainMessage();
                msg.what = LOADALBUM;
                msg.obj = albums;
                handler.sendMessage(msg);
            }
        }).start();
    }

    public void getAlbum(final String name, PhotoSelectorActivity.OnLocalReccentListener listener)
    {
        this.albumName = name;
        this.recentListener = listener;
        final int request = ++picRequest;

        new Thread(new Runnable() {

            @Override
            public void run()
            {
                List<PhotoModel> imageInfos = controller.getAlbum(name);
                Message msg = handler.obtainMessage();
                msg.what = LOADPIC;
                msg.arg1 = request;
                msg.obj = imageInfos;
                handler.sendMessage(msg);

            }
        }).start();
    }
}
