/*
 * Shows a channel manager with two grids: the user's channels (which can be dragged, and whose
 * first tile stays fixed) and the other available channels. Tapping a tile takes a snapshot of it,
 * adds an empty slot at the end of the opposite grid, flies the snapshot over the window's decor
 * view to that slot, and moves the channel in the data once the animation ends. Each grid change
 * is reported through a ChannelChangeListener. The listener that init installs keeps userChannels
 * and otherChannels in the same order as the grids, so getUserChannelObj and getOtherChannelObj
 * return the current arrangement. Calling setListener replaces that listener, and the two lists
 * then stop following the grids.
 */
package com.lorvatix.mobile.components.dragview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.mobile.cebnet.R;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelView extends LinearLayout implements
        AdapterView.OnItemClickListener, DragGridView.DragListener {

    // 删除与添加的监听
    private ChannelChangeListener listener;

    // 设置拖动
    private DragGridView userGridView;
    // 外边的菜单项
    private NormalGridView otherGridView;

    // 用户栏目
    private ArrayList<JSONObject> userChannels = new ArrayList<JSONObject>();
    /**
     * Channels the user has not picked. Entries are in the same order as otherGridView's titles,
     * so a grid position is also an index into this list.
     */
    private ArrayList<JSONObject> otherChannels = new ArrayList<JSONObject>();

    /**
     * Shared by onItemClick, its delayed runnable and the animation listener. It stays true while
     * a move is under way.
     */
    boolean isMove = false;

    /**
     * For a ReactContext this holds the base context, because getDecorView casts mContext to
     * Activity to reach the window. Whichever context is given, its base must be an Activity.
     */
    private Context mContext;

    public ChannelView(Context context) {
        super(context);
        if (context instanceof ReactContext) {
            mContext = ((ReactContext) context).getBaseContext();
        } else {
            mContext = context;
        }

        // The layout is inflated without a root and then added as the only child. init must run
        // after addView, because it finds both grids through this view's children.
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mLayoutInflater.inflate(R.layout.channel_manage, null);
        addView(v);

        init();

    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof ReactContext) {
            mContext = ((ReactContext) context).getBaseContext();
        } else {
            mContext = context;
        }

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = mLayoutInflater.inflate(R.layout.channel_manage, null);
        addView(v);

        init();
    }

    private void init() {

        userGridView = findViewById(R.id.userGridView);
        otherGridView = findViewById(R.id.otherGridView);

        userGridView.setNumColumns(4);
        userGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        userGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Position 0 is passed to setStaticViews; onItemClick likewise refuses to remove position
        // 0, so the first user channel never leaves the user grid.
        int[] staticIndexs = new int[]{0};
        userGridView.setStaticViews(staticIndexs);
        userGridView.setHorizontalSpacing(35);
        userGridView.setDragListener(this);

        otherGridView.setNumColumns(4);
        otherGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        otherGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        otherGridView.setHorizontalSpacing(35);

        // Both grids start with empty title and id lists, so they show nothing until
        // setUserChannels or setOtherChannels is called.
        userGridView.setChannelTitles(new ArrayList<String>());
        userGridView.setChannelIds(new ArrayList<String>());
        otherGridView.setChannelTitles(new ArrayList<String>());
        otherGridView.setChannelIds(new ArrayList<String>());


        userGridView.setOnItemClickListener(this);
        otherGridView.setOnItemClickListener(this);

        // 同步栏目数据的变化
        setListener(new ChannelChangeListener() {

            @Override
            public void onChange(int type, String channelIndex) {
                switch (type) {
                    // 删除userchannel
                    case 0:
                        // The value is read from userChannels before it is removed. The channel
                        // goes to the end of otherChannels, which matches updateLastChannel
                        // filling the last slot of otherGridView.
                        int index = Integer.parseInt(channelIndex);
                        otherChannels.add(userChannels.get(index));
                        userChannels.remove(index);
                        break;
                    // 添加otherchannel
                    case 1:
                        // Mirror of case 0: the index refers to otherChannels before the removal,
                        // and the channel is appended to userChannels.
                        index = Integer.parseInt(channelIndex);
                        userChannels.add(otherChannels.get(index));
                        otherChannels.remove(index);
                        break;
                    case 2:
                        String[] indexs = channelIndex.split(",");
                        int start = Integer.parseInt(indexs[0]);
                        int end = Integer.parseInt(indexs[1]);
                        //向后拖动
                        if (start < end) {
                            // Inserting at end + 1 first puts the copy after the target, so
                            // removing at start leaves it at end. Example with [A,B,C,D,E], start
                            // 1, end 3: add gives [A,B,C,D,B,E], then remove(1) gives [A,C,D,B,E].
                            userChannels.add(end + 1, userChannels.get(start));
                            userChannels.remove(start);
                        }
                        else {  //向前拖动
                            // Moving forward, the copy is inserted at end, which shifts the
                            // original one place to start + 1. Example with [A,B,C,D,E], start 3,
                            // end 1: add gives [A,D,B,C,D,E], then remove(4) gives [A,D,B,C,E].
                            userChannels.add(end, userChannels.get(start));
                            userChannels.remove(start + 1);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Null or "" changes nothing. Every item needs "name" and "id", or a JSONException ends
     * parsing early. Items parsed before the error stay in userChannels, but the grid keeps its
     * previous titles. Parsed items replace userChannels, as they replace the grid's titles and
     * ids.
     */
    public void setUserChannels(String channels) {
        if (channels != null && !channels.equals("")) {
            try {
                ArrayList<String> names = new ArrayList<String>();
                ArrayList<String> ids = new ArrayList<String>();

                JSONArray userChannelObj = new JSONArray(channels);
                userChannels.clear();
                for (int i = 0; i < userChannelObj.length(); i++) {
                    JSONObject channel = userChannelObj.getJSONObject(i);
                    String name = channel.getString("name");
                    String id = channel.getString("id");
                    names.add(name);
                    ids.add(id);
                    userChannels.add(channel);
                }

                userGridView.setChannelTitles(names);
                userGridView.setChannelIds(ids);
            } catch (JSONException e) {
                return;
            }
        }

    }

    /**
     * Follows the same rules as setUserChannels, but fills otherChannels and otherGridView.
     */
    public void setOtherChannels(String channels) {
        if (channels != null && !channels.equals("")) {
            try {
                ArrayList<String> names = new ArrayList<String>();
                ArrayList<String> ids = new ArrayList<String>();

                JSONArray otherChannelObj = new JSONArray(channels);
                otherChannels.clear();
                for (int i = 0; i < otherChannelObj.length(); i++) {
                    JSONObject channel = otherChannelObj.getJSONObject(i);
                    String name = channel.getString("name");
                    String id = channel.getString("id");
                    names.add(name);
                    ids.add(id);
                    otherChannels.add(channel);
                }

                otherGridView.setChannelTitles(names);
                otherGridView.setChannelIds(ids);
            } catch (JSONException e) {
                return;
            }
        }
    }

    public void setListener(ChannelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new array on each call, in the current order of userChannels, which the listener
     * keeps updated after clicks and drags.
     */
    public JSONArray getUserChannelObj() {
        JSONArray result = new JSONArray();
        for (int i = 0; i < userChannels.size(); i++) {
            result.put(userChannels.get(i));
        }
        return result;
    }

    public JSONArray getOtherChannelObj() {
        JSONArray result = new JSONArray();
        for (int i = 0; i < otherChannels.size(); i++) {
            result.put(otherChannels.get(i));
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 用户栏目拖动结束后的回调
     *
     * @param start
     *            起始索引
     * @param end
     *            结束索引
     */
    @Override
    public void afterDrag(int start, int end) {
        // The "start,end" text is the format that case 2 in init splits on the comma and parses.
        if (listener != null) {
            listener.onChange(2, start + "," + end);
        }
    }

    // position为 grid的位置，view为当前点击控件，点击后需要改变数据源
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // isMove is true from the click until the data has been moved, or until the animation is
        // skipped. This blocks a second click from using indexes that are about to shift.
        if (isMove) {
            return;
        }
        // The position is stored in a final local so the delayed runnable and the animation end
        // can use it. Data only moves after the animation ends, and isMove keeps the position
        // valid until then.
        final int clickIndex = position;
        switch (parent.getId()) {
            case R.id.userGridView:
                //首项不可删除
                if (position == 0) {
                    return;
                }
                // The snapshot is taken before anything changes, so the flying image shows the
                // tile as it was tapped.
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    // The empty slot at the end of the target grid is where the flight ends and
                    // where updateLastChannel will later put the title.
                    otherGridView.addEmptyChannel();
                    isMove = true;
                    // The 50 ms delay gives the grid time to lay out the new empty child before
                    // getChildAt reads its window location.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                otherGridView.getChildAt(otherGridView.getLastVisiblePosition())
                                        .getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, clickIndex, userGridView);
                            } catch (Exception localException) {
                                // If the target child cannot be found or measured, the flag is
                                // cleared so later clicks work again. No data has been moved at
                                // this point.
                                isMove = false;
                            }
                        }
                    }, 50L);
                }
                break;
            case R.id.otherGridView:
                final ImageView moveImageView_1 = getView(view);
                if (moveImageView_1 != null) {
                    TextView newTextView = view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    userGridView.addEmptyChannel();
                    isMove = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(
                                        endLocation);
                                MoveAnim(moveImageView_1, startLocation, endLocation, clickIndex, otherGridView);
                            } catch (Exception localException) {
                                isMove = false;
                            }
                        }
                    }, 50L);
                }
                break;
            default:
                break;
        }
    }

    // 从用户栏目中移除索引为index的栏目，并添加到其他栏目末尾
    private void removeMyChannel(int index) {
        // Title and id must be read before listener.onChange(0, …), because the listener removes
        // this entry from userChannels. optString gives "" when a key is missing.
        String title = userChannels.get(index).optString("name");
        String id = userChannels.get(index).optString("id");

        // Removes the tile from the user grid and fills the empty slot that onItemClick added to
        // the end of otherGridView. The index is the position before the removal, and the listener
        // uses that same meaning.
        userGridView.removeChannel(index);
        otherGridView.updateLastChannel(title, id);

        if (listener != null) {
            listener.onChange(0, "" + index);
        }
    }

    /**
     * 将点击的其他栏目添加到用户栏目末尾
     * index 点击栏目的索引
     */
    private void addMyChannel(int index) {
        // Same order as removeMyChannel: the values are read before the listener removes the entry
        // from otherChannels, then the empty slot at the end of userGridView is filled.
        String title = otherChannels.get(index).optString("name");
        String id = otherChannels.get(index).optString("id");
        otherGridView.removeChannel(index);
        userGridView.updateLastChannel(title, id);

        if (listener != null) {
            listener.onChange(1, "" + index);
        }
    }

    /**
     * Translates the snapshot from the window coordinates of the clicked text to those of the
     * target grid's last visible child over 300 ms. It then runs the matching data move and
     * removes the temporary views.
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final int clickIndex,
                          final GridView clickGridView) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getDecorView();
        final View mMoveView = addMoveViewToWindow(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);// 动画时间
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
        // 设置动画集
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        // 动画监听事件
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                isMove = true;
            }

            // 动画结束
            @Override
            public void onAnimationEnd(Animation arg0) {
                // clickGridView tells the direction: a tap in the user grid removes the channel
                // from the user grid, and a tap in any other grid adds it to the user grid.
                if (clickGridView == userGridView) {
                    removeMyChannel(clickIndex);
                } else {
                    addMyChannel(clickIndex);
                }
                moveViewGroup.removeView(mMoveView);
                // The holder leaves the decor view after this draw pass, which is still running.
                final ViewGroup decorView = (ViewGroup) moveViewGroup.getParent();
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(moveViewGroup);
                    }
                });
                isMove = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
    }

    /**
     * 将移动View添加到活得窗口
     *
     * @param viewGroup
     * @param view
     *            将要移动的View
     */
    private View addMoveViewToWindow(final ViewGroup viewGroup, final View view, final int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        // The view is added first and its LinearLayout params are set afterwards. The parent is
        // the LinearLayout made by getDecorView, so leftMargin and topMargin place the view at
        // initLocation.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 获取移动的ViewGroup
     */
    private ViewGroup getDecorView() {
        // The cast needs mContext to be an Activity; any other context throws ClassCastException
        // here.
        ViewGroup moveViewGroup = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        // Each call adds a new full-screen LinearLayout to the decor view to hold the flying
        // snapshot. MoveAnim removes it when the animation ends.
        LinearLayout moveLinearLayout = new LinearLayout(mContext);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击View的图
     *
     * @param view
     */
    private ImageView getView(View view) {
        // The drawing cache is enabled only long enough to build a bitmap from it, then turned off
        // again. The returned ImageView is not attached to anything until addMoveViewToWindow adds
        // it.
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(mContext);
        iv.setImageBitmap(cache);
        return iv;
    }
}
