package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.stub.server.StubService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the back end's "UpgradeService": keeps the version published per platform
 * (publish()) and answers checkUpgrade(platform, installed version) with that version when it is
 * newer than the installed one (dotted numbers compared part by part), else "".
 */
public class UpgradeServiceStub extends StubService {

    private final Map<String, String> published = new ConcurrentHashMap<>();

    @Override
    public String name() {
        return "UpgradeService";
    }

    public void publish(String platform, String version) {
        published.put(platform, version);
    }

    @Override
    protected byte[] handle(String method, Call call) throws PackException {
        if (!"checkUpgrade".equals(method)) {
            return null;
        }
        String latest = published.get(call.str());
        String installed = call.str();
        boolean newer = latest != null && compare(latest, installed) > 0;
        return new Reply(0, 1).str(newer ? latest : "").bytes();
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "0")) : 0;
    }
}
