/*
 * A read-only grid of channel titles that measures itself tall enough for every row, like the drag
 * grid. It keeps its own title and id lists. The cell count follows the ids, and a position with
 * no title shows a blank cell. The adapter is created only in setChannelIds, so titles should be
 * set before it, and no add, remove or update call may come first.
 */
package com.lorvatix.mobile.components.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvatix.mobile.cebnet.R;

import java.util.ArrayList;

/**
 * @des 只显示的GridView（非变色）
 */
public class NormalGridView extends GridView {

    /**
     * Read directly by the inner adapter; the getters below return these same live lists.
     */
    private ArrayList<String> mChannelTitles = new ArrayList<>();
    private ArrayList<String> mChannelIds = new ArrayList<>();
    private GridAdapter mGridAdapter;

    public NormalGridView(Context context) {
        super(context);
    }

    public NormalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @des 获取频道标题数据
     */
    public ArrayList<String> getChannelTitles() {
        return mChannelTitles;
    }

    /**
     * @des 获取频道ID数据
     */
    public ArrayList<String> getChannelIds() {
        return mChannelIds;
    }

    /**
     * @des 增加空白项
     */
    public void addEmptyChannel() {
        mChannelTitles.add("");
        mChannelIds.add("");
        // mGridAdapter is null until setChannelIds has run, so this needs that call first.
        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * @des 删除指定索引的Item
     */
    public void removeChannel(int position) {
        if (position < mChannelIds.size()) {
            mChannelIds.remove(position);
            // Titles may be shorter than ids; a position past them is a blank cell with no title.
            if (position < mChannelTitles.size()) {
                mChannelTitles.remove(position);
            }
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @des 更新最后一个Item的数据
     */
    public void updateLastChannel(String Title, String Id) {
        // Both lists need at least one entry; an empty one makes the index -1, and set throws.
        mChannelTitles.set(mChannelTitles.size() - 1, Title);
        mChannelIds.set(mChannelIds.size() - 1, Id);
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //使用AT_MOST模式和极大的尺寸，使GridView展开显示全部item
        int expandSpec = View.MeasureSpec
                .makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * @des 设置频道标题数据到显示列表
     */
    public void setChannelTitles(ArrayList<String> mChannelTitles) {
        // Does not notify; the new titles show once setChannelIds installs a fresh adapter or
        // another change triggers a redraw.
        this.mChannelTitles.clear();
        this.mChannelTitles.addAll(mChannelTitles);
    }

    /**
     * @des 设置频道ID数据到显示列表
     */
    public void setChannelIds(ArrayList<String> mChannelIds) {
        this.mChannelIds.clear();
        this.mChannelIds.addAll(mChannelIds);
        // A new adapter is set on every call, which makes the grid rebuild its cells from the
        // current lists.
        mGridAdapter = new GridAdapter(getContext());
        this.setAdapter(mGridAdapter);
    }

    /**
     * @des 数据适配器
     */
    private class GridAdapter extends BaseAdapter {
        private Context mContext;

        public GridAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // The count follows the ids, so titles may be shorter, and getView draws those extra
            // cells blank.
            return mChannelIds.size();
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < mChannelTitles.size()) {
                return mChannelTitles.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.channel_item, null);
            TextView item_text = view.findViewById(R.id.text_item);
            // Cells always get the disabled, unselected pair, the same state DragGridView gives
            // cells that are not the placeholder.
            item_text.setEnabled(false);
            item_text.setSelected(false);
            if (position < mChannelTitles.size()) {
                item_text.setText(mChannelTitles.get(position));
            } else {
                item_text.setText("");
            }
            return view;
        }
    }
}
