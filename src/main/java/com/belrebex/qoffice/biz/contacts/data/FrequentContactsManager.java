package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.core.eventbus.EventFrequentRefresh;
import com.belrebex.protocol.msgstruct.MemberInfo;
import com.belrebex.protocol.org.OrgServiceClient;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's frequent contacts, kept by the back end (OrgService). getFrequentUsers gives the one
 * list the screens show. refresh and addFrequentUsers call the back end in the background, then on
 * the main thread change that list in place and post EventFrequentRefresh.
 */
public class FrequentContactsManager {
    private final List<FrequentUserVo> frequentUsers = new ArrayList<>();

    public List<FrequentUserVo> getFrequentUsers() {
        return frequentUsers;
    }

    /** Fetches the list from the back end. */
    public Completable refresh() {
        return update(Single.fromCallable(() -> {
            List<MemberInfo> contacts = new ArrayList<>();
            OrgManager.check(OrgServiceClient.get().getFrequentContacts(contacts));
            return contacts;
        }));
    }

    /** Adds the users (by uid) to the frequent contacts. */
    public Completable addFrequentUsers(ArrayList<String> uids) {
        return update(Single.fromCallable(() -> {
            List<MemberInfo> users = new ArrayList<>();
            for (String uid : uids) {
                MemberInfo user = new MemberInfo();
                user.setUid(Long.parseLong(uid));
                users.add(user);
            }
            List<MemberInfo> contacts = new ArrayList<>();
            OrgManager.check(OrgServiceClient.get().addFrequentContacts(users, contacts));
            return contacts;
        }));
    }

    private Completable update(Single<List<MemberInfo>> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(contacts -> {
                    frequentUsers.clear();
                    for (MemberInfo contact : contacts) {
                        frequentUsers.add(new FrequentUserVo(String.valueOf(contact.getUid()), contact.getName()));
                    }
                    EventBus.getDefault().post(new EventFrequentRefresh());
                })
                .ignoreElement();
    }
}
