package cn.dalvinia.lemonheart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server, runs the app from its launcher and
 * writes a PNG of each screen it reaches. Not part of the test suite; run it by name.
 * -Dlaunch.seed=file seeds the server; -Dlaunch.login=phone:password starts with that login saved;
 * -Dlaunch.seconds=n how long to run (default 8); -Dlaunch.screens=dir (default target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        StubServer server = AppHarness.server();
        String seed = System.getProperty("launch.seed", "");
        if (!seed.isEmpty()) {
            server.loadSeed(seed);
        }
        String login = System.getProperty("launch.login", "");
        if (!login.isEmpty()) {
            String[] account = login.split(":", 2);
            AppHarness.saveLogin(account[0], account[1]);
        }
        AppHarness.AppRun run = AppHarness.AppRun.launch(new File(System.getProperty("launch.screens", "target/screens")));
        run.settle(Long.parseLong(System.getProperty("launch.seconds", "8")) * 1000);
        run.capture();
        System.out.println("activity shown: " + run.current().getClass().getName());
    }
}
