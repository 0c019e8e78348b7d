/*
 * Request codes for camera, storage, location and recording permissions, 2001 to 2004, each
 * distinct.
 */
package com.mirirel.party.config;

public class PermissionCode {
    /**
     * 获取访问摄像头、读取设备存储权限
     */
    public static final int PERMISSION_CODE_CAMERA = 2001;
    public static final int PERMISSION_CODE_READ_EXTERNAL_STORAGE = 2002;
    public static final int PERMISSION_LOCATION = 2003;
    public static final int PERMISSION_RECORD = 2004;
}
