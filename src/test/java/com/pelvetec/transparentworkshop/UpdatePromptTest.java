/*
 * Tests the new-version prompt by restarting the backend with a higher versionCode, logging in,
 * and finding the prompt among the shown dialogs by its decline button. The forceUpgrade value
 * written into the seed decides whether that button is visible. Accepting must open the apk URL in
 * a view intent.
 */
package com.pelvetec.transparentworkshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherHomeActivity;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.PersonalActivity;
import com.pelvetec.transparentworkshop.technician.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePromptTest extends AppTestCase {

    /** Restarts the backend with version 2 and the given forceUpgrade in its data. */
    private void offerVersion2(String forceUpgrade) throws Exception {
        // The seed is edited as text: versionCode 1 becomes 2, and every quoted 10140002 is
        // replaced by the given value, so passing 10140002 leaves that field as it was.
        String seed = new String(Files.readAllBytes(seed()), StandardCharsets.UTF_8)
                .replace("\"versionCode\": \"1\"", "\"versionCode\": \"2\"").replace("\"10140002\"", "\"" + forceUpgrade + "\"");
        Path changed = Files.createTempFile("seed", ".json");
        Files.write(changed, seed.getBytes(StandardCharsets.UTF_8));
        // The running backend is stopped and a new one is started from the edited copy;
        // reassigning the field makes backend.address() name the new server.
        backend.stop();
        backend = Backend.start(0, changed);
    }

    private static Dialog prompt() {
        // The prompt is the first shown dialog that contains bt_nologin; if none does, the test
        // fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.bt_nologin) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no update prompt");
    }

    /**
     * Taps the prompt's confirm button and returns the next activity the given screen started.
     */
    private static Intent accept(Activity screen) {
        Dialog prompt = prompt();
        prompt.findViewById(R.id.bt_sure).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void anOptionalUpdateCanBeDeclinedOrOpened() throws Exception {
        offerVersion2("10140002");
        DispatcherHomeActivity home = loginAndOpen("dd", DispatcherHomeActivity.class);
        assertEquals(View.VISIBLE, prompt().findViewById(R.id.bt_nologin).getVisibility());
        Intent view = accept(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://" + backend.address() + "/download/TransparentWorkshop.apk", view.getDataString());
        // After the offer, the personal page must show its new-version notice.
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals(View.VISIBLE, personal.findViewById(R.id.message_Notice).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aForcedUpdateOffersNoWayOut() throws Exception {
        offerVersion2("10140001");
        MainActivity main = loginAndOpen("bj", MainActivity.class);
        // With the forced value the decline button is GONE, leaving accept as the only way out.
        assertEquals(View.GONE, prompt().findViewById(R.id.bt_nologin).getVisibility());
        View marker = main.findViewById(R.id.tv_version_update);
        // Native graphics mode gives real layout sizes, so the test waits until the marker has a
        // width before comparing the title's left edge with the back button's right edge.
        waitFor(() -> marker.getWidth() > 0);
        assertTrue("the new-version marker stays clear of the title", main.findViewById(R.id.title).getLeft() >= main.findViewById(R.id.back).getRight());
        assertEquals("http://" + backend.address() + "/download/TransparentWorkshop.apk", accept(main).getDataString());
        // Accepting a forced update also finishes the screen.
        assertTrue(main.isFinishing());
    }
}
