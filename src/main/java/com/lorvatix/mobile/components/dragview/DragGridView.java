/*
 * A GridView whose text cells the user reorders by long-pressing one and dragging it. A long press
 * snapshots the cell into a slightly enlarged floating ImageView added through WindowManager. Move
 * events then reposition that image and slide the cells between the start and the hover position
 * with translate animations. When the hover cell's animation ends, the title and id lists in the
 * inner DragAdapter are rewritten in the new order and the listener is told. Lift or cancel
 * removes the image and redraws the cells; positions given to setStaticViews are never picked up
 * or dropped on.
 */
package com.lorvatix.mobile.components.dragview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatix.mobile.cebnet.R;

import java.util.ArrayList;

/**
 * @des 自定义拖动GridView
 */

public class DragGridView extends GridView {

    /**
     * Called after each committed step, once the lists are already reordered, with the position
     * the cell left and the one it now holds; one drag across several cells can call it more than
     * once.
     */
    public interface DragListener {
        void afterDrag(int FromPosition, int ToPosition);
    }

    private int mDragPosition;                          //开始拖动的item对应的position
    private int mDownX;                                 //拖动item时手指相对整个屏幕的x坐标
    private int mDownY;                                 //拖动item时手指相对整个屏幕的y坐标
    private int mPointToViewX;                          //拖动item时手指相对item的x坐标
    private int mPointToViewY;                          //拖动item时手指相对item的y坐标
    private int mItemWidth;                             //item的宽度
    private int mItemHeight;                            //item的高度
    /**
     * Window placement of the floating image, created in startDrag and changed in place by onDrag
     * on every move.
     */
    private WindowManager.LayoutParams mDragViewLayoutParams;
    private ImageView mDragView;                        //拖着item
    private DragAdapter mDragAdapter;                   //GridView中显示的item的适配器
    /**
     * Set true when a cell animation starts and back to false when the hover cell's animation
     * ends; while true, onDrag only moves the floating image and starts no new step.
     */
    private boolean mIsMoving;                          //是否应该不响应拖动事件

    private Vibrator mVibrator;                         //震动器
    /**
     * Null means every position can be dragged; isStaticView matches positions by plain equality.
     */
    private int[] mStaticViews;                         //不可改变位置的item
    /**
     * Factor applied to the snapshot's size, so at 1.1 the floating image is 10% larger than the
     * cell.
     */
    private float mDragScale = 1.1f;                    //拖动的item的大小
    private WindowManager mWindowManager;

    private DragListener dragListener;


