// Stand-in for the Zendesk Support SDK (named in the README): the list of the user's requests.
package zendesk.support.requestlist;

import zendesk.support.SupportScreen;

public class RequestListActivity extends SupportScreen {

    @Override
    protected String title() {
        return "My requests";
    }

    public static SupportScreen.Builder builder() {
        return new SupportScreen.Builder(RequestListActivity.class) { };
    }
}
