package com.telnerex.reframe.base.view

/**
 * @Description: View 接口
 */
interface IView
