package com.belrebex.core.eventbus;

import com.belrebex.base.core.db.generator.RolodexInfo;

import java.util.List;

/**
 * A change of the user's cards, posted after the card server confirmed it: a group deleted, cards
 * moved to a group, a card added or edited.
 */
public class EventRolodex {
    public long deleteGroupId;
    public List<String> selectIds;
    public long groupId;
    public RolodexInfo newRolodex;
    public RolodexInfo editRolodex;
}
