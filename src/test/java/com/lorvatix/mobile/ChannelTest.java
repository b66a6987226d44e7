/*
 * Exercises the channel editor in both its forms: the ChannelManagerActivity screen started by
 * ChannelManager.show, and the RCTChannelView that render builds through its view manager. Taps
 * move a channel between the user and other grids, and long-press drags reorder the user channels.
 * The lists read back as JSON must keep each name with its id. titles reads a grid through its
 * adapter, while tap and drag drive real cell views and then run the main looper so moves finish
 * before the checks.
 */
package com.lorvatix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.lorvatix.mobile.cebnet.ChannelManagerActivity;
import com.lorvatix.mobile.cebnet.R;
import com.lorvatix.mobile.components.dragview.ChannelView;
import com.lorvatix.mobile.components.dragview.NormalGridView;
import com.lorvatix.mobile.modules.ChannelManagerModule;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ChannelTest extends AppTestBase {
    /**
     * Each id is the name lowercased, so MY starts with name Top and id top, and the JSON
     * comparisons check both fields.
     */
    private static final String MY = channels("Top", "News", "Sport", "Tech");
    private static final String OTHER = channels("Car", "Food");

    private static String channels(String... names) {
        JSONArray array = new JSONArray();
        try {
            for (String name : names) {
                array.put(new org.json.JSONObject().put("name", name).put("id", name.toLowerCase()));
            }
        } catch (org.json.JSONException e) {
            // JSONException is checked; rethrowing it as an AssertionError lets the static
            // initializers call channels.
            throw new AssertionError(e);
        }
        return array.toString();
    }

    @Test
    public void channelScreenEditsAndReturnsListsToJs() throws Exception {
        // Passes an offset of 20 dp, which the screen must turn into 20 times the density, in
        // pixels, of top padding.
        js("ChannelManager", "show", MY, OTHER, 20);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // MainActivity uses this request code to tell the editor's result apart from QQ and Weibo
        // results.
        assertEquals(ChannelManagerModule.REQUESTCODE, started.requestCode);
        ChannelManagerActivity screen = Robolectric.buildActivity(ChannelManagerActivity.class, started.intent)
                .setup().get();
        ChannelView view = (ChannelView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals((int) (20 * screen.getResources().getDisplayMetrics().density), view.getPaddingTop());
        assertEquals("[Top, News, Sport, Tech]", titles(screen, R.id.userGridView));
        assertEquals("[Car, Food]", titles(screen, R.id.otherGridView));

        // Tapping News (position 1) in the user grid removes it there and appends it to the end of
        // the other list.
        tap(screen, R.id.userGridView, 1);
        assertEquals("[Top, Sport, Tech]", titles(screen, R.id.userGridView));
        assertEquals("[Car, Food, News]", titles(screen, R.id.otherGridView));
        // Tapping Car (position 0) in the other grid appends it to the end of the user list.
        tap(screen, R.id.otherGridView, 0);
        assertEquals("[Top, Sport, Tech, Car]", titles(screen, R.id.userGridView));
        assertEquals("[Food, News]", titles(screen, R.id.otherGridView));

        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Delivers the result the way Android would, through MainActivity.onActivityResult, which
        // sends a channelChange event.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The whole JSON must match, so both the order and the ids have to survive the round trip.
        assertEquals(channels("Top", "Sport", "Tech", "Car"), jsEvent("channelChange", "myarray"));
        assertEquals(channels("Food", "News"), jsEvent("channelChange", "otherarray"));
    }

    @Test
    public void firstUserChannelStays() throws Exception {
        ChannelView view = render(MY, OTHER);
        // Position 0 (Top) is fixed, so tapping it leaves both lists, and the JSON, unchanged.
        tap(view, R.id.userGridView, 0);
        assertEquals("[Top, News, Sport, Tech]", titles(view, R.id.userGridView));
        assertEquals(MY, view.getUserChannelObj().toString());
    }

    @Test
    public void channelViewPropsReplaceTheirList() throws Exception {
        ChannelView view = render(MY, OTHER);
        ViewManager manager = main.getViewManager("RCTChannelView");
        manager.updateProperty(view, "myarray", channels("Home", "Local", "World"));
        // An empty string keeps the other list that was set before instead of clearing it.
        manager.updateProperty(view, "otherarray", "");
        assertEquals("[Home, Local, World]", titles(view, R.id.userGridView));
        assertEquals("[Car, Food]", titles(view, R.id.otherGridView));

        // World, the last user channel, moves to the end of the other list, and both the JSON and
        // the other grid's titles show it.
        tap(view, R.id.userGridView, 2);
        assertEquals(channels("Home", "Local"), view.getUserChannelObj().toString());
        assertEquals(channels("Car", "Food", "World"), view.getOtherChannelObj().toString());
        assertEquals("[Car, Food, World]", titles(view, R.id.otherGridView));
    }

    @Test
    public void dragReordersUserChannelsButNeverPositionZero() throws Exception {
        ChannelView view = render(MY, OTHER);
        GridView grid = view.findViewById(R.id.userGridView);
        // Returning false from the long click at position 0 means no drag starts there.
        assertFalse(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0));

        // Dropping position 3 on 1 inserts Tech at 1 and shifts the rest down, so [Top, News,
        // Sport, Tech] becomes [Top, Tech, News, Sport].
        drag(grid, 3, 1);
        assertEquals(channels("Top", "Tech", "News", "Sport"), view.getUserChannelObj().toString());
        assertEquals("[Top, Tech, News, Sport]", titles(view, R.id.userGridView));
        // Moving down works too: Tech going from 1 to 2 gives [Top, News, Tech, Sport].
        drag(grid, 1, 2);
        assertEquals(channels("Top", "News", "Tech", "Sport"), view.getUserChannelObj().toString());
        // A drop on position 0 changes nothing, so Top stays first.
        drag(grid, 2, 0);
        assertEquals(channels("Top", "News", "Tech", "Sport"), view.getUserChannelObj().toString());
    }

    @Test
    public void secondTapDuringAMoveAndACancelledDragChangeNothing() throws Exception {
        ChannelView view = render(MY, OTHER);
        GridView grid = view.findViewById(R.id.userGridView);
        // Clicked without running the looper, so News is still moving when the next tap arrives.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // That tap lands mid-move and is ignored, so only News ends up moved.
        tap(view, R.id.userGridView, 2);
        assertEquals("[Top, Sport, Tech]", titles(view, R.id.userGridView));
        assertEquals("[Car, Food, News]", titles(view, R.id.otherGridView));

        ShadowWindowManagerImpl windows = Shadow.extract(grid.getContext().getSystemService(Context.WINDOW_SERVICE));
        // Counts the windows Robolectric tracks; a cancelled drag must not leave an extra one
        // behind.
        int windowCount = windows.getViews().size();
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        long now = SystemClock.uptimeMillis();
        // ACTION_CANCEL at (0, 0) ends the drag without a drop, so the order stays as it was.
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals(windowCount, windows.getViews().size());
        assertEquals("[Top, Sport, Tech]", titles(view, R.id.userGridView));
    }

    @Test
    public void otherGridRemovesAnIdPastItsTitles() {
        NormalGridView grid = new NormalGridView(main);
        grid.setChannelTitles(new ArrayList<>(List.of("Car")));
        // The id list is one longer than the title list; removing index 1 must drop that id and
        // leave the titles alone.
        grid.setChannelIds(new ArrayList<>(List.of("car", "food")));
        grid.removeChannel(1);
        assertEquals("[Car]", grid.getChannelTitles().toString());
        assertEquals("[car]", grid.getChannelIds().toString());
    }

    private ChannelView render(String my, String other) throws Exception {
        ViewManager manager = main.getViewManager("RCTChannelView");
        ChannelView view = (ChannelView) manager.createView(new ThemedReactContext(main.getReactContext(), main));
        manager.updateProperty(view, "myarray", my);
        manager.updateProperty(view, "otherarray", other);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(view);
        // Running the looper lays the grids out, so getChildAt returns cells for tap and drag.
        idle();
        return view;
    }

    private void tap(Object screen, int gridId, int position) {
        GridView grid = find(screen, gridId);
        grid.performItemClick(grid.getChildAt(position), position, position);
        // One second of looper time lets the move that follows a tap finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void drag(GridView grid, int from, int to) {
        View target = grid.getChildAt(to);
        // The long click picks up the cell at from. The move goes to the centre of the target
        // cell, and the up arrives after one more second of looper time, with the same event
        // timestamps.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(from), from, from);
        long now = SystemClock.uptimeMillis();
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static GridView find(Object screen, int gridId) {
        return screen instanceof Activity ? ((Activity) screen).findViewById(gridId) : ((View) screen).findViewById(gridId);
    }

    private static String titles(Object screen, int gridId) {
        GridView grid = find(screen, gridId);
        StringBuilder titles = new StringBuilder("[");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a cell for every adapter item, so titles lists
            // all the items even if the grid shows fewer.
            View cell = grid.getAdapter().getView(i, null, grid);
            titles.append(i == 0 ? "" : ", ").append(((TextView) cell.findViewById(R.id.text_item)).getText());
        }
        return titles.append("]").toString();
    }
}
