/*
 * Gives subclasses a fixed setup order once the view exists. init runs the first time; initView,
 * initData and initListener run on each view creation. The host is cast to BaseActivity for the
 * shared waiting dialog, and Rx subscriptions are gathered so that they are disposed when the
 * fragment is destroyed.
 */
package com.calvero.sdk.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment counterpart of BaseActivity: the hooks run once the view exists; init() only once per
 * instance, the view hooks each time the view is made.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mBaseActivity;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private boolean inited;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity throws ClassCastException here.
        mBaseActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching; the framework adds the returned view to container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag lives on the instance, so a view rebuilt when the fragment comes back from the
        // back stack skips init but reruns the view hooks.
        if (!inited) {
            inited = true;
            init();
        }
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        // Disposed in onDestroy, not onDestroyView, so subscriptions survive view rebuilds and end
        // with the fragment.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    protected abstract void initView(View view);

    public abstract void initData();

    protected abstract void initListener();

    protected void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public void showDialog() {
        mBaseActivity.showDialog();
    }

    public void hideWaiting() {
        mBaseActivity.hideDialog();
    }
}
