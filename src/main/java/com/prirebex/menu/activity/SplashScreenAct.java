/*
 * Shows a splash layout for two seconds, then opens MainActivity and finishes. The switch runs
 * from a Timer task on the timer's thread, and onDestroy cancels the timer, so leaving the screen
 * early drops the pending launch.
 */
package com.prirebex.menu.activity;

import android.content.Intent;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.homepage.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenAct extends BaseActivity{

    private Timer timer;

    @Override
    protected void logic() {
//        本定时器用于实现开屏
        timer = new Timer();
        // The delay is 2000 ms; cancelling the timer before then stops startActivity from running.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //延迟一定时间进入程序的主界面
                Intent intent=new Intent(SplashScreenAct.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);

    }

    @Override
    protected void setAllClick() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

}
