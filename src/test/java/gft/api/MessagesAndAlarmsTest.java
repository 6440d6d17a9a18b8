/*
 * Checks messages, news, alarms and transfer history in the logged-in session that the class
 * shares. The alarm test leaves one alarm behind, and no other test here reads alarms.
 */
package gft.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Jobs 16 (transfers), 17 and 18: transfer history, messages, news and alarms. */
public class MessagesAndAlarmsTest extends LoggedIn {

    @Test
    public void messagesAreTheUsersNewerOnesAndNewsIsShared() throws Exception {
        Message[] all = session.listMessages(0);
        assertEquals(3, all.length);
        assertEquals("Dealing desk", all[1].getHeader());
        // listMessages takes the last id already seen: after 2, only message 4 is returned, while
        // 0 returns all three.
        assertEquals(1, session.listMessages(2).length);
        assertEquals(4, session.listMessages(2)[0].getMessageId());
        Message[] news = session.listNews();
        assertEquals(2, news.length);
        assertEquals(Message.Type.NEWS, news[0].getType());
        assertEquals("Non-farm payrolls rose more than expected.", news[1].getBody());
    }

    @Test
    public void alarmsAreAddedListedAndRemoved() throws Exception {
        int first = session.addAlarm(new Alarm(0, 1, Alarm.ConditionType.GREATER_OR_EQUAL, 1.2, true, false, false, 0, 0));
        int second = session.addAlarm(new Alarm(0, 2, Alarm.ConditionType.LESS_OR_EQUAL, 150, false, true, false, 0, 0));
        // Alarm ids are handed out one after another, so the second alarm's id is one above the
        // first.
        assertEquals(first + 1, second);
        assertEquals(2, session.listAlarms().length);
        assertEquals(Alarm.ConditionType.LESS_OR_EQUAL, session.listAlarms()[1].getConditionType());

        session.removeAlarms(new int[] {first});

        assertEquals(1, session.listAlarms().length);
        assertEquals(second, session.listAlarms()[0].getAlarmId());
        assertEquals("alice@example.com", session.getAlarmEmail());
        session.updateAlarmEmail("alice@example.org");
        assertEquals("alice@example.org", session.getAlarmEmail());
    }

    @Test
    public void transfersAreTheAccountsInTheRange() throws Exception {
        assertEquals(2, session.listTransfersHistory(501, 0, Long.MAX_VALUE).length);
        // The cutoff timestamp splits account 501's two transfers, leaving only the initial
        // deposit in range.
        Transfer[] first = session.listTransfersHistory(501, 0, 1797292800000L);
        assertEquals(1, first.length);
        assertEquals("Initial deposit", first[0].getDescription());
        assertEquals(Transfer.Type.DEPOSIT, first[0].getType());
        assertEquals(2, session.listTransfersHistory(502, 0, Long.MAX_VALUE).length);
    }
}
