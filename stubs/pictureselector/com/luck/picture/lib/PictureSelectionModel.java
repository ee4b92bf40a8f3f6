// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the settings of one pick.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

/**
 * forResult hands the pick on to the system's image picker.
 */
public class PictureSelectionModel {
    final Activity activity;
    final Context appContext;
    int maxSelectNum = 9;
    boolean compress;
    int minimumCompressSize = 100;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    /** At most this many of the images picked are returned. */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Whether a compressed copy is made of each picked image larger than minimumCompressSize. */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** In KB: images up to this size are not compressed. */
    public PictureSelectionModel minimumCompressSize(int size) {
        this.minimumCompressSize = size;
        return this;
    }

    /** Opens the system's image picker; the activity gets the pick in onActivityResult with this request code. */
    public void forResult(int requestCode) {
        PictureSelector.lastRequest = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("PictureSelector", "no image picker", e);
        }
    }
}
