// Stand-in for the Zendesk Support SDK (named in the README): a ticket field id and its value.
package zendesk.support;

public class CustomField {
    private final long id;
    private final String value;

    public CustomField(long id, String value) {
        this.id = id;
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
