/*
 * Displays an image file named by the "path" extra and downsamples it when it is larger than the
 * screen size stored in the shared "count" preferences. The action click returns the same path to
 * the starting activity with RESULT_OK.
 */
package com.renrirex.carsharing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.utils.Tools;

public class ShowBigPic extends MyBaseActivity {
    Dialog loadingDialog;
    private SharedPreferences preferences;
    ImageView iv_show_big_pic;
    String path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("count", Context.MODE_PRIVATE);
        // Both sizes default to 0, in which case any decoded bitmap counts as too large and is
        // resampled.
        int wxScreen = preferences.getInt("w_screen", 0);
        int hxScreen = preferences.getInt("h_screen", 0);
        setContentView(R.layout.show_big_pic);
        iv_show_big_pic = findViewById(R.id.iv_show_big_pic);
        path = getIntent().getStringExtra("path");

        // decodeFile yields null for an unreadable path; the size check is then skipped and the
        // view is given no image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null && (bitmap.getHeight() > hxScreen || bitmap.getWidth() > wxScreen))
            bitmap = Tools.decodeSampledBitmapFromResource(path, wxScreen, -1);
        iv_show_big_pic.setImageBitmap(bitmap);
    }

    public void onActionClick(View ve) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        // The caller gets the same path back.
        setResult(RESULT_OK, intent);
        finish();
    }
}
