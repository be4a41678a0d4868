package com.gallabex.me.ui.photoAlbum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.widget.PageRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static com.gallabex.me.ui.profile.UserProfileActivityTest.signIn;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAlbumActivityTest {

    /** The album (no screen links it, so started as its class asks): a gallery photo picked through the picker is uploaded and listed again after reopening; delete mode removes it on the server. */
    @Test
    public void photoPickedUploadedAndDeleted() throws Exception {
        AppDriver app = signIn("carol@example.com", "carol123");
        TestPhone.picture(); // a picture in the device's gallery, where the picker looks
        Activity album = app.start(new Intent(app.top(), PhotoAlbumActivity.class));
        app.waitFor(1000);
        assertEquals(1, items(album));
        app.click("photo");
        app.waitFor(500);
        Activity picker = app.top();
        cards(picker.getWindow().getDecorView(), CheckBox.class).get(0).performClick();
        // the picker's result goes back to the album as the system does (AppDriver)
        app.click("OK");
        app.waitFor(2000);
        assertEquals(3, items(album));

        app.back();
        album = app.start(new Intent(app.top(), PhotoAlbumActivity.class));
        app.waitFor(1000);
        assertEquals(3, items(album));
        List<PhotoCard> cards = cards(album.getWindow().getDecorView(), PhotoCard.class);
        cards.get(1).performClick();
        app.waitFor(300);
        cards.get(2).findViewById(R.id.delete_icon).performClick();
        app.waitFor(1000);
        assertEquals(1, items(album));

        app.back();
        album = app.start(new Intent(app.top(), PhotoAlbumActivity.class));
        app.waitFor(1000);
        assertEquals(1, items(album));
    }

    /** Cards in the album's grid, the add and delete cards included. */
    private static int items(Activity album) {
        return ((PageRecycleView) album.findViewById(R.id.page_recyclerView)).getItems().size();
    }

    private static <T extends View> List<T> cards(View v, Class<T> type) {
        List<T> l = new ArrayList<>();
        if (type.isInstance(v)) {
            l.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                l.addAll(cards(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return l;
    }
}
