/*
 * Reports a download's start, percent progress, failure and saved file path by position.
 */
package com.ixvavan.instazz.interfaces;

public interface DownloadListener {
    void onDownloadStart(int position);
    void onDownloadUpdate(int position, int percent);
    void onException(int position);
    void onDownloadComplete(int position, String filePath);
}
