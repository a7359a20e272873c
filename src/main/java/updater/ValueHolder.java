package updater;

/**
 * The updater's status text and the log of every status it was given.
 */
public class ValueHolder {
    private StringBuilder log = new StringBuilder();
    private String statusText = "";

    public String getLog() {
        return log.toString();
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatus(String status) {
        statusText = status;
        log.append(status).append('\n');
    }

    public void release() {
        log.setLength(0);
        statusText = "";
    }
}
