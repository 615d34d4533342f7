/*
 * Drives DorsaNiaActivity under Robolectric and checks its behaviour through the platform's
 * shadows: the system UI flags and volume stream set on launch, the back key, the static helpers
 * for browser, device model, locale, music and video, the orientation buttons and the billing
 * panel. The billing tests go through the shown billing classes. The catalogue list fills from
 * dvwaa_2, and Buy starts BillingActivity_, which answers cancelled unless its static paid flag is
 * set. Owned products sit in dvwaa_2's static set, so a purchase made in one launch is still
 * listed by a later launch in the same test.
 */
package com.android.DorsaNia;

import static android.content.pm.ActivityInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.herocraft.game.full.dorsania.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DorsaNiaActivityTest {
    /**
     * The exact flag set the activity must put on the decor view; assertEquals compares the whole
     * value, so an extra flag fails as surely as a missing one.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Equal to dvwaa_2's CATALOGUE_PACKAGE; getSkuDetails returns the three products only for this
     * name and an empty list for any other.
     */
    private static final String STORE_PACKAGE = "com.buongiorno.android.billingtest.trivialdrivesample.huawei";

    /** The panel's background work runs at once, so each click has finished when it returns. */
    @Before
    public void runBackgroundWorkAtOnce() {
        // Runnable::run executes each submitted task on the calling thread before execute returns;
        // only the default executor changes, so a task given its own executor is unaffected.
        AsyncTask.setDefaultExecutor(Runnable::run);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned activity already
     * has its window, flags and buttons in place.
     */
    private static DorsaNiaActivity launch() {
        return Robolectric.buildActivity(DorsaNiaActivity.class).setup().get();
    }

    /**
     * Joins every message logged under the tag, each followed by a newline, so one call reads
     * "name\n" and an exact match also proves the call happened only once; no messages give "".
     */
    private static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).reduce("", (a, b) -> a + b + "\n");
    }

    /**
     * The button fills the R.id.list view; since background work runs inline, the returned list
     * already holds the result.
     */
    private static ListView clickList(DorsaNiaActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return activity.findViewById(R.id.list);
    }

    private static void clickRow(ListView list, int position) {
        // Builds the row's view from the adapter and passes the position as both position and id,
        // which calls the list's item click listener as a tap would; the position must be below
        // the adapter's count.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Selects the catalogue's row, clicks Buy and runs the purchase screen that it starts. */
    private static Activity buy(DorsaNiaActivity activity, int row) {
        // Row 1 of the three-product catalogue is "premium", the id the buy tests then look for in
        // the log and the purchase list.
        clickRow(clickList(activity, R.id.retrieve_skus), row);
        activity.findViewById(R.id.buy).performClick();
        // Gives null if Buy started nothing, and the field reads below would then throw.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        assertEquals(BillingActivity_.class.getName(), started.intent.getComponent().getClassName());
        // Building the screen from the started intent runs its onCreate, which sets the result and
        // finishes at once; callers read the result code from its shadow.
        return Robolectric.buildActivity(BillingActivity_.class, started.intent).setup().get();
    }

    @Test
    public void launchIsImmersiveAndRestoresTheFlags() {
        // The controller is kept, unlike in launch(), so the same activity can be paused and
        // resumed.
        ActivityController<DorsaNiaActivity> controller = Robolectric.buildActivity(DorsaNiaActivity.class).setup();
        DorsaNiaActivity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());

        // Clearing the flags before pause and resume shows that resume puts them back.
        decor.setSystemUiVisibility(0);
        controller.pause().resume();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(0);
        // Losing focus leaves the cleared flags at 0; only regaining focus restores all six.
        activity.onWindowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
    }

    @Test
    public void backGoesToTheEngineOnly() {
        DorsaNiaActivity activity = launch();
        // The press is reported as one "backPressed" engine log line and finish is never called on
        // the activity.
        activity.onBackPressed();
        assertEquals("backPressed\n", logs("engine"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openBrowserViewsTheLinkInANewTask() {
        launch();
        // The started intent is recorded on the application, not the activity, so it is read from
        // the application's shadow; NEW_TASK is what lets a non-activity context start an
        // activity.
        DorsaNiaActivity.OpenBrowser("https://example.org/game");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/game", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void kindleFireModelsMatchOneValueOfHdOnly() {
        // IsKindleFire reads manufacturer and model; each model counts for just one value of the
        // argument, and another manufacturer gives false even for a model that matched.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFOT");
        assertTrue(DorsaNiaActivity.IsKindleFire(false));
        assertFalse(DorsaNiaActivity.IsKindleFire(true));
        ShadowBuild.setModel("KFJWA");
        assertTrue(DorsaNiaActivity.IsKindleFire(true));
        assertFalse(DorsaNiaActivity.IsKindleFire(false));
        ShadowBuild.setManufacturer("Samsung");
        assertFalse(DorsaNiaActivity.IsKindleFire(true));
    }

    @Test
    public void musicLoopsPausesStopsAndScalesItsVolume() {
        launch();
        // Every source reports a 1000 ms duration with no preparation delay, and EMULATE makes
        // calls in a wrong state act as on a device instead of throwing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        DorsaNiaActivity.PlaySound("sample.wav");
        ShadowMediaPlayer first = shadowOf(DorsaNiaActivity.m_soundPlayer);
        DorsaNiaActivity.SetVolume(0.5f);
        DorsaNiaActivity.SetVolumeMult(0.8f);
        // Volume is applied as m_audioVolume times m_audioVolumeMult: 0.5 × 0.8 = 0.4 on the
        // current player.
        assertEquals(0.4f, first.getLeftVolume(), 1e-6);

        // A second PlaySound releases the first player (END) and starts a new looping one that
        // takes the stored 0.4 on both channels.
        DorsaNiaActivity.PlaySound("sample.wav");
        ShadowMediaPlayer player = shadowOf(DorsaNiaActivity.m_soundPlayer);
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(DorsaNiaActivity.m_soundPlayer.isLooping());
        assertEquals(0.4f, player.getLeftVolume(), 1e-6);
        assertEquals(0.4f, player.getRightVolume(), 1e-6);

        DorsaNiaActivity.PauseSound(true);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        DorsaNiaActivity.PauseSound(false);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // StopSound releases the player, hence END rather than STOPPED.
        DorsaNiaActivity.StopSound();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        // These values leave both fields at their earlier 0.5 and 0.8.
        DorsaNiaActivity.SetVolume(0.1f);
        DorsaNiaActivity.SetVolumeMult(0.2f);
        assertEquals(0.5f, DorsaNiaActivity.m_audioVolume, 0);
        assertEquals(0.8f, DorsaNiaActivity.m_audioVolumeMult, 0);

        // A file that cannot be played is caught and logged under "DorsaNia" instead of thrown.
        DorsaNiaActivity.PlaySound("missing.wav");
        assertTrue(logs("DorsaNia").contains("LS EXEPTION"));

        DorsaNiaActivity.PlaySound("sample.wav");
        ShadowMediaPlayer beforeRecreation = shadowOf(DorsaNiaActivity.m_soundPlayer);
        // A new launch releases the player left by the previous activity, because the static
        // m_soundPlayer outlives it.
        launch();
        assertEquals(ShadowMediaPlayer.State.END, beforeRecreation.getState());
    }

    @Test
    public void localeIsTheLanguageCodeAlone() {
        // Only the language part is returned, so "fr" without the country.
        Locale.setDefault(Locale.CANADA_FRENCH);
        assertEquals("fr", DorsaNiaActivity.GetLocale());
    }

    @Test
    public void videoPlaysThenReturnsToTheEngine() {
        DorsaNiaActivity activity = launch();
        // The path becomes a resource URI under the app's package with the extension dropped:
        // "/raw/intro.mp4" gives ".../raw/intro".
        DorsaNiaActivity.ShowVideo("/raw/intro.mp4");
        VideoView video = DorsaNiaActivity.videoHolder;
        assertTrue(video.isPlaying());
        assertEquals("android.resource://com.herocraft.game.full.dorsania/raw/intro", shadowOf(video).getVideoURIString());
        // A second call while playing reuses the same VideoView and leaves it playing.
        DorsaNiaActivity.ShowVideo("/raw/intro.mp4");
        assertSame(video, DorsaNiaActivity.videoHolder);
        assertTrue(video.isPlaying());

        // Completion, even with a null player, logs showVideoReturn once, removes the view from
        // its parent and clears videoHolder.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("showVideoReturn\n", logs("engine"));
        assertNull(video.getParent());
        assertNull(DorsaNiaActivity.videoHolder);

        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // With no video StopVideo leaves the flags alone; ShowVideoReturn restores them but logs
        // nothing, so the engine line still appears once.
        DorsaNiaActivity.StopVideo();
        assertEquals(0, decor.getSystemUiVisibility());
        DorsaNiaActivity.ShowVideoReturn();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        assertEquals("showVideoReturn\n", logs("engine"));
    }

    @Test
    public void eachOrientationButtonSetsItsOrientation() {
        DorsaNiaActivity activity = launch();
        // Each pair is a button id and the ActivityInfo constant that clicking it must request;
        // each assert sees only the click just made.
        int[][] buttons = {
                {R.id.locked, SCREEN_ORIENTATION_LOCKED},
                {R.id.reverse_landscape, SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {R.id.sensor_landscape, SCREEN_ORIENTATION_SENSOR_LANDSCAPE},
                {R.id.portrait, SCREEN_ORIENTATION_PORTRAIT},
                {R.id.reverse_portrait, SCREEN_ORIENTATION_REVERSE_PORTRAIT},
                {R.id.sensor_portrait, SCREEN_ORIENTATION_SENSOR_PORTRAIT},
                {R.id.full_sensor, SCREEN_ORIENTATION_FULL_SENSOR}};
        for (int[] button : buttons) {
            activity.findViewById(button[0]).performClick();
            assertEquals(button[1], activity.getRequestedOrientation());
        }
    }

    @Test
    public void authReachesTheSignInService() {
        launch().findViewById(R.id.auth).performClick();
        // The log carries the package name of the context passed to doAuthActions.
        assertTrue(logs("billing").contains("sign-in requested by com.herocraft.game.full.dorsania"));
    }

    @Test
    public void skuListShowsTheCatalogueAndSelectsARow() {
        DorsaNiaActivity activity = launch();
        ListView list = clickList(activity, R.id.retrieve_skus);
        // Three rows, matching dvwaa_2's catalogue for the store package; row 2 is infinite_gas.
        assertEquals(3, list.getCount());
        clickRow(list, 2);
        // The row click stores the adapter's own item in the public selectedSku field.
        assertSame(list.getItemAtPosition(2), activity.selectedSku);
        assertEquals("infinite_gas", activity.selectedSku.productId);
    }

    @Test
    public void buyStartsTheUnpaidPurchaseScreen() {
        DorsaNiaActivity activity = launch();
        activity.findViewById(R.id.buy).performClick();
        // With no row selected Buy starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Activity billing = buy(activity, 1);
        assertTrue(logs("billing").contains(STORE_PACKAGE + " premium inapp d3v3l0p3r"));
        // Unpaid, the screen answers RESULT_CANCELED and finishes, so nothing is owned and the
        // purchase list stays empty.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
        assertTrue(billing.isFinishing());
        assertEquals(0, clickList(activity, R.id.retrieve_purchases).getCount());
    }

    @Test
    public void paidPurchaseIsListedThenConsumed() {
        // paid is static, so finally resets it even when the assert fails, and later tests see the
        // unpaid screen.
        BillingActivity_.paid = true;
        try {
            assertEquals(Activity.RESULT_OK, shadowOf(buy(launch(), 1)).getResultCode());
        } finally {
            BillingActivity_.paid = false;
        }
        DorsaNiaActivity activity = launch();
        // Consume with no purchase row selected leaves the purchase in place, as the next count
        // shows.
        activity.findViewById(R.id.consume).performClick();
        ListView list = clickList(activity, R.id.retrieve_purchases);
        assertEquals(1, list.getCount());
        assertEquals("premium", ((SkuDetail) list.getItemAtPosition(0)).productId);

        // Selecting the purchase row lets Consume remove it, after which the list shows no rows.
        clickRow(list, 0);
        assertEquals(0, clickList(activity, R.id.consume).getCount());
    }

    @Test
    public void manageSubsOpensTheSubscriptionPage() {
        launch().findViewById(R.id.manage_subs).performClick();
        // The subscription page opens through an ACTION_VIEW intent recorded on the application.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", intent.getDataString());
    }
}
