package com.calvovex.secondarynum.activity.ym.download3;

/**
 * 记录请求的下载进度。
 *
 */
public class DownloadProgress {

    int status = 0;
    long downloadedBytes = 0;//已下载字节
    long totalBytes = 0;//总字节
    long speed = 0;//下载速度
    /**
     * The default -1 matches no action constant, so dispatchProgress ignores an unset progress.
     */
    int action = -1;//-1-4，start等
    public final static int ACTION_START = 0;
    public final static int ACTION_ACTIVE = 1;
    public final static int ACTION_PROGRESS = 2;
    public final static int ACTION_COMPLETE = 3;
    public final static int ACTION_FAULT = 4;
}
