// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.ub.errorreporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An error report: its parameters (in groups, in order) and the rate it is sampled at. */
public final class Report {
    public static final Report EMPTY = new Report(Collections.<List<Param>>emptyList(), 0);

    public final List<Param> params;
    public final int sampleRate;

    public Report(List<List<Param>> paramGroups, int sampleRate) {
        List<Param> all = new ArrayList<>();
        for (List<Param> group : paramGroups) all.addAll(group);
        this.params = Collections.unmodifiableList(all);
        this.sampleRate = sampleRate;
    }
}
