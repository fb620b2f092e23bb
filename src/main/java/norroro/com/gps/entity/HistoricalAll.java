/*
 * A plain holder for one day's summary, with all three values as strings. Callers must parse the
 * times and the distance before comparing or formatting them.
 */
package norroro.com.gps.entity;

/**
 * A day's track summary: start time, end time and total distance (m).
 */
public class HistoricalAll {
    private String startTime;
    private String endTime;
    /**
     * Read and written only through getAllDistence/setAllDistence, with that spelling.
     */
    private String allDistence;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAllDistence() {
        return allDistence;
    }

    public void setAllDistence(String allDistence) {
        this.allDistence = allDistence;
    }
}
