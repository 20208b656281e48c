package com.pelbevik.tbulu.navgroup.business.model.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChatTypeTest {

    /** Stored codes of treasure, like and visit messages decode to their own chat types. */
    @Test
    public void treasureLikeAndVisitCodesDecodeToTheirTypes() {
        assertEquals(ChatType.CHAT_TREASURE, ChatType.toEnum(ChatType.CHAT_TREASURE.getValue()));
        assertEquals(ChatType.CHAT_ZAN, ChatType.toEnum(ChatType.CHAT_ZAN.getValue()));
        assertEquals(ChatType.CHAT_VISIT, ChatType.toEnum(ChatType.CHAT_VISIT.getValue()));
    }
}
