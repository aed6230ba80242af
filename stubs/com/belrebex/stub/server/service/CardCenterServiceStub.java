package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.Result;
import com.belrebex.protocol.homepage.SceneEditATO;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.stub.server.StubService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the back end's "CardCenterService" (workbench cards and shortcuts). Per
 * organization it keeps the common tools (editCommonTools, returned as the edit items by
 * getAllAppsEdit and as the workbench's apps by getWorkCardsUserV628), the scene cards the
 * organization chose and their show type (saveOrgSceneCardsV627, saveSceneShowTypeV628; returned by
 * getOrgSceneEditCardsV628 with the cards to choose from, and as the workbench's cards), a
 * workbench version raised by every save, the message tab's shortcuts (getMessageTabCardsV627) and
 * the users' roles (getRoles). The cards to choose from, the message tab's shortcuts and the roles
 * (and, for a start, the apps and chosen cards) are set through this class's own API, as the back
 * end's administration would.
 */
public class CardCenterServiceStub extends StubService {
    private final Map<Long, List<ShortCutVo>> commonTools = new ConcurrentHashMap<>();
    private final Map<Long, List<CardATO>> defaultCards = new ConcurrentHashMap<>();
    private final Map<Long, List<CardATO>> orgCards = new ConcurrentHashMap<>();
    private final Map<Long, Integer> showTypes = new ConcurrentHashMap<>();
    private final Map<Long, Integer> versions = new ConcurrentHashMap<>();
    private final Map<Long, List<ShortCutVo>> messageTab = new ConcurrentHashMap<>();
    private final Map<Long, Map<String, List<Long>>> roles = new ConcurrentHashMap<>();

    @Override
    public String name() {
        return "CardCenterService";
    }

    /** The scene cards the organization can choose from. */
    public void setDefaultCards(long orgId, List<CardATO> cards) {
        defaultCards.put(orgId, new ArrayList<>(cards));
    }

    /** The organization's apps, as the administrator's editCommonTools would set them. */
    public void setCommonTools(long orgId, List<ShortCutVo> tools) {
        commonTools.put(orgId, new ArrayList<>(tools));
    }

    /** The back end's video-meeting app, for an organization's apps: it opens the meeting list by its router path. */
    public static ShortCutVo meetingsApp() {
        ShortCutVo app = new ShortCutVo();
        app.setShortCutId(115);
        app.setAppId("app.videomeeting");
        app.setName("视频会议");
        app.setTarget("/app/videoMeetList");
        return app;
    }

    /** The organization's chosen scene cards, as the scene editor's save would set them. */
    public void setOrgCards(long orgId, List<CardATO> cards) {
        orgCards.put(orgId, new ArrayList<>(cards));
    }

    public void setMessageTabShortcuts(long orgId, List<ShortCutVo> shortcuts) {
        messageTab.put(orgId, new ArrayList<>(shortcuts));
    }

    public void setRoles(long orgId, long userId, List<Long> roleIds) {
        roles.computeIfAbsent(orgId, k -> new ConcurrentHashMap<>()).put(String.valueOf(userId), new ArrayList<>(roleIds));
    }

    /** The organization's chosen scene cards in their order (empty when none). */
    public List<CardATO> orgCards(long orgId) {
        List<CardATO> cards = orgCards.get(orgId);
        return cards == null ? new ArrayList<>() : cards;
    }

    public int showType(long orgId) {
        Integer type = showTypes.get(orgId);
        return type == null ? 1 : type;
    }

    @Override
    protected byte[] handle(String method, Call call) throws PackException {
        switch (method) {
            case "editCommonTools": {
                HRequestVo vo = call.record(new HRequestVo());
                int n = call.list();
                List<ShortCutVo> tools = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    ShortCutVo s = new ShortCutVo();
                    s.unpackData(call.in);
                    tools.add(s);
                }
                commonTools.put(vo.getOrgId(), tools);
                versions.merge(vo.getOrgId(), 1, Integer::sum);
                return code(0);
            }
            case "getAllAppsEdit": {
                HRequestVo vo = call.record(new HRequestVo());
                return new Reply(0, 1).records(listOf(commonTools.get(vo.getOrgId()))).bytes();
            }
            case "getWorkCardsUserV628": {
                HRequestVo vo = call.record(new HRequestVo());
                WorkATO work = new WorkATO();
                work.setVersion(versions.getOrDefault(vo.getOrgId(), 1));
                work.setCards(new ArrayList<>(orgCards(vo.getOrgId())));
                work.setAllShortcuts(new ArrayList<>(listOf(commonTools.get(vo.getOrgId()))));
                return new Reply(0, 1).record(work).bytes();
            }
            case "getMessageTabCardsV627": {
                HRequestVo vo = call.record(new HRequestVo());
                WorkATO work = new WorkATO();
                work.setCards(new ArrayList<>());
                work.setAllShortcuts(new ArrayList<>(listOf(messageTab.get(vo.getOrgId()))));
                return new Reply(0, 1).record(work).bytes();
            }
            case "getOrgSceneEditCardsV628": {
                HRequestVo vo = call.record(new HRequestVo());
                SceneEditATO scene = new SceneEditATO();
                scene.setShowType(showType(vo.getOrgId()));
                scene.setOrgCards(new ArrayList<>(orgCards(vo.getOrgId())));
                scene.setDefaultCards(new ArrayList<>(listOf(defaultCards.get(vo.getOrgId()))));
                return new Reply(0, 1).record(scene).bytes();
            }
            case "saveOrgSceneCardsV627": {
                HRequestVo vo = call.record(new HRequestVo());
                int n = call.list();
                List<CardATO> cards = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    CardATO card = new CardATO();
                    card.unpackData(call.in);
                    cards.add(card);
                }
                orgCards.put(vo.getOrgId(), cards);
                versions.merge(vo.getOrgId(), 1, Integer::sum);
                return code(0);
            }
            case "saveSceneShowTypeV628": {
                HRequestVo vo = call.record(new HRequestVo());
                showTypes.put(vo.getOrgId(), (int) call.num());
                versions.merge(vo.getOrgId(), 1, Integer::sum);
                return code(0);
            }
            case "getRoles": {
                HRequestVo vo = call.record(new HRequestVo());
                Map<String, List<Long>> orgRoles = roles.get(vo.getOrgId());
                Reply reply = new Reply(0, 2).record(new Result());
                // a map of string keys and lists of numbers: its tag and element tags, the count, the entries
                reply.out.write((byte) 5);
                reply.out.write((byte) 3);
                reply.out.write((byte) 4);
                reply.out.write((byte) 2);
                reply.out.writeCount(orgRoles == null ? 0 : orgRoles.size());
                if (orgRoles != null) {
                    for (Map.Entry<String, List<Long>> entry : orgRoles.entrySet()) {
                        reply.out.write(entry.getKey());
                        reply.out.writeCount(entry.getValue().size());
                        for (Long role : entry.getValue()) {
                            reply.out.write(role);
                        }
                    }
                }
                return reply.bytes();
            }
            default:
                return null;
        }
    }

    private static <T> List<T> listOf(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}
