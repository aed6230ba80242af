/*
 * Close contract that subclasses implement through tryClose; onDetach discards its result.
 */
package com.zendarel.bussiness;

/**
 * 广告关闭：tryClose 只在第一次调用时真正关闭并返回 true。视图分离（onDetach）也走同一关闭流程。
 */
public abstract class AdCloseListener {

	public abstract boolean tryClose();

	public void onDetach() {
		tryClose();
	}
}
