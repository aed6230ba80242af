package com.zendarel.video.mgsv_palyer_sdk.listeners;

/**
 * Item picked in a pop view: the item's data and the view (or position) it came from.
 */
public interface IMGSVViewClickCallbackInterface<T, V> {
    void onItemClick(T data, V view);
}
