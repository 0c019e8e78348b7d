/*
 * Serializable holder for an upload URL, a local path and a width and height, written directly
 * through public fields.
 */
package com.mirirel.party.model;

import java.io.Serializable;

/**
 * 文件上传信息实体
 *
 */
public class BitmapUploadEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 上传的UP_HOST地址
     */
    public String uploadUrl;


    /**
     * 上传文件在本地的目录
     */
    public String locationPath;

    /**
     * Width and height are 0 until assigned.
     */
    public int width;

    public int height;


}
