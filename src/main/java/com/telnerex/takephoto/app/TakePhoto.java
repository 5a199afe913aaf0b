package com.telnerex.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telnerex.takephoto.compress.CompressConfig;
import com.telnerex.takephoto.model.TResult;

/**
 * Takes a photo with the camera or picks photos from the gallery, compresses them and hands them
 * to its {@link TakeResultListener}. The screen forwards its lifecycle and results to it.
 */
public interface TakePhoto {

    /** The camera writes the photo to outPutUri (a file the app owns). */
    void onPickFromCapture(Uri outPutUri);

    /** Up to limit photos from the gallery. */
    void onPickMultiple(int limit);

    /** Compress every photo by config; showCompressDialog shows a progress dialog meanwhile. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {

        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
