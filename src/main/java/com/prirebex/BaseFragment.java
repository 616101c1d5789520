/*
 * Base fragment that keeps the host activity in context and offers a loading dialog plus short
 * toast helpers for errors and network failure.
 */
package com.prirebex;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirebex.util.ToastUtils;
import com.prirebex.widget.DialogLoading;

public class BaseFragment extends Fragment {

    public Activity context;
    DialogLoading dialogLoading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having run first, as the fragment lifecycle orders it, so context is
        // set when the dialog is built.
        dialogLoading=new DialogLoading(context);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context=activity;
    }


    public void showErrorToast(String text){
        ToastUtils.showStaticShortToast(getActivity(),text);
    }

    public void showNetworkToast(){
        ToastUtils.showStaticShortToast(getActivity(),"网络连接失败，请检测您的网络");
    }

}
