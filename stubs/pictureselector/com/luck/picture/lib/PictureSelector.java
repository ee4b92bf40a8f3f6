// Stand-in for PictureSelector 2.x (com.luck.picture.lib): picks images through the system's image picker.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the picker's result into LocalMedia with local file paths (content is copied into the cache folder, big images
 * compressed).
 */
public final class PictureSelector {
    private static final int MAX_SIDE = 1920;
    /** The settings of the last pick started, read back when its result comes. */
    static PictureSelectionModel lastRequest;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Only images can be picked (PictureMimeType.ofImage()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** The images in the picker's result, or null when it holds none that could be read. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        PictureSelectionModel request = lastRequest;
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            if (request != null && result.size() >= request.maxSelectNum) {
                break;
            }
            String path = localPath(request, uri, result.size());
            if (path == null) {
                continue;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            if (request != null && request.compress) {
                media.setCompressPath(compress(request, path));
            }
            result.add(media);
        }
        return result.isEmpty() ? null : result;
    }

    private static String localPath(PictureSelectionModel request, Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (request == null) {
            return null;
        }
        ContentResolver resolver = request.appContext.getContentResolver();
        String extension = null;
        try {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        } catch (RuntimeException e) {
            Log.w("PictureSelector", "no type for " + uri, e);
        }
        File copy = new File(PictureFileUtils.getCacheDir(request.appContext),
                "pick_" + System.currentTimeMillis() + "_" + index + "." + (extension != null ? extension : "jpg"));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                copy.delete();
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.w("PictureSelector", "cannot read " + uri, e);
            copy.delete();
            return null;
        }
    }

    /** A smaller JPEG copy (longest side at most MAX_SIDE), or null when the image is small enough or cannot be made smaller. */
    private static String compress(PictureSelectionModel request, String path) {
        File original = new File(path);
        if (original.length() <= request.minimumCompressSize * 1024L) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File compressed = new File(PictureFileUtils.getCacheDir(request.appContext),
                "compress_" + System.currentTimeMillis() + "_" + original.getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            compressed.delete();
            return null;
        } finally {
            bitmap.recycle();
        }
        if (compressed.length() == 0 || compressed.length() >= original.length()) {
            compressed.delete();
            return null;
        }
        return compressed.getAbsolutePath();
    }
}
