/*
 * Launches AndroidLauncher under Robolectric with the ru qualifier and checks what it sets up at
 * start, and how it handles ads, a purchase, restored purchases and achievements without a
 * signed-in account. Each test gets a new activity from start(), whose setup() takes it through
 * resume, and stop() empties the purchase history that PlayStore.bought fills. After calling the
 * launcher, a test runs idle(), because results come back through the main looper and through
 * runnables the launcher posts to the app, which nothing else runs here.
 */
package com.dravorio.comix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.appodeal.ads.Appodeal;
import com.badlogic.gdx.Gdx;
import com.dravorio.utils.Prefs;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru")
public class AndroidLauncherTest {

    private AndroidLauncher launcher;

    @Before
    public void start() {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @After
    public void stop() {
        PlayStore.reset();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // The render loop's part: run what the launcher posted to the app.
        for (Runnable runnable : launcher.getRunnables()) runnable.run();
        // Cleared after running, so a later idle() does not run the same runnables a second time.
        launcher.getRunnables().clear();
    }

    /**
     * Reads the field as declared on the given class, not on the owner's class, so a static field
     * can be read with a null owner.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void startsTheGameWithAdsAndBilling() throws Exception {
        assertTrue(Gdx.app.getApplicationListener() instanceof GdxGame);
        assertEquals("ru", Prefs.getLanguage());
        // The ad library's static record of initialized types must hold 131 once the launcher has
        // started.
        assertEquals(131, field(Appodeal.class, null, "initializedTypes"));
        assertNotNull(field(AndroidLauncher.class, launcher, "mBillingClient"));
        // No ad is ever loaded, so asking for one shows nothing and changes nothing.
        launcher.showAd(true);
        launcher.showAd(false);
        idle();
        // Both showAd calls must leave Prefs' ads flag off, even after their posted work has run.
        assertFalse(Prefs.isAdsDisabled());
    }

    @Test
    public void aPurchaseEndsUnpaid() {
        // With nothing in the purchase history, a purchase finishes without turning ads off.
        launcher.purchase();
        idle();
        assertFalse(Prefs.isAdsDisabled());
    }

    @Test
    public void restoringABoughtNoAdsTurnsAdsOff() {
        // The purchase must be in the history before restorePurchases reads it.
        PlayStore.bought("no_ads");
        launcher.restorePurchases();
        idle();
        assertTrue(Prefs.isAdsDisabled());
    }

    @Test
    public void achievementsWithNoAccountStartSignIn() {
        ShadowActivity shadow = shadowOf((Activity) launcher);
        // onResume's silent sign-in is refused, so it has already asked once.
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN,
                shadow.getNextStartedActivityForResult().intent.getAction());
        launcher.displayAchievements();
        idle();
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, next.intent.getAction());
        assertEquals(9001, next.requestCode);
    }

    @Test
    public void aBackedOutOrRefusedSignInIsLogged() {
        ShadowActivity shadow = shadowOf((Activity) launcher);
        // This first sign-in request is the one onResume made during setup().
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        // Backing out returns no data; a refusal returns the sign-in's answer.
        shadow.receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        launcher.displayAchievements();
        idle();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // Counts only exact matches of the failure message, one from each sign-in answer above, so
        // two are expected.
        int logged = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GdxGame.TAG)) {
            if (item.msg.equals("Sign-in failure: " + launcher.getString(R.string.sign_in_failure))) logged++;
        }
        assertEquals(2, logged);
    }
}
