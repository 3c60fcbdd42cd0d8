/*
 * Launcher activity that initializes PTStat with itself, reads a bin type from it and starts one
 * activity chosen by that value, then finishes. Each case loads its target class by name at run
 * time, so a class absent from the build leaves the RxMoreList default in place.
 */
package com.learn.er.javamovi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.qualarel.rx.RxMoreList;
import com.qualarel.utils.PTStat;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before startMain, which reads the bin type from this same PTStat instance.
        PTStat.getInstance().init(this);
        startMain();
    }

    /**
     * 根据包类型选择要启动的Activity，找不到时使用RxMoreList
     */
    private void startMain() {
        int binType = PTStat.getInstance().getMBinType();
        Intent intent = new Intent();
        // Default target, kept for any unlisted bin type and whenever a lookup below throws.
        Class cls = RxMoreList.class;
        switch (binType) {
            case 8:
                try {
                    cls = Class.forName("com.qualarel.rxlib.unity.UnityPlayerActivity");//-- U3d
                } catch (ClassNotFoundException e) {
                    // After the trace is printed, cls still holds RxMoreList.
                    e.printStackTrace();
                }
                break;
            //cocos模式0
            case 0:
                try {
                    cls = Class.forName("org.cocos2dx.lib.swift.Cocos2dxPlayerActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    cls = Class.forName("com.qualarel.rxlib.wdata.RxPlayerActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 11:
            // Bin types 10 and 11 share the activity used for type 4.
            case 10:
                try {
                    cls = Class.forName("com.qualarel.rxlib.wdata.RxPlayerActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    cls = Class.forName("com.qualarel.rxlib.wdata.AirMain");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        intent.setClass(this, cls);
        startActivity(intent);
        // Finishing removes this activity from the back stack, so Back from the started screen
        // does not return here.
        this.finish();
    }
}
