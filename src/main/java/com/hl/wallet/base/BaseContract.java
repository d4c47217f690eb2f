/*
 * Declares the empty view marker and presenter attach/detach contract.
 */
package com.hl.wallet.base;

public interface BaseContract {
    interface BaseView {
    }

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }
}
