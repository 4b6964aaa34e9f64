// Stand-in for the Zendesk Support SDK (named in the README): the fields a support screen attaches to requests.
package zendesk.support.request;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.CustomField;

public class RequestConfiguration {
    private final List<CustomField> customFields;

    private RequestConfiguration(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public static class Builder {
        private final List<CustomField> fields = new ArrayList<>();

        public Builder withCustomFields(List<CustomField> customFields) {
            fields.clear();
            fields.addAll(customFields);
            return this;
        }

        public RequestConfiguration config() {
            return new RequestConfiguration(new ArrayList<>(fields));
        }
    }
}
