/*
 * Checks the card-center client against a stub AACE server on a free port. Tools saved through
 * editCommonTools must come back unchanged from getAllAppsEdit for the same request object, and
 * with an empty server address the client must answer RET_NOSERVER. Each test sets
 * AppUrlConfig.AACE_SERVER_ADDRESS. tearDown closes the AaceManager singleton, stops the server
 * and blanks the address again, so no connection or address carries into the next test.
 */
package com.belrebex.protocol.appcenter;

import static org.junit.Assert.assertEquals;

import com.belrebex.base.component.aace.AaceManager;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.StubBackend;
import com.belrebex.uban.AppUrlConfig;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;

public class CardCenterServiceClientTest {
    private AaceStubServer server;

    @After
    public void tearDown() {
        AaceManager.getInstance().close();
        if (server != null) {
            server.stop();
        }
        AppUrlConfig.AACE_SERVER_ADDRESS = "";
    }

    @Test
    public void savedCommonToolsComeBackAsEditItems() throws Exception {
        // Port 0 lets the system pick a free port; the real address is read back on the next line
        // and handed to the client through AppUrlConfig.
        server = StubBackend.start(0);
        AppUrlConfig.AACE_SERVER_ADDRESS = server.getAddress();
        HRequestVo vo = new HRequestVo();
        vo.setOrgId(77);
        ShortCutVo tool = new ShortCutVo();
        tool.setShortCutId(63);
        tool.setAppId("app-9");
        tool.setName("审批");
        tool.setTarget("openmichat://x");
        ArrayList<ShortCutVo> tools = new ArrayList<>();
        tools.add(tool);

        assertEquals(0, CardCenterServiceClient.get().editCommonTools(vo, tools));
        ArrayList<ShortCutVo> items = new ArrayList<>();
        assertEquals(0, CardCenterServiceClient.get().getAllAppsEdit(vo, items, 10000, false));

        // The list starts empty, so exactly one entry shows that getAllAppsEdit appended the
        // single saved tool and nothing else.
        assertEquals(1, items.size());
        assertEquals(63, items.get(0).getShortCutId());
        assertEquals("app-9", items.get(0).getAppId());
        assertEquals("审批", items.get(0).getName());
        assertEquals("openmichat://x", items.get(0).getTarget());
    }

    @Test
    public void withoutServerTheCallEndsWithNoServer() {
        AppUrlConfig.AACE_SERVER_ADDRESS = "";
        assertEquals(AaceManager.RET_NOSERVER,
                CardCenterServiceClient.get().getAllAppsEdit(new HRequestVo(), new ArrayList<ShortCutVo>()));
    }
}
