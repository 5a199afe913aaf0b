// Stand-in for MVVM-Rhine's com.qingmei2.rhine.util.SingletonHolderSingleArg: a base for companion objects
// that build one instance from one argument on first use and hand out that instance afterwards.
package com.qingmei2.rhine.util

open class SingletonHolderSingleArg<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val first = instance
        if (first != null) return first
        return synchronized(this) {
            val second = instance
            if (second != null) {
                second
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
