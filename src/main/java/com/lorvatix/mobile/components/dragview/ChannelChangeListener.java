package com.lorvatix.mobile.components.dragview;

/**
 * 频道管理栏目改变监听，监听在userChannelList，otherChannelList栏目中的增删或者位置改变回调
 */
public interface ChannelChangeListener {
    /**
     * @param type 0-从userChannelList删除 1-从otherChannelList添加到userChannelList 2-userChannelList位置改变
     * @param channelIndex
     *            栏目索引，位置改变时为"起始索引,结束索引"
     */
    public void onChange(int type, String channelIndex);
}
