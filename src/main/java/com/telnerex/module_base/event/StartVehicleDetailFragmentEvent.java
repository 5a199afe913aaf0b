/*
 * Event with public fields for a share View, a share name and a BaseMvpFragment. It has only the
 * implicit constructor, so callers must fill each field.
 */
package com.telnerex.module_base.event;

import android.view.View;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.mylibrary.event.IEvent;

public class StartVehicleDetailFragmentEvent implements IEvent {
    public View shareView;
    public String shareName;
    public BaseMvpFragment fragment;
}
