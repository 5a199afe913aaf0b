/*
 * Contract for a cache that stores, returns and removes one value per integer group id, and clears
 * all entries.
 */
package com.telnerex.module_base.calendar.itemdecoration.cache;

public interface CacheInterface<T> {
    abstract void    put( int groupId,  T key);
    abstract T      get( int groupId);
    abstract void    remove( int groupId);
    abstract void    clean();

}
