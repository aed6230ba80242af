/*
 * Turns raw touch events into player gestures and passes them to the abstract callbacks a subclass
 * implements. On each gesture the first clear move fixes the direction. A vertical drag in the
 * left quarter of the screen changes a volume level and in the right quarter a brightness level,
 * each kept in 0..1. A horizontal drag that starts in the middle half reports seek distance. A
 * touch with no handled drag is a click. Clicks go through a Handler so that a second release
 * within 300 ms becomes one double click. Volume and brightness are read from shared preferences
 * on each press and written back when the drag ends.
 */
package com.zendarel.video.mgsv_palyer_sdk.listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

import java.lang.ref.SoftReference;

/**
 * 
 * @ClassName: MGSVBaseOnTouchListener 
 * @Package com.zendarel.video.mgsv_palyer_sdk.listeners 
 * @Description: 点击、滑动事件封装
 *
 */
public abstract class MGSVBaseOnTouchListener implements View.OnTouchListener {

	/**
	 * Sends the delayed click messages back to the listener. It holds the listener through a
	 * SoftReference, so a pending message does not keep the listener reachable on its own.
	 */
	private static class OnTouchListenerHandler extends Handler {
		private SoftReference<MGSVBaseOnTouchListener> mBaseTouchListener;

		public OnTouchListenerHandler(MGSVBaseOnTouchListener listener) {
			if (mBaseTouchListener == null) {
				mBaseTouchListener = new SoftReference<MGSVBaseOnTouchListener>(listener);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// If the listener has been cleared, the message is dropped without any callback.
			final MGSVBaseOnTouchListener baseTouchListener = mBaseTouchListener.get();
			if (baseTouchListener != null) {
				switch (msg.what) {
					case MSG_ON_CLICK:
						baseTouchListener.onClick();
						break;
					case MSG_ON_DOUBLE_CLICK:
						baseTouchListener.onDoubleClick();
						break;
				}

			}
		}
	}

	public static final int AREA_LEFT = 0;
	public static final int AREA_RIGHT = 1;
	public static final int FLING_LEFT = 2;
	public static final int FLING_RIGHT = 3;
	private static final int MSG_ON_CLICK = 0;
	private static final int MSG_ON_DOUBLE_CLICK = 1;
	/**
	 * Time in milliseconds that a first click waits for a second release before it is reported as
	 * a single click.
	 */
	private static final long DOUBLE_CLICK_LIMIT = 300;

	private OnTouchListenerHandler mHandler = new OnTouchListenerHandler(this);

	private WindowManager mWindowManager = null;

	private boolean mIsXMove;
	private boolean mIsYMove;
	private boolean mIsLeftArea;
	private boolean mIsRightArea;
	private boolean mIsClick;

	private float mTouchXDown = 0f;
	private float mTouchXUp = 0f;

	private Context mAppContext;

	private float mVolume = 0F;
	private float mBrightness = 0F;

	/**
	 * -1 means not yet measured. It is set once on the first event to the shorter screen side and
	 * used as the divisor for vertical moves.
	 */
	private int mVideoYDisplayRange = -1;

	/**
	 * Last horizontal distance passed to onXMove, used to skip repeats of the same value.
	 */
	private float mTemp = 0F;

	private final int X_DIRECT = 1;
	private final int Y_DIRECT = 2;
	private final int NO_DIRECT = 0;
	private int touchDirect = NO_DIRECT;


	public MGSVBaseOnTouchListener(Context context) {
		mAppContext = context;
		mWindowManager = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
	}

	public abstract void onXMove(int fling, float moveX);

	public abstract void onYMove(int area, float modify);

	public abstract void onYMoveEnd(int area, float modify);

	public abstract void onXMoveEnd(int fling, float moveX);

	public abstract void onClick();

	public abstract void onDoubleClick();

	/**
	 * Raw screen position of the press. -1 marks that no gesture is in progress.
	 */
	private float startX = -1, startY = -1;
	private float xAxis;
	private float yAxis;


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float deltaX;
		float deltaY = 0f;

		DisplayMetrics metric = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metric);

		//得到视屏的最小尺寸
		if (mVideoYDisplayRange == -1) {
			// On a 1080x1920 display this gives 1080, so a vertical drag of 108 px counts as 0.1
			// of the range.
			mVideoYDisplayRange = Math.min(metric.widthPixels, metric.heightPixels);
		}

		//Y轴偏移量
		if (startX != -1 && startY != -1) {
			// Before any press, deltaY stays 0.
			deltaY = event.getRawY() - startY;
		}
		//区域分段：左右各四分之一为边界控制区
		int halfLeft = metric.widthPixels / 4;
		// With a width of 1080 px, halfLeft is 270 and halfRight is 810. These split the screen
		// into volume, seek and brightness zones.
		int halfRight = metric.widthPixels - halfLeft;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				touchDirect = NO_DIRECT;
				// 开始触摸,初始化
				startX = event.getRawX();
				startY = event.getRawY();

				mTouchXDown = event.getX();

				mIsClick = true;
				// A missing stored value starts the level at 0.5. A stored value that is not a
				// number makes parseFloat throw.
				String mBrightnessStr = MGSVSharedPreferUtil.read(mAppContext, "BRIGHTNESS");
				mBrightness = TextUtils.isEmpty(mBrightnessStr) ? 0.5f : Float.parseFloat(mBrightnessStr);

