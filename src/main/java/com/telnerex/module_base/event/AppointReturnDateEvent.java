/*
 * Event carrying five time-related strings for an appointment, all kept as unparsed text in public
 * fields.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AppointReturnDateEvent implements IEvent {
    public String appointStartTime;//预约开始时间
    public String appointEndTime;//预约结束时间
    public String dailyNum;//租车时长
    public String startHourAndMinute;//取车开始时间
    public String endHourAndMinute;//取车结束时间

    /**
     * Parameter names differ from the fields they fill: startAppointTime goes to appointStartTime,
     * endAppointTime to appointEndTime, and appointRentTime to dailyNum.
     */
    public AppointReturnDateEvent(String startAppointTime, String endAppointTime, String appointRentTime, String startHourAndMinute, String endHourAndMinute) {
        this.appointStartTime = startAppointTime;
        this.appointEndTime = endAppointTime;
        this.dailyNum = appointRentTime;
        this.startHourAndMinute = startHourAndMinute;
        this.endHourAndMinute = endHourAndMinute;
    }
}
