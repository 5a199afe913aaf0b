/*
 * Base repository holding only a local data source.
 */
package com.telnerex.reframe.base.repository

open class BaseRepositoryLocal<L : ILocalDataSource> constructor(val localDataSource: L) : IRepository