    /**
     * @des 设置回调接口（拖拽完成后返回两个item的位置）
     */
    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor: it fetches the vibrator and window manager, installs the
     * internal DragAdapter and arms the long-press listener that starts a drag.
     */
    private void init() {
        mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mDragAdapter = new DragAdapter(getContext());
        setAdapter(mDragAdapter);
        //长按GridView中的item时开始拖动该item
        setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                //判断该position对应的item是否可以拖动
                if (!isStaticView(position)) {
                    // This position becomes the start of the drag, and onDrag measures every step
                    // from it.
                    mDragPosition = position;
                    //判断是否在item上长按（如item间的高度带认为无效）
                    if (mDragPosition != AdapterView.INVALID_POSITION) {
                        //震动器震动50毫秒
                        mVibrator.vibrate(50);
                        //设置应该拖动拖动事件
                        mIsMoving = false;
                        //设置原拖动的view不显示
                        mDragAdapter.setIsDropViewShow(false);

                        // getChildAt takes an index among visible children, so the first visible
                        // position is subtracted from the adapter position.
                        ViewGroup dragViewGroup = (ViewGroup) getChildAt(mDragPosition - getFirstVisiblePosition());
                        // The cast requires the cell's first child to be a TextView; its selected
                        // and enabled states are changed below.
                        TextView dragTextView = (TextView) dragViewGroup.getChildAt(0);

                        //获取拖动的item的宽
                        mItemWidth = dragViewGroup.getWidth();
                        //获取拖动的item的高
                        mItemHeight = dragViewGroup.getHeight();
                        //获取拖动的item的视图的位置坐标
                        int[] mLocation = new int[2];
                        dragViewGroup.getLocationOnScreen(mLocation);
						/*
						 * getLocationOnScreen：获取控件相对于整个屏幕的（x，y）坐标
						 * getLocationInWindow：获取控件在当前窗口内的（x，y）坐标
						 */
                        mPointToViewX = mDownX - mLocation[0];
                        // mDownX and mDownY were stored by onInterceptTouchEvent on the preceding
                        // ACTION_DOWN, so this is the finger's offset inside the cell; a press at
                        // raw x 260 on a cell whose left edge is at 200 gives 60.
                        mPointToViewY = mDownY - mLocation[1];

                        //设置选中状态
                        dragTextView.setSelected(true);
                        //设置拖动的item不响应触摸事件
                        dragTextView.setEnabled(false);

                        //获取拖动的item的视图的缓存
                        dragViewGroup.setDrawingCacheEnabled(true);
                        //创建缓存图片
                        Bitmap mDragBitmap = Bitmap.createBitmap(dragViewGroup.getDrawingCache());
                        //按item视图的当前位置开始拖动
                        startDrag(mDragBitmap, mLocation);

                        //隐藏正在拖动的item
                        dragViewGroup.setVisibility(View.INVISIBLE);

                        //拖动期间不让父控件拦截触摸事件
                        DragGridView.this.requestDisallowInterceptTouchEvent(true);
                        // Returning true consumes the long press, so no ordinary item click
                        // follows it.
                        return true;
                    }
                }
                // Static positions end here, so no drag starts and the press keeps its normal
                // handling.
                return false;
            }
        });
    }

    /**
     * The size is shifted right by two because a MeasureSpec keeps its mode in the top two bits,
     * and a larger size would spill into them.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //使用AT_MOST模式和极大的尺寸，使GridView展开显示全部item
        int expandSpec = View.MeasureSpec
                .makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Records the raw screen position of each ACTION_DOWN before any long press fires, because the
     * long-press listener needs it to find where the finger sits inside the cell; the event is
     * still passed on to GridView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //当手指按在GridView中的item上时记录手指的坐标
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = (int) ev.getRawX();
            mDownY = (int) ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Drag handling applies only while a floating image exists; every event still reaches
     * GridView's own handling, whose result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //只有拖动的item不为空时才响应事件
        if (null != mDragView && mDragPosition != AdapterView.INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //手指按到GridView中的item时记录手指的坐标
                    mDownX = (int) ev.getRawX();
                    mDownY = (int) ev.getRawY();
                    break;
                // A lift or a cancel by the system ends the drag here.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //手指抬起时停止拖动
                    stopDrag();
                    // With the placeholder off, the redraw shows the title at dropViewIndex again,
                    // and because getView inflates new views, the hidden source and the shifted
                    // cells are replaced.
                    mDragAdapter.setIsDropViewShow(true);
                    mDragAdapter.notifyDataSetChanged();
                    // Hands interception back to parent views, undoing the request made on long
                    // press.
                    DragGridView.this.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //距离GridView中该view左上角的坐标
                    int x = (int) ev.getX();
                    // pointToPosition needs coordinates relative to this grid, while onDrag gets
                    // the raw values to place the floating window on screen.
                    int y = (int) ev.getY();
                    //获取当前坐标对应的视图的位置
                    int dropPosition = pointToPosition(x, y);
                    // Over gaps or outside the cells pointToPosition gives INVALID_POSITION, which
                    // is -1, and onDrag then only moves the image.
                    onDrag(dropPosition, (int) ev.getRawX(), (int) ev.getRawY());
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * @des: 方法描述：创建跟随手指拖动的item的浮动视图
     */
    private void startDrag(Bitmap mBitmap, int[] mLocation) {
        //停止拖动
        stopDrag();
        // Any earlier floating image was removed just before, so at most one is attached to the
        // window manager.
        mDragViewLayoutParams = new WindowManager.LayoutParams();
        mDragViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		/*
		 * 设置view的顶点与干扰item的顶点重合时显示为原视图状态，应该使view向上向左移动
		 */
        mDragViewLayoutParams.x = mLocation[0] - (int) (mItemWidth * (mDragScale - 1)) / 2;
        // The enlarged image is shifted left and up by half its extra size to stay centred on the
        // cell: a 200 by 100 cell at scale 1.1 grows by 20 and 10 pixels, so x moves back 10 and y
        // back 5.
        mDragViewLayoutParams.y = mLocation[1] - (int) (mItemHeight * (mDragScale - 1)) / 2;
        // The snapshot has the cell's size, so the window is the cell's size times the scale.
        mDragViewLayoutParams.width = (int) (mDragScale * mBitmap.getWidth());
        mDragViewLayoutParams.height = (int) (mDragScale * mBitmap.getHeight());
        // NOT_TOUCHABLE lets touches pass through the floating window, so the grid keeps getting
        // move and up events. NOT_FOCUSABLE stops it taking focus, and LAYOUT_IN_SCREEN lets x and
        // y be raw screen coordinates.
        mDragViewLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mDragViewLayoutParams.format = PixelFormat.TRANSLUCENT;
        mDragViewLayoutParams.windowAnimations = 0;
        mDragView = new ImageView(getContext());
        mDragView.setImageBitmap(mBitmap);
        // The image stays attached until stopDrag removes it.
        mWindowManager.addView(mDragView, mDragViewLayoutParams);
    }

    /**
     * @des 方法描述：拖动过程中移动浮动视图并移动受影响的item
     */
    private void onDrag(int dropPosition, int rawX, int rawY) {
        // From the first move the image is dimmed to 60% opacity. It is placed so the finger keeps
        // its offset inside the cell, less the same half-growth shift used in startDrag.
        if (null != mDragView) {
            mDragViewLayoutParams.alpha = 0.6f;
            mDragViewLayoutParams.x = rawX - mPointToViewX - (int) ((mDragScale - 1) * mItemWidth) / 2;
            mDragViewLayoutParams.y = rawY - mPointToViewY - (int) ((mDragScale - 1) * mItemHeight) / 2;
            mWindowManager.updateViewLayout(mDragView, mDragViewLayoutParams);
        }
        // A new step starts only over a valid, non-static position and only when no earlier step
        // is still animating.
        if (dropPosition >= 0 && !mIsMoving && (dropPosition >= 0 && !isStaticView(dropPosition))) {
            // The step is counted from the last committed position: mDragPosition 1 and
            // dropPosition 4 give 3, passing through 2, 3 and 4.
            int mMoveStep = (mDragPosition != dropPosition) ? dropPosition - mDragPosition : 0;
            if (mMoveStep != 0) {
                //通过此标志来判断，拖动的item在依次向前或者向后移动
                //即当dropViewIndex==mDragPosition时，就是拖动的item放置该虚拟items的地方
                //在适配器中，我们将此索引对应的item进行隐藏及虚拟处理
                mDragAdapter.setDropViewIndex(dropPosition);
                //列间距+item宽占据的水平空间(拖动的item后面的item向前移动的横向偏移量)
                float offsetHorizontal = (float) ((float) getHorizontalSpacing() / mItemWidth + 1.0);
                //行间距+item高占据的垂直空间(拖动的item后面的item向前移动的纵向偏移量)
                float offsetVertical = (float) ((float) getVerticalSpacing() / mItemHeight + 1.0);
                //拖动的item当前位置的顺序
                int mDragIndex = mDragPosition;
                // The offsets computed above are in units of a cell's own size, because the
                // animation is RELATIVE_TO_SELF; width 200 with spacing 20 makes one horizontal
                // slot 1.1.
                int mScreenSteps = Math.abs(mMoveStep);
                // Each cell from the start to the hover position, in the step's direction, slides
                // one slot back toward the start to fill the gap.
                for (int i = 0; i < mScreenSteps; i++) {
                    //被拖动的item随着拖动的手指移动到了的落点对应的position
                    int mAdjacentPosition = (mMoveStep > 0) ? (mDragPosition + i + 1) : (mDragPosition - i - 1);
                    //判断是否可以移动
                    if (isStaticView(mAdjacentPosition)) {
                        // A static cell is skipped without updating mDragIndex, so the next cell's
                        // offset also spans the skipped slot.
                        continue;
                    }
                    float mNavigationViewScaleX = 1.0f;
                    float mNavigationViewScaleY = 0.0f;
                    // Same row: the cell shifts sideways by the index difference, and the minus
                    // sign makes a forward step move it left.
                    if (mDragIndex / getNumColumns() == mAdjacentPosition / getNumColumns()) {
                        mNavigationViewScaleX = -offsetHorizontal * (mAdjacentPosition - mDragIndex);
                    } else {
                        // Java's remainder keeps the sign. With 4 columns, a forward step from 3
                        // to 4 gives move 1, so the cell goes 3 slots right and one row up. A
                        // backward step from 4 to 3 gives -1, so the cell goes 3 slots left and
                        // one row down.
                        int move = (mAdjacentPosition - mDragIndex) % getNumColumns();
                        if (mMoveStep > 0) {
                            mNavigationViewScaleX = offsetHorizontal * (getNumColumns() - move);
                            mNavigationViewScaleY = -offsetVertical;
                        } else {
                            mNavigationViewScaleX = -offsetHorizontal * (getNumColumns() + move);
                            mNavigationViewScaleY = offsetVertical;
                        }
                    }
                    mDragIndex = mAdjacentPosition;
                    // The adapter position is used directly as the child index here.
                    ViewGroup mVg = (ViewGroup) getChildAt(mAdjacentPosition);
                    final Animation animation = getMoveAnimation(
                            mNavigationViewScaleX, mNavigationViewScaleY);
                    mVg.startAnimation(animation);
                    String mTemp = "";
                    if (mAdjacentPosition == dropPosition) {
                        mTemp = animation.toString();
                    }
                    // Only the hover cell's animation is tagged with its own toString, so the
                    // reorder below runs once per step, when that animation ends.
                    final String dropAnimationTag = mTemp;
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Set on the first animation start, so onDrag begins no further step
                            // until the hover cell's animation ends.
                            mIsMoving = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (animation.toString().equalsIgnoreCase(dropAnimationTag)) {
                                // These are the adapter's live lists, changed in place.
                                ArrayList<String> mTitleStr = mDragAdapter.getAdapterTitles();
                                ArrayList<String> mIdStr = mDragAdapter.getAdapterIds();

                                if (mDragPosition < dropPosition) {
                                    // A forward move inserts a copy after the target and then
                                    // removes the original: [A,B,C,D] from 0 to 2 becomes
                                    // [A,B,C,A,D] and then [B,C,A,D].
                                    mTitleStr.add(dropPosition + 1, mTitleStr.get(mDragPosition));
                                    mTitleStr.remove(mDragPosition);

                                    // Ids are moved by the same indices as titles, so they need an
                                    // entry at every index touched here.
                                    mIdStr.add(dropPosition + 1, mIdStr.get(mDragPosition));
                                    mIdStr.remove(mDragPosition);
                                } else {
                                    // A backward move inserts first, which pushes the original one
                                    // place right, hence removing at mDragPosition + 1: [A,B,C,D]
                                    // from 2 to 0 becomes [C,A,B,C,D] and then [C,A,B,D].
                                    mTitleStr.add(dropPosition, mTitleStr.get(mDragPosition));
                                    mTitleStr.remove(mDragPosition + 1);

                                    mIdStr.add(dropPosition, mIdStr.get(mDragPosition));
                                    mIdStr.remove(mDragPosition + 1);
                                }

                                // The redraw shows the new order, with the placeholder at the
                                // hover position through dropViewIndex.
                                mDragAdapter.notifyDataSetChanged();
                                //移动后回调接口
                                if (dragListener != null) {
                                    dragListener.afterDrag(mDragPosition, dropPosition);
                                }

                                // The hover position becomes the new start, so the next step is
                                // measured from here.
                                mDragPosition = dropPosition;
                                mIsMoving = false;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
        }
    }

    /**
     * @des 方法描述：
     * 当前选择的item的position在不可移动的静态视图的postion重叠，则判断此位置不可移动
     */
    private boolean isStaticView(int position) {
        // A null array means no position is fixed.
        if (mStaticViews != null) {
            for (int i = 0; i < mStaticViews.length; i++) {
                if (mStaticViews[i] == position) {
                    return true;
                }
            }
        }
        return false;
    }

    private void stopDrag() {
        // The null check makes repeated calls harmless; both startDrag and the up or cancel
        // handler call it.
        if (null != mDragView) {
            mWindowManager.removeView(mDragView);
            mDragView = null;
        }
    }

    /**
     * @des 生成动画
     */
    public Animation getMoveAnimation(float xValue, float yValue) {
        // Each value is a multiple of the animated view's own width or height; the view starts in
        // place and ends displaced by that amount.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                xValue, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, yValue);
        // Fill-after keeps the cell drawn at its end spot once the 300 ms run finishes.
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setDuration(300);
        return mTranslateAnimation;
    }

    /**
     * 数据适配器
     */
    private class DragAdapter extends BaseAdapter {
        /**
         * Titles decide the cell count and text; ids are kept parallel and are only reordered or
         * edited, never drawn.
         */
        private ArrayList<String> adapterTitles;
        private ArrayList<String> adapterIds;
        private Context mContext;
        /**
         * 因为拖动静态我们显示某个item位置为空，任但该位置被虚线包围，
         * 所以我们需要一个标志位，告诉我们的getview应该显示什么
         */
        private boolean isDropViewShow = true;
        /**
         * 作用是拖动物放下，拖动的item在依次前移或者后移，means:当dropViewIndex==mDragPosition时，
         * 就是拖动的item放置的地方
         */
        private int dropViewIndex;

        public DragAdapter(Context context) {
            this.mContext = context;
            this.adapterIds = new ArrayList<String>();
            this.adapterTitles = new ArrayList<String>();
        }

        public ArrayList<String> getAdapterTitles() {
            return adapterTitles;
        }

        public ArrayList<String> getAdapterIds() {
            return adapterIds;
        }

        /**
         * Replaces the list reference, whereas DragGridView.setChannelTitles copies into the
         * existing list.
         */
        public void setAdapterTitles(ArrayList<String> mChannelTitles) {
            this.adapterTitles = mChannelTitles;
        }

        public void setAdapterIds(ArrayList<String> mChannelIds) {
            this.adapterIds = mChannelIds;
        }

        public boolean isDropViewShow() {
            return isDropViewShow;
        }

        public void setDropViewIndex(int dropViewIndex) {
            this.dropViewIndex = dropViewIndex;
        }

        public void setIsDropViewShow(boolean isDropViewShow) {
            this.isDropViewShow = isDropViewShow;
        }

        @Override
        public int getCount() {
            return adapterTitles.size();
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < adapterTitles.size()) {
                return adapterTitles.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when cells are reordered and do not come from the
            // ids list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not used, so each redraw
            // yields cells with no leftover visibility or animation.
            View view = LayoutInflater.from(mContext).inflate(R.layout.channel_item, null);
            TextView item_text = view.findViewById(R.id.text_item);
            // Every cell first gets the plain state pair: disabled and not selected.
            setDropViewStrokeSolid(item_text);
            if (position < adapterTitles.size()) {
                // During a drag the cell at dropViewIndex is drawn empty in the placeholder state
                // instead of showing its title.
                if (position == dropViewIndex && !isDropViewShow) {
                    setDropViewStrokeDotted(item_text);
                    item_text.setText("");
                } else {
                    item_text.setText(adapterTitles.get(position));
                }
            } else {
                item_text.setText("");
            }
            return view;
        }

        /**
         * @des 方法描述：实线框的样式
         */
        private void setDropViewStrokeSolid(TextView view) {
            view.setEnabled(false);
            view.setSelected(false);
        }

        /**
         * @des 方法描述：虚线框的样式
         */
        private void setDropViewStrokeDotted(TextView view) {
            view.setEnabled(true);
            view.setSelected(true);
        }
    }

    /**
     * 获取不可拖拽的视图的Postion
     */
    public int[] getStaticViews() {
        return mStaticViews;
    }

    /**
     * 设置不可拖动的Position
     */
    public void setStaticViews(int[] mStaticViews) {
        this.mStaticViews = mStaticViews;
    }

    /**
     * @des 设置频道标题数据到显示列表
     */
    public void setChannelTitles(ArrayList<String> mChannelTitles) {
        // Copies into the adapter's existing list, so later edits to the caller's list do not
        // show.
        mDragAdapter.getAdapterTitles().clear();
        mDragAdapter.getAdapterTitles().addAll(mChannelTitles);
        mDragAdapter.notifyDataSetChanged();
    }

    /**
     * @des 设置频道ID数据到显示列表
     */
    public void setChannelIds(ArrayList<String> mChannelIds) {
        // Unlike the titles setter this does not notify, since ids do not change what is drawn.
        mDragAdapter.getAdapterIds().clear();
        mDragAdapter.getAdapterIds().addAll(mChannelIds);
    }

    /**
     * @des 增加空白项
     */
    public void addEmptyChannel() {
        // A blank title and a blank id are added together so both lists keep the same length.
        mDragAdapter.getAdapterTitles().add("");
        mDragAdapter.getAdapterIds().add("");
        mDragAdapter.notifyDataSetChanged();
    }

    /**
     * @des 更新最后一个Item的数据
     */
    public void updateLastChannel(String Title, String Id) {
        // On an empty list the index is -1 and ArrayList.set throws.
        mDragAdapter.getAdapterTitles().set(mDragAdapter.getAdapterTitles().size() - 1, Title);
        mDragAdapter.getAdapterIds().set(mDragAdapter.getAdapterIds().size() - 1, Id);
        mDragAdapter.notifyDataSetChanged();
    }

    /**
     * @des 删除指定索引的Item
     */
    public void removeChannel(int position) {
        // Only the ids size is checked, yet the title at the same index is removed too, so both
        // lists must be equally long.
        if (position < mDragAdapter.getAdapterIds().size()) {
            mDragAdapter.getAdapterIds().remove(position);
            mDragAdapter.getAdapterTitles().remove(position);
            mDragAdapter.notifyDataSetChanged();
        }
    }
}
