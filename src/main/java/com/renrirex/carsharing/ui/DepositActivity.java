package com.renrirex.carsharing.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.telnerex.dalrebex.order.view.fragment.DepositStateFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The deposit of a contract, opened from the home order card (and the old deposit list): shows the contract's
 * deposit state page, where the deposit is paid or made up. Extras: "contractId" (long), "orderNo".
 */
public class DepositActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            long contractId = getIntent().getLongExtra("contractId", 0L);
            Bundle args = new Bundle();
            args.putString("contractId", contractId == 0L ? "" : String.valueOf(contractId));
            DepositStateFragment fragment = new DepositStateFragment();
            fragment.setArguments(args);
            loadRootFragment(container.getId(), fragment);
        }
    }
}
