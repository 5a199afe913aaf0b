package com.telnerex.dalrebex.vehicle.viewmodel

import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

/**
 * Shared by the time-picking screens of one activity: the dialog posts here when the user asks
 * for more reminders, and the pick-time screen observes it.
 */
class DateTimeViewModule : BaseViewModel() {

    val setMoreRemindValueLiveData = SingleLiveData<String>()

}
