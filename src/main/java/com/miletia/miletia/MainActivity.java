/*
 * Runs a four-piece roll game. Each tap on butonMo schedules a ButonMoTask on a Timer thread,
 * which sends message 0 to a Handler made on the main thread, so the callback's UI work runs
 * there. The callback alternates between rolling and revealing. A roll draws 0..3 for each piece
 * and shows the image from dsHinh, with animations and a sound. A reveal shows an odd or even glow
 * for the total. MediaPlayer objects made in NhacNen play the music and roll sound and are
 * released in onDestroy. The troVe button opens AniMainActivity and stops the music.
 */
package com.miletia.miletia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("Registered")
public class MainActivity extends Activity {

    /**
     * These are loaded by AnimAnhDong on every onCreate. Being static, they are shared by all
     * instances and replaced each time an instance is created.
     */
    public static Animation anim_nhapnhay, anim_anhaoquang, anim_zoomin, anim_notran, anim_amthanh, anim_amthanh1, anim_Alpha1, anim_Alpha, anim_Translate, anim_rotate, anim_MoveUp, anim_MoveDown;

    ImageView phaoHoa, troVe, hienthicongTac, butonMo, dia, nap1, hinhXiNgau1, hinhXiNgau2, hinhXiNgau3, hinhXiNgau4,
            haoquangChan,dongchangLe,haoquangLe,anHienle;
    CheckBox congTac, ktAmthanh;

    Button buttonChan, buttonLe;

    Random randomXiNgau;

    int giaTriXiNgau1, giaTriXiNgau2, giaTriXiNgau3, giaTriXiNgau4;
    /**
     * daBatDau starts at 0, becomes 1 after the first message and stays 1. tongXiNgau holds the
     * sum of the four values, 0..12.
     */
    int daBatDau, tongXiNgau;
    /**
     * The array is indexed directly by a roll value 0..3. Even values show ic_hotdo and odd values
     * show ic_hottrang, so the count of ic_hottrang images has the same parity as tongXiNgau.
     */
    Integer[] dsHinh = {R.drawable.ic_hotdo, R.drawable.ic_hottrang, R.drawable.ic_hotdo, R.drawable.ic_hottrang};
    Integer[] dsHinhdo = {R.drawable.ic_hotdo, R.drawable.ic_hotdo};
    Integer[] dsHinhtrang = {R.drawable.ic_hottrang, R.drawable.ic_hottrang};
    MediaPlayer nhacnen = new MediaPlayer();
    MediaPlayer nhaclacxingau = new MediaPlayer();
    /**
     * Holds the step the callback last ran: 0 after a roll, 1 after a reveal. It starts at 0.
     */
    int giaTriHinhDong;
    Timer timer = new Timer();
    /**
     * Set in onCreate on the main thread, so it delivers messages on the main looper.
     */
    Handler handler;

    /**
     * Runs on the Timer's thread and only forwards to handler, because views may be changed only
     * from the main thread.
     */
    class ButonMoTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            // hinhDong runs before daBatDau is updated, so the first message sees daBatDau 0 and
            // rolls.
            hinhDong();

