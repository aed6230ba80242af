package com.chinamobile.ysx.iminterface;

/**
 * A meeting message from the IM channel: an invitation (actions 0 and 1) or a command.
 */
public interface ImMessageListener {
    void onMeassageReceived(InviteMeeting meeting);
}
