package com.lorriza.zdm;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lorriza.zdm.common.LoadingDialog;
import com.lorriza.zdm.common.MyShopApplication;

/**
 * Base of the app's (androidx) fragments: the app in myApplication and a loading dialog.
 */
public class BaseFragment extends Fragment {

    public MyShopApplication myApplication;

    private Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        myApplication = (MyShopApplication) context.getApplicationContext();
    }

    /**
     * Shows the loading dialog over the hosting screen (one at a time).
     */
    public void showDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), null);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Closes the loading dialog if it is up.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissDialog();
        loadingDialog = null;
        super.onDestroyView();
    }
}
