package com.fenritix.lst.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.fenritix.lst.lstApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具: shrinks a picture on disk before it is uploaded. Both methods read the file and
 * may take a while, so callers run them off the main thread.
 */
public class DecreaseUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    private static final int QUALITY = 60;

    /**
     * Returns the picture at filePath scaled down to at most 480x800, as a JPEG of quality
     * 60 in Base64 text, ready to be sent as a form value. Null when the file can't be decoded.
     */
    public static String getSmallBitmap(String filePath) {
        Bitmap bitmap = decodeSmall(filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
        bitmap.recycle();
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Writes the shrunk JPEG to a new file in the cache folder and returns that file's path. When
     * the picture can't be decoded or written, the original path comes back, so the caller still
     * has a file to send.
     */
    public static String getSmallFile(String filePath) {
        Bitmap bitmap = decodeSmall(filePath);
        if (bitmap == null) {
            return filePath;
        }
        File dir = lstApplication.context.getExternalCacheDir();
        if (dir == null) {
            dir = lstApplication.context.getCacheDir();
        }
        File outFile = new File(dir, "small_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            Log.i("NEC", "getSmallFile fail " + e.getMessage());
            return filePath;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the picture no larger than 480x800 (800x480 for a landscape one). A power-of-two
     * sample size is used while reading, then the rest is scaled exactly: a 1920x2560 photo is
     * read at 480x640 and kept, a 1080x1920 one is read at 540x960 and scaled to 450x800.
     */
    private static Bitmap decodeSmall(String filePath) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        boolean landscape = options.outWidth > options.outHeight;
        int maxWidth = landscape ? MAX_HEIGHT : MAX_WIDTH;
        int maxHeight = landscape ? MAX_WIDTH : MAX_HEIGHT;
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1f) {
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Keeps halving while both sides stay at least the requested size.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
