/*
 * A vertical index bar that draws each entry of b in an equal slice of its height and maps touches
 * to those slices. Moving a finger onto a new slice marks it as chosen, notifies the listener and
 * shows the entry in the optional dialog TextView. Lifting the finger clears the choice and hides
 * that view. Redraws are requested with invalidate after each state change.
 */
package com.telnerex.dalrebex.vehicle.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 描述：右侧边栏自定义控件
 */

public class SideBar extends View {
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * b is static, so setBarData replaces the entries for every SideBar in the process, not just
	 * the one it is called on.
	 */
	public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private int textSize = 20;
	private int choose = -1;
	private Paint paint = new Paint();

	private TextView mTextDialog;

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setBarData(String[] data){
		b = data;
		invalidate();
	}


	public SideBar(Context context) {
		super(context);

		// Each constructor replaces the default textSize of 20 px with 10 sp converted to pixels.
		textSize = sp2px(context, 10);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		textSize = sp2px(context, 10);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		textSize = sp2px(context, 10);
	}

	/**
	 * 重写这个方法
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获取宽高
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// With a height of 520 px and 26 entries each slice is 20 px, and entry i gets its text
		// baseline at the slice bottom, 20 * (i + 1).
		int singleHeight = height / b.length;// 获取每一个字母的高度

		for (int i = 0; i < b.length; i++) {
			paint.setColor(Color.rgb(3, 124, 255));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			// 选中的状态
			if (i == choose) {
				paint.setColor(Color.parseColor("#333333"));
				paint.setFakeBoldText(true);
			}
			// 做一个居中的处理
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			// The reset clears the bold flag and highlight color set for the chosen entry, so they
			// do not carry over to the next one.
			paint.reset();// 重置画笔
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// The touch y scaled to an index: y = 130 on a 520 px bar with 26 entries gives 6.5,
		// truncated to 6, which is "G"; touches above or below the bar fall outside 0..length-1
		// and are ignored.
		final int c = (int) (y / getHeight() * b.length);// 点击y坐标所占总高度的比例*b数组的长度就等于点击b中的个数.

		switch (action) {
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			if (oldChoose != c) {
				if (c >= 0 && c < b.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(b[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(b[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}

					choose = c;
					invalidate();
				}
			}
			break;
		}
		// Returning true claims every event, so the bar keeps receiving the move events of a drag.
		return true;
	}

	/**
	 * 向外公开的方法
	 *
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 接口
	 *
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	/**
	 * sp转px
	 *
	 * @param context
	 * @param spVal
	 * @return
	 */
	public static int sp2px(Context context, float spVal) {
		// Adding 0.5 rounds to the nearest pixel: 10 sp at scaledDensity 3 gives 30.5, truncated
		// to 30.
		return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

}
