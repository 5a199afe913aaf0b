/*
 * Carries image bytes and a string, keeping the caller's array reference rather than a copy, so
 * later changes to that array show through.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class FaceImgEvent implements IEvent {
    public FaceImgEvent(byte[] bestImg, String mDelta) {
        this.bestImg = bestImg;
        this.mDelta = mDelta;
    }

    public byte[] bestImg;
    public String mDelta;
}
