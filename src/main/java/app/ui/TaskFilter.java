/*
 * Three yes-or-no tests applied to a DownloadTask: accept, reject, skip.
 */
package app.ui;

/**
 * 任务过滤器
 */
public interface TaskFilter {
    // 接受
    boolean accept(DownloadTask task);

    // 拒绝
    boolean reject(DownloadTask task);

    boolean skip(DownloadTask task);

}
