package com.gallabex.me.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallabex.me.R;
import com.gallabex.me.widget.LoadingDialog;

/**
 * Fragment base. onCreateView calls setContentView and returns getFragmentViewRoot(); once the
 * activity is created, onFragmentLayoutInit and then onFragmentDataBind run, again each time the
 * view is made anew.
 */
public class BaseFragment extends Fragment {

    private View mFragmentViewRoot;

    protected LoadingDialog loadingDialog;

    /**
     * Inflates the layout as the fragment's root, keeping its own layout size.
     */
    public void setContentView(int layoutResID) {
        mFragmentViewRoot = LayoutInflater.from(getActivity()).inflate(layoutResID, new FrameLayout(getActivity()), false);
    }

    public View getFragmentViewRoot() {
        return mFragmentViewRoot;
    }

    /**
     * The root set by setContentView (subclasses set it first, then return this).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mFragmentViewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onFragmentLayoutInit();
        onFragmentDataBind();
    }

    /**
     * Binds and sets up the views.
     */
    protected void onFragmentLayoutInit() {
    }

    /**
     * Fills the views with data; refresh runs it again.
     */
    protected void onFragmentDataBind() {
    }

    /**
     * Binds the data again while the view exists; before that the first bind will load it anyway.
     */
    public void refresh() {
        if (isAdded() && getView() != null) {
            onFragmentDataBind();
        }
    }

    /**
     * Puts bundle's entries into the arguments, then refreshes.
     */
    public void refresh(Bundle bundle) {
        if (bundle != null) {
            if (getArguments() != null) {
                getArguments().putAll(bundle);
            } else if (!isAdded()) {
                setArguments(bundle);
            }
        }
        refresh();
    }

    /**
     * Reuses one dialog; cancelling it releases it, so the next call builds a fresh one.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.Widget_Midetia_LoadingDialog);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    hideLoadingDialog();
                }
            });
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The host's loading animation when it has one, else the loading dialog.
     */
    public void showLoadingDialogAnim() {
        if (getActivity() instanceof ActionBarBaseActivity) {
            ((ActionBarBaseActivity) getActivity()).showLoadingAnim();
        } else {
            showLoadingDialog();
        }
    }

    /**
     * Hides whichever loading is shown: callers pair it with showLoadingDialog too.
     */
    public void hideLoadingDialogAnim() {
        if (getActivity() instanceof ActionBarBaseActivity) {
            ((ActionBarBaseActivity) getActivity()).hideLoadingAnim();
        }
        hideLoadingDialog();
    }
}
