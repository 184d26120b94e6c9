/*
 * Abstract activity base that remembers a requested screen orientation and toggles an optional
 * title view; subclasses supply setTitleText, and setTitleView must be called before
 * setTitleVisible has any effect.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

/**
 * ActivityParent
 *
 */
public abstract class BaseActivity extends Activity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Null until setScreenOrientation applies a value.
     */
    private Integer screenOrientation;
    private View titleView;

    public BaseActivity(){
        screenOrientation=null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    public void setScreenOrientation(Integer orientation){
        // Null or UNSPECIFIED is ignored, keeping the previous orientation and request.
        if(orientation!=null&&orientation!=ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
            screenOrientation=orientation;
            this.setRequestedOrientation(orientation);
        }
    }
    public  Integer getScreenOrientation(){
        return this.screenOrientation;
    }
    /**
     * 设置新标题内容
     */
    public abstract void setTitleText(String title);


    public void setTitleVisible(boolean visible){
        // Without a title view, the call only logs an error.
        if(titleView==null){
            Log.e(TAG,"没有设置titleView");
        }else {
            if (visible){
                titleView.setVisibility(View.VISIBLE);
            }else {
                // GONE also frees the title's layout space, unlike INVISIBLE.
                titleView.setVisibility(View.GONE);
            }
        }
    }

    public void setTitleView(View view){
        titleView=view;
    }


}