            // After the first message, daBatDau stays 1 for the life of the activity.
            if (daBatDau == 0) {
                daBatDau = 1;
            }
            return true;
        }

        private void hinhDong() {
            // The step runs 0 after a reveal, else daBatDau. Taps therefore give 0, 1, 0, 1: the
            // first tap has daBatDau 0, the second has daBatDau 1 with last step 0, the third
            // follows a reveal.
            int i = 0;
            if (giaTriHinhDong != 1) {
                i = daBatDau;
            }
            switch (i) {
                case 0:
                    // Each call draws with a fresh Random and overwrites both the image and the
                    // stored value of one piece.
                    RandomXiNgau1();
                    RandomXiNgau2();
                    RandomXiNgau3();
                    RandomXiNgau4();
                    // Glows left from the previous reveal are hidden while the new roll plays.
                    haoquangChan.setVisibility(View.INVISIBLE);
                    haoquangLe.setVisibility(View.INVISIBLE);

                    // Example: values 1, 0, 3, 2 give tongXiNgau 6. That is even, so the next
                    // reveal shows haoquangChan.
                    tongXiNgau = giaTriXiNgau1 + giaTriXiNgau2 + giaTriXiNgau3 + giaTriXiNgau4;

                    // nap1 moves with anim_MoveDown and butonMo fades with anim_Alpha1. The reveal
                    // step plays anim_MoveUp and anim_Alpha on the same two views.
                    nap1.startAnimation(anim_MoveDown);
                    butonMo.startAnimation(anim_Alpha1);
                    // Plays the player prepared in NhacNen. If an earlier roll's sound is still
                    // playing, start() leaves it playing instead of restarting it.
                    nhaclacxingau.start();
                    giaTriHinhDong = i;
                    break;
                case 1:
                    // Each odd total from 1 to 11 shows haoquangLe and starts its frame animation.
                    // The cast needs this view's background to be an AnimationDrawable. Example:
                    // values 3, 0, 0, 0 sum to 3 and take this branch.
                    if (tongXiNgau == 1) {
                        haoquangChan.setVisibility(View.INVISIBLE);
                        haoquangLe.setVisibility(View.VISIBLE);
                        ((AnimationDrawable)haoquangLe.getBackground()).start();
                    } else if (tongXiNgau == 3) {
                        haoquangChan.setVisibility(View.INVISIBLE);
                        haoquangLe.setVisibility(View.VISIBLE);
                        ((AnimationDrawable)haoquangLe.getBackground()).start();
                    } else if (tongXiNgau == 5) {
                        haoquangChan.setVisibility(View.INVISIBLE);
                        haoquangLe.setVisibility(View.VISIBLE);
                        ((AnimationDrawable)haoquangLe.getBackground()).start();
                    } else if (tongXiNgau == 7) {
                        haoquangChan.setVisibility(View.INVISIBLE);
                        haoquangLe.setVisibility(View.VISIBLE);
                        ((AnimationDrawable)haoquangLe.getBackground()).start();
                    } else if (tongXiNgau == 9) {
                        haoquangChan.setVisibility(View.INVISIBLE);
                        haoquangLe.setVisibility(View.VISIBLE);
                        ((AnimationDrawable)haoquangLe.getBackground()).start();
                    } else if (tongXiNgau == 11) {
                        haoquangChan.setVisibility(View.INVISIBLE);
                        haoquangLe.setVisibility(View.VISIBLE);
                        ((AnimationDrawable)haoquangLe.getBackground()).start();

                    } else {
                        // Each value is 0..3, so every total reaching here is even (0, 2 up to
                        // 12). haoquangLe's animation is stopped before haoquangChan's is started.
                        haoquangLe.setVisibility(View.INVISIBLE);
                        ((AnimationDrawable)haoquangLe.getBackground()).stop();
                        haoquangChan.setVisibility(View.VISIBLE);
                        ((AnimationDrawable)haoquangChan.getBackground()).start();
                    }

                    // Logs the four values of the roll being revealed under the tag "ketqua".
                    Log.d("ketqua", " " + giaTriXiNgau1 + " " + giaTriXiNgau2 + " " + giaTriXiNgau3 + " " + giaTriXiNgau4);
                    // anHienle is hidden on each reveal. AnhXa has already hidden it at start.
                    anHienle.setVisibility(View.INVISIBLE);
                    butonMo.startAnimation(anim_Alpha);
                    nap1.startAnimation(anim_MoveUp);

                    // Storing 1 makes the next message roll again whatever daBatDau holds.
                    giaTriHinhDong = i;

                    break;
            }
        }

        // Picks 0..3 for piece 1 and shows dsHinh at that index. Every case does the same, so
        // hinhXiNgau1's image and giaTriXiNgau1 always match.
        private void RandomXiNgau1() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(4);
            switch (g) {
                case 0:
                    hinhXiNgau1.setImageResource(dsHinh[0]);
                    giaTriXiNgau1 = g;
                    break;
                case 1:
                    hinhXiNgau1.setImageResource(dsHinh[1]);
                    giaTriXiNgau1 = g;
                    break;
                case 2:
                    hinhXiNgau1.setImageResource(dsHinh[2]);
                    giaTriXiNgau1 = g;
                    break;
                case 3:
                    hinhXiNgau1.setImageResource(dsHinh[3]);
                    giaTriXiNgau1 = g;
                    break;
            }
        }

        // Works like RandomXiNgau1 but sets hinhXiNgau2 and giaTriXiNgau2.
        private void RandomXiNgau2() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(4);
            switch (g) {
                case 0:
                    hinhXiNgau2.setImageResource(dsHinh[0]);
                    giaTriXiNgau2 = g;
                    break;
                case 1:
                    hinhXiNgau2.setImageResource(dsHinh[1]);
                    giaTriXiNgau2 = g;
                    break;
                case 2:
                    hinhXiNgau2.setImageResource(dsHinh[2]);
                    giaTriXiNgau2 = g;
                    break;
                case 3:
                    hinhXiNgau2.setImageResource(dsHinh[3]);
                    giaTriXiNgau2 = g;
                    break;
            }
        }

        // Works like RandomXiNgau1 but sets hinhXiNgau3 and giaTriXiNgau3.
        private void RandomXiNgau3() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(4);
            switch (g) {
                case 0:
                    hinhXiNgau3.setImageResource(dsHinh[0]);
                    giaTriXiNgau3 = g;
                    break;
                case 1:
                    hinhXiNgau3.setImageResource(dsHinh[1]);
                    giaTriXiNgau3 = g;
                    break;
                case 2:
                    hinhXiNgau3.setImageResource(dsHinh[2]);
                    giaTriXiNgau3 = g;
                    break;
                case 3:
                    hinhXiNgau3.setImageResource(dsHinh[3]);
                    giaTriXiNgau3 = g;
                    break;
            }
        }

        // Works like RandomXiNgau1 but sets hinhXiNgau4 and giaTriXiNgau4.
        private void RandomXiNgau4() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(4);
            switch (g) {
                case 0:
                    hinhXiNgau4.setImageResource(dsHinh[0]);
                    giaTriXiNgau4 = g;
                    break;
                case 1:
                    hinhXiNgau4.setImageResource(dsHinh[1]);
                    giaTriXiNgau4 = g;
                    break;
                case 2:
                    hinhXiNgau4.setImageResource(dsHinh[2]);
                    giaTriXiNgau4 = g;
                    break;
                case 3:
                    hinhXiNgau4.setImageResource(dsHinh[3]);
                    giaTriXiNgau4 = g;
                    break;
            }
        }

        private void RandomXiNgauChan6() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau1.setImageResource(dsHinhdo[0]);
                giaTriXiNgau1 = g;
            }
        }

        private void RandomXiNgauChan7() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau2.setImageResource(dsHinhtrang[0]);
                giaTriXiNgau2 = g;
            }
        }

        private void RandomXiNgauChan8() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau3.setImageResource(dsHinhdo[0]);
                giaTriXiNgau3 = g;
            }
        }

        private void RandomXiNgauChan9() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau4.setImageResource(dsHinhtrang[0]);
                giaTriXiNgau4 = g;
            }
        }

        private void RandomXiNgauLe6() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau1.setImageResource(dsHinhdo[0]);
                giaTriXiNgau1 = g;
            }
        }

        private void RandomXiNgauLe7() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau2.setImageResource(dsHinhdo[0]);
                giaTriXiNgau2 = g;
            }
        }

        private void RandomXiNgauLe8() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau3.setImageResource(dsHinhdo[0]);
                giaTriXiNgau3 = g;
            }
        }

        private void RandomXiNgauLe9() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau4.setImageResource(dsHinhtrang[0]);
                giaTriXiNgau4 = g;
            }
        }

        private void RandomXiNgauLe66() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau1.setImageResource(dsHinhtrang[0]);
                giaTriXiNgau1 = g;
            }
        }

        private void RandomXiNgauLe77() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau2.setImageResource(dsHinhdo[0]);
                giaTriXiNgau2 = g;
            }
        }

        private void RandomXiNgauLe88() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau3.setImageResource(dsHinhtrang[0]);
                giaTriXiNgau3 = g;
            }
        }

        private void RandomXiNgauLe99() {
            randomXiNgau = new Random();
            Integer g = randomXiNgau.nextInt(1);
            if (g == 0) {
                hinhXiNgau4.setImageResource(dsHinhtrang[0]);
                giaTriXiNgau4 = g;
            }
        }
    };

    @Override
    @SuppressLint("CutPasteId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // AnhXa must run first, because the listeners and the posts below use the views it looks
        // up.
        AnhXa();
        AdapTerOncLick();
        // Animations and players are ready before onCreate returns, so they are ready before any
        // tap can reach the callback.
        AnimAnhDong();
        NhacNen();
        // Clicks are delivered only after onCreate returns, so handler is already set when
        // ButonMoTask runs.
        handler = new Handler(callback);


        // Stopping leaves nhacnen in the stopped state. The sound checkbox's unchecked branch
        // calls prepare() before start() to play it again.
        troVe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, AniMainActivity.class);
                startActivity(i);
                nhacnen.stop();
            }
        });

        // A posted Runnable runs once the view is attached, so the fireworks animation starts
        // after layout rather than inside onCreate.
        phaoHoa.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable)phaoHoa.getBackground()).start();
            }
        });

        haoquangChan.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        haoquangLe.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        anHienle.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No roll may run after the players are released.
        timer.cancel();
        // timer.cancel() only stops tasks not yet run. A task that already sent its message leaves
        // it queued, and this call clears it.
        handler.removeMessages(0);
        nhaclacxingau.release();
        nhacnen.release();
    }

    /**
     * Looks up every view used here. It hides the two buttons, hienthicongTac, both glows and
     * anHienle at start. Of these, the reveal step shows only the glows again.
     */
    private void AnhXa() {

        phaoHoa = findViewById(R.id.phaohoa);

        troVe = findViewById(R.id.trove);

        congTac = findViewById(R.id.congtac);

        buttonChan = findViewById(R.id.buttonchan);
        buttonChan.setVisibility(View.INVISIBLE);

        buttonLe = findViewById(R.id.buttonle);
        buttonLe.setVisibility(View.INVISIBLE);

        hienthicongTac = findViewById(R.id.hienthicongtac);
        hienthicongTac.setVisibility(View.INVISIBLE);

        haoquangChan = findViewById(R.id.haoquangChan);
        haoquangChan.setVisibility(View.INVISIBLE);

        haoquangLe = findViewById(R.id.haoquangLe);
        haoquangLe.setVisibility(View.INVISIBLE);

        anHienle = findViewById(R.id.anHienLe);
        anHienle.setVisibility(View.INVISIBLE);

        ktAmthanh = findViewById(R.id.hinhamthanh);

        butonMo = findViewById(R.id.buttonmo);

        dia = findViewById(R.id.dia);

        nap1 = findViewById(R.id.nap);

        hinhXiNgau1 = findViewById(R.id.xingau1);

        hinhXiNgau2 = findViewById(R.id.xingau2);

        hinhXiNgau3 = findViewById(R.id.xingau3);

        hinhXiNgau4 = findViewById(R.id.xingau4);

    }

    private void NhacNen() {
        // create() returns players that are already prepared. They replace the players from the
        // field initializers, which are released first.
        nhaclacxingau.release();
        nhacnen.release();
        nhaclacxingau = MediaPlayer.create(this, R.raw.nhaclacxingau1);
        nhacnen = MediaPlayer.create(this, R.raw.kbquyen1);
        // Background music starts as soon as the activity is created. The sound checkbox later
        // stops and restarts it.
        nhacnen.start();
    }

    private void AnimAnhDong() {
        anim_nhapnhay = AnimationUtils.loadAnimation(this, R.anim.anim_quangcao);
        anim_anhaoquang = AnimationUtils.loadAnimation(this, R.anim.anim_anhaoquang);
        anim_zoomin = AnimationUtils.loadAnimation(this, R.anim.anim_zoomin);
        anim_notran = AnimationUtils.loadAnimation(this, R.anim.anim_notran);
        anim_amthanh = AnimationUtils.loadAnimation(this, R.anim.anim_alphaamthanh);
        anim_amthanh1 = AnimationUtils.loadAnimation(this, R.anim.anim_alphaamthanh1);
        anim_Alpha1 = AnimationUtils.loadAnimation(this, R.anim.anim_alpha1);
        anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        anim_Translate = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
        anim_rotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        anim_MoveUp = AnimationUtils.loadAnimation(this, R.anim.anim_moveup);
        anim_MoveDown = AnimationUtils.loadAnimation(this, R.anim.anim_movedown);
    }

    private void AdapTerOncLick() {

        // Checked means sound off. stop() puts the player in the stopped state, where start()
        // works only after prepare(), so the unchecked branch prepares first. prepare() throws
        // IllegalStateException from a state that does not allow it and IOException if the data
        // cannot be read. Both are logged and the music stays off.
        ktAmthanh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nhacnen.stop();
                    ktAmthanh.startAnimation(anim_amthanh);
                } else {
                    try {
                        ktAmthanh.startAnimation(anim_amthanh1);
                        nhacnen.prepare();
                        nhacnen.start();

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        butonMo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delay 0 runs the task on the timer thread as soon as it can. Quick repeated taps
                // queue one message each, and each message moves the roll/reveal cycle one step.
                timer.schedule(new ButonMoTask(), 0);
            }
        });
    }

}
