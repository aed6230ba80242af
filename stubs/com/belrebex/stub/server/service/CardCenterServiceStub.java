package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.stub.server.StubService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the back end's "CardCenterService" (workbench cards and shortcuts). It keeps the
 * common tools saved per organization (editCommonTools) and returns them as the edit items
 * (getAllAppsEdit). Further methods are added here as their callers need them.
 */
public class CardCenterServiceStub extends StubService {
    private final Map<Long, List<ShortCutVo>> commonTools = new ConcurrentHashMap<>();

    @Override
    public String name() {
        return "CardCenterService";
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
                return code(0);
            }
            case "getAllAppsEdit": {
                HRequestVo vo = call.record(new HRequestVo());
                List<ShortCutVo> tools = commonTools.get(vo.getOrgId());
                return new Reply(0, 1).records(tools == null ? new ArrayList<ShortCutVo>() : tools).bytes();
            }
            default:
                return null;
        }
    }
}
