package com.renrirex.carsharing.ui;

import com.telnerex.module_user.fragment.NewDepositConditionFragment;

import java.util.ArrayList;

/**
 * The deposit-refund conditions that DepositReturnActivity opens from its base (0) and vehicle (1) deposit rows: the
 * app's conditions page, module_user's NewDepositConditionFragment, which lists the same refund conditions for either
 * deposit (it shows its own list, so no conditions are passed in).
 */
final class DepositConditionFragment {

    private DepositConditionFragment() {
    }

    static NewDepositConditionFragment newInstance(int depositType) {
        return NewDepositConditionFragment.Companion.newInstance(new ArrayList<String>());
    }
}
