/*
 * Gives boot-screen video ads a do-nothing base: each getter returns null, zero or an empty array,
 * and each playback, click and setter callback has an empty body. BootScreenVideoData extends it
 * and overrides the members it uses; members left alone keep these defaults. No state is
 * parcelled, so an unparcelled instance is all defaults.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.zendarel.MIGUBootScreenAdDataItemRef;
import com.zendarel.MIGUVideoAdItemEventListener;

public class MIGUBootScreenVideoAdDataRef extends MIGUBootScreenAdDataItemRef implements Parcelable, VideoAdInfo, VideoAdPlaybackListener {
    /**
     * Lets subclasses build themselves without a Parcel, as BootScreenVideoData's constructors do
     * through the implicit super call.
     */
    protected MIGUBootScreenVideoAdDataRef() {
    }

    public MIGUBootScreenVideoAdDataRef(Parcel dest) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
    public String getDuration() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public int getMaterialStyle() {
        return 0;
    }

    @Override
    public String getMime() {
        return null;
    }

    @Override
    public int getPlayProgress() {
        return 0;
    }

    @Override
    public int getPlayState() {
        return 0;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * A fresh empty array rather than null, so a loop over the result needs no null check;
     * BootScreenVideoData's override can return null.
     */
    @Override
    public int[] getTimePoints() {
        return new int[0];
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClicked(int x, int y, int upX, int upY, View view) {

    }

    @Override
    public void onEventListener(MIGUVideoAdItemEventListener eventListener) {

    }

    @Override
    public void onExitFullScreen() {

    }

    @Override
    public void onFirstQuartile() {

    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onMute() {

    }

    @Override
    public void onOver() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Empty, yet BootScreenVideoData calls it through super before its own scan, so code placed
     * here runs on every reached point of that subclass.
     */
    @Override
    public void onPoint(int timePoint) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRewind() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onThirdQuartile() {

    }

    @Override
    public void onUnMute() {

    }

    @Override
    public void setContext(Context context) {

    }

    /**
     * Discards the key and value; BootScreenVideoData overrides it to store them in its settings.
     */
    @Override
    public void setParameter(String key, String value) {

    }

    @Override
    public void setPlayProgress(int progress) {

    }

    @Override
    public void setPlayState(int state) {

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // the parcel constructor reads nothing, so nothing is written
    }

    /**
     * Unparcelling yields a fresh base instance with every default, as the Parcel holds nothing
     * for it.
     */
    public static final Parcelable.Creator<MIGUBootScreenVideoAdDataRef> CREATOR = new Creator<MIGUBootScreenVideoAdDataRef>() {
        @Override
        public MIGUBootScreenVideoAdDataRef createFromParcel(Parcel source) {
            return new MIGUBootScreenVideoAdDataRef(source);
        }

        @Override
        public MIGUBootScreenVideoAdDataRef[] newArray(int size) {
            return new MIGUBootScreenVideoAdDataRef[size];
        }
    };
}
