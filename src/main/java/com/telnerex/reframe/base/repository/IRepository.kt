package com.telnerex.reframe.base.repository

/**
 * @Description: 数据仓库
 */
interface IRepository
