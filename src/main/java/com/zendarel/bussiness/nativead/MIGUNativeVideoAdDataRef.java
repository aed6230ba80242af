/*
 * Video native ad data that satisfies four contracts at once: native ad data, video ad info, video
 * events and Parcelable. Each getter returns null, zero, false or an empty array, and each event
 * or setter method does nothing, so the object holds no state. Parcelling writes and reads
 * nothing, so a round trip simply yields a new empty instance.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.bussiness.bootscreenad.VideoAdInfo;
import com.zendarel.bussiness.videoad.VideoAdEvent;

public class MIGUNativeVideoAdDataRef implements Parcelable, MIGUNativeAdDataRef, VideoAdInfo, VideoAdEvent {

    /**
     * Protected, so outside this package and its subclasses instances come only from the Parcel
     * constructor or CREATOR.
     */
    protected MIGUNativeVideoAdDataRef() {
    }

    /**
     * Every String getter from here to getIcon returns null, so callers must handle null for each
     * text or image field.
     */
    @Override
    public String getAdMark() {
        return null;
    }

    @Override
    public String getAdMarkFlag() {
        return null;
    }

    @Override
    public String getAdOwner() {
        return null;
    }

    @Override
    public String getAdOwnerFlag() {
        return null;
    }

    @Override
    public String getAdType() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getImgeTextTemplate() {
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
    }


    /**
     * Video event listener overload; the native ad listener overload further down is equally
     * empty.
     */
    @Override
    public void onEventListener(MIGUVideoAdItemEventListener videoAdEventListener) {

    }

    @Override
    public boolean isDownLoading() {
        // Always false: no download state is tracked.
        return false;
    }

    /**
     * The playback callbacks from onStart to onPoint ignore both the call and any arguments.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onFirstQuartile() {

    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onThirdQuartile() {

    }

    @Override
    public void onOver() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRewind() {

    }

    @Override
    public void onMute() {

    }

    @Override
    public void onUnMute() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onClick(View videoClickUrl) {

    }

    @Override
    public void onCalled() {

    }

    @Override
    public void setParameter(String duration, String playProgress) {

    }

    @Override
    public void onExitFullScreen() {

    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onPoint(int timePoint) {

    }

    @Override
    public void setContext(Context context) {

    }

    @Override
    public void setPlayState(int state) {

    }

    /**
     * Reports 0 regardless of any earlier setPlayState call, since nothing is stored;
     * getPlayProgress behaves the same way.
     */
    @Override
    public int getPlayState() {
        return 0;
    }

    @Override
    public void setPlayProgress(int mPositionProgress) {

    }

    @Override
    public int getPlayProgress() {
        return 0;
    }

    @Override
    public void onClicked(int downX, int downY, int upX, int upY, View view) {

    }

    @Override
    public void onDownloaded(int onDownloadStartX, int onDownloadStartY, int onDownloadEndX, int onDownloadEndY, View view) {

    }

    @Override
    public void onEventListener(MIGUAdItemNativeEventListener miguAdItemNativeEventListener) {

    }

    @Override
    public void onDownload(View view) {

    }

    @Override
    public int getMaterialStyle() {
        return 0;
    }

    @Override
    public String getDuration() {
        return null;
    }

    /**
     * Returns a fresh empty array instead of null, so callers can loop over time points without a
     * null check.
     */
    @Override
    public int[] getTimePoints() {
        return new int[0];
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String getMime() {
        return null;
    }

    /**
     * Reads nothing, matching writeToParcel, so the parcel position stays where the writer left
     * it.
     */
    public MIGUNativeVideoAdDataRef(Parcel in) {

    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Android finds this field by name to rebuild the object from a parcel.
     */
    public static final Creator<MIGUNativeVideoAdDataRef> CREATOR = new Creator<MIGUNativeVideoAdDataRef>() {
        @Override
        public MIGUNativeVideoAdDataRef createFromParcel(final Parcel in) {
            return new MIGUNativeVideoAdDataRef(in);
        }

        @Override
        public MIGUNativeVideoAdDataRef[] newArray(int size) {
            return new MIGUNativeVideoAdDataRef[size];
        }
    };
}
