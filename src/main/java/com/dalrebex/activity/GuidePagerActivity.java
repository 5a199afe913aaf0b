package com.dalrebex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.telnerex.module_main.mvp.activity.MainActivity;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * @desction: 引导页. Opened once, after the first start's privacy/permission step (the callers have
 * already written app_start_count and app_guidePager_count and finished themselves); it has no
 * pages of its own, so it goes straight on to the main screen and closes.
 */
public class GuidePagerActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
