package com.quavafen.stepaward.business.net.bean;

import com.quavafen.stepaward.business.net.CommonServerError;

/**
 * Result of one request, called on the main thread. BaseApi parses the answer's "data" into the
 * type argument T; a raw or {@code <Object>} helper gets the JSON value itself.
 */
public abstract class NetworkResultHelper<T> {

    public abstract void onSuccess(T data);

    public abstract void onFail(CommonServerError error);
}
