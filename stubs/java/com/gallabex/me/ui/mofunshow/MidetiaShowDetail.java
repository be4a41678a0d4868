/*
 * Temporary stand-in, only for compiling: the first commit's ui.mofunshow.MidetiaShowDetail is
 * still on the left-out list, and it and ui.course.CourseActivity need each other (the course
 * page opens the dubbing show it has posted). Delete this file when ui/mofunshow comes off the
 * list; it is not declared in the manifest, so nothing can open it.
 */
package com.gallabex.me.ui.mofunshow;

import android.app.Activity;

public class MidetiaShowDetail extends Activity {
}
