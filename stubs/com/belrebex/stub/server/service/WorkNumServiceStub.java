package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.protocol.worknum.BacklogInfo;
import com.belrebex.protocol.worknum.WorkNumClient;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.stub.server.StubService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the back end's "WorkNumService": the users' to-dos and the workbench's counts.
 * To-dos are given to a user with addBacklog (as the systems that raise them would); the caller's
 * session decides whose to-dos a call sees. getBacklogs lists the open ones of an organization (0:
 * all, newest first), getBacklogCounts counts them per organization (each of the user's organizations in
 * OrgService, 0 where none is open), approveBacklog closes one and
 * keeps the business data it was approved with (approved()). getNum of type 1 counts the user's open
 * to-dos; other counts and the data items' counts (getNums) are set with setNum and setDataNum.
 * Calls without a session are answered with 401; an unknown to-do with 404.
 */
public class WorkNumServiceStub extends StubService {
    private final Map<Long, List<BacklogInfo>> open = new ConcurrentHashMap<>();
    private final Map<String, String> approved = new ConcurrentHashMap<>();
    private final Map<String, Integer> nums = new ConcurrentHashMap<>();
    private final Map<Integer, WorkNumText> dataNums = new ConcurrentHashMap<>();

    @Override
    public String name() {
        return "WorkNumService";
    }

    public void addBacklog(long userId, BacklogInfo backlog) {
        open.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(backlog);
    }

    /** The business data the to-do was approved with, or null while it is open. */
    public String approved(String businessId) {
        return approved.get(businessId);
    }

    public void setNum(int type, long id, int num) {
        nums.put(type + ":" + id, num);
    }

    public void setDataNum(int dataId, int num, String text) {
        WorkNumText value = new WorkNumText();
        value.setId(dataId);
        value.setNum(num);
        value.setText(text);
        dataNums.put(dataId, value);
    }

    @Override
    protected byte[] handle(String method, Call call) throws PackException {
        if (call.session == null) {
            return code(401);
        }
        List<BacklogInfo> mine = open.computeIfAbsent(call.session.userId, k -> new CopyOnWriteArrayList<>());
        switch (method) {
            case "getNum": {
                int type = (int) call.num();
                long id = call.num();
                Integer num = type == WorkNumClient.TYPE_BACKLOG && id == call.session.userId ? mine.size() : nums.get(type + ":" + id);
                return new Reply(0, 1).num(num == null ? 0 : num).bytes();
            }
            case "getNums": {
                List<WorkNumText> out = new ArrayList<>();
                for (int i = call.list(); i > 0; i--) {
                    WorkNumText asked = new WorkNumText();
                    asked.unpackData(call.in);
                    WorkNumText known = dataNums.get(asked.getId());
                    out.add(known == null ? asked : known);
                }
                return new Reply(0, 1).records(out).bytes();
            }
            case "getBacklogCounts": {
                Map<Long, Integer> counts = new TreeMap<>();
                OrgServiceStub orgs = server.service("OrgService");
                for (Long orgId : orgs == null ? new ArrayList<Long>() : orgs.organizationsOf(call.session.userId)) {
                    counts.put(orgId, 0);
                }
                for (BacklogInfo backlog : mine) {
                    counts.merge(backlog.getOrgId(), 1, Integer::sum);
                }
                Reply reply = new Reply(0, 1);
                reply.out.write((byte) 5);
                reply.out.write((byte) 2);
                reply.out.write((byte) 2);
                reply.out.writeCount(counts.size());
                for (Map.Entry<Long, Integer> count : counts.entrySet()) {
                    reply.out.write(count.getKey());
                    reply.out.writeCount(count.getValue());
                }
                return reply.bytes();
            }
            case "getBacklogs": {
                long orgId = call.num();
                List<BacklogInfo> list = new ArrayList<>();
                for (BacklogInfo backlog : mine) {
                    if (orgId == 0 || backlog.getOrgId() == orgId) {
                        list.add(backlog);
                    }
                }
                list.sort((a, b) -> Long.compare(b.getCreateTime(), a.getCreateTime()));
                return new Reply(0, 1).records(list).bytes();
            }
            case "approveBacklog": {
                int type = (int) call.num();
                String businessId = call.str();
                String businessStr = call.str();
                call.str();
                for (BacklogInfo backlog : mine) {
                    if (backlog.getType() == type && backlog.getBusinessId().equals(businessId)) {
                        mine.remove(backlog);
                        approved.put(businessId, businessStr);
                        return code(0);
                    }
                }
                return code(404);
            }
            default:
                return null;
        }
    }
}
