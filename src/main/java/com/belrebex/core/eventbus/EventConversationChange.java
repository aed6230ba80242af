package com.belrebex.core.eventbus;

import java.util.List;

/**
 * A conversation changed on the server: members were removed (kickoutMemberIdList), the user quit
 * it, it was dissolved (isDetroy), or its mute (gag) state changed.
 */
public class EventConversationChange {
    public String cid;
    public List<String> kickoutMemberIdList;
    public boolean isQuit;
    public boolean isDetroy;
    public boolean isModifyGag;
}
