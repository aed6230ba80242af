package com.belrebex.qoffice.biz.im.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.message.MessageServiceClient;
import com.belrebex.protocol.msgstruct.MemberInfo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's special-attention contacts (特别关注): kept on the server, with a copy in the user's
 * preferences ("special_contacts") for the screens to read at once.
 */
public class SpecialContactManager {
    private static final String KEY = "special_contacts";

    /** The stored contacts; empty when there are none. */
    public List<MemberVo> getSpecialContacts() {
        List<MemberVo> list = PreferenceUtils.getUserInstance().getObject(KEY, new TypeToken<List<MemberVo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Adds the members on the server, then stores the server's list. Fails with AceException and the
     * server's code (999 when the limit of contacts is passed). Works off the main thread and ends on it.
     */
    public Completable addSpecialContacts(List<MemberVo> members) {
        return Completable.fromAction(() -> {
            List<MemberInfo> infos = new ArrayList<>();
            for (MemberVo m : members) {
                MemberInfo info = new MemberInfo();
                info.setUid(Long.parseLong(m.getUid()));
                info.setName(m.getName());
                infos.add(info);
            }
            int rc = MessageServiceClient.get().addSpecialContacts(infos);
            if (rc != 0) {
                throw new AceException(rc);
            }
            refresh();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Stores the server's list of contacts; runs on the caller's thread. */
    public void refresh() {
        List<MemberInfo> infos = new ArrayList<>();
        if (MessageServiceClient.get().getSpecialContacts(infos) != 0) {
            return;
        }
        List<MemberVo> list = new ArrayList<>();
        for (MemberInfo info : infos) {
            MemberVo vo = new MemberVo();
            vo.setUid(String.valueOf(info.getUid()));
            vo.setName(info.getName());
            list.add(vo);
        }
        PreferenceUtils.getUserInstance().putObject(KEY, list);
    }
}
