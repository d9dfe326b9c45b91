/*
 * Static registry that BaseActivity keeps: each activity adds itself in onCreate and removes
 * itself in onDestroy.
 */
package app.base;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every BaseActivity between onCreate and onDestroy. A copy-on-write list lets a caller finish
 * the activities while it walks them.
 */
public class ActivityStack {

    public static List<Activity> activities = new CopyOnWriteArrayList<Activity>();
}
