/*
 * Exercises the app's data layer under Robolectric through both local stores and the server
 * client. The Sprinkles tests launch the app and use DbOpWithCache, Query and the DTO round trip.
 * The afinal test reaches its database through Database.get() alone and saves entities by hand.
 * The last test sends real API calls and checks which exception each server error envelope
 * becomes. Two helpers are shared: error() turns a failing Observable into its Throwable, and
 * section() builds an unsaved afinal section.
 */
package com.gallabex.me.provider;

import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dao.MovieClip;
import com.gallabex.me.dto.SectionDetailDTO;
import com.gallabex.me.entities.Section;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.server.api3.UserApi;

import com.google.gson.JsonArray;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.sprinkles.Query;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /** Sprinkles: a course fetched by DbOpWithCache is kept in the local table and found there again. */
    @Test
    public void courseFetchedFromTheServerIsKeptLocally() {
        AppDriver app = new AppDriver();
        // The app is launched before any cache call, so the server and the Sprinkles tables the
        // cache reads and writes are in place.
        app.launch();
        DbOpWithCache db = new DbOpWithCache();
        // The local table must start without course 102, so finding it afterwards proves the fetch
        // stored it.
        assertNull(db.findByCustomId(Course.class, 102, null));
        final List<Course> got = new ArrayList<>();
        db.getCourseById(102).subscribe(new Action1<Course>() {
            @Override
            public void call(Course course) {
                got.add(course);
            }
        });
        // The course arrives asynchronously; if it has not come within 1000 ms, got.get(0) throws
        // IndexOutOfBoundsException and the test fails.
        app.waitFor(1000);
        assertEquals(102, got.get(0).getId());
        // The id is given as the string " 102 ", with spaces, and must still match the stored
        // numeric id 102.
        Course stored = db.findByCustomId(Course.class, " 102 ", null);
        assertNotNull(stored);
        assertEquals(got.get(0).getName(), stored.getName());
        // The first page of the local list (offset 0, 10 rows) must start with the fetched course.
        assertEquals(102, db.getCourses(0, 10).get(0).getId());
    }

    /** afinal: a course and its sections saved as the local cache saves them; a section finds its course and the next one by sn. */
    @Test
    public void sectionFindsItsCourseAndTheNextSection() {
        FinalDb db = Database.get();
        com.gallabex.me.entities.Course course = new com.gallabex.me.entities.Course();
        course.setId(501);
        course.setName("First");
        // saveBindId writes the row and sets the generated rid on the object; the sections below
        // need that rid as their course_rid.
        db.saveBindId(course);
        assertTrue(course.getRid() > 0);
        Section second = section(7002, course.getRid(), 2);
        Section first = section(7001, course.getRid(), 1);
        // Sections are saved in reverse sn order (2, then 1), so getNextSection has to order by
        // sn, not by insertion: first (sn 1) leads to 7002, and second, with the highest sn, has
        // none.
        db.saveBindId(second);
        db.saveBindId(first);
        course.setName("Renamed");
        // The rename checks that update writes to the row found by rid, read back below with
        // findById.
        db.update(course);

        assertEquals(7002, first.getNextSection().getId());
        assertNull(second.getNextSection());
        // The store directory uses the course's server id 501 and the section id 7001, not the
        // local rid.
        assertEquals(AppConfig.getMediaDir() + "/501/7001", first.getStoreDir());
        com.gallabex.me.entities.Course stored = db.findById(course.getRid(), com.gallabex.me.entities.Course.class);
        assertEquals("Renamed", stored.getName());
    }

    /** Sprinkles: a stored section detail restored and saved again, as the download centre's recovery does, keeps the section's favourite mark. */
    @Test
    public void restoredSectionDetailSavedAgainKeepsTheFavourite() {
        new AppDriver().launch();
        com.gallabex.me.dao.Section section = new com.gallabex.me.dao.Section();
        section.setId(7101);
        section.setIs_fav(1);
        section.containedRoleIds = new JsonArray();
        section.save();
        // A movie clip linked by section_id 7101 gives restoreFromDB a clip to restore along with
        // the section.
        MovieClip clip = new MovieClip();
        clip.setMovie_clip_id(71011);
        clip.section_id = 7101;
        clip.save();

        // The detail is rebuilt from the stored rows and written back; the query then re-reads the
        // section row to see that is_fav stays 1.
        SectionDetailDTO.restoreFromDB(7101).saveToDB();
        assertEquals(1, Query.where(com.gallabex.me.dao.Section.class).equalTo("id", 7101).findSingle().getIs_fav());
    }

    /** The server's error envelope reaches the callers as the exceptions they check. */
    @Test
    public void errorEnvelopeBecomesTheCallersException() {
        new AppDriver().launch();
        // A login for an unknown account must fail with ResponseResultExceptionEx carrying
        // ERR_CODE_NO_SUCH_USER and the server's message text.
        Throwable unknown = error(AccountApi.userLogin("nobody@example.com", "x".toCharArray()));
        assertTrue(unknown instanceof ResponseResultExceptionEx);
        assertEquals(AccountApi.ERR_CODE_NO_SUCH_USER, ((ResponseResultExceptionEx) unknown).errorCode);
        assertEquals("用户不存在", unknown.getMessage());

        // Registering an address already taken by alice must surface as
        // MEEmailAlreadyExistException with the server's message.
        Throwable taken = error(AccountApi.registerByEmail("alice@example.com", "Al", "alice999".toCharArray()));
        assertTrue(taken instanceof MEAuthHttp.MEEmailAlreadyExistException);
        assertEquals("邮箱已被注册", taken.getMessage());

        // a GET answered with an error passes the server's error on to the caller
        Throwable missing = error(UserApi.getUserInfo(987654, true));
        assertTrue(missing instanceof ResponseResultExceptionEx);
        assertEquals("not found: users 987654", missing.getMessage());
    }

    /**
     * Blocks until the call ends, asserts it emitted no value, and returns its first error; if it
     * completed without error, get(0) throws IndexOutOfBoundsException.
     */
    private static Throwable error(Observable<?> call) {
        TestSubscriber<Object> s = new TestSubscriber<>();
        call.subscribe(s);
        s.awaitTerminalEvent();
        s.assertNoValues();
        return s.getOnErrorEvents().get(0);
    }

    /**
     * Builds an unsaved afinal section tied to its course by rid and ordered among the course's
     * sections by sn.
     */
    private static Section section(int id, int courseRid, double sn) {
        Section s = new Section();
        s.setId(id);
        s.setCourse_rid(courseRid);
        s.setSn(sn);
        return s;
    }
}
