/*
 * Registers a React Native view manager that builds a ChannelView for each instance and forwards
 * the string props myarray and otherarray to its user and other channel setters.
 */
package com.lorvatix.mobile.components.dragview;

import com.facebook.react.uimanager.ReactProp;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import javax.annotation.Nullable;

/**
 * @des ReactNative视图管理者
 */
public class ReactChannelViewManager extends SimpleViewManager<ChannelView> {

	/**
	 * The name under which the JavaScript side looks up this native view.
	 */
	public static String CHANNELMANAGEVIEW = "RCTChannelView";

	@Override
	public String getName() {
		return CHANNELMANAGEVIEW;
	}

	@Override
	protected ChannelView createViewInstance(ThemedReactContext reactContext) {
		return new ChannelView(reactContext.getBaseContext());
	}

	/**
	 * @des 设置动态数组
	 */
	@ReactProp(name = "myarray")
	public void setmychannels(ChannelView view, @Nullable String channels) {
		view.setUserChannels(channels);
	}

	/**
	 * @des 设置静态数组
	 */
	@ReactProp(name = "otherarray")
	public void setotherchannels(ChannelView view, @Nullable String channels) {
		view.setOtherChannels(channels);
	}
}
