package net.prilafen.prilafen;

import static org.junit.Assert.assertNotNull;

import net.prilafen.prilafen.ui.geek.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashStarts() {
        TestServer.get();
        assertNotNull(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }
}
