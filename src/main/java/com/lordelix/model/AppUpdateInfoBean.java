/*
 * Record of one app update: version, APK URL, local file path, HTML text, install attempts,
 * download status, MD5 and the DownloadManager id used to cancel it.
 */
package com.lordelix.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 主程序更新信息实体类
 */
public class AppUpdateInfoBean implements Serializable {
    /**
     * 版本号
     *
     */
    public int versionCode;
    /**
     * 安装包下载链接
     *
     */
    public String apkUrl;
    /**
     * 存储保存文件
     *
     */
    public String filePath;
    /**
     * 升级文案，html
     *
     */
    public String downloadH5Url;

    /**
     * 安装尝试次数
     */
    public int installTryTimes;


    /**
     * 下载状态
     *
     */
    public String downloadStatus;
    /**
     * APK MD5
     *
     */
    public String md5;

    /**
     * java downloadManager 下载id，用于cancel下载
     *
     */
    public long downloadManagerId;

    /**
     * Leaves every field at its Java default: 0 for numbers and null for strings.
     */
    public AppUpdateInfoBean() {

    }

    /**
     * Copies each argument into the field of the same name.
     */
    public AppUpdateInfoBean(int versionCode, String apkUrl, String filePath, String downloadH5Url, int installTryTimes, String downloadStatus, String md5, long downloadManagerId) {
        this.versionCode = versionCode;
        this.apkUrl = apkUrl;
        this.filePath = filePath;
        this.downloadH5Url = downloadH5Url;
        this.installTryTimes = installTryTimes;
        this.downloadStatus = downloadStatus;
        this.md5 = md5;
        this.downloadManagerId = downloadManagerId;
    }


    /**
     * Returns the Gson JSON of the fields rather than a readable debug string, so the output can
     * be read back into this class with Gson.
     */
    @Override
    public String toString() {

        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
