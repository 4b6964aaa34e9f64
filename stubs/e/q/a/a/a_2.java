// Stand-in for the outside Huawei "verifier fix" library that the first commit calls under its
// shrunk name e.q.a.a.a_2; the README names it. AdsManager calls it only on Huawei devices below
// API 28; the stand-in records that it ran and changes nothing.
package e.q.a.a;

import android.app.Application;
import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    public static void a(Application application) {
        Log.i("HuaweiVerifierFix", "applied for " + application.getPackageName());
    }
}
