/*
 * Checks the binary packing used by the protocol records. A ContrailInfo packed into a buffer
 * sized by its own size() must read back field for field. Hand-written bytes show how a reader
 * treats fields it doesn't know and input that ends early. Each test writes with one Packer and
 * reads with another, pointed at the bytes through readFrom.
 */
package com.belrebex.base.component.aace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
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
        // A non-ASCII name, so the packed length depends on how the string is encoded, not on its
        // character count.
        info.setUserName("张三");
        info.setKilometre(12.75);
        info.setShareUids(new ArrayList<>(Arrays.asList("a", "b")));
        info.setMobile("13800000000");

        // The buffer is exactly size() long, and writeTo makes the packer fill this array instead
        // of a buffer of its own.
        byte[] bytes = new byte[info.size()];
        Packer out = new Packer();
        out.writeTo(bytes);
        info.packData(out);

        Packer in = new Packer();
        in.readFrom(bytes);
        ContrailInfo back = new ContrailInfo();
        back.unpackData(in);
        // Nothing left over proves that size() matched what packData wrote; a larger size() would
        // leave trailing bytes here.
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
        Packer out = new Packer();
        // Field count: the two fields CardATO reads plus the two it has to skip.
        out.write((byte) 4);
        out.write((byte) 2);
        out.write(42L);
        out.write((byte) 3);
        out.write("name");
        // A list tag, then its element tag (3, as for the strings above), then the element count.
        out.write((byte) 4);
        out.write((byte) 3);
        out.writeCount(2);
        out.write("x");
        out.write("y");
        // A nested record: tag 6, then its own field count of 1 and a single string field.
        out.write((byte) 6);
        out.write((byte) 1);
        out.write((byte) 3);
        out.write("inner");
        out.writeCount(99);
        byte[] bytes = out.toByteArray();

        Packer in = new Packer();
        in.readFrom(bytes);
        CardATO card = new CardATO();
        card.unpackData(in);
        assertEquals(42L, card.getCardId());
        // The reader stopped right after the skipped fields, so the next value is the trailing
        // count.
        assertEquals(99, in.readInt());

        // The same reader is reused on the first 8 bytes only; the data ends before the fields are
        // complete, which must raise PackException with code 3 instead of returning a partial
        // card.
        in.readFrom(Arrays.copyOf(bytes, 8));
        try {
            new CardATO().unpackData(in);
            fail();
        } catch (PackException e) {
            assertEquals(3, e.getCode());
        }
    }
}
