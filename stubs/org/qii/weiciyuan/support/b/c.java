// Stand-in for the smiley library's text renderer (obfuscated name): a(text, context) returns
// the text with every known emoticon code "[name]" (see smileypicker.a_2) drawn as its image.
package org.qii.weiciyuan.support.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class c {
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    public static SpannableString a(String text, Context context) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Map<String, String> smileys = org.qii.weiciyuan.support.smileypicker.a_2.a().b();
        if (smileys.isEmpty()) {
            return spannable;
        }
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        Matcher matcher = CODE.matcher(spannable);
        while (matcher.find()) {
            String path = smileys.get(matcher.group());
            Bitmap bitmap = path == null ? null : bitmap(context, path);
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** The decoded image of an asset, kept after the first use; null if it cannot be read. */
    public static synchronized Bitmap bitmap(Context context, String path) {
        if (!bitmaps.containsKey(path)) {
            Bitmap bitmap = null;
            try {
                InputStream in = context.getAssets().open(path);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
            }
            bitmaps.put(path, bitmap);
        }
        return bitmaps.get(path);
    }
}
