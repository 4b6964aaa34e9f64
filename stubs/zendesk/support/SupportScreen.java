// Stand-in for the Zendesk Support SDK (named in the README): a plain screen that lists the request fields it got.
package zendesk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import zendesk.support.request.RequestConfiguration;

public abstract class SupportScreen extends Activity {
    public static final String EXTRA_FIELDS = "zendesk.fields";

    protected abstract String title();

    /**
     * This stub only shows the title and one "id=value" line per field in a TextView, unlike the
     * Zendesk SDK screens, which load their content from the Zendesk account.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title());
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        StringBuilder body = new StringBuilder(title());
        String[] fields = getIntent().getStringArrayExtra(EXTRA_FIELDS);
        if (fields != null) {
            for (String field : fields) {
                body.append('\n').append(field);
            }
        }
        text.setText(body);
        setContentView(text);
    }

    /** Opens [screen] with the fields of the configuration as "id=value" lines. */
    public static class Builder {
        private final Class<? extends SupportScreen> screen;

        protected Builder(Class<? extends SupportScreen> screen) {
            this.screen = screen;
        }

        public void show(Context context, RequestConfiguration configuration) {
            String[] fields = new String[configuration.getCustomFields().size()];
            for (int i = 0; i < fields.length; i++) {
                CustomField field = configuration.getCustomFields().get(i);
                fields[i] = field.getId() + "=" + field.getValue();
            }
            Intent intent = new Intent(context, screen).putExtra(EXTRA_FIELDS, fields);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
