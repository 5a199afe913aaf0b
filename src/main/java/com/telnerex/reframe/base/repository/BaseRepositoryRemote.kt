/*
 * Base repository holding only a remote data source.
 */
package com.telnerex.reframe.base.repository

open class BaseRepositoryRemote<R : IRemoteDataSource> constructor(val remoteDataSource: R) : IRepository
