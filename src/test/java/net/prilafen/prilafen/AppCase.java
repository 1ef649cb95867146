package net.prilafen.prilafen;

import android.app.Application;

import net.prilafen.prilafen.ui.audio.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What every test class shares: the state a test starts from and the frames it leaves run at its end (AppDriver). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected final Application app = RuntimeEnvironment.getApplication();
    /** The app's media service, bound for this test. */
    protected MusicService service;

    @Before
    public final void startApp() {
        service = AppDriver.returningUser();
    }

    @After
    public final void settleApp() {
        AppDriver.settle();
    }
}
