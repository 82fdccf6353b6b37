/*
 * Tests the game screen under Robolectric: two bowl taps roll the pieces and then reveal the halo
 * for the sum's parity, the sound button toggles the background music, closing the game releases
 * its media players, back returns to the start screen, and the fireworks animate. openGame builds
 * a fresh game before each test, after giving every media source a fixed length. tapBowl clicks
 * the bowl and then waits on the game's own timer through AniMainActivityTest.runTimer.
 */
package com.miletia.miletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity game;

    @Before
    public void openGame() {
        // Robolectric's media player knows no media of its own: here every sound lasts two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Work posted to the main looper during setup runs here, before any test inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapBowl() throws InterruptedException {
        game.findViewById(R.id.buttonmo).performClick();
        // A delay of zero waits only for timer tasks already due, then runs what they posted to
        // the main looper.
        AniMainActivityTest.runTimer(game.timer, 0);
    }

    @Test
    public void rollShowsEachPieceByParityThenRevealShowsTheHaloOfTheSum() throws Exception {
        ImageView[] pieces = {game.findViewById(R.id.xingau1), game.findViewById(R.id.xingau2),
                game.findViewById(R.id.xingau3), game.findViewById(R.id.xingau4)};
        View chan = game.findViewById(R.id.haoquangChan), le = game.findViewById(R.id.haoquangLe);
        boolean evenSeen = false, oddSeen = false;
        // Rolls are random, so rounds repeat until both an even and an odd sum have been seen; the
        // 200-round cap makes a game that never produces one parity fail below instead of looping
        // forever.
        for (int round = 0; round < 200 && !(evenSeen && oddSeen); round++) {
            tapBowl();
            int[] values = {game.giaTriXiNgau1, game.giaTriXiNgau2, game.giaTriXiNgau3, game.giaTriXiNgau4};
            int sum = 0;
            for (int p = 0; p < 4; p++) {
                // Even values show ic_hotdo and odd values show ic_hottrang; for example, values
                // 1, 2, 3, 4 give hottrang, hotdo, hottrang, hotdo and a sum of 10.
                int image = values[p] % 2 == 0 ? R.drawable.ic_hotdo : R.drawable.ic_hottrang;
                // getDrawable returns a new object on each call, but drawables loaded from the
                // same resource share a constant state, so identity of that state identifies the
                // image.
                assertSame(game.getDrawable(image).getConstantState(), pieces[p].getDrawable().getConstantState());
                sum += values[p];
            }
            assertEquals(sum, game.tongXiNgau);
            assertEquals(View.INVISIBLE, chan.getVisibility());
            assertEquals(View.INVISIBLE, le.getVisibility());

            // The second tap reveals the result: with the sum 10 from the example, haoquangChan
            // becomes visible and haoquangLe stays hidden.
            tapBowl();
            boolean even = sum % 2 == 0;
            assertEquals(even ? View.VISIBLE : View.INVISIBLE, chan.getVisibility());
            assertEquals(even ? View.INVISIBLE : View.VISIBLE, le.getVisibility());
            evenSeen |= even;
            oddSeen |= !even;
        }
        assertTrue(evenSeen && oddSeen);
    }

    @Test
    public void musicPlaysOnOpenAndTheSoundToggleStopsAndRestartsIt() {
        assertTrue(game.nhacnen.isPlaying());
        View sound = game.findViewById(R.id.hinhamthanh);
        sound.performClick();
        assertFalse(game.nhacnen.isPlaying());
        sound.performClick();
        assertTrue(game.nhacnen.isPlaying());
    }

    @Test
    public void closingTheGameReleasesEveryPlayerItMade() {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        // The listener must be registered before the activity is built so that it records every
        // player the activity creates; four are expected, and each must reach END, the state a
        // player enters once released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
        // A separate activity is used because the one from openGame was created before the
        // listener existed.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(4, made.size());
        for (ShadowMediaPlayer player : made) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void backOpensTheStartScreenAndStopsTheMusic() {
        game.findViewById(R.id.trove).performClick();
        assertEquals(AniMainActivity.class.getName(), AniMainActivityTest.nextStarted(game));
        // STOPPED rather than END: back stops the music without releasing its player.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(game.nhacnen).getState());
    }

    @Test
    public void fireworksRunOnceTheGameScreenIsOpen() {
        assertTrue(((AnimationDrawable) game.findViewById(R.id.phaohoa).getBackground()).isRunning());
    }
}
