package com.calvero.sdk.rx;

import io.reactivex.Observer;

/**
 * HandleSubscriber 为使用 {@link Observer} 的地方提供一些默认实现
 */
public abstract class HandleSubscriber<T> implements Observer<T> {

    /**
     * Completion is ignored by default; subclasses still implement onSubscribe, onNext and
     * onError.
     */
    @Override
    public void onComplete() {

    }

}