				String mVolumeStr = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
				mVolume = TextUtils.isEmpty(mVolumeStr) ? 0.5f : Float.parseFloat(mVolumeStr);
			}
			break;
			case MotionEvent.ACTION_MOVE: {
				mTouchXUp = event.getX();

				//在第一次的move中，先判断是X轴偏移量大还是Y轴偏移量大
				deltaX = mTouchXUp - mTouchXDown;
				// The direction is fixed once per gesture, on the first move that passes the
				// margin below, and it holds until the next press.
				if (touchDirect == NO_DIRECT) {
					//X轴的偏移量
					xAxis = Math.abs(startX - event.getRawX());
					yAxis = Math.abs(startY - event.getRawY());
					// One axis must exceed the other by more than 10 px. For example, x=30 and
					// y=15 locks horizontal, while x=20 and y=15 decides nothing yet and leaves
					// the gesture a click.
					if (xAxis - yAxis > 10) {
						touchDirect = X_DIRECT;//x轴方向
					} else if (yAxis - xAxis > 10) {
						touchDirect = Y_DIRECT;
					} else {
						return false;
					}
				}

				if (touchDirect == Y_DIRECT) {
					//Y轴偏移量小于显示范围的5%时不处理
					if (Math.abs(deltaY / mVideoYDisplayRange) < 0.05) {
						// Moves shorter than 5% of the range are ignored. With a range of 1080
						// that means anything under 54 px.
						return false;
					}

					// Moving the start point here makes the next deltaY count only from this
					// applied step, so each step is added to the level once.
					startX = event.getRawX();
					startY = event.getRawY();

					//将Y轴的偏移量换算为相对显示范围的比例
					float modify = deltaY / mVideoYDisplayRange;

					// 判断左边还右边边界控制区
					if (startX < halfLeft) {
						mIsYMove = true;
						mIsClick = false;
						mIsLeftArea = true;
						mIsRightArea = false;
						// Dragging up gives a negative deltaY, so subtracting raises the level.
						// With modify = -0.1 the volume goes from 0.5 to 0.6.
						mVolume -= modify;
						if (mVolume > 1) {
							mVolume = 1;
						}
						if (mVolume < 0) {
							mVolume = 0;
						}
						onYMove(AREA_LEFT, mVolume);

					} else if (startX > halfRight) {
						mIsYMove = true;
						mIsClick = false;
						mIsRightArea = true;
						mIsLeftArea = false;

						//偏移量方向和亮度调节方向相反
						mBrightness -= modify;
						if (mBrightness > 1) {
							mBrightness = 1;
						}
						if (mBrightness < 0) {
							mBrightness = 0;
						}
						onYMove(AREA_RIGHT, mBrightness);
					}

				} else if (touchDirect == X_DIRECT) {
					mIsXMove = true;
					mIsClick = false;

					// 在某一点与下一个移动位置差值，小于0快退，大于等于0快进
					if (startX > halfLeft && startX < halfRight) {
						// deltaX is counted from the press, so an equal magnitude means nothing
						// changed since the last report.
						if (mTemp == Math.abs(deltaX)) {
							return true;
						} else {
							if (deltaX < 0) {
								onXMove(FLING_LEFT, Math.abs(deltaX));
							} else {
								onXMove(FLING_RIGHT, Math.abs(deltaX));
							}
							mTemp = Math.abs(deltaX);
						}
					}
				}
			}
			break;
			case MotionEvent.ACTION_UP: {
				//未发生滑动则视为点击
				if (mIsClick) {
					// A pending single-click message means this is the second release within the
					// limit. It is replaced by an immediate double-click message.
					if (mHandler.hasMessages(MSG_ON_CLICK)) {
						mHandler.removeMessages(MSG_ON_CLICK);
						mHandler.sendEmptyMessage(MSG_ON_DOUBLE_CLICK);
					} else {
						mHandler.sendEmptyMessageDelayed(MSG_ON_CLICK, DOUBLE_CLICK_LIMIT);
					}
				} else {
					if (mIsXMove) {

						//x轴与y轴偏移量之差小于10个像素不予判定
						if (Math.abs(xAxis - yAxis) < 10) {
							return false;
						}

						if (startX > halfLeft && startX < halfRight) {
							mTouchXUp = event.getX();
							deltaX = mTouchXUp - mTouchXDown;
							if (deltaX < 0) {
								onXMoveEnd(FLING_LEFT, Math.abs(deltaX));
							} else {
								onXMoveEnd(FLING_RIGHT, Math.abs(deltaX));
							}
						}
					}
					// Only the zone that was last dragged is reported and saved, so the next press
					// starts from this value.
					if (mIsYMove) {
						if (mIsLeftArea) {
							onYMoveEnd(MGSVBaseOnTouchListener.AREA_LEFT, mVolume);
							MGSVSharedPreferUtil.write(mAppContext, "VOLUME", String.valueOf(mVolume));
						} else if (mIsRightArea) {
							onYMoveEnd(MGSVBaseOnTouchListener.AREA_RIGHT, mBrightness);
							MGSVSharedPreferUtil.write(mAppContext, "BRIGHTNESS", String.valueOf(mBrightness));
						}
					}
				}
				// Clearing the start point makes the next event compute no deltaY until a new
				// press.
				startY = -1;
				startX = -1;
				mIsXMove = false;
				mIsYMove = false;
			}
			break;
		}
		return true;
	}
}
