/*
 * Sends every network image load of Universal Image Loader through AppConfig.url, which maps the
 * requested URI before the base class opens the stream. Loads that BaseImageDownloader does not
 * treat as network loads never reach this override.
 */
package com.zennotor.wolonge.net;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zennotor.wolonge.info.AppConfig;

import java.io.IOException;
import java.io.InputStream;

/**
 * The image loader's downloader: fetches every http(s) image through AppConfig.url, so images
 * come from the server the app is pointed at.
 */
public final class ServerImageDownloader extends BaseImageDownloader {
    public ServerImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        return super.getStreamFromNetwork(AppConfig.url(imageUri), extra);
    }
}
