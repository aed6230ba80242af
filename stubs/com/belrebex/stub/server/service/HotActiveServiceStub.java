package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.protocol.cmmchotactive.HotActivityResponse;
import com.belrebex.stub.server.StubService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the back end's "HotActiveService": the hot activity of each source (page) of the
 * app, set with setActivity; getHotActivity answers it, or 404 when the source has none.
 */
public class HotActiveServiceStub extends StubService {
    private final Map<String, HotActivityResponse> activities = new ConcurrentHashMap<>();

    @Override
    public String name() {
        return "HotActiveService";
    }

    public void setActivity(String sourceFrom, String title, String imgUrl, String url) {
        HotActivityResponse activity = new HotActivityResponse();
        activity.setTitle(title);
        activity.setImgUrl(imgUrl);
        activity.setUrl(url);
        activities.put(sourceFrom, activity);
    }

    @Override
    protected byte[] handle(String method, Call call) throws PackException {
        if (!"getHotActivity".equals(method)) {
            return null;
        }
        HotActivityResponse activity = activities.get(call.str());
        return activity == null ? code(404) : new Reply(0, 1).record(activity).bytes();
    }
}
