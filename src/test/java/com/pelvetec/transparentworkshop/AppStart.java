package com.pelvetec.transparentworkshop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does here: the backend replacement on a free loopback port,
 * Robolectric creating App and the manifest's launcher activity, and the backend's address typed
 * into the hidden server-address panel. It prints the login screen's texts and writes
 * target/login-screen.png. Not a test of a job; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Backend backend = Backend.start(0, Paths.get("stubs/backend/seed.json"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
            for (int i = 0; i < 3; i++) {
                screen.findViewById(R.id.setting_show).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ((EditText) screen.findViewById(R.id.content_url)).setText(backend.address());
            screen.findViewById(R.id.setting_url).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Backend at " + backend.address() + "; " + app.getClass().getSimpleName() + " started " + launcher.getSimpleName() + ":");
            System.out.print(AppTestCase.texts(screen.getWindow().getDecorView()));
            View root = screen.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Login screen drawn to target/login-screen.png");
        } finally {
            backend.stop();
        }
    }
}
