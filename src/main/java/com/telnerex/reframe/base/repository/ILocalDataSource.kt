/*
 * Marker type bounding local data sources in repositories.
 */
package com.telnerex.reframe.base.repository

interface ILocalDataSource
