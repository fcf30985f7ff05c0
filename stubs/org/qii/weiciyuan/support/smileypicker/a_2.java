// Stand-in for the smiley picker library's emoticon table (obfuscated name): a() is the
// singleton, b() maps each emoticon's code "[name]" to its image's asset path. The table is read
// once at run time from the app's assets folder "smiley" (one image file per emoticon, named
// name.png, .gif, .jpg or .webp); without that folder it is empty.
package org.qii.weiciyuan.support.smileypicker;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    private static final String FOLDER = "smiley";
    private static a_2 instance;
    private Map<String, String> smileys;

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public synchronized Map<String, String> b() {
        if (smileys == null) {
            Context context = application();
            if (context == null) {
                return Collections.emptyMap();
            }
            Map<String, String> map = new LinkedHashMap<String, String>();
            try {
                String[] files = context.getAssets().list(FOLDER);
                Arrays.sort(files);
                for (String file : files) {
                    int dot = file.lastIndexOf('.');
                    String type = dot > 0 ? file.substring(dot + 1).toLowerCase() : "";
                    if (type.equals("png") || type.equals("gif") || type.equals("jpg")
                            || type.equals("jpeg") || type.equals("webp")) {
                        map.put("[" + file.substring(0, dot) + "]", FOLDER + "/" + file);
                    }
                }
            } catch (IOException e) {
            }
            smileys = Collections.unmodifiableMap(map);
        }
        return smileys;
    }

    /** The running application, which the platform keeps in ActivityThread. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
