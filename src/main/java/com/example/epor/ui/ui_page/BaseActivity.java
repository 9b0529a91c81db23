/*
 * Base for the app's pages: on create it makes the status bar transparent and adds the activity to
 * App's list, and on destroy it removes it, so subclasses stay tracked while alive.
 */
package com.example.epor.ui.ui_page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.epor.base.bs_all.Code;
import com.example.epor.task.tk_role.App;

public class BaseActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Code.UI.MakeStatusBarTransparent(this);
        App.AddActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除activity
        App.RemoveActivity(this);
    }
}
