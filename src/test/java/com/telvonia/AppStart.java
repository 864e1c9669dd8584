package com.telvonia;

import com.telvonia.utils.GlobalController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The README's start: launches the app under Robolectric with the app data kept in -Dapp.data (as on a device),
 * runs it to the screen a user sees (then taps the views named in -Dtap), prints that screen's activity and texts,
 * and saves it to -Dscreen as a PNG.
 * Run by tools/start.sh; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.KeptDataApplication.class)
public class AppStart {
    static final File DATA = new File(System.getProperty("app.data", "target/app-data"));

    /** The app's own Application, started on the data a previous start left. */
    public static class KeptDataApplication extends GlobalController {
        @Override
        public void onCreate() {
            copy(DATA.toPath(), getDataDir().toPath());
            super.onCreate();
        }
    }

    @Test
    public void start() throws IOException {
        AppHost host = new AppHost();
        host.start();
        // -Dtap=id_name,...: what the user taps next, in order (e.g. btn_fb_sign_up; drawer opens the navigation drawer)
        for (String id : System.getProperty("tap", "").split(",")) {
            if (id.equals("drawer")) {
                host.drawer().getDrawerLayout().openDrawer(host.drawer().getSlider(), false);
                host.settle();
            } else if (!id.isEmpty()) {
                host.click(host.app().getResources().getIdentifier(id, "id", host.app().getPackageName()));
            }
        }
        System.out.println("Screen: " + host.top().getClass().getName());
        for (String text : host.visibleTexts()) {
            System.out.println("  " + text);
        }
        File png = new File(System.getProperty("screen", "target/screen.png"));
        host.saveScreen(png);
        System.out.println("Saved " + png.getAbsolutePath());
        copy(host.app().getDataDir().toPath(), DATA.toPath());
    }

    static void copy(Path from, Path to) {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
