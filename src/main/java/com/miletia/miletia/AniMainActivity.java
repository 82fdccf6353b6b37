/*
 * Shows the activity_second screen with two buttons that leave it. The choi button opens
 * MainActivity and finishes this screen 300 ms later from a Timer task. The tHoat button opens
 * MainActivity, brings the home screen to the front and finishes at once. The shared timer is
 * cancelled in onDestroy, which drops any finish still pending.
 */
package com.miletia.miletia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("Registered")
public class AniMainActivity extends Activity {

    Intent intent;
    /**
     * One Timer serves every tap on choi. After cancel() in onDestroy it accepts no further tasks.
     */
    Timer timer = new Timer();
    Animation anim_Alpha;
    SeekBar seekbarone;
    Button choi, thoat;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        BauCuaClick();
        ThoatClick();
        Amthanh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    private void Amthanh() {

    }

    private void ThoatClick() {

        thoat = findViewById(R.id.tHoat);
        thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);

                // The home intent is started after MainActivity, so it is the last one launched
                // and the launcher ends up in front.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);

                finish();

            }
        });

    }

    private void BauCuaClick() {

        choi = findViewById(R.id.choi);

        choi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(AniMainActivity.this, MainActivity.class);
                startActivity(intent);
                // finish() runs on the timer's background thread 300 ms after the start request,
                // so this screen closes only after that delay rather than at once.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        AniMainActivity.this.finish();
                    }
                },300);
            }
        });
    }
}
