package com.belrebex.stub.server;

import com.belrebex.stub.server.service.CardCenterServiceStub;
import com.belrebex.stub.server.service.FaceTransferServiceStub;
import com.belrebex.stub.server.service.LoginServiceStub;
import com.belrebex.stub.server.service.MessageServiceStub;
import com.belrebex.stub.server.service.YunshixunStorageStub;
import com.belrebex.stub.server.service.UpgradeServiceStub;

/**
 * Stands in for the app's whole AACE back end: an AaceStubServer with every stand-in service
 * registered. Start it with start(port), point the app at getAddress() through
 * AppUrlConfig.AACE_SERVER_ADDRESS (or the properties key of that name), and reach the services'
 * own API (accounts, issued SMS codes) through server.service(name).
 */
public class StubBackend {

    public static AaceStubServer start(int port) throws java.io.IOException {
        return new AaceStubServer(port)
                .register(new com.belrebex.stub.server.service.WorkingTrackServiceStub())
                .register(new com.belrebex.stub.server.service.EmailShareServiceStub())
                .register(new LoginServiceStub())
                .register(new CardCenterServiceStub())
                .register(new UpgradeServiceStub())
                .register(new FaceTransferServiceStub())
                .register(new MessageServiceStub())
                .register(new YunshixunStorageStub())
                .register(new com.belrebex.stub.server.service.WorkNumServiceStub())
                .register(new com.belrebex.stub.server.service.CarOrderServiceStub())
                .register(new com.belrebex.stub.server.service.OrgServiceStub())
                .register(new com.belrebex.stub.server.service.HotActiveServiceStub());
    }

    /** Runs the back end on the given port (default 0) until the process ends. */
    public static void main(String[] args) throws Exception {
        AaceStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("AACE_SERVER_ADDRESS=" + server.getAddress());
        Thread.currentThread().join();
    }
}
