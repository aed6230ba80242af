package com.belrebex.base.component.aace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.workingTrack.ContrailInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class PackerTest {

    @Test
    public void recordPacksIntoItsSizeAndReadsBack() throws Exception {
        ContrailInfo info = new ContrailInfo();
        info.setContrailId(-7L);
        info.setOrgId(1234567890123L);
        info.setUid("u1");
        info.setUserName("张三");
        info.setKilometre(12.75);
        info.setShareUids(new ArrayList<>(Arrays.asList("a", "b")));
        info.setMobile("13800000000");

        byte[] bytes = new byte[info.size()];
        c_2 out = new c_2();
        out.b(bytes);
        info.packData(out);

        c_2 in = new c_2();
        in.a(bytes);
        ContrailInfo back = new ContrailInfo();
        back.unpackData(in);
        assertEquals(0, in.remaining());
        assertEquals(-7L, back.getContrailId());
        assertEquals(1234567890123L, back.getOrgId());
        assertEquals("张三", back.getUserName());
        assertEquals(12.75, back.getKilometre(), 0);
        assertEquals(Arrays.asList("a", "b"), back.getShareUids());
        assertEquals("13800000000", back.getMobile());
    }

    @Test
    public void fieldsOfANewerSenderAreSkippedAndShortDataFails() throws Exception {
        // A CardATO (id and name) from a sender with two more fields (a list of strings and a record), then 99.
        c_2 out = new c_2();
        out.b((byte) 4);
        out.b((byte) 2);
        out.b(42L);
        out.b((byte) 3);
        out.c("name");
        out.b((byte) 4);
        out.b((byte) 3);
        out.d(2);
        out.c("x");
        out.c("y");
        out.b((byte) 6);
        out.b((byte) 1);
        out.b((byte) 3);
        out.c("inner");
        out.d(99);
        byte[] bytes = out.toByteArray();

        c_2 in = new c_2();
        in.a(bytes);
        CardATO card = new CardATO();
        card.unpackData(in);
        assertEquals(42L, card.getCardId());
        assertEquals(99, in.g());

        in.a(Arrays.copyOf(bytes, 8));
        try {
            new CardATO().unpackData(in);
            fail();
        } catch (PackException e) {
            assertEquals(3, e.getCode());
        }
    }
}
