package com.telnerex.module_user.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * Bus event posted by ReturnDepositDialogFragment when the deposit return dialog is to close.
 */
public class ShowStopDepositEvent implements IEvent {
}
