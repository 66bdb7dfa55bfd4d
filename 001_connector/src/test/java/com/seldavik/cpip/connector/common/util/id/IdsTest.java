/*
 * Checks the two id sources: UUID text from IdUtils, and the time-based ids of Sequence, with its
 * serial part stubbed to a fixed value.
 */
package com.seldavik.cpip.connector.common.util.id;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class IdsTest {

    @Test
    public void uuidIsThirtyTwoHexCharactersAndNewEachCall() {
        String id = IdUtils.generatorUuid();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertNotEquals(id, IdUtils.generatorUuid());
    }

    @Test
    public void sequenceIdIsTheSecondFollowedByTheSerial() throws Exception {
        Sequence sequence = new Sequence() {
            @Override
            protected String seqSerial() {
                return "0007";
            }
        };
        // The start time is truncated to the whole second, because the id carries only seconds;
        // otherwise an id made in the same second could parse to a time before the start.
        long before = System.currentTimeMillis() / 1000 * 1000;
        String id = sequence.nextid();
        long after = System.currentTimeMillis();

        // Fourteen digits in yyyyMMddHHmmss form, then the stubbed serial.
        assertTrue(id, id.matches("\\d{14}0007"));
        long time = new SimpleDateFormat("yyyyMMddHHmmss").parse(id.substring(0, 14)).getTime();
        assertTrue(new Date(time) + " not in the call", time >= before && time <= after);
    }
}
