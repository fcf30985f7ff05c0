package com.zennotor.wolonge;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.net.ServerImageDownloader;
import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.qii.weiciyuan.support.smileypicker.a_2;

/**
 * Application singleton: sets up the map SDK, push, and the image loader, and caches scaled
 * bitmaps.
 */
public class AfterworkApplication extends Application {
    private static AfterworkApplication instance;
    private LinkedHashMap bitmapCache = new LinkedHashMap();
    private ImageLoader imageLoader;
    private List items = new ArrayList();

    /**
     * Decodes each asset path in the map's values and scales it to smiley_width dp square, keyed
     * by the original key. Assets that fail to open or to decode are left out.
     */
    private LinkedHashMap createScaledBitmaps(Map map) {
        List keySet = new ArrayList();
        keySet.addAll(map.keySet());
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it = keySet.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            String str2 = (String) map.get(str);
            AssetManager assets = getAssets();
            try {
                InputStream open = assets.open(str2);
                Bitmap decodeStream = BitmapFactory.decodeStream(open);
                if (decodeStream != null) {
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeStream, AppUtils.dip2px(getApplicationContext(), (float) getResources().getInteger(R.integer.smiley_width)), AppUtils.dip2px(getApplicationContext(), (float) getResources().getInteger(R.integer.smiley_width)), true);
                    // createScaledBitmap can return its input when the size already matches.
                    // Recycling only a distinct source avoids recycling the bitmap that is kept.
                    if (decodeStream != createScaledBitmap) {
                        decodeStream.recycle();
                        decodeStream = createScaledBitmap;
                    } else {
                        decodeStream = createScaledBitmap;
                    }
                    linkedHashMap.put(str, decodeStream);
                }
            } catch (IOException e) {
            }
        }
        return linkedHashMap;
    }

    /**
     * Null until onCreate has run.
     */
    public static AfterworkApplication getInstance() {
        return instance;
    }

    public final ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    /**
     * Synchronized so that concurrent callers build the map only once. It is cached under key 0,
     * and later calls return that same map, even if it is empty.
     */
    public final synchronized Map getBitmaps() {
        Map bitmaps;
        if (this.bitmapCache == null || this.bitmapCache.size() <= 0) {
            bitmaps = a_2.a().b();
            this.bitmapCache.put(0, createScaledBitmaps(bitmaps));
            bitmaps = (Map) this.bitmapCache.get(0);
        } else {
            bitmaps = (Map) this.bitmapCache.get(0);
        }
        return bitmaps;
    }

    public final List getItems() {
        return this.items;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance is non-null for everything that runs after this point.
        instance = this;
        SDKInitializer.initialize(this);
        PushManager.getInstance().initialize(getApplicationContext());
        Context applicationContext = getApplicationContext();
        // Two threads at priority 3. LIFO loads the most recently requested images first. Only one
        // size per image is kept in memory, and disk cache files are named by MD5. Images are
        // fetched through AppConfig.url (ServerImageDownloader).
        ImageLoaderConfiguration build = new ImageLoaderConfiguration.Builder(applicationContext).threadPoolSize(2).threadPriority(Thread.MIN_PRIORITY + 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).imageDownloader(new ServerImageDownloader(applicationContext)).build();
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(build);
    }
}
