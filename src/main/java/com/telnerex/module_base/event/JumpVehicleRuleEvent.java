package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//马上用车页面广告跳转车辆规则页面  此页面需求增加无损伤验车等规则说明文案
public class JumpVehicleRuleEvent implements IEvent {
}
