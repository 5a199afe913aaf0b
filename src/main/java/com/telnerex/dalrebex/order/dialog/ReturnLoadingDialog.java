/*
 * Full-screen dialog that cannot be cancelled and plays a frame animation on the image in
 * fragment_returncar_loading. show starts the animation after the dialog appears, and dismiss
 * stops it and drops the reference.
 */
package com.telnerex.dalrebex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telnerex.dalrebex.order.R;

public class ReturnLoadingDialog extends Dialog {

    private Context context;

    private ImageView returnCarLoad;

    private AnimationDrawable animationDrawable;
    private Handler handler = new Handler();

    public ReturnLoadingDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart stretches the window to fill the screen in both directions and applies the
        // mydialogWindowAnims style.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        getWindow().setWindowAnimations(R.style.mydialogWindowAnims);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_returncar_loading, null);
        setContentView(view);
        setCancelable(false);

        returnCarLoad = view.findViewById(R.id.return_car_load);
    }

    /**
     * Starts only when an animation was fetched and is not already running, so a repeated show
     * does not restart it.
     */
    private void startAnimal() {
        if (animationDrawable != null) {
            if (!animationDrawable.isRunning()) { //判断是否正在执行中
                animationDrawable.start();
            }
        }


    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animation is stopped and cleared after dismissing, and the next show fetches the
        // drawable again.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Override
    public void show() {
        super.show();
        // This must follow super.show, which runs onCreate on the first show and so sets
        // returnCarLoad. The cast requires the image's drawable to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) returnCarLoad.getDrawable();
        startAnimal();
    }
}
