package com.telnerex.mylibrary.net.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer of an upload or download request, called on the main thread: onSuccess with the
 * answer read as T (a download gives its File), onFail with the answer of a refused request
 * (HTTP status not 2xx), onError with a code and message when there is no answer to read.
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T data);

    public void onFail(T data) {
    }

    public void onError(int code, String message) {
    }

    /** T as the subclass states it; Object for a raw callback. */
    public Type getType() {
        Class<?> cls = getClass();
        while (cls != null && cls.getSuperclass() != ApiCallback.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
