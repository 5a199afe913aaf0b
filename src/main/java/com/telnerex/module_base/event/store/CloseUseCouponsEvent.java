package com.telnerex.module_base.event.store;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 门店关闭 可用优惠券(含 开通vip开通优惠) 页面 通知
 */
public class CloseUseCouponsEvent implements IEvent {}
