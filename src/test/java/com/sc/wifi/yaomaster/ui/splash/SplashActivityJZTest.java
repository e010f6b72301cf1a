/*
 * Tests app start from the launcher intent through Phone.launch: the consent dialog on first run,
 * the splash ad and its skip button, the fallbacks to MainActivity, and the agreement links.
 * AgreementStore.INSTANCE holds consent across launches. StandIns.config turns ads off or sets the
 * splash position, and Phone.pass moves the looper clock to reach each timed step.
 */
package com.sc.wifi.yaomaster.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lorretec.core.CoreManager;
import com.sc.wifi.yaomaster.R;
import com.sc.wifi.yaomaster.ui.MainActivity;
import com.sc.wifi.yaomaster.ui.web.HtmlActivityJZ;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sdk.core.engine.config.AgreementStore;
import shell.Phone;
import shell.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityJZTest {
    @Rule
    public final StandIns standIns = new StandIns();
    private final Phone phone = new Phone();

    @Test
    public void firstRunAsksForConsentAndAgreeingLeadsHomeAfterTheSplashAd() {
        // A first launch shows AgreementJZDialog while no consent is stored.
        phone.launch();
        assertTrue(phone.dialog() instanceof AgreementJZDialog);
        assertFalse(AgreementStore.INSTANCE.isAgreed());

        // Agreeing stores consent at once. Within 1 s the splash ad is the only child of
        // fl_container and its text contains AD.
        phone.click("tv_agree");
        assertTrue(AgreementStore.INSTANCE.isAgreed());
        phone.pass(1000);
        FrameLayout container = phone.top().findViewById(R.id.fl_container);
        assertTrue("the splash ad shows in its container", phone.screenText().contains("AD"));
        assertEquals(1, container.getChildCount());

        // About 3 s more lead to MainActivity, started with the tag extra splash.
        phone.pass(3000);
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("splash", phone.top().getIntent().getStringExtra("tag"));
    }

    @Test
    public void disagreeingOrBackOnTheConsentClosesTheApp() {
        phone.launch();
        // Back on the dialog closes the splash, leaving the stack empty. A second launch cancelled
        // with tv_cancel closes it too, and consent stays unset.
        phone.back();
        assertNull(phone.top());
        phone.launch();
        phone.click("tv_cancel");
        assertNull(phone.top());
        assertFalse(AgreementStore.INSTANCE.isAgreed());
    }

    @Test
    public void laterRunsSkipTheConsent() {
        // With consent already stored no dialog shows, and home follows within 5 s.
        AgreementStore.INSTANCE.setAgreed(true);
        phone.launch();
        assertNull(phone.dialog());
        phone.pass(5000);
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void skippingTheSplashAdGoesHomeAtOnce() {
        AgreementStore.INSTANCE.setAgreed(true);
        phone.launch();
        phone.pass(500);
        // closeButton is the ad's skip view; tapping it goes home without waiting.
        phone.click("closeButton");
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void aWindmillSplashShowsAndSkipsHomeToo() {
        AgreementStore.INSTANCE.setAgreed(true);
        // Another splash position setting; its ad shows and skips the same way.
        StandIns.config("position.luck_splash", "开屏,12,tobid_splash_1");
        phone.launch();
        phone.pass(1000);
        assertTrue(phone.screenText().contains("AD"));
        phone.click("closeButton");
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void withAdsOffHomeFollowsAfterTheFallbackDelay() {
        AgreementStore.INSTANCE.setAgreed(true);
        // With ads off the splash shows no ad, is still on top at 1.5 s, and hands over to
        // MainActivity by 2.5 s.
        StandIns.config("all_is_show", "false");
        phone.launch();
        phone.pass(1500);
        assertTrue(phone.top() instanceof SplashActivityJZ);
        assertFalse(phone.screenText().contains("AD"));
        phone.pass(1000);
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void aSplashAdThatFailsToLoadFallsBackToHome() {
        AgreementStore.INSTANCE.setAgreed(true);
        // A position whose last field is empty; the ad does not load, and home still follows
        // within 2.5 s.
        StandIns.config("position.luck_splash", "开屏,2,");
        phone.launch();
        phone.pass(2500);
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void anAgreementLinkOpensThePageAtTheAddressTheBackendGave() {
        phone.launch();
        // The link needs the privacy address that the backend stored in KeyStore under
        // privacy_agreement, so the test waits for it first.
        phone.waitFor(() -> app.device.system.info.util.KeyStore.INSTANCE.getString("privacy_agreement") != null, 5000);
        // No view has this id or shows this whole text, so Phone.click taps the link span showing
        // it.
        phone.click("《隐私政策》");

        assertTrue(phone.top() instanceof HtmlActivityJZ);
        // The intent carries the key, not the address. HtmlActivityJZ looks the address up and
        // loads the backend's privacy page, and the tap is reported to CoreManager as
        // agreement_click.
        assertEquals("privacy_agreement", phone.top().getIntent().getStringExtra("url"));
        WebView web = phone.top().findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/h5/privacy"));
        assertTrue(CoreManager.reports.contains("agreement_click"));
    }
}
