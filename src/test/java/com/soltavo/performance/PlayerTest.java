/*
 * Robolectric tests of the video player activity, started with the titre extra and the static
 * choixWeb flag as the list would set them. A before step gives every source fake media info and
 * turns asset file descriptors into comparable data sources. The helpers start the activity, fire
 * a surface change and advance the main looper clock. The tests cover the data source in each
 * mode, preparation that does not block, the buttons, the media controller, the end of a video,
 * and rebuilding the player after stop.
 */
package com.soltavo.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Player started as the list starts it; the test plays the device's decoder and surface. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void decodeur() {
        // Every source gets a duration of 1000 ms and a preparation delay of 0. Playback therefore
        // ends after one simulated second, unless a test overrides this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A descriptor becomes a key built from its offset alone. That is why the first test
        // rebuilds the same key from the asset's start offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "fd@" + offset);
    }

    /**
     * choixWeb is static, so each test sets it before building the activity. setup runs the
     * lifecycle through resume.
     */
    private static ActivityController<Player> lance(boolean web) {
        DepartTitre.choixWeb = web;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class)
                .putExtra("titre", "ferrando.3gp");
        return Robolectric.buildActivity(Player.class, intent).setup();
    }

    private static void surfaceChange(Player player) {
        // The tests expect playback to begin only after this surface-changed callback, not when
        // the activity is created.
        shadowOf((SurfaceView) player.findViewById(R.id.maSurface)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 176, 144);
    }

    private static void avance(long ms) {
        // Idling the paused main looper moves the simulated clock forward. That is what fires
        // preparation delays and the end of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void bundledVideoPlaysFromItsAssetOnceTheSurfaceChanges() throws Exception {
        Player player = lance(false).get();
        AssetFileDescriptor afd = player.getAssets().openFd("ferrando.3gp");
        assertEquals(DataSource.toDataSource("fd@" + afd.getStartOffset()), shadowOf(player.player).getDataSource());
        assertFalse(player.player.isPlaying());
        surfaceChange(player);
        assertTrue(player.player.isPlaying());
    }

    @Test
    public void streamingPlaysFromVidAddress() {
        Player player = lance(true).get();
        // In web mode the test expects the title's mp4 name appended to vidAddress, in place of
        // the 3gp asset.
        assertEquals(DataSource.toDataSource(Player.vidAddress + "ferrando.mp4"), shadowOf(player.player).getDataSource());
    }

    @Test
    public void slowStreamPreparesWithoutBlockingAndPlaysOnceReady() {
        // A 5000 ms preparation delay. The uptime check below shows that setup returned without
        // waiting it out.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 5000));
        // as on a device: start or seek before preparation ends is an error, which ends the video
        ShadowMediaPlayer.setCreateListener((lecteur, ombre) ->
                ombre.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        long avant = SystemClock.uptimeMillis();
        ActivityController<Player> controleur = lance(true);
        Player player = controleur.get();
        assertTrue(SystemClock.uptimeMillis() - avant < 5000);
        surfaceChange(player);
        avance(5000);
        assertTrue(player.player.isPlaying());
        assertNull(shadowOf(player).getNextStartedActivity());

        avance(300);
        int position = player.player.getCurrentPosition();
        // Stop, destroy the surface, then restart. The rebuilt player must come back to the same
        // position after its new 5000 ms preparation.
        controleur.pause().stop();
        player.mSurfaceViewCallback.surfaceDestroyed(player.mSurfaceHolder);
        controleur.restart().start().resume();
        avance(5000);
        surfaceChange(player);
        assertTrue(player.player.isPlaying());
        assertEquals(position, player.player.getCurrentPosition());
    }

    @Test
    public void siteButtonOpensTheSiteInWebModeAndIsGoneInBundledMode() {
        Player player = lance(true).get();
        assertEquals(View.VISIBLE, player.boutonSite.getVisibility());
        player.boutonSite.performClick();
        Intent site = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("http://bferrando.com/"), site.getData());

        assertEquals(View.GONE, lance(false).get().boutonSite.getVisibility());
    }

    @Test
    public void captionInfosAndTheorieButtons() {
        Player player = lance(false).get();
        player.boutontoast.performClick();
        assertEquals("De la A a la Z - 1999, VALENCIA", ShadowToast.getTextOfLatestToast());

        player.boutonInfos.performClick();
        Intent infos = shadowOf(player).getNextStartedActivity();
        assertEquals(Infos.class.getName(), infos.getComponent().getClassName());
        assertEquals("ferrando", infos.getStringExtra("nom"));

        player.theorie.performClick();
        Intent theorie = shadowOf(player).getNextStartedActivity();
        assertEquals(Theorie.class.getName(), theorie.getComponent().getClassName());
        assertEquals("ferrando", theorie.getStringExtra("nom"));
    }

    @Test
    public void controllerShowsOncePreparedAndItsPauseAndSeekActOnThePlayer() {
        Player player = lance(false).get();
        // With a zero preparation delay the player is prepared during setup, so the controller is
        // already showing.
        assertTrue(player.mediaController.isShowing());
        surfaceChange(player);

        Resources systeme = Resources.getSystem();
        player.mediaController.findViewById(systeme.getIdentifier("pause", "id", "android")).performClick();
        assertFalse(player.player.isPlaying());

        SeekBar barre = player.mediaController.findViewById(
                systeme.getIdentifier("mediacontroller_progress", "id", "android"));
        // The controller maps progress to duration times progress over 1000. So 400 with a 1000 ms
        // video gives 400 ms, and avance(0) runs the seek.
        shadowOf(barre).getOnSeekBarChangeListener().onProgressChanged(barre, 400, true);
        avance(0);
        assertEquals(400, player.player.getCurrentPosition());
    }

    @Test
    public void endOfTheVideoStartsTheList() {
        Player player = lance(false).get();
        surfaceChange(player);
        // 1100 ms passes the 1000 ms duration, so completion has fired.
        avance(1100);
        assertEquals(ListeVideoss.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterPauseAndStopResumeRebuildsThePlayerAtTheSavedPosition() {
        ActivityController<Player> controleur = lance(false);
        Player player = controleur.get();
        surfaceChange(player);
        avance(300);
        controleur.pause().stop();
        // After stop the player field must be null. The activity's own position and playing
        // queries must then answer 0 and false.
        assertNull(player.player);
        // the controller may still ask once the player is released
        assertEquals(0, player.getCurrentPosition());
        assertFalse(player.isPlaying());

        player.mSurfaceViewCallback.surfaceDestroyed(player.mSurfaceHolder);
        controleur.restart().start().resume();
        avance(0);
        assertNotNull(player.player);
        // The 300 ms played before stop must be restored by the rebuilt player.
        assertEquals(300, player.player.getCurrentPosition());
    }
}
