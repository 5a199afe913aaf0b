/*
 * Single callback signalling that a damage submission succeeded.
 */
package com.telnerex.dalrebex.vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface DamageView extends BaseView {
    void submitSuccess();
}
