/*
 * Shows a full-screen, title-less splash layout and starts a CountDownHelper with this activity as
 * its listener. When the countdown finishes, it opens MainActivity and finishes itself, so the
 * splash is not left on the back stack. It consumes every key event while it is showing.
 */
package com.fennerel.baozhi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fennerel.baozhi.helper.CountDownHelper;
import com.fennerel.baozhi.modules.main.MainActivity;

public class FirstActivity extends AppCompatActivity implements CountDownHelper.CountDownListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //  设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        CountDownHelper countDownHelper = new CountDownHelper(2L);
        countDownHelper.setListener(this);
        countDownHelper.start();
    }

    @Override
    public void onTick2(int l) {

    }

    @Override
    public void onFinish2() {
        // The countdown can finish after the activity is gone. This check stops it from launching
        // MainActivity from a destroyed activity.
        if (isDestroyed()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every key, including back, so keys cannot dismiss or skip the
        // splash.
        return true;
    }
}
