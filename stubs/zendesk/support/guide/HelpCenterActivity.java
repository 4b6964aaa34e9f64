// Stand-in for the Zendesk Support SDK (named in the README): the help center screen.
package zendesk.support.guide;

import zendesk.support.SupportScreen;

public class HelpCenterActivity extends SupportScreen {

    @Override
    protected String title() {
        return "Help center";
    }

    public static SupportScreen.Builder builder() {
        return new SupportScreen.Builder(HelpCenterActivity.class) { };
    }
}
