package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.protocol.emailshare.EmailInfo;
import com.belrebex.stub.server.StubService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the back end's "EmailShare" service: instead of sending, it keeps each mail in an
 * outbox (outbox()) and answers its id. A mail without receivers or file is refused with 400.
 */
public class EmailShareServiceStub extends StubService {

    private final List<EmailInfo> outbox = new CopyOnWriteArrayList<>();

    @Override
    public String name() {
        return "EmailShare";
    }

    public List<EmailInfo> outbox() {
        return new ArrayList<>(outbox);
    }

    @Override
    protected byte[] handle(String method, Call call) throws PackException {
        if (!"shareMailV613".equals(method)) {
            return null;
        }
        EmailInfo mail = call.record(new EmailInfo());
        if (mail.getReceivers().isEmpty() || mail.getFileUrl().isEmpty()) {
            return code(400);
        }
        outbox.add(mail);
        return new Reply(0, 1).str("mail-" + outbox.size()).bytes();
    }
}
