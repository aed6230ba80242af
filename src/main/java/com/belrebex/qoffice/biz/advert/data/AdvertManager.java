package com.belrebex.qoffice.biz.advert.data;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.enterpriseserve.presenter.JsonRequester;
import com.belrebex.uban.AppUrlConfig;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Completable;

/**
 * The customized entries (banners, icons) of the app's positions: fetched from
 * AppUrlConfig.CUSTOMIZE_URL by refresh and kept in the user's preferences, so a start shows what
 * the last fetch brought.
 */
public class AdvertManager {
    private static final String KEY = "customize_list";

    /** The entries of the position, in the server's order. */
    public ArrayList<Customize> getCustomizeList(int position) {
        List<Customize> all = PreferenceUtils.getUserInstance().getObject(KEY, new TypeToken<List<Customize>>() {
        }.getType());
        ArrayList<Customize> list = new ArrayList<>();
        if (all != null) {
            for (Customize customize : all) {
                if (customize.getPosition() == position) {
                    list.add(customize);
                }
            }
        }
        return list;
    }

    public Completable refresh() {
        return Completable.fromAction(() -> PreferenceUtils.getUserInstance().putObject(KEY,
                Arrays.asList(new JsonRequester().fetchNow(AppUrlConfig.CUSTOMIZE_URL, Customize[].class))));
    }
}
