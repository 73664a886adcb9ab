package evnit.util.calendar;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A calendar day: the given moment with its time of day dropped.
 */
public class Day implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Date m_Date;

    public Day(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        m_Date = c.getTime();
    }

    /**
     * @return the day at 00:00:00.000
     */
    public Date getDate() {
        return new Date(m_Date.getTime());
    }
}
