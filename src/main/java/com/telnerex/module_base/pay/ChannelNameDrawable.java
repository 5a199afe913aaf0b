package com.telnerex.module_base.pay;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

/**
 * Placeholder art for a pay channel's missing logo, whose picture carried the channel's name: the pay rows
 * (PayMethodAdapter, ThirdPaymentAdapter) set only the image. A solid mark in the channel's colour and the name in
 * plain text beside it, as the drawables name them: {@code <drawable class="…ChannelNameDrawable" color="#…" word="…"/>}.
 */
public class ChannelNameDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String word = "";
    private int color;
    private float dp = 1;

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) {
        word = attrs.getAttributeValue(null, "word");
        color = Color.parseColor(attrs.getAttributeValue(null, "color"));
        dp = r.getDisplayMetrics().density;
        paint.setTextSize(15 * dp);
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(32 * dp + paint.measureText(word));
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(24 * dp);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float scale = Math.min(b.width() / (float) getIntrinsicWidth(), b.height() / (float) getIntrinsicHeight());
        canvas.save();
        canvas.translate(b.left, b.top);
        canvas.scale(scale, scale);
        paint.setColor(color);
        canvas.drawRect(0, 0, 24 * dp, 24 * dp, paint);
        paint.setColor(0xFF333333);
        canvas.drawText(word, 32 * dp, 12 * dp - (paint.ascent() + paint.descent()) / 2, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
