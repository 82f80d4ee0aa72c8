/*
 * Base for presenters that keeps the constructor's view in mView for subclasses.
 */
package cn.vallarix.piecework.android.contract.presenter;

import cn.vallarix.piecework.android.contract.BasePresenter;

public abstract class BasePreImpl<T> implements BasePresenter {
    protected T mView;
    public BasePreImpl(T view){
        this.mView = view;
    }
}
