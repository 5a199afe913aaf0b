/*
 * Marker type bounding remote data sources in repositories.
 */
package com.telnerex.reframe.base.repository

interface IRemoteDataSource
