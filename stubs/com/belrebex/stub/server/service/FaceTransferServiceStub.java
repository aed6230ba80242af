package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.protocol.facetransfer.AppReqFaceDTO;
import com.belrebex.protocol.facetransfer.AppRespFaceDTO;
import com.belrebex.protocol.facetransfer.ReqUserFaceStatusDTO;
import com.belrebex.protocol.facetransfer.RespUserFaceStatusDTO;
import com.belrebex.stub.server.StubService;
import com.valmeza.stub.FaceServer;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the back end's "FaceTransferService": it hands each face-SDK message to the face
 * server stand-in (FaceServer) and returns its reply, and it keeps the organizations in which a
 * face was registered for getUserFaceStatus.
 */
public class FaceTransferServiceStub extends StubService {
    private final FaceServer faceServer = new FaceServer();
    private final Set<Long> orgsWithFace = new HashSet<>();

    @Override
    public String name() {
        return "FaceTransferService";
    }

    public FaceServer faceServer() {
        return faceServer;
    }

    @Override
    protected byte[] handle(String method, Call call) throws PackException {
        switch (method) {
            case "faceReqTransfer": {
                AppReqFaceDTO req = call.record(new AppReqFaceDTO());
                String reply = faceServer.handle(req.getActionName(), req.getMessage());
                String code = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("face").get("code").getAsString();
                synchronized (orgsWithFace) {
                    if ("F0000".equals(code) && "face/register".equals(req.getActionName())) {
                        orgsWithFace.add(req.getOrgId());
                    } else if ("F0000".equals(code) && "face/unregister".equals(req.getActionName())) {
                        orgsWithFace.remove(req.getOrgId());
                    }
                }
                AppRespFaceDTO resp = new AppRespFaceDTO();
                resp.setMessage(reply);
                return new Reply(0, 1).record(resp).bytes();
            }
            case "getUserFaceStatus": {
                ReqUserFaceStatusDTO req = call.record(new ReqUserFaceStatusDTO());
                RespUserFaceStatusDTO resp = new RespUserFaceStatusDTO();
                synchronized (orgsWithFace) {
                    for (Long orgId : req.getOrgIds()) {
                        if (orgsWithFace.contains(orgId)) {
                            resp.setStatus(1);
                        }
                    }
                }
                return new Reply(0, 1).record(resp).bytes();
            }
            default:
                return null;
        }
    }
}
