/*
 * Tests the dispatcher's personal page. The user name, version text and new-version notice come
 * from the logged-in state, and the avatar sits left of the name. Its entries open the password
 * and ranking screens, and a picked picture is uploaded as the new avatar.
 */
package com.pelvetec.transparentworkshop.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvetec.transparentworkshop.App;
import com.pelvetec.transparentworkshop.AppTestCase;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.RankingListActivity;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.PersonalActivity;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.UpdatePswActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalActivityTest extends AppTestCase {

    @Test
    public void personalPageShowsTheUserAndOpensItsEntries() throws Exception {
        login("dd", "123456");
        PersonalActivity screen = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("王调度", ((TextView) screen.findViewById(R.id.user_name)).getText().toString());
        assertEquals("当前版本 1.0", ((TextView) screen.findViewById(R.id.version_text)).getText().toString());
        // The seed's versionCode is left unchanged here, so the new-version notice stays hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.message_Notice).getVisibility());
        View avatar = screen.findViewById(R.id.preview_iv);
        // The avatar must be shown and laid out with a width, and must end no further right than
        // the start of the name.
        assertTrue(avatar.isShown() && avatar.getWidth() > 0 && avatar.getRight() <= screen.findViewById(R.id.user_name).getLeft());
        click(screen, R.id.update_psw);
        assertEquals(UpdatePswActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.ranking_list);
        assertEquals(RankingListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // An empty versionCode in App.version must also leave the notice hidden on a newly built
        // page.
        App.version.versionCode = "";
        screen = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.message_Notice).getVisibility());
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        login("dd", "123456");
        PersonalActivity screen = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        click(screen, R.id.change_icon);
        // The upload button in the change-icon dialog starts a pick-for-result intent, and
        // returning pickedPicture(screen) with RESULT_OK starts the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, pickedPicture(screen));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll logs in again so that ImageName holds what the server now reports; it
                // must begin with "/upload/U001-".
                login("dd", "123456");
                return prefs().getString("ImageName", "").startsWith("/upload/U001-");
            }
        });
    }
}
