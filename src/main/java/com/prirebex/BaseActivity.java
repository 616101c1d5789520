/*
 * Base activity for screens. onCreate builds a loading dialog that neither the back key nor
 * outside taps dismiss, then calls four subclass hooks in a fixed order.
 */
package com.prirebex;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.prirebex.widget.DialogLoading;

public abstract class BaseActivity extends FragmentActivity {

    public DialogLoading dialogLoading;
    protected abstract void loadLayout();
    protected abstract void initViews();
    protected abstract void setAllClick();
    protected abstract void logic();

    /*
    * default oncreate method
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogLoading=new DialogLoading(this);
        dialogLoading.setCancelable(false);
        dialogLoading.setCanceledOnTouchOutside(false);
        // The layout must load before initViews so its views can be looked up. logic runs last,
        // after click handlers exist.
        loadLayout();
        initViews();
        setAllClick();
        logic();
    }
}
