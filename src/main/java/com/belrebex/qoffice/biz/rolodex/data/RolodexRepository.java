package com.belrebex.qoffice.biz.rolodex.data;

import android.content.Context;

import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.db.generator.BCradInfo;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.qoffice.biz.rolodex.common.CardContent;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's business cards and card groups: on the card server, mirrored on the phone.
 */
public interface RolodexRepository {

    /** The groups on the phone, then those on the server. */
    Observable<List<RolodexGroupEntity>> getGroupList();

    /** Creates the group (or renames it when groupId names one); emits its id. */
    Observable createGroup(long groupId, String name);

    Observable deleteGroup(long groupId);

    Observable moveCardsToGroup(long groupId, List<String> selectIds);

    /** The cards on the phone, then those on the server. */
    Observable<List<RolodexInfo>> getRolodexList();

    Observable<List<RolodexInfo>> loadRolodexList();

    /** Saves the card's fields; emits the saved RolodexInfo. */
    Observable saveCard(String cardId, long orgId, long groupId, String headAddress, CardContent content, int cardType);

    Observable editCard(RolodexInfoVo rolodexInfoVo, CardContent content);

    Observable removeCard(BCradInfo cradInfo);

    Observable removeCardById(String cardId);

    Observable batchRemoveCards(List<String> selectIds);

    /** Emits the card as a RolodexInfoVo. */
    Observable getCard(String cardId);

    /** Sends the photo of a card to be read into a card; emits the server's answer. */
    Observable uploadCard(BCradInfo bCradInfo, long newGroupId, int mode, boolean arti);

    /** Adds the card to the phone's contacts; the listener gets whether it worked. */
    void exportToContacts(Context context, String name, ArrayList<RolodexItemVo> personPhones,
                          ArrayList<RolodexItemVo> personEmails, ArrayList<RolodexItemVo> orgs,
                          ArrayList<RolodexItemVo> address, ArrayList<RolodexItemVo> websites,
                          ArrayList<RolodexItemVo> socials, String companyNote, DataCallback<Boolean> listener);

    Completable markCardsArtificial(List<String> cardIds);
}
