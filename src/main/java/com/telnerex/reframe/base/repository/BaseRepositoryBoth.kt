/*
 * Base holding both a remote and a local data source.
 */
package com.telnerex.reframe.base.repository

open class BaseRepositoryBoth<R : IRemoteDataSource, L : ILocalDataSource> constructor(
        val remoteDataSource: R,
        val localDataSource: L) : IRepository
