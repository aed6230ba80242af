package com.belrebex.protocol.worknum;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.protocol.SimpleServiceClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client for "WorkNumService": the counts shown on the workbench (a count of one kind for one id,
 * or of several data items), and the user's to-dos: the count per organization, the list of one
 * organization (0 for all) and the approval of one to-do.
 */
public class WorkNumClient extends SimpleServiceClient {
    /** getNum's type for the user's open to-dos (id: the user). */
    public static final int TYPE_BACKLOG = 1;

    private static final WorkNumClient instance = new WorkNumClient();

    public static WorkNumClient get() {
        return instance;
    }

    @Override
    protected String service() {
        return "WorkNumService";
    }

    public int getNum(int type, long id, MutableInteger num) {
        ResponseNode node = call("getNum", pack(type, id));
        int ret = code(node);
        if (ret == 0) {
            try {
                Packer is = outputs(node, 1);
                if (is == null) {
                    return -90006;
                }
                expect(is, 2);
                num.set(is.readInt());
            } catch (PackException e) {
                return -90006;
            }
        }
        return ret;
    }

    /** The same count for an id given as text (a user id). */
    public int getNum(int type, String id, MutableInteger num) {
        return getNum(type, Long.parseLong(id), num);
    }

    /** The counts of the data items, by item id. */
    public int getNums(List<Integer> ids, Map<Integer, WorkNumText> nums) {
        List<WorkNumText> asked = new ArrayList<>();
        for (Integer id : ids) {
            WorkNumText text = new WorkNumText();
            text.setId(id);
            asked.add(text);
        }
        List<WorkNumText> out = new ArrayList<>();
        int ret = callForList("getNums", pack(asked), out, WorkNumText::new);
        for (WorkNumText text : out) {
            nums.put(text.getId(), text);
        }
        return ret;
    }

    /** The number of open to-dos per organization id. */
    public int getBacklogCounts(Map<Long, Integer> counts) {
        ResponseNode node = call("getBacklogCounts", pack());
        int ret = code(node);
        if (ret == 0) {
            try {
                Packer is = outputs(node, 1);
                if (is == null) {
                    return -90006;
                }
                readLongIntMap(is, counts);
            } catch (PackException e) {
                return -90006;
            }
        }
        return ret;
    }

    /** The open to-dos of the organization, newest first; orgId 0 for those of every organization. */
    public int getBacklogs(long orgId, List<BacklogInfo> backlogs) {
        return callForList("getBacklogs", pack(orgId), backlogs, BacklogInfo::new);
    }

    /** Approves the to-do with its business data (businessStr) and the kind of signature used. */
    public int approveBacklog(int type, String businessId, String businessStr, String signType) {
        return code(call("approveBacklog", pack(type, businessId, businessStr, signType == null ? "" : signType)));
    }
}
